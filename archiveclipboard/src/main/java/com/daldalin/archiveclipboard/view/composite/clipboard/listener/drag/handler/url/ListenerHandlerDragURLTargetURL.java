/*
 * Collects the string payloads of selected URL-compatible items for a URL target. It joins them
 * with the line separator and appends them as a single entry to a list supplied by the caller.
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

public class ListenerHandlerDragURLTargetURL implements DefaultListenerHandler {

	/**
	 * The caller's list, shared by reference; each action call contributes one joined entry or
	 * none.
	 */
	private List<String> list;

	public ListenerHandlerDragURLTargetURL(List<String> list) {
		this.list = list;
	}

	@Override
	public void action(Tree tree, TreeItem[] items) throws Throwable {
		List<String> stringList = new LinkedList<String>();
		for (TreeItem item : items) {
			Object object = item.getData();
			// Only URL-compatible items are used; their data is cast to ArchiveContent and its
			// payload to String.
			if (DashboardArchive.URL.isCompatible(object))
				stringList.add((String) ((ArchiveContent) object).getData());
		}
		// Without any URL item nothing is appended.
		if (stringList.size() > 0) {
			// Null marks the first pass, so one URL is added unchanged and two URLs a and b become
			// a+sep+b.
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
