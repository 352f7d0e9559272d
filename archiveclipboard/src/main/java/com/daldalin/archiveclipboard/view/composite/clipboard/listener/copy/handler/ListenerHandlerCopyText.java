/*
 * Joins the text of all selected text entries into one string and stores it under the text
 * transfer key in the shared map. Items are read in selection order, and the join and store happen
 * only when at least one text was found.
 */
package com.daldalin.archiveclipboard.view.composite.clipboard.listener.copy.handler;

import com.daldalin.archiveclipboard.core.InstanceContext;
import com.daldalin.archiveclipboard.view.composite.clipboard.listener.DefaultListenerHandler;
import com.daldalin.archivesystem.DashboardArchive;
import com.daldalin.archivesystem.content.ArchiveContent;

import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import org.eclipse.swt.dnd.TextTransfer;
import org.eclipse.swt.dnd.Transfer;
import org.eclipse.swt.widgets.Tree;
import org.eclipse.swt.widgets.TreeItem;

public class ListenerHandlerCopyText implements DefaultListenerHandler {
	private Map<Transfer, Object> map;
	private int merged[];
	
	public ListenerHandlerCopyText(Map<Transfer, Object> map) {
		this.map = map;
	}
	
	@Override
	public void action(Tree tree, TreeItem[] items) throws Throwable {
		List<String> listText = new LinkedList<>();
		
		for (TreeItem item : items) {
			Object object = item.getData();
			if (object instanceof ArchiveContent && DashboardArchive.TEXT.isCompatible(object)) {
				String text = (String) ((ArchiveContent) object).getData();
				listText.add(text);
			}
		}
		
		if (this.merged != null) {
			this.merged[0] = listText.size();
		}
		
		if (listText.size() > 0) {
			String result = null;
			String lineDelimiter = InstanceContext.LINE_SEPARATOR;
			
			// The first text starts the result and each later one is appended after a line
			// separator, so texts "a", "b", "c" give "a", separator, "b", separator, "c", with no
			// trailing separator.
			for (String text : listText) {
				if (result == null) {
					result = text;
				} else {
					result = result + lineDelimiter;
					result = result + text;
				}
			}
			
			this.map.put(TextTransfer.getInstance(), result);
		}
	}
	
}
