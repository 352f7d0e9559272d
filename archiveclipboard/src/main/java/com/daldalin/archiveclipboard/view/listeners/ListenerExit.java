/*
 * Selection listener that hands every event to Start.exit and ignores the event's contents.
 */
package com.daldalin.archiveclipboard.view.listeners;

import com.daldalin.Start;

import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Listener;

public class ListenerExit implements Listener {

	public void handleEvent(Event event) {
		Start.exit();
	} //handleEvent
	
} // ListenerExit
