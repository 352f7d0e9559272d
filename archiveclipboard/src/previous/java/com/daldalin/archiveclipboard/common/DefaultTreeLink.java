/*
 * Contract that creates an SWT tree item for a piece of data content and exposes an associated
 * data archive.
 */
package com.daldalin.archiveclipboard.common;

import com.daldalin.archivesystem.defaults.DataArchive;
import com.daldalin.archivesystem.defaults.DataContent;

import org.eclipse.swt.widgets.Tree;
import org.eclipse.swt.widgets.TreeItem;

public interface DefaultTreeLink {

	// INTERFACE

	public TreeItem create(Tree tree, TreeItem treeItem, DataContent dataContent) throws Throwable;

	public DataArchive getDataArchive();

}
