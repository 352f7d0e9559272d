/*
 * Defines the information balloon tooltip shown after a successful update. Its title and message
 * come from language texts, and it does not hide on its own. Clicking it opens the program's
 * website through InstanceContext instead of the base tooltip's default of opening the dashboard
 * shell.
 */
package com.daldalin.archiveclipboard.common.general.update;

import com.daldalin.archiveclipboard.common.general.InstanceContext;
import com.daldalin.archiveclipboard.common.ui.UIToolTip;
import com.daldalin.archiveclipboard.language.DashboardLanguage;

import org.eclipse.swt.SWT;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.events.SelectionListener;

public class BeanToolTipUpdateSuccess extends UIToolTip {
	
	/**
	 * Evaluated at class initialization, so all instances show the texts of the language active at
	 * that time.
	 */
	private final static String message = DashboardLanguage.TOOLTIP_UPDATE_SUCCESS_MESSAGE.getText();
	private final static String title = DashboardLanguage.TOOLTIP_UPDATE_SUCCESS_TEXT.getText();

	public BeanToolTipUpdateSuccess() {
		this.setListeners(this.getSelectionListener());
		this.setStyle(SWT.BALLOON | SWT.ICON_INFORMATION);
		// The same message serves as the status text and the balloon body.
		this.setStatusText(BeanToolTipUpdateSuccess.message);
		this.setMessage(BeanToolTipUpdateSuccess.message);
		this.setAutoHide(false);
		this.setText(BeanToolTipUpdateSuccess.title);
		this.setForce(true);
	}
	
	/**
	 * Builds a one-element listener array; only widgetSelected is overridden, so default selection
	 * does nothing.
	 */
	private SelectionListener[] getSelectionListener() {
		SelectionListener listener = new SelectionAdapter() {
			@Override
			public void widgetSelected(final SelectionEvent event) {
				InstanceContext.openLink(InstanceContext.getWebSite());
			}
		};
		return new SelectionListener[] { listener };
	}
	
}
