/*
 * Removes a record's tree item, then prunes upward, disposing each ancestor left with no children
 * and stopping at the first one that still has some.
 */
package com.daldalin.archiveclipboard.core.ui.links.listener;

import com.daldalin.archivesystem.content.ArchiveContent;

import org.eclipse.swt.widgets.TreeItem;

public class DisposeContentListener extends AbstractLinkContentListener {

	public DisposeContentListener(ArchiveContent content, boolean swt) {
		super(content, swt);
	}

	protected void handle(TreeItem item, ArchiveContent record) {
		try {

			// The parent is read before disposing, because a disposed item can no longer report
			// it.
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
