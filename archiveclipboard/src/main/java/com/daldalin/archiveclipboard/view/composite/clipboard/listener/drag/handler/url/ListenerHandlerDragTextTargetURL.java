/*
 * Collects the string payloads of selected text-compatible items for a URL target. It joins them
 * with the line separator and appends them as one entry to the caller's list.
 */
package com.daldalin.archiveclipboard.view.composite.clipboard.listener.drag.handler.url;

import com.daldalin.archiveclipboard.core.InstanceContext;
import com.daldalin.archiveclipboard.view.composite.clipboard.listener.DefaultListenerHandler;
import com.daldalin.archivesystem.DashboardArchive;
import com.daldalin.archivesystem.content.ArchiveContent;

import java.util.LinkedList;
import java.util.List;

import org.eclipse.swt.widgets.Tree;
import org.eclipse.swt.widgets.TreeItem;

public class ListenerHandlerDragTextTargetURL implements DefaultListenerHandler {

	/**
	 * The caller's list, held by reference, so it receives the joined string directly; at most one
	 * entry is added per call.
	 */
	private List<String> list;

	public ListenerHandlerDragTextTargetURL(List<String> list) {
		this.list = list;
	}

	@Override
	public void action(Tree tree, TreeItem[] items) throws Throwable {
		List<String> stringList = new LinkedList<String>();
		for (TreeItem item : items) {
			Object object = item.getData();
			// Non-text items are skipped; the casts assume compatible data is ArchiveContent
			// holding a String.
			if (DashboardArchive.TEXT.isCompatible(object))
				stringList.add((String) ((ArchiveContent) object).getData());
		}
		// An empty match set leaves the list unchanged.
		if (stringList.size() > 0) {
			// The null start lets the first value appear without a leading separator, e.g. t1, t2
			// give t1+sep+t2.
			String string = null;
			String line = InstanceContext.LINE_SEPARATOR;
			for (String value : stringList)
				if (string == null)
					string = value;
				else
					string += line + value;
			list.add(string);
		}
	}

}
