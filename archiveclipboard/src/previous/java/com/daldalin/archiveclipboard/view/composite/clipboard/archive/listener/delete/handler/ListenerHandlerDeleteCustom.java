/*
 * Deletes the selected tree entries in two passes. The first pass destroys each content item,
 * disposes its tree item, and removes the parent archive once that archive has no children left.
 * The second pass destroys and disposes the selected archive items. isInstance treats disposed
 * items, or items without data, as no match, so the second pass skips archives the first pass
 * already removed.
 */
package com.daldalin.archiveclipboard.view.composite.clipboard.archive.listener.delete.handler;

import com.daldalin.archiveclipboard.view.composite.clipboard.archive.listener.DefaultListenerHandler;
import com.daldalin.archivesystem.defaults.DataArchive;
import com.daldalin.archivesystem.defaults.DataContent;

import org.eclipse.swt.widgets.Tree;
import org.eclipse.swt.widgets.TreeItem;

public class ListenerHandlerDeleteCustom implements DefaultListenerHandler {

	@SuppressWarnings("unchecked")
	private <T> T cast(final TreeItem ti) {
		return (T) ti.getData();
	}

	private boolean isInstance(final TreeItem ti, final Class<?> type) {
		if (ti.isDisposed() || ti.getData() == null) {
			return false;
		} else {
			return type.isInstance(ti.getData());
		}
	}

	@Override
	public void action(final Tree tree, final TreeItem[] items) throws Throwable {
		for (final TreeItem ti : items)
			if (isInstance(ti, DataContent.class)) {
				TreeItem parentItem = ti.getParentItem();
				// Assumes a content item's parent exists and holds a DataArchive.
				DataArchive archive = cast(parentItem);
				DataContent content = cast(ti);

				content.destroy();
				ti.dispose();

				// drop the archive once its last content is gone
				if (parentItem.getItemCount() == 0) {
					archive.destroy();
					parentItem.dispose();
				}
			}
		for (final TreeItem ti : items)
			if (isInstance(ti, DataArchive.class)) {
				DataArchive archive = cast(ti);

				archive.destroy();
				ti.dispose();
			}
	}
}
