/*
 * Joins the URLs of all selected URL entries into one string and stores it under the URL transfer
 * key in the shared map. When no URL entry is selected, nothing is stored.
 */
package com.daldalin.archiveclipboard.view.composite.clipboard.listener.copy.handler;

import com.daldalin.archiveclipboard.core.InstanceContext;
import com.daldalin.archiveclipboard.view.composite.clipboard.listener.DefaultListenerHandler;
import com.daldalin.archivesystem.DashboardArchive;
import com.daldalin.archivesystem.content.ArchiveContent;

import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import org.eclipse.swt.dnd.Transfer;
import org.eclipse.swt.dnd.URLTransfer;
import org.eclipse.swt.widgets.Tree;
import org.eclipse.swt.widgets.TreeItem;

public class ListenerHandlerCopyURL implements DefaultListenerHandler {
	private Map<Transfer, Object> map;
	private int merged[];
	
	public ListenerHandlerCopyURL(Map<Transfer, Object> map) {
		this.map = map;
	}
	
	@Override
	public void action(Tree tree, TreeItem[] items) throws Throwable {
		List<String> listText = new LinkedList<>();
		
		for (TreeItem item : items) {
			Object object = item.getData();
			if (object instanceof ArchiveContent && DashboardArchive.URL.isCompatible(object)) {
				// The data is cast to String, so a URL entry must hold its address as text.
				String url = (String) ((ArchiveContent) object).getData();
				listText.add(url);
			}
		}
		
		if (this.merged != null) {
			this.merged[0] = listText.size();
		}
		
		if (listText.size() > 0) {
			String result = null;
			String lineDelimiter = InstanceContext.LINE_SEPARATOR;
			
			// Separators go only between entries: two URLs u1 and u2 yield u1, a line separator,
			// then u2, while a single URL is stored unchanged.
			for (String url : listText) {
				if (result == null) {
					result = url;
				} else {
					result = result + lineDelimiter;
					result = result + url;
				}
			}
			
			this.map.put(URLTransfer.getInstance(), result);
		}
	}
	
}
