/*
 * Takes the ImageData of the first dragged IMAGE item and appends it to the caller's list. All
 * other items are ignored.
 */
package com.daldalin.archiveclipboard.view.composite.clipboard.listener.drag.handler.image;

import com.daldalin.archiveclipboard.view.composite.clipboard.listener.DefaultListenerHandler;
import com.daldalin.archivesystem.DashboardArchive;
import com.daldalin.archivesystem.content.ArchiveContent;

import java.util.List;

import org.eclipse.swt.graphics.ImageData;
import org.eclipse.swt.widgets.Tree;
import org.eclipse.swt.widgets.TreeItem;

public class ListenerHandlerDragImageTargetImage implements DefaultListenerHandler {
	/**
	 * The output list is owned by the caller, who reads the image after action returns.
	 */
	private List<ImageData> list;
	
	public ListenerHandlerDragImageTargetImage(List<ImageData> list) {
		this.list = list;
	}
	
	@Override
	public void action(Tree tree, TreeItem[] itensTree) throws Throwable {
		for(TreeItem iTree : itensTree) {
			Object instance = iTree.getData();
			if(DashboardArchive.IMAGE.isCompatible(instance)) {
				ArchiveContent content = (ArchiveContent) instance;
				ImageData data = (ImageData) content.getData();
				list.add(data);
				// Returning after the first match means at most one image is added per call, even
				// when several are dragged.
				return;
			}
		}
	}
}
