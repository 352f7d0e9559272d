/*
 * Collects the string payloads of selected tree items whose data is URL-compatible archive
 * content. It joins them line by line and adds the result as one entry to the caller's list.
 */
package com.daldalin.archiveclipboard.view.composite.clipboard.listener.drag.handler.text;

import com.daldalin.archiveclipboard.core.InstanceContext;
import com.daldalin.archiveclipboard.view.composite.clipboard.listener.DefaultListenerHandler;
import com.daldalin.archivesystem.DashboardArchive;
import com.daldalin.archivesystem.content.ArchiveContent;

import java.util.LinkedList;
import java.util.List;

import org.eclipse.swt.widgets.Tree;
import org.eclipse.swt.widgets.TreeItem;

public class ListenerHandlerDragURLTargetText implements DefaultListenerHandler {

	/**
	 * List shared with the caller by reference, which receives the joined text; at most one entry
	 * is added per action call.
	 */
	private List<String> list;

	public ListenerHandlerDragURLTargetText(List<String> list) {
		this.list = list;
	}

	@Override
	public void action(Tree tree, TreeItem[] items) throws Throwable {
		List<String> stringList = new LinkedList<String>();
		for (TreeItem item : items) {
			Object object = item.getData();
			// Only URL-compatible items contribute; their data is cast to ArchiveContent and its
			// payload to String.
			if (DashboardArchive.URL.isCompatible(object))
				stringList.add((String) ((ArchiveContent) object).getData());
		}
		// Skipping the join when nothing matched keeps the list free of an added entry for
		// selections without URLs.
		if (stringList.size() > 0) {
			// Null marks that no value has been taken yet, so three URLs u1, u2, u3 yield
			// u1+sep+u2+sep+u3, with separators only between values.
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
