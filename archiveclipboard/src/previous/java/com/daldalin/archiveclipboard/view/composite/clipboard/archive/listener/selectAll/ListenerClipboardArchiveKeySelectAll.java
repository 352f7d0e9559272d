/*
 * Binds the SelectAll key to a handler that selects every leaf of the tree. It walks each root
 * depth-first, expands each item it visits, collects the items that have no children, and replaces
 * the whole selection with them. Root items are never selected, even a root that has no children.
 */
package com.daldalin.archiveclipboard.view.composite.clipboard.archive.listener.selectAll;

import com.daldalin.archiveclipboard.common.ui.UIKeyBind;
import com.daldalin.archiveclipboard.view.composite.clipboard.archive.listener.AdapterKeyListenerHandler;
import com.daldalin.archiveclipboard.view.composite.clipboard.archive.listener.DefaultListenerHandler;

import java.util.LinkedList;

import org.eclipse.swt.widgets.Tree;
import org.eclipse.swt.widgets.TreeItem;

public class ListenerClipboardArchiveKeySelectAll extends AdapterKeyListenerHandler {

	public ListenerClipboardArchiveKeySelectAll(Tree tree) {
		super(tree, UIKeyBind.SelectAll, new DefaultListenerHandler() {

			@Override
			public void action(Tree tree, TreeItem[] treeItems) throws Throwable {
				LinkedList<TreeItem> leafs = new LinkedList<TreeItem>();
				TreeItem[] root = tree.getItems();
				for (TreeItem treeItem : root) {
					findChildren(treeItem, leafs);
				}
				TreeItem[] array = new TreeItem[leafs.size()];
				leafs.toArray(array);
				tree.setSelection(array);
			}

			private void findChildren(TreeItem treeItem, LinkedList<TreeItem> leafs) {
				// Each visited item, roots included, is expanded before its children are read, so
				// the selected leaves become visible.
				treeItem.setExpanded(true);
				for (TreeItem item : treeItem.getItems()) {
					if (item.getItemCount() > 0) {
						findChildren(item, leafs);
					} else {
						leafs.add(item);
					}
				}
			}
		});
	}
}
