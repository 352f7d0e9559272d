/*
 * Hands the image data of a dragged image entry to the list given to the constructor, for an image
 * drop.
 */
package com.daldalin.archiveclipboard.view.composite.clipboard.listener.drag.handler.image;

import com.daldalin.archiveclipboard.view.composite.clipboard.archive.listener.DefaultListenerHandler;
import com.daldalin.archivesystem.DashboardArchive;
import com.daldalin.archivesystem.channel.wrappers.ChannelImage;
import com.daldalin.archivesystem.defaults.DataContent;

import java.util.List;

import org.eclipse.swt.graphics.ImageData;
import org.eclipse.swt.widgets.Tree;
import org.eclipse.swt.widgets.TreeItem;

public class ListenerHandlerDragImageTargetImage implements DefaultListenerHandler {
	private List<ImageData> list;
	
	public ListenerHandlerDragImageTargetImage(List<ImageData> list) {
		this.list = list;
	}

	@Override
	public void action(Tree tree, TreeItem[] items) throws Throwable {
		for(TreeItem item: items) {
			Object data = item.getData();
			
			if(DashboardArchive.IMAGE.isCompatible(data)) {
				DataContent content = (DataContent)data;
				ChannelImage channel = new ChannelImage(content);
				list.add(channel.getImage());
				// Stops at the first image in tree order, so at most one ImageData is added per
				// call even when several images are dragged; with none, the list is left
				// unchanged.
				break;
			}
		}
	}
}
