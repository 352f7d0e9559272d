/*
 * Manages the tray icon as a DefaultView. getTrayItem takes the TrayItem from UIWidgets and, the
 * first time it sees a new item, builds a pop-up menu with display and exit entries. open, close,
 * isVisible and refreshView all go through getTrayItem and do nothing when it yields null, and
 * refreshView ties visibility to the RunOnTray setting.
 */
package com.daldalin.archiveclipboard.view.tray;

import com.daldalin.archiveclipboard.common.DefaultView;
import com.daldalin.archiveclipboard.common.general.InstanceOS;
import com.daldalin.archiveclipboard.common.general.InstanceProperty;
import com.daldalin.archiveclipboard.common.ui.UIWidgets;
import com.daldalin.archiveclipboard.language.DashboardLanguage;
import com.daldalin.archiveclipboard.view.listeners.ListenerExit;
import com.daldalin.archiveclipboard.view.listeners.ListenerShow;

import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Listener;
import org.eclipse.swt.widgets.Menu;
import org.eclipse.swt.widgets.MenuItem;
import org.eclipse.swt.widgets.TrayItem;

public class TrayItemMain implements DefaultView {

	private TrayItem trayItem;
	private Menu menu;
	private MenuItem menuItemShow;
	private MenuItem menuItemExit;

	public TrayItem getTrayItem() {
		// May be null when no tray is available; the previously stored item, possibly null, is
		// then returned. The menu and listeners are built only once per tray item.
		TrayItem tray = UIWidgets.getTrayItem();
		
		// Comparing against the stored item keeps an item that is returned again from being wired
		// twice, which would stack duplicate listeners and menu entries.
		if (tray != null && tray != trayItem) {
			trayItem = tray;
			
			menu = new Menu(UIWidgets.getShell(), SWT.POP_UP);
			
			// On OS X a mouse press shows the menu, and showing the window becomes a menu entry
			// followed by a separator; elsewhere, selecting the icon itself shows the window.
			if (InstanceOS.OSX.isSupported()) {
				trayItem.addListener(SWT.MouseDown, new Listener() {
					
					@Override
					public void handleEvent(Event event) {
						menu.setVisible(true);
						
					}
				});

				menuItemShow = new MenuItem(menu, SWT.PUSH);
				menuItemShow.setText(DashboardLanguage.GENERIC_DISPLAY.getText());
				menuItemShow.addListener(SWT.Selection, new ListenerShow());
				
				new MenuItem(menu, SWT.SEPARATOR);
			} else {
				trayItem.addListener(SWT.Selection, new ListenerShow());
			}
			
			menuItemExit = new MenuItem(menu, SWT.PUSH);
			menuItemExit.setText(DashboardLanguage.GENERIC_EXIT.getText());
			menuItemExit.addListener(SWT.Selection, new ListenerExit());
			
			// Exit is the menu's default item, and a MenuDetect request pops the menu up on every
			// platform.
			menu.setDefaultItem(menuItemExit);
			trayItem.addListener(SWT.MenuDetect, new Listener() {
				
				@Override
				public void handleEvent(Event event) {
					menu.setVisible(true);
				}
			});
		}
		
		return trayItem;
	}
	
	private boolean isRunOnTray() {
		return InstanceProperty.me().isRunOnTray();
	}

	@Override
	public void initGUI() {
		// nothing to do
	}

	@Override
	public void open() {
		TrayItem tray = getTrayItem();

		if (tray != null) {
			tray.setVisible(true);
		}
	}

	@Override
	public void close() {
		TrayItem tray = getTrayItem();

		if (tray != null) {
			tray.setVisible(false);
		}
	}

	@Override
	public boolean isVisible() {
		TrayItem tray = getTrayItem();
		
		if (tray != null) {
			return tray.getVisible();
		}
		
		return false;
	}

	@Override
	public void refreshProperties() {
		// nothing to do
	}

	@Override
	public void refreshView() {
		TrayItem tray = getTrayItem();
		
		if (tray != null) {
			// Visibility follows the current RunOnTray setting, so toggling that setting and then
			// calling refreshView shows or hides the icon.
			tray.setVisible(isRunOnTray());
		}
	}

}
