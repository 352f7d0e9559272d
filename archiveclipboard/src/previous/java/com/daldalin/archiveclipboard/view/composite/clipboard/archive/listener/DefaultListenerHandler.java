/*
 * Callback run for a key action on a tree's selected items; it may throw any error.
 */
package com.daldalin.archiveclipboard.view.composite.clipboard.archive.listener;

import org.eclipse.swt.widgets.Tree;
import org.eclipse.swt.widgets.TreeItem;

public interface DefaultListenerHandler {
	
	public void action(final Tree tree, final TreeItem[] selection) throws Throwable;
	
}
