/*
 * Compares the build version with the version reported by the cloud API on a background thread,
 * and posts a tooltip to the dashboard TOOLTIP notifier through a UIThread. A failure tooltip is
 * posted when either version is null or an error is thrown, a success tooltip when they differ,
 * and nothing when they are equal.
 */
package com.daldalin.archiveclipboard.common.general;

import com.daldalin.archiveclipboard.common.general.update.BeanToolTipUpdateFailure;
import com.daldalin.archiveclipboard.common.general.update.BeanToolTipUpdateSuccess;
import com.daldalin.archiveclipboard.common.ui.UIThread;
import com.daldalin.archiveclipboard.common.ui.UIToolTip;
import com.daldalin.archiveclipboard.notifiers.DashboardNotifier;

public final class InstanceUpdate implements Runnable {

	// CONSTRUCTOR

	private InstanceUpdate() {
	}

	// METHODS

	@Override
	public void run() {
		try {
			String version = InstanceContext.getVersion();
			String apiVersion = InstanceAPI.getVersion();
			if (version == null || apiVersion == null) {
				showToolTip(new BeanToolTipUpdateFailure());
			} else if (!version.equals(apiVersion)) {
				showToolTip(new BeanToolTipUpdateSuccess());
			}
		} catch (Throwable e) {
			showToolTip(new BeanToolTipUpdateFailure());
			InstanceAPI.notifyError(e);
		}
	}

	private void showToolTip(final UIToolTip source) {
		new UIThread() {
			@Override
			protected void updateByThread() {
				DashboardNotifier.TOOLTIP.notifyListener(source);
			}
		}.start();
	}

	public final static void checkVersion() {
		InstanceUpdate instanceUpdate = new InstanceUpdate();
		Thread thread = new Thread(instanceUpdate);
		thread.setName("InstanceUpdate");
		// As a daemon, a slow or hung API call does not keep the JVM from exiting.
		thread.setDaemon(Boolean.TRUE);
		thread.start();
	}

	// END
}
