/*
 * Rejects a drop onto the image target when any dragged item is text, throwing DragBreakException
 * with the text and image descriptions.
 */
package com.daldalin.archiveclipboard.view.composite.clipboard.listener.drag.handler.image;

import com.daldalin.archiveclipboard.language.DashboardText;
import com.daldalin.archiveclipboard.view.composite.clipboard.listener.DefaultListenerHandler;
import com.daldalin.archiveclipboard.view.composite.clipboard.listener.drag.handler.DragBreakException;
import com.daldalin.archivesystem.DashboardArchive;

import org.eclipse.swt.widgets.Tree;
import org.eclipse.swt.widgets.TreeItem;

public class ListenerHandlerDragTextTargetImage implements DefaultListenerHandler {
	/**
	 * Looked up once at class initialization.
	 */
	private static final String image = DashboardText.OBSERVER_IMAGE_DESCRIPTION_CHILD.text();
	private static final String text = DashboardText.OBSERVER_TEXT_DESCRIPTION_CHILD.text();
	
	@Override
	public void action(Tree tree, TreeItem[] itensTree) throws Throwable {
		for(TreeItem iTree : itensTree) {
			Object instance = iTree.getData();
			// Arguments go dragged type first and target type second, the same order as the file
			// variant.
			if(DashboardArchive.TEXT.isCompatible(instance)) {
				throw new DragBreakException(text, image);
			}
		}
	}
}
