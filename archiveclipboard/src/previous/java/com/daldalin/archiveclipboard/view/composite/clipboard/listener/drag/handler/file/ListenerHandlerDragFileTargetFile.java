/*
 * Turns dragged tree items that hold file entries into File objects and appends them to the list
 * given to the constructor, so the holder of that list can offer them as a file drop.
 */
package com.daldalin.archiveclipboard.view.composite.clipboard.listener.drag.handler.file;

import com.daldalin.archiveclipboard.view.composite.clipboard.archive.listener.DefaultListenerHandler;
import com.daldalin.archivesystem.DashboardArchive;
import com.daldalin.archivesystem.channel.wrappers.ChannelString;
import com.daldalin.archivesystem.defaults.DataContent;

import java.io.File;
import java.util.List;

import org.eclipse.swt.widgets.Tree;
import org.eclipse.swt.widgets.TreeItem;

public class ListenerHandlerDragFileTargetFile implements DefaultListenerHandler {
	/**
	 * Each action call appends to this list without clearing it, so results from several calls
	 * accumulate.
	 */
	private List<File> list;
	
	public ListenerHandlerDragFileTargetFile(List<File> list) {
		this.list = list;
	}

	@Override
	public void action(Tree tree, TreeItem[] items) throws Throwable {
		for(TreeItem item: items) {
			Object data = item.getData();
			
			// Items of other kinds are skipped silently; the string stored in a file entry is used
			// as its path.
			if(DashboardArchive.FILE.isCompatible(data)) {
				DataContent content = (DataContent)data;
				ChannelString channel = new ChannelString(content);
				String path = channel.getString();
				this.list.add(new File(path));
			}
		}
	}
}
