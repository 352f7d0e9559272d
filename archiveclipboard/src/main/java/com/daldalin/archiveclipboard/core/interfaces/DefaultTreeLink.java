/*
 * Declares how archive content is linked into an SWT Tree: a top parent item, a group item under a
 * root, the content item under root and group, and the backing archive.
 */
package com.daldalin.archiveclipboard.core.interfaces;

import com.daldalin.archivesystem.content.ArchiveContent;
import com.daldalin.archivesystem.defaults.DefaultArchive;

import org.eclipse.swt.widgets.Tree;
import org.eclipse.swt.widgets.TreeItem;

/**
 * Funktionen, die den Tree mit den Archivdaten verknüpfen
 */
public interface DefaultTreeLink {
	
	public TreeItem getTreeItemParent(Tree treeView);
	
	public TreeItem getTreeItemGroup(Tree treeView, TreeItem root, ArchiveContent content);
	
	public TreeItem getTreeItemContent(Tree treeView, TreeItem root, TreeItem group, ArchiveContent content);
	
	public DefaultArchive getDataArchive();
}
