/*
 * Builds the File menu with sign-out, free space and take tour, then Close on Mac or Exit
 * elsewhere. Enabled states are not fixed at build time. A listener recomputes them each time the
 * menu opens, from InstanceProperty's blocked flag and InstanceAPI's signed-in state. Free space
 * and tour reuse the inherited switcher: each picks a page with setActive and then calls open.
 */
package com.daldalin.archiveclipboard.view.shell;

import com.daldalin.Start;
import com.daldalin.archiveclipboard.core.InstanceAPI;
import com.daldalin.archiveclipboard.core.InstanceOS;
import com.daldalin.archiveclipboard.core.InstanceProperty;
import com.daldalin.archiveclipboard.language.DashboardText;
import com.daldalin.archiveclipboard.view.DashboardView;
import com.daldalin.archiveclipboard.view.composite.cloud.listener.ListenerSubmitSignOut;

import org.eclipse.swt.SWT;
import org.eclipse.swt.events.MenuAdapter;
import org.eclipse.swt.events.MenuEvent;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Listener;
import org.eclipse.swt.widgets.MenuItem;

public abstract class AbstractMenuFile extends AbstractMenu {
	
	//File Menu.
	protected MenuItem menuItemExit;
	protected MenuItem menuItemClose;
	protected MenuItem menuItemSignOut;
	protected MenuItem menuItemGetFreeSpace;
	protected MenuItem menuItemTakeTour;
	
	protected MenuItem menuItemFile;

	/* (non-Javadoc)
	 * @see com.daldalin.archiveclipboard.view.shell.AbstractMenu#initGUI()
	 */
	public void initGUI() {
		// Configures the switcher:
		super.initGUI();
		
		//File Menu.
		menuItemFile = cascade(menu, DashboardText.MENU_FILE);

		// The listener is attached before the items exist. That works because it reads the fields
		// only when the menu is shown, after initGUI has assigned them.
		menuItemFile.getMenu().addMenuListener(new MenuAdapter() {
			public void menuShown(MenuEvent e) {
				if (InstanceProperty.isBlocked()) {
					menuItemSignOut.setEnabled(false);
					menuItemGetFreeSpace.setEnabled(false);
					menuItemTakeTour.setEnabled(false);
					// menuItemClose is created only on Mac, so it stays null elsewhere and must be
					// checked.
					if (menuItemClose!= null) {
						menuItemClose.setEnabled(false);
					}
				} else {
					// Example: not blocked and signed out gives free space and sign-out disabled,
					// while tour and Close stay enabled.
					boolean signedIn = InstanceAPI.isSignedIn();

					menuItemGetFreeSpace.setEnabled(signedIn);
					menuItemSignOut.setEnabled(signedIn);
					
					menuItemTakeTour.setEnabled(true);
					
					if (menuItemClose!= null) {
						menuItemClose.setEnabled(true);
					}
				}
			}
		}); //Updates File Menu actions.
		
		
		menuItemSignOut= push(menuItemFile, DashboardText.MENU_SIGNOUT);
		menuItemSignOut.addListener(SWT.Selection,
				new ListenerSubmitSignOut(compositeSignIn, shell));

		new MenuItem(menuItemFile.getMenu(), SWT.SEPARATOR);
		
		menuItemGetFreeSpace= push(menuItemFile, DashboardText.GENERIC_FREE_SPACE);
		menuItemGetFreeSpace.addListener(SWT.Selection, new Listener() {
			
			public void handleEvent(Event event) {
				setActive(INVITE);
				open();
			} 
		});
		
		menuItemTakeTour= push(menuItemFile, DashboardText.GENERIC_TOUR);
		menuItemTakeTour.addListener(SWT.Selection, new Listener() {
			
			public void handleEvent(Event event) {
				setActive(WELCOME);
				open();
			} 
		});

		
		new MenuItem(menuItemFile.getMenu(), SWT.SEPARATOR);
			
		// Mac gets a Close item that calls DashboardView.SHELL.close; other systems get Exit,
		// which calls Start.exit.
		if (InstanceOS.MAC.yes()) {
			menuItemClose = push(menuItemFile, DashboardText.MENU_CLOSE);
			// On Mac MOD1 is the Command key, giving Command+W.
			menuItemClose.setAccelerator(SWT.MOD1 + 'W');
			
			menuItemClose.addListener(SWT.Selection, new Listener() {
				
				public void handleEvent(Event event) {
					DashboardView.SHELL.close();
				} // handleEvent 
			});
			
		} else {
			menuItemExit= push(menuItemFile, DashboardText.MENU_EXIT);
			menuItemExit.addListener(SWT.Selection, new Listener() {
				
				public void handleEvent(Event event) {
					Start.exit();
				} // handleEvent 
			});
					
		} // elseMenu
		
	} // initGUI

} // AbstractMenuFile
