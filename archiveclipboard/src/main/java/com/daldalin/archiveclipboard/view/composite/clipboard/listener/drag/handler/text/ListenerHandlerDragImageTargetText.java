/*
 * Rejects the drag when any selected item holds image-compatible data by throwing
 * DragBreakException with two localized descriptions; otherwise it returns without effect.
 */
package com.daldalin.archiveclipboard.view.composite.clipboard.listener.drag.handler.text;

import com.daldalin.archiveclipboard.language.DashboardText;
import com.daldalin.archiveclipboard.view.composite.clipboard.listener.DefaultListenerHandler;
import com.daldalin.archiveclipboard.view.composite.clipboard.listener.drag.handler.DragBreakException;
import com.daldalin.archivesystem.DashboardArchive;

import org.eclipse.swt.widgets.Tree;
import org.eclipse.swt.widgets.TreeItem;

public class ListenerHandlerDragImageTargetText implements DefaultListenerHandler {

	/**
	 * Both descriptions are resolved once, when the class initializes, and are reused for every
	 * rejected drag.
	 */
	private static final String image = DashboardText.OBSERVER_IMAGE_DESCRIPTION_CHILD.text();
	private static final String text = DashboardText.OBSERVER_TEXT_DESCRIPTION_CHILD.text();

	@Override
	public void action(Tree tree, TreeItem[] items) throws Throwable {
		for (TreeItem item : items) {
			Object object = item.getData();
			// The first image item throws, so items after it are never examined.
			if (DashboardArchive.IMAGE.isCompatible(object))
				throw new DragBreakException(image, text);
		}
	}

}
