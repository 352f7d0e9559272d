/*
 * Closes the main view by calling close on DashboardView.SHELL whenever the listener receives any
 * event.
 */
package com.daldalin.archiveclipboard.view.listeners;

import com.daldalin.archiveclipboard.view.DashboardView;

import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Listener;

public class ListenerClose implements Listener {

	@Override
	public void handleEvent(Event event) {

		DashboardView.SHELL.close();
	}
}
