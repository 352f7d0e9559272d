/*
 * Runs a set of tree-selection handlers when a configured key binding is released over an SWT
 * tree. On key press a matching event is suppressed. On release the current selection goes to each
 * handler in constructor order, and any throwable is routed to validateThrowable, which subclasses
 * can override to report errors differently.
 */
package com.daldalin.archiveclipboard.view.composite.clipboard.archive.listener;

import com.daldalin.archiveclipboard.common.general.InstanceAPI;
import com.daldalin.archiveclipboard.common.ui.UIKeyBind;

import org.eclipse.swt.events.KeyEvent;
import org.eclipse.swt.events.KeyListener;
import org.eclipse.swt.widgets.Tree;
import org.eclipse.swt.widgets.TreeItem;

public abstract class AdapterKeyListenerHandler implements KeyListener {
	
	private DefaultListenerHandler[] handlers;
	private UIKeyBind keyBind;
	private Tree tree;
	
	public AdapterKeyListenerHandler(Tree tree, UIKeyBind keyBind, DefaultListenerHandler...handlers) {
		this.tree = tree;
		this.keyBind = keyBind;
		this.handlers = handlers;
	}
	
	/**
	 * KeyEvent keyPressed
	 */
	@Override
	public final void keyPressed(KeyEvent e) {
		if (keyBind.match(e)) {
			// Clearing doit stops the widget's default processing of the bound key, so only the
			// release step acts on it.
			e.doit = false;
		}
	}
	
	/**
	 * KeyEvent keyReleased
	 */
	@Override
	public @Deprecated final void keyReleased(KeyEvent e) {
		if (keyBind.match(e)) {
			try {
				this.executeKeyReleased();
			} catch (Throwable error) {
				this.validateThrowable(error);
			}
		}
	}
	
	/**
	 * Execute KeyReleased
	 * @throws Throwable 
	 */	
	protected void executeKeyReleased() throws Throwable {
		final TreeItem[] selection = tree.getSelection();
		for (DefaultListenerHandler handler : handlers) {
			handler.action(tree, selection);
		}
	}
	
	protected void validateThrowable(Throwable error) {
		InstanceAPI.notifyError(error);
	}
	
	protected Tree getTree() {
		return tree;
	}
	
}
