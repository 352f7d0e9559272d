/*
 * Shuts the application down: it disposes the clipboard manager, has every DashboardView write its
 * widget values into InstanceProperty, saves the properties, then disposes the display and exits.
 */
package com.daldalin.archiveclipboard.view.listeners;

import com.daldalin.archiveclipboard.common.general.InstanceAPI;
import com.daldalin.archiveclipboard.common.general.InstanceProperty;
import com.daldalin.archiveclipboard.common.ui.UIWidgets;
import com.daldalin.archiveclipboard.view.DashboardView;

import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Listener;

/**
 * Close the application and its dependencies safely
 */
public class ListenerExit implements Listener {

	@Override
	public void handleEvent(Event event) {

		try {

			UIWidgets.getClipboardManager().dispose();

			// Each view writes its values before save is called, so the saved properties hold the
			// widgets' current state.
			for (DashboardView dashboardView : DashboardView.values())
				dashboardView.refreshProperties();

			InstanceProperty.save();
		} catch (Throwable exception) {

			InstanceAPI.notifyError(exception);

		} finally {

			// The finally block runs after both success and a reported error, so the process still
			// exits with code 0 when saving fails.
			InstanceAPI.notifyState(false);

			UIWidgets.getDisplay().dispose();
			System.exit(0);
		}
	}
}
