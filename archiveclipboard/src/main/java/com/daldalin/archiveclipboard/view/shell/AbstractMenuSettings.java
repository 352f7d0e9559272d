/*
 * Adds the Preferences menu after the File menu, with monitor toggles, event notification, a
 * language radio group, network options, three read-only status lines and the run-on-tray toggle.
 * Most check items write their new checked state straight to InstanceProperty when selected. Each
 * time the menu opens, a listener disables the submenus while InstanceProperty reports blocked and
 * starts a UICallbackStorageInfo on the storage line. The two network lines go instead to a
 * UICallbackNetworkInfo whenever InstanceAPI delivers connection statistics.
 */
package com.daldalin.archiveclipboard.view.shell;

import com.daldalin.archiveclipboard.core.InstanceAPI;
import com.daldalin.archiveclipboard.core.InstanceProperty;
import com.daldalin.archiveclipboard.language.DashboardText;
import com.daldalin.archiveclipboard.view.DashboardView;
import com.daldalin.archiveclipboard.view.callbacks.UICallbackNetworkInfo;
import com.daldalin.archiveclipboard.view.callbacks.UICallbackStorageInfo;
import com.daldalin.archiveclipboard.view.listeners.ListenerLanguage;
import com.daldalin.io.connection.ConnectionStatistics;
import com.daldalin.io.listener.StatisticsListener;

import java.util.Locale;

import org.eclipse.swt.SWT;
import org.eclipse.swt.events.MenuAdapter;
import org.eclipse.swt.events.MenuEvent;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Listener;
import org.eclipse.swt.widgets.MenuItem;

public abstract class AbstractMenuSettings extends AbstractMenuFile {
	
	//Settings Menu.
	protected MenuItem menuItemSettings;
	protected MenuItem menuItemLanguage;
	protected MenuItem menuItemNetwork;
	protected MenuItem menuItemConnectionSSL;
	protected MenuItem menuItemConnectionProxy;
	protected MenuItem menuItemRunOnTray;
	
	protected MenuItem menuItemMonitorImage;
	protected MenuItem menuItemMonitorFile;
	protected MenuItem menuItemMonitorText;
	protected MenuItem menuItemMonitorURL;
	protected MenuItem menuItemMonitor;
	
	protected MenuItem menuItemNotifyEvents;
	protected MenuItem menuItemEvents;
	
	protected MenuItem menuItemStorage;
	protected MenuItem menuItemNetworkOut;
	protected MenuItem menuItemNetworkIn;

	/* (non-Javadoc)
	 * @see com.daldalin.archiveclipboard.view.shell.AbstractMenuFile#initGUI()
	 */
	public void initGUI() {
		// Configures the switcher:
		super.initGUI();
		
		//Settings Menu.
		menuItemSettings= cascade(menu, DashboardText.MENU_PREFERENCES);
		// Runs on each opening, after initGUI has assigned every field read here.
		menuItemSettings.getMenu().addMenuListener(new MenuAdapter() {
					public void menuShown(MenuEvent e) {
						// Blocking disables the four submenu roots and so cuts off all their
						// children; the status lines and the tray toggle are left as they are.
						menuItemMonitor.setEnabled(!InstanceProperty.isBlocked());
						menuItemEvents.setEnabled(!InstanceProperty.isBlocked());
						menuItemLanguage.setEnabled(!InstanceProperty.isBlocked());
						menuItemNetwork.setEnabled(!InstanceProperty.isBlocked());
						// A new callback object is started on each opening, given the storage line
						// to refresh.
						new UICallbackStorageInfo(menuItemStorage).start();
					}
				}); //Updates monitor actions.
		
		menuItemMonitor= cascade(menuItemSettings, DashboardText.MENU_MONITOR);
		
		// Selecting a monitor item passes its new checked state to the setter, not a fixed value.
		menuItemMonitorURL= check(menuItemMonitor, DashboardText.MENU_MONITOR_URL);
		menuItemMonitorURL.addListener(SWT.Selection, new Listener() {
			public void handleEvent(Event event) {
				InstanceProperty.me().setMonitorURL(menuItemMonitorURL.getSelection());
			} // handleEvent
		});
		
		menuItemMonitorText= check(menuItemMonitor, DashboardText.MENU_MONITOR_TEXT);
		menuItemMonitorText.addListener(SWT.Selection, new Listener() {
			public void handleEvent(Event event) {
				InstanceProperty.me().setMonitorText(menuItemMonitorText.getSelection());
			} // handleEvent
		});
		
		menuItemMonitorFile= check(menuItemMonitor, DashboardText.MENU_MONITOR_FILE);
		menuItemMonitorFile.addListener(SWT.Selection, new Listener() {
			public void handleEvent(Event event) {
				InstanceProperty.me().setMonitorFile(menuItemMonitorFile.getSelection());
			} // handleEvent
		});
		
		menuItemMonitorImage= check(menuItemMonitor, DashboardText.MENU_MONITOR_IMAGE);
		menuItemMonitorImage.addListener(SWT.Selection, new Listener() {
			public void handleEvent(Event event) {
				InstanceProperty.me().setMonitorImage(menuItemMonitorImage.getSelection());
			} // handleEvent
		});
	
		menuItemEvents= cascade(menuItemSettings, DashboardText.MENU_EVENTS);
			
		menuItemNotifyEvents= check(menuItemEvents, DashboardText.MENU_NOTIFY_EVENTS);
		menuItemNotifyEvents.addListener(SWT.Selection, new Listener() {
			public void handleEvent(Event event) {
				InstanceProperty.me().setNotifyEvents(menuItemNotifyEvents.getSelection());
			} // handleEvent
		});
		
		menuItemLanguage= cascade(menuItemSettings, DashboardText.MENU_LANGUAGE);
		// One radio item per available locale. Because they share one menu they form one exclusive
		// group, and each gets its own ListenerLanguage bound to its locale.
		for(Locale locale: InstanceProperty.AVAILABLE_LOCALES) {
			MenuItem item= radio(menuItemLanguage, DashboardText.getDescription(locale));
			item.addListener(SWT.Selection, new ListenerLanguage(locale));
			
			// Marks the current locale: if getValidLocale returns the second entry, that item is
			// shown selected and set as the menu's default item, and the rest stay unselected.
			if (locale.equals(InstanceProperty.getValidLocale())) {
				menuItemLanguage.getMenu().setDefaultItem(item);
				item.setSelection(true);
			}
		} //for
		
		
		menuItemNetwork= cascade(menuItemSettings, DashboardText.MENU_NETWORK);
		
		menuItemConnectionProxy= push(menuItemNetwork, DashboardText.GENERIC_CONNECTION_PROXY);
		menuItemConnectionProxy.addListener(SWT.Selection, new Listener() {
			public void handleEvent(Event event) {
				DashboardView.DIALOG_PROXY.open();
			} // handleEvent
		});

		menuItemConnectionSSL= check(menuItemNetwork, DashboardText.GENERIC_CONNECTION_SSL);
		menuItemConnectionSSL.addListener(SWT.Selection, new Listener() {
			public void handleEvent(Event event) {
				// Stores true when checked and false when cleared, matching getSelection.
				if (menuItemConnectionSSL.getSelection()) {
					InstanceProperty.me().setSSLEnabled(true);
				} else {
					InstanceProperty.me().setSSLEnabled(false);
				}
			} // handleEvent
		});

		// Separate itens:
		new MenuItem(menuItemSettings.getMenu(), SWT.SEPARATOR);

		// These three disabled lines start with GENERIC_UNKNOWN text. Storage is refreshed when
		// the menu opens, and network out and in on statistics events.
		menuItemNetworkOut= label(menuItemSettings, DashboardText.GENERIC_UNKNOWN);
		menuItemNetworkIn= label(menuItemSettings, DashboardText.GENERIC_UNKNOWN);
		menuItemStorage= label(menuItemSettings, DashboardText.GENERIC_UNKNOWN);

		// Separate itens:
		new MenuItem(menuItemSettings.getMenu(), SWT.SEPARATOR);

		menuItemRunOnTray= check(menuItemSettings, DashboardText.MENU_RUN_TRAY);
		menuItemRunOnTray.addListener(SWT.Selection, new Listener() {
			public void handleEvent(Event event) {
				InstanceProperty.me().setRunOnTray(menuItemRunOnTray.getSelection());
				// The tray view is refreshed right after the setting is stored, so it reflects the
				// new value.
				DashboardView.TRAY.refreshView();
			} // handleEvent
		});
		
		// Registered once per initGUI call. Each statistics event builds a new
		// UICallbackNetworkInfo for the two network lines and calls its run method directly, on
		// whichever thread delivers the event.
		InstanceAPI.addListener(new StatisticsListener() {
			
			@Override
			public void handle(ConnectionStatistics stats) {
				new UICallbackNetworkInfo(menuItemNetworkIn, menuItemNetworkOut).run();
			} // handle
		});
		
	} // initGUI
	
} // AbstractMenuSettings
