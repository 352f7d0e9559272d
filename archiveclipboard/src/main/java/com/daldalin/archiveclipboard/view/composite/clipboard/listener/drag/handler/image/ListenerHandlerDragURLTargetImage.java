/*
 * Blocks a drag onto the image target when any dragged tree item carries URL-compatible data,
 * signalling the refusal by throwing DragBreakException with the URL and image description texts.
 */
package com.daldalin.archiveclipboard.view.composite.clipboard.listener.drag.handler.image;

import com.daldalin.archiveclipboard.language.DashboardText;
import com.daldalin.archiveclipboard.view.composite.clipboard.listener.DefaultListenerHandler;
import com.daldalin.archiveclipboard.view.composite.clipboard.listener.drag.handler.DragBreakException;
import com.daldalin.archivesystem.DashboardArchive;

import org.eclipse.swt.widgets.Tree;
import org.eclipse.swt.widgets.TreeItem;

/**
 * Refuses to drop URLs on the image target. The first URL-compatible item throws, so the remaining
 * items are not checked.
 */
public class ListenerHandlerDragURLTargetImage implements DefaultListenerHandler {
	/**
	 * Resolved once when the class loads, then shared by every handler instance.
	 */
	private static final String image = DashboardText.OBSERVER_IMAGE_DESCRIPTION_CHILD.text();
	private static final String url = DashboardText.OBSERVER_URL_DESCRIPTION_CHILD.text();
	
	@Override
	public void action(Tree tree, TreeItem[] itensTree) throws Throwable {
		// An empty array throws nothing, so the action returns normally.
		for(TreeItem iTree : itensTree) {
			Object instance = iTree.getData();
			if(DashboardArchive.URL.isCompatible(instance)) {
				// The URL text is passed first and the image text second.
				throw new DragBreakException(url, image);
			}
		}
	}
}
