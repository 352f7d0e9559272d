/*
 * Group counterpart of the record listener: each callback hands the group's tree item and the
 * group to a subclass hook.
 */
package com.daldalin.archiveclipboard.core.ui.links.listener;

import com.daldalin.archiveclipboard.core.interfaces.DefaultListener;
import com.daldalin.archiveclipboard.core.ui.UIWidgets;
import com.daldalin.archivesystem.content.ArchiveGroup;

import org.eclipse.swt.widgets.TreeItem;

@SuppressWarnings("unused")
public abstract class AbstractLinkGroupListener implements DefaultListener {

	private ArchiveGroup group;
	private boolean swt;

	public AbstractLinkGroupListener(ArchiveGroup group, boolean swt) {
		this.group = group;
		this.swt = swt;
	}

	/**
	 * Arguments are ignored; when swt is set the hook runs through syncExec, so the caller waits
	 * until the display thread has finished it.
	 */
	public final void handle(int uid, Object data) {
		if (swt)
			UIWidgets.getDisplay().syncExec(new Runnable() {
				public void run() {
					handle(group.getTreeItem(), group);
				}
			});
		else
			handle(group.getTreeItem(), group);
	}

	protected abstract void handle(TreeItem item, ArchiveGroup group);

}
