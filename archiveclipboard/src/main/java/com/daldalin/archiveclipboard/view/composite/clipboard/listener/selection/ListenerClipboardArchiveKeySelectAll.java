/*
 * On the select-all key binding, expands every item of the tree and selects all leaves below its
 * top-level items, replacing the previous selection.
 */
package com.daldalin.archiveclipboard.view.composite.clipboard.listener.selection;

import com.daldalin.archiveclipboard.core.ui.UIKeyBind;
import com.daldalin.archiveclipboard.view.composite.clipboard.listener.AdapterKeyListenerHandler;
import com.daldalin.archiveclipboard.view.composite.clipboard.listener.DefaultListenerHandler;

import java.util.LinkedList;

import org.eclipse.swt.widgets.Tree;
import org.eclipse.swt.widgets.TreeItem;

public class ListenerClipboardArchiveKeySelectAll extends AdapterKeyListenerHandler {

	public ListenerClipboardArchiveKeySelectAll(Tree clipboard) {
		super(clipboard, UIKeyBind.SelectAll, new DefaultListenerHandler() {

			@Override
			public void action(Tree tree, TreeItem[] selection) throws Throwable {
				LinkedList<TreeItem> items = new LinkedList<TreeItem>();
				for (TreeItem item : tree.getItems()) {
					findChildren(item, items);
				}
				TreeItem[] newSelection = new TreeItem[items.size()];
				items.toArray(newSelection);
				tree.setSelection(newSelection);
			}

			private void findChildren(TreeItem item, LinkedList<TreeItem> items) {
				// Expanding each branch shows the rows that are about to be selected.
				item.setExpanded(true);
				for (TreeItem child : item.getItems()) {
					// Items with children are descended into rather than added, so only leaves are
					// selected; a top-level item with no children is never added, since
					// findChildren adds only children.
					if (child.getItemCount() > 0) {
						findChildren(child, items);
					} else {
						items.add(child);
					}
				}
			}

		});
	}

}
