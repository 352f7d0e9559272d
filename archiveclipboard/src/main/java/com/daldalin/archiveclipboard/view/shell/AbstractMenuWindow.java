/*
 * Adds a Window menu after Preferences, on Mac only, with minimize, zoom, a dashboard entry and
 * bring-all-to-front; other systems get nothing here. As with the other menus, a listener
 * recomputes enabled states each time the menu opens. It uses the inherited shell's visibility and
 * minimized flags and InstanceProperty's blocked flag.
 */
package com.daldalin.archiveclipboard.view.shell;

import com.daldalin.archiveclipboard.core.InstanceOS;
import com.daldalin.archiveclipboard.core.InstanceProperty;
import com.daldalin.archiveclipboard.language.DashboardText;
import com.daldalin.archiveclipboard.view.DashboardView;

import org.eclipse.swt.SWT;
import org.eclipse.swt.events.MenuAdapter;
import org.eclipse.swt.events.MenuEvent;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Listener;
import org.eclipse.swt.widgets.MenuItem;

public abstract class AbstractMenuWindow extends AbstractMenuSettings {
	
	//Windows Menu.
	protected MenuItem menuItemWindow;
	protected MenuItem menuItemMinimize;
	protected MenuItem menuItemZoom;
	protected MenuItem menuItemMainShell;
	protected MenuItem menuItemBringAllToFront;

	/* (non-Javadoc)
	 * @see com.daldalin.archiveclipboard.view.shell.AbstractMenuSettings#initGUI()
	 */
	public void initGUI() {
		// Configures the switcher:
		super.initGUI();
		
		//Everything that is painted in MACs.
		if (InstanceOS.MAC.yes()) {
			
			//Windows Menu.
			menuItemWindow= cascade(menu, DashboardText.MENU_WINDOW);
			// Four items share one rule: enabled only when the shell is visible, not minimized and
			// nothing is blocked. A minimized shell, for example, disables all four, while the
			// dashboard item is not touched and stays enabled.
			menuItemWindow.getMenu().addMenuListener(new MenuAdapter() {
				public void menuShown(MenuEvent e) {
					boolean blocked = InstanceProperty.isBlocked();
					boolean minimized = shell.getMinimized();
					boolean visible = shell.isVisible();

					menuItemBringAllToFront.setEnabled(visible && !minimized && !blocked);
					menuItemMinimize.setEnabled(visible && !minimized && !blocked);
					menuItemZoom.setEnabled(visible && !minimized && !blocked);
					// AbstractMenuFile sets menuItemClose only on Mac, and this block also runs
					// only on Mac, so the field is assigned here.
					menuItemClose.setEnabled(visible && !minimized && !blocked);
				
				}
			}); //Updates windows menu actions.
			
			
			//Minimize action.
			menuItemMinimize= push(menuItemWindow, DashboardText.MENU_WINDOW_MINIMIZE);
			menuItemMinimize.setAccelerator(SWT.MOD1 + 'M');
			menuItemMinimize.addListener(SWT.Selection, new Listener() {
				public void handleEvent(Event event) {
					shell.setMinimized(true);
				} // handleEvent
			});
			
			//Zoom action.
			menuItemZoom= push(menuItemWindow, DashboardText.MENU_WINDOW_ZOOM);
			menuItemZoom.addListener(SWT.Selection, new Listener() {
				public void handleEvent(Event event) {
					// Zoom toggles: a maximized shell is restored, and any other shell is
					// maximized.
					shell.setMaximized(!shell.getMaximized());
				} // handleEvent
			});
			
			// Separate itens:
			new MenuItem(menuItemWindow.getMenu(), SWT.SEPARATOR);
			
			//Dashboard action
			menuItemMainShell= push(menuItemWindow, DashboardText.MENU_WINDOW_MAIN_SHELL);
			// MOD1 is Command on Mac, so this is Command+1, just as Minimize uses Command+M.
			menuItemMainShell.setAccelerator(SWT.MOD1 + '1');
			menuItemMainShell.addListener(SWT.Selection, new Listener() {
				public void handleEvent(Event event) {
					DashboardView.SHELL.open();
				} // handleEvent
			});
			
			// Separate itens:
			new MenuItem(menuItemWindow.getMenu(), SWT.SEPARATOR);
			
			//Bring all to front.
			menuItemBringAllToFront= push(menuItemWindow, DashboardText.MENU_WINDOW_BRING_FRONT);
			// Bring-all-to-front makes the same DashboardView.SHELL.open call as the dashboard
			// item.
			menuItemBringAllToFront.addListener(SWT.Selection, new Listener() {
				public void handleEvent(Event event) {
					DashboardView.SHELL.open();
				} // handleEvent
			});
			
			
		} //if.
	} // initGUI
	
} // AbstractMenuWindow
