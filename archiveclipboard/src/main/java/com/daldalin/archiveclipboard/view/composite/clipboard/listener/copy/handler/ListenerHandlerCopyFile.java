/*
 * Collects the data of every selected file entry into one String array and stores it under the
 * file transfer key in the shared map. Nothing is stored when no selected item is a file entry, so
 * such a selection leaves that key untouched.
 */
package com.daldalin.archiveclipboard.view.composite.clipboard.listener.copy.handler;

import com.daldalin.archiveclipboard.view.composite.clipboard.listener.DefaultListenerHandler;
import com.daldalin.archivesystem.DashboardArchive;
import com.daldalin.archivesystem.content.ArchiveContent;

import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import org.eclipse.swt.dnd.FileTransfer;
import org.eclipse.swt.dnd.Transfer;
import org.eclipse.swt.widgets.Tree;
import org.eclipse.swt.widgets.TreeItem;

public class ListenerHandlerCopyFile implements DefaultListenerHandler {
	private Map<Transfer, Object> map;
	private int merged[];
	
	public ListenerHandlerCopyFile(Map<Transfer, Object> map) {
		this.map = map;
	}
	
	@Override
	public void action(Tree tree, TreeItem[] items) throws Throwable {
		List<String> files = new LinkedList<>();
		int mergedItems = 0;
		for (TreeItem item : items) {
			Object object = item.getData();
			// Items whose data is not archive content, or not a file entry, are skipped; the data
			// of a match is cast to String and passed on as a file path.
			if (object instanceof ArchiveContent && DashboardArchive.FILE.isCompatible(object)) {
				files.add((String) ((ArchiveContent) object).getData());
				mergedItems++;
			}
		}
		
		if (this.merged != null) {
			this.merged[0] = mergedItems;
		}
		
		if (files.size() > 0) {
			String fileTransfer[] = new String[files.size()];
			files.toArray(fileTransfer);	// Put list to String[]
			this.map.put(FileTransfer.getInstance(), fileTransfer);
		}
	}
	
}
