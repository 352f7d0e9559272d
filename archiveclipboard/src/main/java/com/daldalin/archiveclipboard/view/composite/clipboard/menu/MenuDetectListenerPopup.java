/*
 * Builds a fresh context menu for the clipboard tree on each menu request, filled by an ordered
 * list of section builders chosen once at construction. A read-only tree gets only the
 * collapse/expand and preview sections; otherwise cloud tasks, markers and cut/copy/paste/delete
 * follow. Each request disposes the previous menu before making a new one. An error from any
 * builder is reported, and the menu is then not shown.
 */
package com.daldalin.archiveclipboard.view.composite.clipboard.menu;

import com.daldalin.archiveclipboard.core.InstanceAPI;
import com.daldalin.archiveclipboard.core.ui.UIWidgets;
import com.daldalin.archiveclipboard.view.composite.clipboard.menu.builder.MenuPopupBuilderCloudTasks;
import com.daldalin.archiveclipboard.view.composite.clipboard.menu.builder.MenuPopupBuilderCollapseExpand;
import com.daldalin.archiveclipboard.view.composite.clipboard.menu.builder.MenuPopupBuilderCutCopyPasteDelete;
import com.daldalin.archiveclipboard.view.composite.clipboard.menu.builder.MenuPopupBuilderMarker;
import com.daldalin.archiveclipboard.view.composite.clipboard.menu.builder.MenuPopupBuilderPreview;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.swt.SWT;
import org.eclipse.swt.events.MenuDetectEvent;
import org.eclipse.swt.events.MenuDetectListener;
import org.eclipse.swt.widgets.Menu;
import org.eclipse.swt.widgets.MenuItem;
import org.eclipse.swt.widgets.Tree;

public class MenuDetectListenerPopup implements MenuDetectListener {

	private List<DefaultMenuPopupBuilder> builders;
	private Tree tree;
	/**
	 * The last menu made, kept so the next request can dispose it.
	 */
	private Menu menu;

	public MenuDetectListenerPopup(Tree tree, boolean readOnly) {
		this.tree = tree;

		this.builders = new ArrayList<DefaultMenuPopupBuilder>();
		builders.add(new MenuPopupBuilderCollapseExpand());
		builders.add(new MenuPopupBuilderPreview(readOnly));
		if (!readOnly) {
			builders.add(new MenuPopupBuilderCloudTasks());
			builders.add(new MenuPopupBuilderMarker());
			builders.add(new MenuPopupBuilderCutCopyPasteDelete());
		}
	}

	@Override
	public void menuDetected(MenuDetectEvent event) {
		try {
			// A request while the previous menu is still on screen is ignored.
			if (isToOpen()) {
				if (menu != null) {
					menu.dispose();
				}
				menu = new Menu(UIWidgets.getShellApplication(), SWT.POP_UP);
				for (int i = 0; i < builders.size(); i++) {
					// A separator goes before every section but the first, so five builders give
					// four separators.
					if (i > 0) {
						new MenuItem(menu, SWT.SEPARATOR);
					}
					builders.get(i).action(menu, tree);
				}
				menu.setVisible(true);
			}
		} catch (Throwable th) {
			// setVisible comes after all builders, so a builder that throws leaves the menu built
			// so far hidden; it is disposed on the next request.
			InstanceAPI.reportError(th);
		}
	}

	/**
	 * Returns false only when a previous menu exists, is not disposed and is visible.
	 */
	public boolean isToOpen() {
		if (menu != null) {
			if (menu.isDisposed()) {
				return true;
			} else {
				if (menu.isVisible()) {
					return false;
				} else {
					return true;
				}
			}
		} else {
			return true;
		}
	}

}
