/*
 * Rejects a drop onto an image target as soon as any dragged item holds a file entry, by throwing
 * DragBreakException; otherwise it does nothing.
 */
package com.daldalin.archiveclipboard.view.composite.clipboard.listener.drag.handler.image;

import com.daldalin.archiveclipboard.language.DashboardLanguage;
import com.daldalin.archiveclipboard.view.composite.clipboard.archive.listener.DefaultListenerHandler;
import com.daldalin.archiveclipboard.view.composite.clipboard.listener.drag.handler.DragBreakException;
import com.daldalin.archivesystem.DashboardArchive;

import org.eclipse.swt.widgets.Tree;
import org.eclipse.swt.widgets.TreeItem;

public class ListenerHandlerDragFileTargetImage implements DefaultListenerHandler {
	/**
	 * Both descriptions are read once, when the class is initialized, so later language changes do
	 * not alter them.
	 */
	private static final String file = DashboardLanguage.OBSERVER_FILE_DESCRIPTION_CHILD_FILE.getText();
	private static final String image = DashboardLanguage.OBSERVER_IMAGE_DESCRIPTION_CHILD.getText();
	
	@Override
	public void action(Tree tree, TreeItem[] items) throws Throwable {
		for(TreeItem item: items) {
			Object data = item.getData();
			if(DashboardArchive.FILE.isCompatible(data)) {
				throw new DragBreakException(file, image);
			}
		}
	}
}
