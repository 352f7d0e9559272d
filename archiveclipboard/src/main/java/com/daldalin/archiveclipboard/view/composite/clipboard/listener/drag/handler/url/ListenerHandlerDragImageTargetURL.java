/*
 * Rejects the drag onto a URL target when any selected item holds image-compatible data by
 * throwing DragBreakException with localized descriptions; otherwise it does nothing.
 */
package com.daldalin.archiveclipboard.view.composite.clipboard.listener.drag.handler.url;

import com.daldalin.archiveclipboard.language.DashboardText;
import com.daldalin.archiveclipboard.view.composite.clipboard.listener.DefaultListenerHandler;
import com.daldalin.archiveclipboard.view.composite.clipboard.listener.drag.handler.DragBreakException;
import com.daldalin.archivesystem.DashboardArchive;

import org.eclipse.swt.widgets.Tree;
import org.eclipse.swt.widgets.TreeItem;

public class ListenerHandlerDragImageTargetURL implements DefaultListenerHandler {

	/**
	 * The two descriptions are looked up once, during class initialization, and are shared by
	 * every call.
	 */
	private static final String image = DashboardText.OBSERVER_IMAGE_DESCRIPTION_CHILD.text();
	private static final String url = DashboardText.OBSERVER_URL_DESCRIPTION_CHILD.text();

	@Override
	public void action(Tree tree, TreeItem[] items) throws Throwable {
		for (TreeItem item : items) {
			Object object = item.getData();
			// Throwing on the first image match ends the scan, so later items are not checked.
			if (DashboardArchive.IMAGE.isCompatible(object))
				throw new DragBreakException(image, url);
		}
	}

}
