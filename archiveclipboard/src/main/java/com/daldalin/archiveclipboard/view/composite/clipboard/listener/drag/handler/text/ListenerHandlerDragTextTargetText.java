/*
 * Collects the string payloads of selected tree items whose data is text-compatible archive
 * content. It joins them with the line separator and appends the result as one entry to a list
 * supplied by the caller.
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

public class ListenerHandlerDragTextTargetText implements DefaultListenerHandler {

	/**
	 * The caller's list, held by reference; each action call adds one entry or none.
	 */
	private List<String> list;

	public ListenerHandlerDragTextTargetText(List<String> list) {
		this.list = list;
	}

	@Override
	public void action(Tree tree, TreeItem[] items) throws Throwable {
		List<String> stringList = new LinkedList<String>();
		for (TreeItem item : items) {
			Object object = item.getData();
			// Non-text items are ignored; the cast assumes that compatible data is ArchiveContent
			// carrying a String.
			if (DashboardArchive.TEXT.isCompatible(object))
				stringList.add((String) ((ArchiveContent) object).getData());
		}
		// With no text items, nothing is added, so an empty selection leaves the list as it was.
		if (stringList.size() > 0) {
			// Using null as the start marker avoids a leading separator: with two values x and y
			// the result is x+sep+y, and one value is added unchanged.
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
