package com.daldalin.archiveclipboard.core.ui.threads;

import com.daldalin.archiveclipboard.core.InstanceAPI;
import com.daldalin.archiveclipboard.core.ui.UIWidgets;

import org.eclipse.swt.widgets.Display;

/**
 * Three steps run in order: read widgets on the display thread, run execute on this thread, then
 * hand results back asynchronously.
 */
public abstract class UICallback<DATA> extends Thread {

	private Display display;
	private DATA data;
	private Throwable e;

	public UICallback(String id) {
		super("UICallback-" + id);
		this.display = UIWidgets.getDisplay();
		super.setDaemon(true);
	}

	public final void run() {
		// If the display is already disposed, reading is skipped and execute receives null.
		try {

			/*
			 * read from SWT
			 */

			if (!display.isDisposed())
				display.syncExec(new Runnable() {
					public void run() {
						UICallback.this.data = getDataFromSWT();
					}
				});

			/*
			 * execute thread
			 */

			try {
				// A failure here is kept and passed to setDataIntoSWT rather than reported.
				this.data = execute(this.data);
			} catch (Throwable e) {
				this.e = e;
			}

			/*
			 *  write to SWT
			 */

			if (!display.isDisposed())
				display.asyncExec(new Runnable() {
					public void run() {
						UICallback.this.setDataIntoSWT(UICallback.this.data, UICallback.this.e);
					}
				});

		} catch (Throwable e) {
			InstanceAPI.reportError(e);
		}
	}

	/** Thread SWT (sync exec)
	 * @return data
	 */
	protected abstract DATA getDataFromSWT();

	/** Thread Safe (don't run SWT)
	 * @param data
	 * @throws Throwable
	 * @return data
	 */
	protected abstract DATA execute(DATA data) throws Throwable;

	/** Thread SWT (async exec)
	 * @param data
	 * @param exception
	 */
	protected abstract void setDataIntoSWT(DATA data, Throwable exception);

}
