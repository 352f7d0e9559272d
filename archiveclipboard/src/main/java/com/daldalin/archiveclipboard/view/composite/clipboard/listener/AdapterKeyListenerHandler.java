package com.daldalin.archiveclipboard.view.composite.clipboard.listener;

import com.daldalin.archiveclipboard.core.InstanceAPI;
import com.daldalin.archiveclipboard.core.ui.UIKeyBind;

import org.eclipse.swt.events.KeyEvent;
import org.eclipse.swt.events.KeyListener;
import org.eclipse.swt.widgets.Tree;
import org.eclipse.swt.widgets.TreeItem;

/**
 * Runs every handler on the tree's current selection when a key event matches the bound key.
 * Subclasses can override executeKeyPressed to add steps before or after the handlers.
 */
public abstract class AdapterKeyListenerHandler implements KeyListener {
	
	private DefaultListenerHandler[] handlers;
	private Tree tree;
	private UIKeyBind keyBind;
	
	public AdapterKeyListenerHandler(Tree tree, UIKeyBind keyBind, DefaultListenerHandler... handlers) {
		this.tree = tree;
		this.keyBind = keyBind;
		this.handlers = handlers;
	}
	
	@Override
	public final void keyPressed(KeyEvent event) {
		// Events that do not match keyBind are ignored. Any Throwable from the run goes to
		// validateThrowable and does not leave the SWT listener.
		if (this.keyBind.match(event)) {
			try {
				executeKeyPressed();
			} catch (Throwable exception) {
				validateThrowable(exception);
			}
		}
	}
	
	@Override
	public final void keyReleased(KeyEvent event) {
		
	}

	protected void executeKeyPressed() throws Throwable {
		// Handlers run in array order and all get the same selection array. An empty selection
		// still calls every handler.
		TreeItem[] items = this.tree.getSelection();
		for (DefaultListenerHandler handler : this.handlers) {
			handler.action(this.tree, items);
		}
	}
	
	protected void validateThrowable(Throwable exception) {
		InstanceAPI.reportError(exception);
	}
	
	protected Tree getTree() {
		return this.tree;
	}
	
}
