/*
 * Converts dragged file entries to text: the string stored in each file entry, the same one
 * ListenerHandlerDragFileTargetFile turns into a File, is collected in tree order. All of them are
 * joined into one string that is added to the list given to the constructor.
 */
package com.daldalin.archiveclipboard.view.composite.clipboard.listener.drag.handler.text;

import com.daldalin.archiveclipboard.common.general.InstanceContext;
import com.daldalin.archiveclipboard.view.composite.clipboard.archive.listener.DefaultListenerHandler;
import com.daldalin.archivesystem.DashboardArchive;
import com.daldalin.archivesystem.channel.wrappers.ChannelString;
import com.daldalin.archivesystem.defaults.DataContent;

import java.util.LinkedList;
import java.util.List;

import org.eclipse.swt.widgets.Tree;
import org.eclipse.swt.widgets.TreeItem;

public class ListenerHandlerDragFileTargetText implements DefaultListenerHandler {
	private List<String> list;
	
	public ListenerHandlerDragFileTargetText(List<String> list) {
		this.list = list;
	}
	
	@Override
	public void action(Tree tree, TreeItem[] items) throws Throwable {
		List<String> strings = new LinkedList<>();
		
		for(TreeItem item: items) {
			Object data = item.getData();
			
			if(DashboardArchive.FILE.isCompatible(data)) {
				DataContent content = (DataContent)data;
				ChannelString channel = new ChannelString(content);
				strings.add(channel.getString());
			}
		}

		// An empty selection adds nothing; otherwise values are separated by
		// InstanceContext.LINE_SEPARATOR, so two paths p and q give "p<sep>q" with no trailing
		// separator.
		if(strings.size() > 0) {
			String breakFlag = InstanceContext.LINE_SEPARATOR;
			String result = null;
			for(String value: strings) {
				if(result == null) {
					result = value;
					continue;
				}
				
				result += breakFlag;
				result += value;
			}
			
			this.list.add(result);
		}
	}
}
