/*
 * Contract for each step that adds its own group of items to a popup menu built for the tree.
 */
package com.daldalin.archiveclipboard.view.composite.clipboard.archive.listener.menu;

import org.eclipse.swt.widgets.Menu;
import org.eclipse.swt.widgets.Tree;

public interface DefaultMenuPopupBuilder {

	public void action(final Menu menu, final Tree tree) throws Throwable;
}
