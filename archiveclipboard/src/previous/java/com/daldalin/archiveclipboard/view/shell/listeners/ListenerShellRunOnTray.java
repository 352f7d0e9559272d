/*
 * Toggles the RunOnTray flag in InstanceProperty on each event and then refreshes
 * DashboardView.TRAY so the tray reflects the new value.
 */
package com.daldalin.archiveclipboard.view.shell.listeners;

import com.daldalin.archiveclipboard.common.general.InstanceProperty;
import com.daldalin.archiveclipboard.view.DashboardView;

import org.eclipse.swt.widgets.Event;

public class ListenerShellRunOnTray extends AbstractPropertyStateListener {
	
	@Override
	public void handleEvent(Event event) {
		// The flag must be flipped first so that the refresh that follows reads the new value.
		super.handleEvent(event);
		DashboardView.TRAY.refreshView();
	}

	@Override
	protected boolean getState() {
		return InstanceProperty.me().isRunOnTray();
	}

	@Override
	protected void setState(boolean state) {
		InstanceProperty.me().setRunOnTray(state);
	}

}
