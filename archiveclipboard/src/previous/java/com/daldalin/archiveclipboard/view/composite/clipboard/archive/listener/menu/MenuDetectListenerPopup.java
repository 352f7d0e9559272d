/*
 * Builds and shows a new popup menu for the tree each time a menu-detect event arrives with a
 * newer time. The menu from the previous trigger is disposed first. The three builders then add
 * their groups in a fixed order, with separators between them. Any Throwable from building the
 * menu goes to InstanceAPI.notifyError instead of escaping the listener.
 */
package com.daldalin.archiveclipboard.view.composite.clipboard.archive.listener.menu;

import com.daldalin.archiveclipboard.common.general.InstanceAPI;
import com.daldalin.archiveclipboard.common.ui.UIWidgets;
import com.daldalin.archiveclipboard.view.composite.clipboard.archive.listener.menu.builder.MenuPopupBuilderCollapseExpand;
import com.daldalin.archiveclipboard.view.composite.clipboard.archive.listener.menu.builder.MenuPopupBuilderCutCopyPasteDelete;
import com.daldalin.archiveclipboard.view.composite.clipboard.archive.listener.menu.builder.MenuPopupBuilderPreview;

import org.eclipse.swt.SWT;
import org.eclipse.swt.events.MenuDetectEvent;
import org.eclipse.swt.events.MenuDetectListener;
import org.eclipse.swt.widgets.Menu;
import org.eclipse.swt.widgets.MenuItem;
import org.eclipse.swt.widgets.Tree;

public class MenuDetectListenerPopup implements MenuDetectListener {

	private Tree tree;
	private DefaultMenuPopupBuilder[] builders;
	/**
	 * Starts at 0, and an event whose time is not greater than the last shown one builds no menu.
	 */
	private int oldTime;
	private Menu menu;

	public MenuDetectListenerPopup(final Tree tree) {
		this.tree = tree;

		this.builders = new DefaultMenuPopupBuilder[] { //
		new MenuPopupBuilderCollapseExpand(), //
		new MenuPopupBuilderPreview(), //
		new MenuPopupBuilderCutCopyPasteDelete() //
		};
	}

	@Override
	public void menuDetected(final MenuDetectEvent event) {
		try {
			// ignore repeated events of the same trigger
			if (event.time > oldTime) {
				// The previous menu is disposed before it is replaced.
				if (menu != null) {
					menu.dispose();
				}
				menu = new Menu(UIWidgets.getShell(), SWT.POP_UP);
				for (int i = 0, f = builders.length; i < f; i++) {
					if (i > 0) {
						new MenuItem(menu, SWT.SEPARATOR);
					}
					builders[i].action(menu, tree);
				}
				menu.setVisible(true);
				// Set only after the menu is shown, so a build that throws leaves the same event
				// time open to a later attempt.
				oldTime = event.time;
			}
		} catch (Throwable e) {
			InstanceAPI.notifyError(e);
		}
	}
}
