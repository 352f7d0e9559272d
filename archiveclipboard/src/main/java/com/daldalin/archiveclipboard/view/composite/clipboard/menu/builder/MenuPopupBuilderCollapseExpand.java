/*
 * Adds collapse-all and expand-all items that set the expanded state of every item in the tree,
 * walking down from the top-level items. Both items are disabled when the tree has no items.
 */
package com.daldalin.archiveclipboard.view.composite.clipboard.menu.builder;

import com.daldalin.archiveclipboard.core.ui.UIImage;
import com.daldalin.archiveclipboard.core.ui.UIKeyName;
import com.daldalin.archiveclipboard.view.composite.clipboard.menu.DefaultMenuPopupBuilder;

import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Listener;
import org.eclipse.swt.widgets.Menu;
import org.eclipse.swt.widgets.MenuItem;
import org.eclipse.swt.widgets.Tree;
import org.eclipse.swt.widgets.TreeItem;

public class MenuPopupBuilderCollapseExpand implements DefaultMenuPopupBuilder {

	@Override
	public void action(Menu menu, Tree tree) throws Throwable {
		MenuItem contract = new MenuItem(menu, SWT.PUSH);
		contract.setImage(UIImage.getContract());
		contract.setText(UIKeyName.collapseAll.getText());

		MenuItem expand = new MenuItem(menu, SWT.PUSH);
		expand.setImage(UIImage.getExpand());
		expand.setText(UIKeyName.expandAll.getText());

		// Top-level items are read when the menu is built; an item added after that is not covered
		// by a later click.
		final TreeItem[] treeItems = tree.getItems();
		if (treeItems.length > 0) {
			contract.addListener(SWT.Selection, new Listener() {
				public void handleEvent(Event event) {
					for (TreeItem treeItem : treeItems) {
						recursive(treeItem, false);
					}
				}
			});
			expand.addListener(SWT.Selection, new Listener() {
				public void handleEvent(Event event) {
					for (TreeItem treeItem : treeItems) {
						recursive(treeItem, true);
					}
				}
			});
		} else {
			expand.setEnabled(false);
			contract.setEnabled(false);
		}
	}

	/**
	 * Depth first, so the whole subtree gets the same state. A parent is expanded before its
	 * children (GTK expands no row under a collapsed one) and collapsed after them.
	 */
	private void recursive(TreeItem item, boolean expanded) {
		if (expanded) {
			item.setExpanded(expanded);
		}
		for (TreeItem treeItem : item.getItems()) {
			recursive(treeItem, expanded);
		}
		// On collapse this is the only call, made after the children, so for A over B over C the
		// order is C, B, A; on expand it repeats the call made before them.
		item.setExpanded(expanded);
	}

}
