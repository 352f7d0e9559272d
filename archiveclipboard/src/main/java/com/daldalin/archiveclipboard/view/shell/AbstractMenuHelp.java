package com.daldalin.archiveclipboard.view.shell;

import com.daldalin.archiveclipboard.core.InstanceContext;
import com.daldalin.archiveclipboard.core.InstanceOS;
import com.daldalin.archiveclipboard.language.DashboardText;
import com.daldalin.archiveclipboard.view.DashboardView;

import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Listener;
import org.eclipse.swt.widgets.MenuItem;

/**
 * Last class in the menu chain. Each initGUI calls super first, so the menus appear as File,
 * Settings, Window, then Help.
 */
public abstract class AbstractMenuHelp extends AbstractMenuWindow{
	
	//Help Menu.
	protected MenuItem menuItemAbout;
	protected MenuItem menuItemWebpage;
	protected MenuItem menuItemHelp;

	/* (non-Javadoc)
	 * @see com.daldalin.archiveclipboard.view.shell.AbstractMenuWindow#initGUI()
	 */
	public void initGUI() {
		// Configures the switcher:
		super.initGUI();
		
		//Help Menu.
		menuItemHelp= cascade(menu, DashboardText.MENU_HELP);
		
		
		// Mac gets only the homepage link and other platforms only About. So menuItemAbout is null
		// on Mac and menuItemWebpage is null elsewhere.
		if (InstanceOS.MAC.yes()) {
			//creating the submenu for MAC users.
			
			menuItemWebpage= push(menuItemHelp, DashboardText.MENU_HELP_HOMEPAGE);
			menuItemWebpage.addListener(SWT.Selection, new Listener() {
				public void handleEvent(Event event) {
					InstanceContext.openLink(InstanceContext.getWebSite());
				} // handleEvent
			});
			
		} else {
			//Creating the one item related to help for windows and linux.
			menuItemAbout= push(menuItemHelp, DashboardText.MENU_HELP_ABOUT);
			menuItemAbout.addListener(SWT.Selection, new Listener() {
				
				public void handleEvent(Event event) {
					DashboardView.DIALOG_ABOUT.open();
				} // handleEvent 
			});
			
		}
	} // initGUI
	
} // AbstractMenuHelp
