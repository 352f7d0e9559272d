/*
 * Rejects a drop onto an image target when any dragged item holds text, throwing
 * DragBreakException with the text description as the dragged kind and the image description as
 * the target kind.
 */
package com.daldalin.archiveclipboard.view.composite.clipboard.listener.drag.handler.image;

import com.daldalin.archiveclipboard.language.DashboardLanguage;
import com.daldalin.archiveclipboard.view.composite.clipboard.archive.listener.DefaultListenerHandler;
import com.daldalin.archiveclipboard.view.composite.clipboard.listener.drag.handler.DragBreakException;
import com.daldalin.archivesystem.DashboardArchive;

import org.eclipse.swt.widgets.Tree;
import org.eclipse.swt.widgets.TreeItem;

public class ListenerHandlerDragTextTargetImage implements DefaultListenerHandler {
	private static final String image = DashboardLanguage.OBSERVER_IMAGE_DESCRIPTION_CHILD.getText();
	private static final String text = DashboardLanguage.OBSERVER_TEXT_DESCRIPTION_CHILD.getText();
	
	@Override
	public void action(Tree tree, TreeItem[] items) throws Throwable {
		// Checks items in order and throws on the first text item; items of other kinds pass
		// without effect, and with no text item the method returns normally.
		for(TreeItem item: items) {
			Object data = item.getData();
			
			if(DashboardArchive.TEXT.isCompatible(data)) {
				throw new DragBreakException(text, image);
			}
		}	
	}
}
