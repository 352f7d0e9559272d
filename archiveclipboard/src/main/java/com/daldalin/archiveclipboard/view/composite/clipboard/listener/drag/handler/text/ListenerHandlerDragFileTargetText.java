/*
 * Collects the string payloads of selected tree items whose data is file-compatible archive
 * content. It joins them with the line separator and appends the result as a single entry to a
 * list supplied by the caller.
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

public class ListenerHandlerDragFileTargetText implements DefaultListenerHandler {

	/**
	 * The caller's list, held by reference, so every addition is visible to the caller; each
	 * action call adds at most one entry.
	 */
	private List<String> list;

	public ListenerHandlerDragFileTargetText(List<String> list) {
		this.list = list;
	}

	@Override
	public void action(Tree tree, TreeItem[] items) throws Throwable {
		List<String> stringList = new LinkedList<String>();
		for (TreeItem item : items) {
			Object object = item.getData();
			// Items whose data is not file-compatible are skipped; the cast assumes that
			// compatible data is ArchiveContent whose data is a String.
			if (DashboardArchive.FILE.isCompatible(object))
				stringList.add((String) ((ArchiveContent) object).getData());
		}
		// When no item matches, the caller's list is left unchanged.
		if (stringList.size() > 0) {
			// Starting from null lets the first value stand alone, so values a, b, c become
			// a+sep+b+sep+c with no leading separator.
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
