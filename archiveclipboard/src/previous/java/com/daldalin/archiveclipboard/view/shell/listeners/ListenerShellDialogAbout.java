/*
 * Opens the shared dialog held in DashboardView.DIALOG_ABOUT on any event it receives, ignoring
 * the event's contents.
 */
package com.daldalin.archiveclipboard.view.shell.listeners;

import com.daldalin.archiveclipboard.view.DashboardView;

import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Listener;

public class ListenerShellDialogAbout implements Listener {

	@Override
	public void handleEvent(Event event) {
		DashboardView.DIALOG_ABOUT.open();
	}

}
