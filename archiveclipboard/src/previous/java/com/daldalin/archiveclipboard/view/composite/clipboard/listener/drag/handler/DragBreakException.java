/*
 * Checked exception that drag handlers throw to stop a drop when the dragged content kind cannot
 * go to the target.
 */
package com.daldalin.archiveclipboard.view.composite.clipboard.listener.drag.handler;

import com.daldalin.archiveclipboard.language.DashboardLanguage;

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
	 * Takes the dragged kind first and the target kind second, and passes both in that order to
	 * the localized EXCEPTION_DRAG_BREAK template.
	 */
	public DragBreakException(String draggedKind, String targetKind) {
		super(DashboardLanguage.EXCEPTION_DRAG_BREAK.getText(draggedKind, targetKind));
	}
}
