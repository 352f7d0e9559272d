/*
 * Applies the same pruning to a group's tree item: the item is disposed, then each emptied
 * ancestor is disposed until one still holding children is reached.
 */
package com.daldalin.archiveclipboard.core.ui.links.listener;

import com.daldalin.archivesystem.content.ArchiveGroup;

import org.eclipse.swt.widgets.TreeItem;

public class DisposeGroupListener extends AbstractLinkGroupListener {

	public DisposeGroupListener(ArchiveGroup group, boolean swt) {
		super(group, swt);
	}

	protected void handle(TreeItem item, ArchiveGroup group) {
		try {

			TreeItem parent = item.getParentItem();
			item.dispose();

			while (parent != null)
				if (parent.getItemCount() == 0) {
					TreeItem father = parent.getParentItem();
					parent.dispose();
					parent = father;
				} else
					parent = null;

		} catch (Throwable e) {}
	}

}
