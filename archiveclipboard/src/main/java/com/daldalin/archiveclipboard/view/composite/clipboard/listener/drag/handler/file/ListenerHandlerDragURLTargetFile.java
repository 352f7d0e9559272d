/*
 * Follows the same flow as the text variant, but for URL items. Each dragged URL string is
 * collected, the strings are joined one per line, and the result is saved into one new
 * datetime-named txt file appended to the caller's list.
 */
package com.daldalin.archiveclipboard.view.composite.clipboard.listener.drag.handler.file;

import com.daldalin.archiveclipboard.core.InstanceContext;
import com.daldalin.archiveclipboard.view.composite.clipboard.listener.DefaultListenerHandler;
import com.daldalin.archivesystem.DashboardArchive;
import com.daldalin.archivesystem.content.ArchiveContent;

import java.io.File;
import java.io.FileWriter;
import java.util.LinkedList;
import java.util.List;

import org.eclipse.swt.widgets.Tree;
import org.eclipse.swt.widgets.TreeItem;

public class ListenerHandlerDragURLTargetFile implements DefaultListenerHandler {
	private List<File> list;
	
	public ListenerHandlerDragURLTargetFile(List<File> list) {
		this.list = list;
	}
	
	@Override
	public void action(Tree tree, TreeItem[] itensTree) throws Throwable {
		List<String> listText = new LinkedList<>();
		for(TreeItem iTree : itensTree) {
			Object instance = iTree.getData();
			if(DashboardArchive.URL.isCompatible(instance)) {
				ArchiveContent content = (ArchiveContent) instance;
				String text = (String) content.getData();
				listText.add(text);
			}
		}
		// No file is created when no URL item was dragged.
		if(listText.size() > 0) {
			String lineSepartor = InstanceContext.LINE_SEPARATOR;
			String textCombine = null;
			for(String s : listText) {
				// The first URL seeds the result and later ones are prefixed by the separator, so
				// two URLs u1 and u2 give u1+sep+u2.
				if(textCombine == null) {
					textCombine = s;
				} else {
					textCombine = textCombine + lineSepartor;
					textCombine = textCombine + s;
				}
			}
			list.add(getFileText(textCombine));
		}
	}
	
	/**
	 * Writes the joined URLs with FileWriter in the platform default charset and returns the new
	 * file.
	 */
	private File getFileText(String textCombine) throws Throwable {
		File file = InstanceContext.getDatetimeFile("txt", 1)[0];
		FileWriter writer = new FileWriter(file);
		writer.write(textCombine);
		writer.flush();
		writer.close();
		return file;
	}
}
