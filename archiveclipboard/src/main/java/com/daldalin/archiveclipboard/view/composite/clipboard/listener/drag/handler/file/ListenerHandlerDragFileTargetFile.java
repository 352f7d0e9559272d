/*
 * Collects the filesystem paths of dragged tree items into a caller-supplied list of File objects,
 * so the caller can offer them as a file drop. Only items whose data is compatible with the FILE
 * archive kind are used.
 */
package com.daldalin.archiveclipboard.view.composite.clipboard.listener.drag.handler.file;

import com.daldalin.archiveclipboard.view.composite.clipboard.listener.DefaultListenerHandler;
import com.daldalin.archivesystem.DashboardArchive;
import com.daldalin.archivesystem.content.ArchiveContent;
import com.daldalin.archivesystem.content.ArchiveGroup;

import java.io.File;
import java.util.List;

import org.eclipse.swt.widgets.Tree;
import org.eclipse.swt.widgets.TreeItem;

public class ListenerHandlerDragFileTargetFile implements DefaultListenerHandler {
	private List<File> list;
	
	public ListenerHandlerDragFileTargetFile(List<File> list) {
		this.list = list;
	}
	
	@Override
	public void action(Tree tree, TreeItem[] itensTree) throws Throwable {
		for(TreeItem iTree : itensTree) {
			Object instance = iTree.getData();
			if(DashboardArchive.FILE.isCompatible(instance)) {
				// Groups and single contents both carry their path string as data. The branch only
				// changes which type the cast goes through.
				if(instance instanceof ArchiveGroup) {
					ArchiveGroup group = (ArchiveGroup) instance;
					String path = (String) group.getData();
					list.add(new File(path));
				} else {
					ArchiveContent content = (ArchiveContent) instance;
					String path = (String) content.getData();
					list.add(new File(path));
				}
			}
		}
	}
}
