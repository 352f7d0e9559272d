/*
 * Listener that opens the dashboard's shared SHELL on any event, the same action the Mac Window
 * menu performs inline.
 */
package com.daldalin.archiveclipboard.view.listeners;

import com.daldalin.archiveclipboard.view.DashboardView;

import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Listener;

public class ListenerShellOpen implements Listener {

	@Override
	public void handleEvent(Event event) {
		DashboardView.SHELL.open();
	} // handleEvent

} // ListenerShellOpen
