/*
 * Base for SWT listeners that flip a boolean setting: each event reads getState and writes its
 * negation back through setState.
 */
package com.daldalin.archiveclipboard.view.shell.listeners;

import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Listener;

public abstract class AbstractPropertyStateListener implements Listener {

	@Override
	public void handleEvent(Event event) {
		setState(!getState());
	}

	protected abstract boolean getState();
	protected abstract void setState(boolean state);

}
