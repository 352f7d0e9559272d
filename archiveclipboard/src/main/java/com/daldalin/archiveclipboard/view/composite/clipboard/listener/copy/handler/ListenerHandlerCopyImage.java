/*
 * Puts the image data of a selected image entry into the shared map under the image transfer key.
 * If no image entry is selected, the map is left as it was.
 */
package com.daldalin.archiveclipboard.view.composite.clipboard.listener.copy.handler;

import com.daldalin.archiveclipboard.view.composite.clipboard.listener.DefaultListenerHandler;
import com.daldalin.archivesystem.DashboardArchive;
import com.daldalin.archivesystem.content.ArchiveContent;

import java.util.Map;

import org.eclipse.swt.dnd.ImageTransfer;
import org.eclipse.swt.dnd.Transfer;
import org.eclipse.swt.graphics.ImageData;
import org.eclipse.swt.widgets.Tree;
import org.eclipse.swt.widgets.TreeItem;

public class ListenerHandlerCopyImage implements DefaultListenerHandler {
	private Map<Transfer, Object> map;
	
	public ListenerHandlerCopyImage(Map<Transfer, Object> map) {
		this.map = map;
	}
	
	@Override
	public void action(Tree tree, TreeItem[] items) throws Throwable {
		for (TreeItem item : items) {
			Object object = item.getData();
			if (object instanceof ArchiveContent && DashboardArchive.IMAGE.isCompatible(object)) {
				ImageData image = (ImageData) ((ArchiveContent) object).getData();
				// Each match overwrites the same key, so with several images selected only the
				// last one in selection order is kept.
				this.map.put(ImageTransfer.getInstance(), image);
			}
		}
	}
	
}
