/*
 * Adds cut, copy, paste and delete items that forward a click to the same key listeners the
 * keyboard shortcuts use. Cut, copy and delete get a listener only when the selection is non-empty
 * and every selected item holds an ArchiveContent, and are disabled otherwise. Paste always gets a
 * listener. The four key listeners are created anew on each build, one per command, for the given
 * tree.
 */
package com.daldalin.archiveclipboard.view.composite.clipboard.menu.builder;

import com.daldalin.archiveclipboard.core.ui.UIImage;
import com.daldalin.archiveclipboard.core.ui.UIKeyBind;
import com.daldalin.archiveclipboard.core.ui.UIKeyName;
import com.daldalin.archiveclipboard.view.composite.clipboard.listener.copy.ListenerClipboardArchiveKeyCopy;
import com.daldalin.archiveclipboard.view.composite.clipboard.listener.cut.ListenerClipboardArchiveKeyCut;
import com.daldalin.archiveclipboard.view.composite.clipboard.listener.delete.ListenerClipboardArchiveKeyDelete;
import com.daldalin.archiveclipboard.view.composite.clipboard.listener.paste.ListenerClipboardArchiveKeyPaste;
import com.daldalin.archiveclipboard.view.composite.clipboard.menu.DefaultMenuPopupBuilder;
import com.daldalin.archivesystem.content.ArchiveContent;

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
	 * Fields rather than locals: each build replaces them, and the click handlers read them when
	 * clicked, so they use the listeners of the latest build.
	 */
	private KeyListener listenerCut;
	private KeyListener listenerCopy;
	private KeyListener listenerPaste;
	private KeyListener listenerDelete;

	@Override
	public void action(Menu menu, Tree tree) throws Throwable {
		listenerCut = new ListenerClipboardArchiveKeyCut(tree);
		listenerCopy = new ListenerClipboardArchiveKeyCopy(tree);
		listenerPaste = new ListenerClipboardArchiveKeyPaste(tree);
		listenerDelete = new ListenerClipboardArchiveKeyDelete(tree);
		// Computed once when the menu is built; the selection is not checked again at click time.
		boolean enabled = isArchiveContent(tree.getSelection());

		createCutMenu(menu, enabled);
		createCopyMenu(menu, enabled);
		createPasteMenu(menu, enabled);
		createDeleteMenu(menu, enabled);
	}

	private void createCutMenu(Menu menu, boolean enabled) throws Throwable {
		MenuItem cut = new MenuItem(menu, SWT.PUSH);
		cut.setImage(UIImage.getCut());
		cut.setText(UIKeyName.cut.getText());
		if (enabled) {
			cut.addListener(SWT.Selection, new Listener() {
				public void handleEvent(Event event) {
					// The click reaches the cut key listener through UIKeyBind.Cut.me, so the menu
					// item and the shortcut run the same code.
					listenerCut.keyPressed(UIKeyBind.Cut.me(event));
				}
			});
		} else {
			cut.setEnabled(false);
		}
	}

	private void createCopyMenu(Menu menu, boolean enabled) throws Throwable {
		MenuItem copy = new MenuItem(menu, SWT.PUSH);
		copy.setImage(UIImage.getCopy());
		copy.setText(UIKeyName.copy.getText());
		if (enabled) {
			copy.addListener(SWT.Selection, new Listener() {
				public void handleEvent(Event event) {
					listenerCopy.keyPressed(UIKeyBind.Copy.me(event));
				}
			});
		} else {
			copy.setEnabled(false);
		}
	}

	private void createPasteMenu(Menu menu, boolean enabled) throws Throwable {
		MenuItem paste = new MenuItem(menu, SWT.PUSH);
		paste.setImage(UIImage.getPaste());
		paste.setText(UIKeyName.paste.getText());
		paste.addListener(SWT.Selection, new Listener() {
			public void handleEvent(Event event) {
				listenerPaste.keyPressed(UIKeyBind.Paste.me(event));
			}
		});
	}

	private void createDeleteMenu(Menu menu, boolean enabled) throws Throwable {
		MenuItem delete = new MenuItem(menu, SWT.PUSH);
		delete.setImage(UIImage.getRemove());
		delete.setText(UIKeyName.delete.getText());
		if (enabled) {
			delete.addListener(SWT.Selection, new Listener() {
				public void handleEvent(Event event) {
					listenerDelete.keyPressed(UIKeyBind.Delete.me(event));
				}
			});
		} else {
			delete.setEnabled(false);
		}
	}

	/**
	 * Returns false for an empty selection and for any selection holding an item without
	 * ArchiveContent, such as one content plus one item with other data.
	 */
	private boolean isArchiveContent(TreeItem[] items) {
		if (items.length > 0) {
			for (TreeItem item : items) {
				if (!(item.getData() instanceof ArchiveContent)) {
					return false;
				}
			}
			return true;
		}
		return false;
	}

}
