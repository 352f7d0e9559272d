package com.daldalin.cuie;

import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Listener;
import org.eclipse.swt.widgets.Menu;
import org.eclipse.swt.widgets.MenuItem;

/**
 * Hooks the items of the Mac application menu (Quit, About, Preferences) through SWT's system
 * menu. Where the platform has no system menu (Windows, Linux) it does nothing.
 */
public class CocoaUIEnhancer {

	/**
	 * Adds each listener to the selection of its application menu item. A null listener leaves
	 * that item as it is. Without a listener, Quit keeps its default: it sends SWT.Close to the
	 * display.
	 * 
	 * @param display
	 *            The application display
	 * @param quitListener
	 *            Called for Quit, or null
	 * @param aboutListener
	 *            Called for About, or null
	 * @param preferencesListener
	 *            Called for Preferences, or null
	 */
	public void hookApplicationMenu(Display display, Listener quitListener, Listener aboutListener,
			Listener preferencesListener) {
		final Menu systemMenu = display.getSystemMenu();
		if (systemMenu == null) {
			return;
		}
		hook(systemMenu, SWT.ID_QUIT, quitListener);
		hook(systemMenu, SWT.ID_ABOUT, aboutListener);
		hook(systemMenu, SWT.ID_PREFERENCES, preferencesListener);
	}

	/*
	 * The items are found by their id, never by their text, which is localized.
	 */
	private void hook(Menu systemMenu, int id, Listener listener) {
		if (listener == null) {
			return;
		}
		for (MenuItem item : systemMenu.getItems()) {
			if (item.getID() == id) {
				item.setEnabled(true);
				item.addListener(SWT.Selection, listener);
			}
		}
	}
}
