/*
 * Toggles the NotifyEvents flag in the InstanceProperty singleton on each event; the base class
 * reads the current value and stores its negation.
 */
package com.daldalin.archiveclipboard.view.shell.listeners;

import com.daldalin.archiveclipboard.common.general.InstanceProperty;

public class ListenerShellNotifyEvents extends AbstractPropertyStateListener {

	@Override
	protected boolean getState() {
		return InstanceProperty.me().isNotifyEvents();
	}

	@Override
	protected void setState(boolean state) {
		InstanceProperty.me().setNotifyEvents(state);
	}

}
