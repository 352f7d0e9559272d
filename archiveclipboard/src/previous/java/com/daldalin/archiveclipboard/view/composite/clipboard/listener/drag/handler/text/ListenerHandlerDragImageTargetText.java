/*
 * Rejects a drop onto a text target when any dragged item holds an image, throwing
 * DragBreakException with the image description as the dragged kind and the text description as
 * the target kind.
 */
package com.daldalin.archiveclipboard.view.composite.clipboard.listener.drag.handler.text;

import com.daldalin.archiveclipboard.language.DashboardLanguage;
import com.daldalin.archiveclipboard.view.composite.clipboard.archive.listener.DefaultListenerHandler;
import com.daldalin.archiveclipboard.view.composite.clipboard.listener.drag.handler.DragBreakException;
import com.daldalin.archivesystem.DashboardArchive;

import org.eclipse.swt.widgets.Tree;
import org.eclipse.swt.widgets.TreeItem;

public class ListenerHandlerDragImageTargetText implements DefaultListenerHandler {
	/**
	 * Resolved once at class initialization and shared by every instance.
	 */
	private static final String image = DashboardLanguage.OBSERVER_IMAGE_DESCRIPTION_CHILD.getText();
	private static final String text = DashboardLanguage.OBSERVER_TEXT_DESCRIPTION_CHILD.getText();

	@Override
	public void action(Tree tree, TreeItem[] items) throws Throwable {
		for(TreeItem item: items) {
			Object data = item.getData();

			if(DashboardArchive.IMAGE.isCompatible(data)) {
				throw new DragBreakException(image, text);
			}
		}
	}
}
