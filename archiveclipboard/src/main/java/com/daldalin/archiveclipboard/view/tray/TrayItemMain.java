/*
 * Builds and runs the system-tray popup menu. initGUI builds the menu only when UIWidgets supplies
 * a tray item. The menu holds two network lines, a storage line and an exit entry. The network
 * lines are refreshed on every connection-statistics event from InstanceAPI, and the storage line
 * each time the menu is requested. On macOS the menu also gets a display entry and swaps the tray
 * image while it is open; on other systems, selecting the tray icon opens the shell. open, close
 * and refreshView show or hide the tray icon, and refreshView follows the run-on-tray property.
 */
package com.daldalin.archiveclipboard.view.tray;

import com.daldalin.archiveclipboard.core.InstanceAPI;
import com.daldalin.archiveclipboard.core.InstanceOS;
import com.daldalin.archiveclipboard.core.InstanceProperty;
import com.daldalin.archiveclipboard.core.interfaces.DefaultView;
import com.daldalin.archiveclipboard.core.ui.UIWidgets;
import com.daldalin.archiveclipboard.language.DashboardText;
import com.daldalin.archiveclipboard.view.callbacks.UICallbackNetworkInfo;
import com.daldalin.archiveclipboard.view.callbacks.UICallbackStorageInfo;
import com.daldalin.archiveclipboard.view.listeners.ListenerExit;
import com.daldalin.archiveclipboard.view.listeners.ListenerShellOpen;
import com.daldalin.io.connection.ConnectionStatistics;
import com.daldalin.io.listener.StatisticsListener;

import org.eclipse.swt.SWT;
import org.eclipse.swt.events.MenuEvent;
import org.eclipse.swt.events.MenuListener;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Listener;
import org.eclipse.swt.widgets.Menu;
import org.eclipse.swt.widgets.MenuItem;
import org.eclipse.swt.widgets.ToolTip;

public class TrayItemMain implements DefaultView {
	/**
	 * Set in initGUI only when a tray item exists; the menu-detect listener later makes it
	 * visible.
	 */
	private Menu menu;
	private MenuItem menuItemExit;
	/**
	 * The three info items start disabled with placeholder text and are handed to the info
	 * callbacks below.
	 */
	protected MenuItem menuItemStorage;
	protected MenuItem menuItemNetworkOut;
	protected MenuItem menuItemNetworkIn;
	private MenuItem menuItemShow;

	@Override
	public void initGUI() {

		if (UIWidgets.getTrayItem() != null) {
			// Create the menu:
			menu = new Menu(UIWidgets.getShellApplication(), SWT.POP_UP);

			// On macOS the icon's selection does not open the shell, so the menu gets a display
			// entry instead. A listener passes true to refreshTrayImage while the menu is shown
			// and false once it hides.
			if (InstanceOS.MAC.yes()) {

				menu.addMenuListener(new MenuListener() {

					@Override
					public void menuShown(MenuEvent event) {
						UIWidgets.refreshTrayImage(null, true);
					}

					@Override
					public void menuHidden(MenuEvent event) {
						UIWidgets.refreshTrayImage(null, false);
					}
				});

				/* Show clipboard */
				menuItemShow = new MenuItem(menu, SWT.PUSH);
				menuItemShow.setText(DashboardText.GENERIC_DISPLAY.text());
				menuItemShow.addListener(SWT.Selection, new ListenerShellOpen());

				new MenuItem(menu, SWT.SEPARATOR);
			} else {

				/* Open clipboard */
				UIWidgets.getTrayItem().addListener(SWT.Selection, new ListenerShellOpen());
			}

			/* Outgoing Informations */
			menuItemNetworkOut = new MenuItem(menu, SWT.PUSH);
			menuItemNetworkOut.setText(DashboardText.GENERIC_SYNCHRONIZE.text());
			// Disabled, so clicking an info line does nothing; it only displays text.
			menuItemNetworkOut.setEnabled(false);

			/* Incoming Informations */
			menuItemNetworkIn = new MenuItem(menu, SWT.PUSH);
			menuItemNetworkIn.setText(DashboardText.GENERIC_SYNCHRONIZE.text());
			menuItemNetworkIn.setEnabled(false);

			new MenuItem(menu, SWT.SEPARATOR);

			/* Storage Informations */
			menuItemStorage = new MenuItem(menu, SWT.PUSH);
			menuItemStorage.setText(DashboardText.GENERIC_SYNCHRONIZE.text());
			menuItemStorage.setEnabled(false);

			new MenuItem(menu, SWT.SEPARATOR);

			/* Exit */
			menuItemExit = new MenuItem(menu, SWT.PUSH);
			menuItemExit.setText(DashboardText.GENERIC_EXIT.text());
			// Exit is the only item with a selection action besides the macOS display entry.
			menuItemExit.addListener(SWT.Selection, new ListenerExit());
			// Sets the default item (bolded):
			menu.setDefaultItem(menuItemExit);

			// Handles statistics changes:
			StatisticsListener statisticsListener = new StatisticsListener() {

				@Override
				public void handle(ConnectionStatistics statistics) {
					// Runs the callback directly on each statistics event; the statistics value
					// itself is not read, only the two network items are passed.
					new UICallbackNetworkInfo(menuItemNetworkIn, menuItemNetworkOut).run();
				}
			};

			// Register:
			InstanceAPI.addListener(statisticsListener);

			// Handles when the menu is requested on the item:
			UIWidgets.getTrayItem().addListener(SWT.MenuDetect, new Listener() {

				// On each menu request the storage refresh is started first, then the menu is made
				// visible by hand.
				@Override
				public void handleEvent(Event event) {

					// Updates client storage information:
					new UICallbackStorageInfo(menuItemStorage).start();

					// Shows the menu:
					menu.setVisible(true);
				}
			});
		}
	}

	@Override
	public void open() {
		if (UIWidgets.getTrayItem() != null) {
			UIWidgets.getTrayItem().setVisible(true);
		}
	}

	@Override
	public void close() {
		// Besides hiding the icon, disposes any tooltip attached to the tray item.
		if (UIWidgets.getTrayItem() != null) {
			UIWidgets.getTrayItem().setVisible(false);
			ToolTip toolTip = UIWidgets.getTrayItem().getToolTip();
			if (toolTip != null) {
				toolTip.dispose();
			}
		}
	}

	@Override
	public boolean isVisible() {
		// Reports false when no tray item exists instead of touching a null item.
		if (UIWidgets.getTrayItem() != null) {
			return UIWidgets.getTrayItem().getVisible();
		} else {
			return false;
		}
	}

	/**
	 * Does nothing; the tray reads its property in refreshView instead.
	 */
	@Override
	public void refreshProperties() {
	}

	@Override
	public void refreshView() {
		if (UIWidgets.getTrayItem() != null) {
			// Visibility follows the run-on-tray setting on each refresh; with no tray item,
			// neither call is made.
			if (InstanceProperty.me().isRunOnTray()) {
				open();
			} else {
				close();
			}
		}
	}
}
