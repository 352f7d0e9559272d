/*
 * Collects the string payloads of selected file-compatible items for a URL target. It joins them
 * with the line separator and appends them as one entry to a list the caller provides.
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

public class ListenerHandlerDragFileTargetURL implements DefaultListenerHandler {

	/**
	 * The caller's list, kept by reference; each action call appends one joined string or nothing.
	 */
	private List<String> list;

	public ListenerHandlerDragFileTargetURL(List<String> list) {
		this.list = list;
	}

	@Override
	public void action(Tree tree, TreeItem[] items) throws Throwable {
		List<String> stringList = new LinkedList<String>();
		for (TreeItem item : items) {
			Object object = item.getData();
			// Items that are not file-compatible are passed over; compatible data is cast to
			// ArchiveContent and its payload to String.
			if (DashboardArchive.FILE.isCompatible(object))
				stringList.add((String) ((ArchiveContent) object).getData());
		}
		// No file items means nothing is appended.
		if (stringList.size() > 0) {
			// Null start means the first value is taken as is and each later one is preceded by
			// the separator, e.g. f1 then f2 gives f1+sep+f2.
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
