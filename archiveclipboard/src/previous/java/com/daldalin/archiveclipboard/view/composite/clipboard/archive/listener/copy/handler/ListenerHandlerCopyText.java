/*
 * Joins the strings of all selected text-compatible DataContent items into one value stored under
 * the text transfer in the shared map. Items are read in selection order, and non-matching items
 * are skipped.
 */
package com.daldalin.archiveclipboard.view.composite.clipboard.archive.listener.copy.handler;

import com.daldalin.archiveclipboard.common.general.InstanceContext;
import com.daldalin.archiveclipboard.view.composite.clipboard.archive.listener.DefaultListenerHandler;
import com.daldalin.archivesystem.DashboardArchive;
import com.daldalin.archivesystem.channel.wrappers.ChannelString;
import com.daldalin.archivesystem.defaults.DataContent;

import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import org.eclipse.swt.dnd.TextTransfer;
import org.eclipse.swt.dnd.Transfer;
import org.eclipse.swt.widgets.Tree;
import org.eclipse.swt.widgets.TreeItem;

public class ListenerHandlerCopyText implements DefaultListenerHandler {
	
	private Map<Transfer, Object> map;
	private int[] merged;
	
	public ListenerHandlerCopyText(Map<Transfer, Object> map) {
		this.map = map;
	}
	
	@Override
	public void action(Tree tree, TreeItem[] selection) throws Throwable {
		final List<String> list = new LinkedList<>();
		Object data;
		for (TreeItem item : selection) {
			data = item.getData();
			if (data instanceof DataContent && DashboardArchive.TEXT.isCompatible(data)) {
				final DataContent content = (DataContent) data; 
				list.add(new ChannelString(content).getString());
			}
		}
		if (merged != null) {
			merged[0] = list.size();
		}
		if (list.size() > 0) {
			// Entries are joined with InstanceContext.LINE_SEPARATOR between them and none after
			// the last. Entries "a" and "b" give a, separator, b, and a single entry is stored
			// unchanged.
			final String separator = InstanceContext.LINE_SEPARATOR;			
			String joinedText = null;
			for (String entry : list) {
				// The null start marks the first entry, which is taken as is so no leading
				// separator appears.
				if (joinedText == null) {
					joinedText = entry;
				} else {
					joinedText += separator;
					joinedText += entry;
				}
			}
			map.put(TextTransfer.getInstance(), joinedText);
		}
	}
	
}
