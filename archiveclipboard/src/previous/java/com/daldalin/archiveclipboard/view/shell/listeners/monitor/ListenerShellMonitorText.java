/*
 * Toggles the MonitorText flag in the InstanceProperty singleton on each event; the inherited
 * handleEvent reads the current value and stores its negation.
 */
package com.daldalin.archiveclipboard.view.shell.listeners.monitor;

import com.daldalin.archiveclipboard.common.general.InstanceProperty;
import com.daldalin.archiveclipboard.view.shell.listeners.AbstractPropertyStateListener;

public class ListenerShellMonitorText extends AbstractPropertyStateListener {

	@Override
	protected boolean getState() {
		return InstanceProperty.me().isMonitorText();
	}

	@Override
	protected void setState(boolean state) {
		InstanceProperty.me().setMonitorText(state);
	}

}
