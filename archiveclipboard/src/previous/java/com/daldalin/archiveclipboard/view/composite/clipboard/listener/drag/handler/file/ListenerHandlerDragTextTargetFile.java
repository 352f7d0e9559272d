/*
 * Joins the text of every dragged text entry into one string and writes it to a single new .txt
 * file, which is appended to the list given to the constructor. Nothing is written or added when
 * no item holds text.
 */
package com.daldalin.archiveclipboard.view.composite.clipboard.listener.drag.handler.file;

import com.daldalin.archiveclipboard.common.general.InstanceContext;
import com.daldalin.archiveclipboard.view.composite.clipboard.archive.listener.DefaultListenerHandler;
import com.daldalin.archivesystem.DashboardArchive;
import com.daldalin.archivesystem.channel.wrappers.ChannelString;
import com.daldalin.archivesystem.defaults.DataContent;

import java.io.File;
import java.io.FileWriter;
import java.util.LinkedList;
import java.util.List;

import org.eclipse.swt.widgets.Tree;
import org.eclipse.swt.widgets.TreeItem;

public class ListenerHandlerDragTextTargetFile implements DefaultListenerHandler {
	private List<File> list;
	
	public ListenerHandlerDragTextTargetFile(List<File> list) {
		this.list = list;
	}
	
	@Override
	public void action(Tree tree, TreeItem[] items) throws Throwable {
		List<String> strings = new LinkedList<>();
		
		for(TreeItem item: items) {
			Object data = item.getData();
			
			if(DashboardArchive.TEXT.isCompatible(data)) {
				DataContent content = (DataContent)data;
				ChannelString channel = new ChannelString(content);
				strings.add(channel.getString());
			}
		}

		// Puts InstanceContext.LINE_SEPARATOR between values and none at the ends: for "a", "b",
		// "c" the result goes "a", then "a<sep>b", then "a<sep>b<sep>c".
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
			
			File tempFile = getFileText(result);
			this.list.add(tempFile);
		}
	}
	
	private File getFileText(String content) throws Throwable {
		File files[] = InstanceContext.getDatetimeFile("txt", 1);
		File file = files[0];
		// FileWriter uses the platform default charset; the finally block closes the writer even
		// if writing fails, and the exception still propagates.
		FileWriter writer = new FileWriter(file);
		try {
			writer.write(content);
			writer.flush();
		} finally {
			writer.close();
		}
		return file;
	}
}
