/*
 * Compares the version from InstanceContext with the one from InstanceAPI and posts a balloon
 * tooltip to DashboardNotifier.TOOLTIP. It posts an information tip when the versions differ and
 * an error tip when either version is null or a lookup throws. Equal versions post nothing. The
 * tip is built inside updateByThread of a newly started UIThread, and clicking it opens
 * InstanceContext.getWebSite().
 */
package com.daldalin.archiveclipboard.common.schedule;

import com.daldalin.archiveclipboard.common.DefaultSchedule;
import com.daldalin.archiveclipboard.common.general.InstanceAPI;
import com.daldalin.archiveclipboard.common.general.InstanceContext;
import com.daldalin.archiveclipboard.common.ui.UIThread;
import com.daldalin.archiveclipboard.common.ui.UIToolTip;
import com.daldalin.archiveclipboard.language.DashboardLanguage;
import com.daldalin.archiveclipboard.notifiers.DashboardNotifier;

import org.eclipse.swt.SWT;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;

public final class ScheduleUpdater implements DefaultSchedule {

	/**
	 * These texts are read once, when the class is loaded.
	 */
	private static final String successMessage = DashboardLanguage.TOOLTIP_UPDATE_SUCCESS_MESSAGE.getText();
	private static final String successTitle = DashboardLanguage.TOOLTIP_UPDATE_SUCCESS_TEXT.getText();
	private static final String failureMessage = DashboardLanguage.TOOLTIP_UPDATE_FAILURE_MESSAGE.getText();
	private static final String failureTitle = DashboardLanguage.TOOLTIP_UPDATE_FAILURE_TEXT.getText();

	@Override
	public void run() throws Throwable {
		try {
			String version = InstanceContext.getVersion();
			String apiVersion = InstanceAPI.getVersion();
			// A missing version is treated as a failure, so it goes through the catch path and
			// produces the error tip.
			if (version == null || apiVersion == null)
				throw new Throwable();
			// Here true means that a differing version was found, not merely that the check
			// finished.
			if (!version.equals(apiVersion))
				notifyToolTip(true);
		} catch (Throwable e) {
			notifyToolTip(false);
			// The error is rethrown after the tip is posted, so the caller still receives it.
			throw e;
		}
	}

	private void notifyToolTip(boolean success) {
		final int style = success ? SWT.ICON_INFORMATION : SWT.ICON_ERROR;
		final String message = success ? successMessage : failureMessage;
		final String title = success ? successTitle : failureTitle;
		new UIThread() {
			@Override
			protected void updateByThread() {
				UIToolTip tip = new UIToolTip();
				tip.setListeners(new SelectionAdapter() {
					@Override
					public void widgetSelected(SelectionEvent event) {
						InstanceContext.openLink(InstanceContext.getWebSite());
					}
				});
				tip.setStyle(SWT.BALLOON | style);
				tip.setStatusText(message);
				// The same text is used both as the status text and as the message.
				tip.setMessage(message);
				tip.setText(title);
				tip.setAutoHide(true);
				tip.setForce(true);
				DashboardNotifier.TOOLTIP.notifyListener(tip);
			}

		}.start();
	}

}
