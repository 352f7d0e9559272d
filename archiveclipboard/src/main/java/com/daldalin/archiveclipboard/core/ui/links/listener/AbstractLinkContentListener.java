/*
 * Adapts the generic listener callback to one archive record, handing the record's tree item and
 * the record itself to a subclass hook.
 */
package com.daldalin.archiveclipboard.core.ui.links.listener;

import com.daldalin.archiveclipboard.core.interfaces.DefaultListener;
import com.daldalin.archiveclipboard.core.ui.UIWidgets;
import com.daldalin.archivesystem.content.ArchiveContent;

import org.eclipse.swt.widgets.TreeItem;

@SuppressWarnings("unused")
public abstract class AbstractLinkContentListener implements DefaultListener {

	private ArchiveContent content;
	private boolean swt;

	public AbstractLinkContentListener(ArchiveContent record, boolean swt) {
		this.content = record;
		this.swt = swt;
	}

	/**
	 * The uid and data arguments are ignored; with swt set, syncExec blocks the caller until the
	 * hook has run on the display thread.
	 */
	public final void handle(int uid, Object data) {
		if (swt)
			UIWidgets.getDisplay().syncExec(new Runnable() {
				public void run() {
					handle(content.getTreeItem(), content);
				}
			});
		else
			handle(content.getTreeItem(), content);
	}

	protected abstract void handle(TreeItem item, ArchiveContent record);

}
