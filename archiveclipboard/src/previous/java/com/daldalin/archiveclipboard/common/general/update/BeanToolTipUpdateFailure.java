/*
 * Defines the error balloon tooltip shown when an update fails. Its title and message come from
 * language texts, and it stays up until dismissed. A click opens the program's website through
 * InstanceContext, replacing the base tooltip's default click handler, which opens the dashboard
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

public class BeanToolTipUpdateFailure extends UIToolTip {
	
	/**
	 * Read once when the class initializes, so every instance shares these strings and a later
	 * language change does not alter them.
	 */
	private final static String message = DashboardLanguage.TOOLTIP_UPDATE_FAILURE_MESSAGE.getText();
	private final static String title = DashboardLanguage.TOOLTIP_UPDATE_FAILURE_TEXT.getText();

	public BeanToolTipUpdateFailure() {
		this.setListeners(this.getSelectionListener());
		this.setStyle(SWT.BALLOON | SWT.ICON_ERROR);
		this.setStatusText(BeanToolTipUpdateFailure.message);
		this.setMessage(BeanToolTipUpdateFailure.message);
		// Auto hide off and force on are only stored here; whatever displays the tooltip reads
		// them through isAutoHide and isForce.
		this.setAutoHide(false);
		this.setText(BeanToolTipUpdateFailure.title);
		this.setForce(true);
	}
	
	/**
	 * Wraps the single link listener in an array, the form setListeners takes.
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
