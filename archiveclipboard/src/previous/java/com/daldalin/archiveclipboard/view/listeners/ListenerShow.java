/*
 * Opens the main view by calling open on DashboardView.SHELL whenever the listener receives any
 * event.
 */
package com.daldalin.archiveclipboard.view.listeners;

import com.daldalin.archiveclipboard.view.DashboardView;

import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Listener;

public class ListenerShow implements Listener {

	@Override
	public void handleEvent(Event event) {

		DashboardView.SHELL.open();
	}
}
