/*
 * Opens DashboardView.DIALOG_ABOUT whenever the listener receives an event, ignoring the event's
 * type and fields.
 */
package com.daldalin.archiveclipboard.view.listeners;

import com.daldalin.archiveclipboard.view.DashboardView;

import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Listener;

public class ListenerHelp implements Listener {

	@Override
	public void handleEvent(Event event) {

		DashboardView.DIALOG_ABOUT.open();
	}
}
