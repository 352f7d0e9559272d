/*
 * Adds "collapse all" and "expand all" push items to the popup menu. If the tree has top-level
 * items, each menu item's selection walks them recursively and sets every node collapsed or
 * expanded. If the tree has no top-level items, both menu items are disabled. The top-level items
 * are captured when the menu is built, but children are read only when an item is clicked.
 */
package com.daldalin.archiveclipboard.view.composite.clipboard.archive.listener.menu.builder;

import com.daldalin.archiveclipboard.common.ui.UIImage;
import com.daldalin.archiveclipboard.common.ui.UIKeyName;
import com.daldalin.archiveclipboard.view.composite.clipboard.archive.listener.menu.DefaultMenuPopupBuilder;

import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Listener;
import org.eclipse.swt.widgets.Menu;
import org.eclipse.swt.widgets.MenuItem;
import org.eclipse.swt.widgets.Tree;
import org.eclipse.swt.widgets.TreeItem;

public class MenuPopupBuilderCollapseExpand implements DefaultMenuPopupBuilder {

	@Override
	public void action(final Menu menu, final Tree tree) throws Throwable {
		final MenuItem collapseItem = new MenuItem(menu, SWT.PUSH);
		collapseItem.setImage(UIImage.getArrowIn());
		collapseItem.setText(UIKeyName.collapseAll.getText());
		final MenuItem expandItem = new MenuItem(menu, SWT.PUSH);
		expandItem.setImage(UIImage.getArrowOut());
		expandItem.setText(UIKeyName.expandAll.getText());

		// This snapshot is what the handlers iterate, so top-level items added after the menu
		// opens are not visited.
		final TreeItem[] treeItems = tree.getItems();
		if (treeItems.length > 0) {
			collapseItem.addListener(SWT.Selection, new Listener() {

				@Override
				public void handleEvent(final Event event) {
					for (TreeItem t : treeItems) {
						recursive(t, false);
					}
				}
			});

			expandItem.addListener(SWT.Selection, new Listener() {

				@Override
				public void handleEvent(final Event event) {
					for (TreeItem t : treeItems) {
						recursive(t, true);
					}
				}
			});
		} else {
			expandItem.setEnabled(false);
			collapseItem.setEnabled(false);
		}
	}

	/**
	 * Sets the children before their parent (post-order), so for an archive all its contents
	 * change before the archive node itself.
	 */
	private void recursive(final TreeItem item, final boolean expanded) {
		final TreeItem[] children = item.getItems();
		for (TreeItem child : children) {
			recursive(child, expanded);
		}
		item.setExpanded(expanded);
	}
}
