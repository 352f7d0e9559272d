/*
 * Joins the text of every dragged TEXT item into one string and writes it to a single new
 * datetime-named txt file, which is appended to the caller's list. Nothing is written when no item
 * matches.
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

public class ListenerHandlerDragTextTargetFile implements DefaultListenerHandler {
	private List<File> list;
	
	public ListenerHandlerDragTextTargetFile(List<File> list) {
		this.list = list;
	}
	
	@Override
	public void action(Tree tree, TreeItem[] itensTree) throws Throwable {
		List<String> listText = new LinkedList<>();
		for(TreeItem iTree : itensTree) {
			Object instance = iTree.getData();
			if(DashboardArchive.TEXT.isCompatible(instance)) {
				ArchiveContent content = (ArchiveContent) instance;
				String text = (String) content.getData();
				listText.add(text);
			}
		}
		// Skipped when nothing matched, so no empty file is created and the list gains no entry.
		if(listText.size() > 0) {
			String lineSepartor = InstanceContext.LINE_SEPARATOR;
			String textCombine = null;
			for(String s : listText) {
				// The separator goes only between entries: texts "a", "b", "c" become
				// "a"+sep+"b"+sep+"c", with no trailing separator.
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
	 * Asks for exactly one txt file and writes the combined text with FileWriter, which uses the
	 * platform default charset.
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
