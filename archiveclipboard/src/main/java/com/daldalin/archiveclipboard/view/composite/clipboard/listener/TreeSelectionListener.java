/*
 * Narrows the tree selection to a single depth after every selection change. fillList sorts the
 * selected items into top items (no parent), middle items (with a parent and children) and bottom
 * items (with a parent, no children). If any bottom item is selected, top and middle items are
 * deselected; otherwise, if any middle item is selected, top items are deselected.
 */
package com.daldalin.archiveclipboard.view.composite.clipboard.listener;

import java.util.LinkedList;
import java.util.List;

import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.events.SelectionListener;
import org.eclipse.swt.widgets.Tree;
import org.eclipse.swt.widgets.TreeItem;

public class TreeSelectionListener implements SelectionListener {

	private Tree tree;

	public TreeSelectionListener(Tree tree) {
		this.tree = tree;
	}

	@Override
	public void widgetDefaultSelected(SelectionEvent event) {
		// empty
	}

	@Override
	public void widgetSelected(SelectionEvent event) {
		List<TreeItem> topItems = new LinkedList<>();
		List<TreeItem> midItems = new LinkedList<>();
		List<TreeItem> botItems = new LinkedList<>();

		fillList(tree.getSelection(), topItems, midItems, botItems);

		boolean midListNotEmpty = midItems.size() > 0;
		boolean botListNotEmpty = botItems.size() > 0;

		// Example: selecting a root, a group under it and a leaf leaves only the leaf selected.
		if (botListNotEmpty) {
			for (TreeItem topItem : topItems) {
				tree.deselect(topItem);
			}
			for (TreeItem midItem : midItems) {
				tree.deselect(midItem);
			}
		} else if (midListNotEmpty) {
			for (TreeItem topItem : topItems) {
				tree.deselect(topItem);
			}
		}
	}

	/**
	 * Appends to the given lists without clearing them, so callers must pass empty lists.
	 */
	public void fillList(TreeItem[] treeItems, List<TreeItem> topItems, List<TreeItem> midItems, List<TreeItem> botItems) {
		for (TreeItem item : treeItems) {
			if (item.getParentItem() == null) {
				topItems.add(item);
			} else {
				if (item.getItems().length > 0) {
					midItems.add(item);
				} else {
					botItems.add(item);
				}
			}
		}
	}
}
