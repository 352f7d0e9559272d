/*
 * Callback contract each selection handler implements to act on selected tree items.
 */
package com.daldalin.archiveclipboard.view.composite.clipboard.listener;

import org.eclipse.swt.widgets.Tree;
import org.eclipse.swt.widgets.TreeItem;

public interface DefaultListenerHandler {
	
	public void action(Tree tree, TreeItem[] items) throws Throwable;
	
}
