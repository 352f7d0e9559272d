/*
 * Adds cut, copy, paste and delete items whose clicks reuse the tree's keyboard listeners. Each
 * click turns the menu event into a key event through UIKeyBind and passes it to the matching
 * listener's keyReleased. Each item is enabled only when its action applies: cut and copy need a
 * selection made entirely of content or string data, paste needs items in the clipboard system
 * tree, and delete needs any selection. Every call to action creates fresh listeners for the given
 * tree.
 */
package com.daldalin.archiveclipboard.view.composite.clipboard.archive.listener.menu.builder;

import com.daldalin.archiveclipboard.common.ui.UIImage;
import com.daldalin.archiveclipboard.common.ui.UIKeyBind;
import com.daldalin.archiveclipboard.common.ui.UIKeyName;
import com.daldalin.archiveclipboard.common.ui.UIWidgets;
import com.daldalin.archiveclipboard.view.composite.clipboard.archive.listener.copy.ListenerClipboardArchiveKeyCopy;
import com.daldalin.archiveclipboard.view.composite.clipboard.archive.listener.cut.ListenerClipboardArchiveKeyCut;
import com.daldalin.archiveclipboard.view.composite.clipboard.archive.listener.delete.ListenerClipboardArchiveKeyDelete;
import com.daldalin.archiveclipboard.view.composite.clipboard.archive.listener.menu.DefaultMenuPopupBuilder;
import com.daldalin.archiveclipboard.view.composite.clipboard.archive.listener.paste.ListenerClipboardArchiveKeyPaste;
import com.daldalin.archivesystem.defaults.DataContent;

import org.eclipse.swt.SWT;
import org.eclipse.swt.events.KeyListener;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Listener;
import org.eclipse.swt.widgets.Menu;
import org.eclipse.swt.widgets.MenuItem;
import org.eclipse.swt.widgets.Tree;
import org.eclipse.swt.widgets.TreeItem;

public class MenuPopupBuilderCutCopyPasteDelete implements DefaultMenuPopupBuilder {

	/**
	 * Overwritten on each action call, and the anonymous handlers read these fields at click time,
	 * so a click uses the listeners from this builder's latest build.
	 */
	private KeyListener listenerCut;
	private KeyListener listenerCopy;
	private KeyListener listenerPaste;
	private KeyListener listenerDelete;

	@Override
	public void action(final Menu menu, final Tree tree) throws Throwable {
		listenerCut = new ListenerClipboardArchiveKeyCut(tree);
		listenerCopy = new ListenerClipboardArchiveKeyCopy(tree);
		listenerPaste = new ListenerClipboardArchiveKeyPaste(tree);
		listenerDelete = new ListenerClipboardArchiveKeyDelete(tree);

		createCutMenu(menu, tree);
		createCopyMenu(menu, tree);
		createPasteMenu(menu, tree);
		createDeleteMenu(menu, tree);
	}

	private void createCutMenu(final Menu menu, final Tree tree) {
		final MenuItem item = new MenuItem(menu, SWT.PUSH);
		item.setImage(UIImage.getCut());
		item.setText(UIKeyName.cut.getText());
		if (isDataContent(tree)) {
			item.addListener(SWT.Selection, new Listener() {

				@Override
				public void handleEvent(final Event event) {
					// The converted event stands in for a released cut key, so clicking behaves
					// like the keyboard shortcut.
					listenerCut.keyReleased(UIKeyBind.Cut.me(event));
				}
			});
		} else {
			item.setEnabled(false);
		}
	}

	private void createCopyMenu(final Menu menu, final Tree tree) {
		final MenuItem item = new MenuItem(menu, SWT.PUSH);
		item.setImage(UIImage.getCopy());
		item.setText(UIKeyName.copy.getText());
		if (isDataContent(tree)) {
			item.addListener(SWT.Selection, new Listener() {

				@Override
				public void handleEvent(final Event event) {
					listenerCopy.keyReleased(UIKeyBind.Copy.me(event));
				}
			});
		} else {
			item.setEnabled(false);
		}
	}

	private void createPasteMenu(final Menu menu, final Tree tree) {
		final MenuItem item = new MenuItem(menu, SWT.PUSH);
		item.setImage(UIImage.getPaste());
		item.setText(UIKeyName.paste.getText());
		// Depends on the item count of the tree from UIWidgets.getTreeClipboardSystem, not on this
		// tree's selection.
		if (UIWidgets.getTreeClipboardSystem().getItemCount() > 0) {
			item.addListener(SWT.Selection, new Listener() {

				@Override
				public void handleEvent(final Event event) {
					listenerPaste.keyReleased(UIKeyBind.Paste.me(event));
				}
			});
		} else {
			item.setEnabled(false);
		}
	}

	private void createDeleteMenu(final Menu menu, final Tree tree) {
		final MenuItem item = new MenuItem(menu, SWT.PUSH);
		item.setImage(UIImage.getCross());
		item.setText(UIKeyName.delete.getText());
		// Any selection enables delete, archives included, unlike cut and copy.
		if (tree.getSelectionCount() > 0) {
			item.addListener(SWT.Selection, new Listener() {

				@Override
				public void handleEvent(final Event event) {
					listenerDelete.keyReleased(UIKeyBind.Delete.me(event));
				}
			});
		} else {
			item.setEnabled(false);
		}
	}

	/**
	 * Returns false for an empty selection, and also as soon as one selected item holds data that
	 * is neither DataContent nor String. For example, an item whose data is null fails both
	 * instanceof checks and disables cut and copy.
	 */
	private boolean isDataContent(final Tree tree) {
		final TreeItem[] selection = tree.getSelection();
		if (selection.length > 0) {
			for (final TreeItem ti : selection) {
				Object data = ti.getData();
				boolean isContent = data instanceof DataContent;
				boolean isString = data instanceof String;
				if (!isContent && !isString) {
					return false;
				}
			}
		} else {
			return false;
		}
		return true;
	}
}
