/*
 * Runs a subclass's updateByThread on an SWT display. run hands the work to Display.syncExec,
 * which blocks until the display thread has executed it, or calls it directly when no display is
 * set. Callers that invoke run directly, as the tree listeners do, wait for the update to finish;
 * start would do the same work from a new thread.
 */
package com.daldalin.archiveclipboard.common.ui;

import org.eclipse.swt.widgets.Display;

public abstract class UIThread extends Thread {
	
	private Display display;

	public UIThread(final String name, final Display display) {
		super(name);
		this.display = display;
	}
	
	public UIThread() {
		this.display = UIWidgets.getDisplay();
	}
	
	public UIThread(final String name) {
		this(name, UIWidgets.getDisplay());
	}

	public UIThread(final Display display) {
		this.display = display;
	}

	@Override
	public final void run() {
		final Runnable runnable = new Runnable() {
			@Override
			public void run() {
				UIThread.this.updateByThread();
			}
		};
		if (this.display != null) {
			this.display.syncExec(runnable);
		} else {
			runnable.run();
		}
	}

	protected abstract void updateByThread();
	
}
