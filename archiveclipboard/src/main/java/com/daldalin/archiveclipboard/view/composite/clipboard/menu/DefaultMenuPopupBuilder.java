/*
 * Contract for one section of the tree's popup menu: adds that section's items to the given menu
 * for the tree's current state.
 */
package com.daldalin.archiveclipboard.view.composite.clipboard.menu;

import org.eclipse.swt.widgets.Menu;
import org.eclipse.swt.widgets.Tree;

public interface DefaultMenuPopupBuilder {
	
	public void action(Menu menu, Tree tree) throws Throwable;
	
}
