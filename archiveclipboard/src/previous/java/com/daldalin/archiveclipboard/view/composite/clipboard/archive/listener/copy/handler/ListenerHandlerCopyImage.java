/*
 * Stores the image of a selected DataContent item that passes the image compatibility check in the
 * shared map under the image transfer.
 */
package com.daldalin.archiveclipboard.view.composite.clipboard.archive.listener.copy.handler;

import com.daldalin.archiveclipboard.view.composite.clipboard.archive.listener.DefaultListenerHandler;
import com.daldalin.archivesystem.DashboardArchive;
import com.daldalin.archivesystem.channel.wrappers.ChannelImage;
import com.daldalin.archivesystem.defaults.DataContent;

import java.util.Map;

import org.eclipse.swt.dnd.ImageTransfer;
import org.eclipse.swt.dnd.Transfer;
import org.eclipse.swt.widgets.Tree;
import org.eclipse.swt.widgets.TreeItem;

public class ListenerHandlerCopyImage implements DefaultListenerHandler {
	
	private Map<Transfer, Object> map;
	
	public ListenerHandlerCopyImage(Map<Transfer, Object> map) {
		this.map = map;
	}
	
	@Override
	public void action(Tree tree, TreeItem[] selection) throws Throwable {
		Object data;
		for (TreeItem item : selection) {
			data = item.getData();
			if (data instanceof DataContent) {
				if (DashboardArchive.IMAGE.isCompatible(data)) {
					final DataContent content = (DataContent)data; 
					final ChannelImage channel = new ChannelImage(content);
					// Each match replaces the previous value under the same key, so with several
					// images selected only the last in selection order is kept. With no match the
					// map gets no image entry.
					map.put(ImageTransfer.getInstance(), channel.getImage());
				}
			}
		}
	}
	
}
