/*
 * Checked exception that the drag handlers throw to abort a drop whose dragged content the target
 * cannot take.
 */
package com.daldalin.archiveclipboard.view.composite.clipboard.listener.drag.handler;

import com.daldalin.archiveclipboard.language.DashboardText;

public class DragBreakException extends Exception {
	private static final long serialVersionUID = -4874613100793633861L;

	public DragBreakException() {
		super();
	}

	public DragBreakException(String message, Throwable cause) {
		super(message, cause);
	}

	public DragBreakException(String message) {
		super(message);
	}

	public DragBreakException(Throwable cause) {
		super(cause);
	}
	
	/**
	 * Builds the message from the drag-break text template, filled with desc1 and then desc2.
	 */
	public DragBreakException(String desc1, String desc2) {
		super(DashboardText.EXCEPTION_DRAG_BREAK.text(desc1, desc2));
	}
}
