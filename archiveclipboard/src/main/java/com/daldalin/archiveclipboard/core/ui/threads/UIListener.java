/*
 * Turns an SWT event into background work: each event starts a new UICallback thread that reads
 * input on the display thread, runs execute off it, then hands the result or thrown error back to
 * the display thread. Subclasses override the three hooks; by default nothing is read, data passes
 * through unchanged and nothing is written back. Helper methods show message boxes as sheets on
 * the stored shell.
 */
package com.daldalin.archiveclipboard.core.ui.threads;

import com.daldalin.archiveclipboard.core.interfaces.DefaultText;
import com.daldalin.archiveclipboard.core.ui.UIWidgets;
import com.daldalin.archiveclipboard.language.DashboardText;

import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Listener;
import org.eclipse.swt.widgets.MessageBox;
import org.eclipse.swt.widgets.Shell;

public abstract class UIListener<DATA> implements Listener {

	private Shell shell;
	private String name;

	public UIListener(Shell shell, String name) {
		this.shell = shell;
		this.name = name;
	}

	/**
	 * A fresh thread is started per event, so overlapping events run concurrently with separate
	 * data.
	 */
	public final void handleEvent(Event event) {
		new UICallback<DATA>(name) {

			protected DATA getDataFromSWT() {
				return UIListener.this.getDataFromSWT();
			}

			protected DATA execute(DATA data) throws Throwable {
				return UIListener.this.execute(data);
			}

			protected void setDataIntoSWT(DATA data, Throwable throwable) {
				UIListener.this.setDataIntoSWT(data, throwable);
			}
		}.start();
	}

	/*
	 * 
	 * SUPPORT FUNCTIONS
	 * 
	 */

	protected boolean isValid(Object... values) {
		// Returns false on any null or any value whose string form is empty; calling with no
		// values gives true.
		for (int i = 0; i < values.length; i++)
			if (values[i] == null || String.valueOf(values[i]).isEmpty())
				return false;
		return true;
	}

	protected void error(DefaultText language, Object... values) {
		MessageBox messageBox = UIWidgets.getMessageBox(shell, SWT.SHEET | SWT.ICON_ERROR | SWT.OK);
		messageBox.setText(DashboardText.GENERIC_ERROR.text());
		messageBox.setMessage(language.text(values));
		messageBox.open();
	}

	protected void info(DefaultText language, Object... values) {
		MessageBox messageBox = UIWidgets.getMessageBox(shell, SWT.SHEET | SWT.ICON_INFORMATION | SWT.OK);
		messageBox.setText(DashboardText.GENERIC_INFORMATION.text());
		messageBox.setMessage(language.text(values));
		messageBox.open();
	}

	/**
	 * Returns true only when the user picks Yes; the title reuses the information caption.
	 */
	protected boolean confirm(DefaultText language, Object... values) {
		MessageBox messageBox = UIWidgets.getMessageBox(shell, SWT.SHEET | SWT.ICON_QUESTION | SWT.YES | SWT.NO);
		messageBox.setText(DashboardText.GENERIC_INFORMATION.text());
		messageBox.setMessage(language.text(values));
		return messageBox.open() == SWT.YES;
	}

	/*
	 * 
	 * USERS FUNCTIONS
	 * 
	 */

	/**
	 * Function running inside SWT
	 * @return DATA
	 */
	protected DATA getDataFromSWT() {
		// With this default, execute receives null unless the hook is overridden.
		return null;
	}

	/**
	 * Function running outside SWT
	 * @return DATA
	 */
	protected DATA execute(DATA data) throws Throwable {
		return data;
	}

	/**
	 * Function running inside SWT
	 */
	protected void setDataIntoSWT(DATA data, Throwable exception) {}

}
