/*
 * Collects the string of each selected DataContent item that passes the file compatibility check.
 * It stores them as one array under the file transfer in the shared map. Items of other types, or
 * that fail the check, are skipped.
 */
package com.daldalin.archiveclipboard.view.composite.clipboard.archive.listener.copy.handler;

import com.daldalin.archiveclipboard.view.composite.clipboard.archive.listener.DefaultListenerHandler;
import com.daldalin.archivesystem.DashboardArchive;
import com.daldalin.archivesystem.channel.wrappers.ChannelString;
import com.daldalin.archivesystem.defaults.DataContent;

import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import org.eclipse.swt.dnd.FileTransfer;
import org.eclipse.swt.dnd.Transfer;
import org.eclipse.swt.widgets.Tree;
import org.eclipse.swt.widgets.TreeItem;

public class ListenerHandlerCopyFile implements DefaultListenerHandler {
	
	private Map<Transfer, Object> map;
	private int[] merged;
	
	public ListenerHandlerCopyFile(Map<Transfer, Object> map) {
		this.map = map;
	}
	
	@Override
	public void action(Tree tree, TreeItem[] selection) throws Throwable {
		final List<String> list = new LinkedList<>();
		Object data;
		int mergedItems = 0;
		for (final TreeItem item : selection) {
			data = item.getData();
			if (data instanceof DataContent) {
				if (DashboardArchive.FILE.isCompatible(data)) {
					final DataContent content = (DataContent)data; 
					list.add(new ChannelString(content).getString());
					mergedItems++;
				}
			}
		}
		if (merged != null) {
			merged[0] = mergedItems;
		}
		// With no matching items nothing is put, so no file entry reaches the snapshot. Two
		// selected files give a two-element array in selection order.
		if (list.size() > 0) {
			final String[] dataList = new String[list.size()];
			list.toArray(dataList);
			map.put(FileTransfer.getInstance(), dataList);
		}
	}
	
}
