/*
 * Listener that closes the dashboard's shared SHELL whenever it fires, whatever the event; the Mac
 * Close item in the File menu does the same inline.
 */
package com.daldalin.archiveclipboard.view.listeners;

import com.daldalin.archiveclipboard.view.DashboardView;

import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Listener;

public class ListenerShellClose implements Listener {

	/*
	 * (non-Javadoc)
	 * @see org.eclipse.swt.widgets.Listener#handleEvent(
	 * org.eclipse.swt.widgets.Event)
	 */
	public void handleEvent(Event event) {
		DashboardView.SHELL.close();
	}
	
} // ListenerShellClose
