package com.daldalin.archiveclipboard.core.ui.threads;

import com.daldalin.archiveclipboard.core.ui.UIWidgets;

import org.eclipse.swt.widgets.Display;

public abstract class UIDispatch extends Thread {

	private Display display;

	public UIDispatch(String id) {
		super("UIDispatch-" + id);
		this.display = UIWidgets.getDisplay();
		super.setDaemon(true);
	}

	/**
	 * The steps run in order on this thread; the middle one blocks until the display thread
	 * finishes runThreadSWT.
	 */
	public final void run() {
		runBeforeSWT();
		runInsideSWT();
		runAfterSWT();
	}

	private final void runInsideSWT() {
		display.syncExec(new Runnable() {
			public void run() {
				runThreadSWT();
			}
		});
	}

	/** Thread Safe (don't run SWT)
	 */
	protected void runBeforeSWT() {};

	/** Thread SWT (run inside SWT)
	 */
	protected void runThreadSWT() {};

	/** Thread Safe (don't run SWT)
	 */
	protected void runAfterSWT() {};

}
