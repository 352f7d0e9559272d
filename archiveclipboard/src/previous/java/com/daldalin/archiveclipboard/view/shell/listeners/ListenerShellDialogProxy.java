/*
 * Opens the shared dialog held in DashboardView.DIALOG_PROXY on any event it receives, ignoring
 * the event's contents.
 */
package com.daldalin.archiveclipboard.view.shell.listeners;

import com.daldalin.archiveclipboard.view.DashboardView;

import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Listener;

public class ListenerShellDialogProxy implements Listener {

	@Override
	public void handleEvent(Event event) {
		DashboardView.DIALOG_PROXY.open();
	}

}
