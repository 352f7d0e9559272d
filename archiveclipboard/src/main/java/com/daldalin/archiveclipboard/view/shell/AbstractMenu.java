/*
 * Base of the menu-bar chain, whose subclasses call these helpers from initGUI. Only cascade gives
 * an item its own drop-down Menu. push, label, check and radio add items inside the Menu of an
 * item that cascade made.
 */
package com.daldalin.archiveclipboard.view.shell;

import com.daldalin.archiveclipboard.core.interfaces.DefaultText;

import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Menu;
import org.eclipse.swt.widgets.MenuItem;

public abstract class AbstractMenu extends AbstractSwitcher {
	
	/* (non-Javadoc)
	 * @see com.daldalin.archiveclipboard.view.shell.AbstractSwitcher#initGUI()
	 */
	public void initGUI() {
		// Configures the switcher:
		super.initGUI();
		
	} // initGUI
	
	/**
	 * Top-level form: adds a cascade item to a bar or menu and attaches a new empty drop-down Menu
	 * owned by that item.
	 */
	protected MenuItem cascade(Menu parent, DefaultText text){
		MenuItem menuItem;
		
		menuItem= new MenuItem(parent, SWT.CASCADE);
		menuItem.setText(text.text());
		
		menuItem.setMenu(new Menu(menuItem));
		
		return menuItem;
	} // cascade
	
	/**
	 * Nested form: the new cascade item goes inside the parent's drop-down, which makes a submenu.
	 */
	protected MenuItem cascade(MenuItem parent, DefaultText text){
		MenuItem menuItem;
		
		menuItem= new MenuItem(parent.getMenu(), SWT.CASCADE);
		menuItem.setText(text.text());
		
		menuItem.setMenu(new Menu(menuItem));
		
		return menuItem;
	} // cascade
	
	protected MenuItem push(MenuItem menuItem, DefaultText text){
		MenuItem item= new MenuItem(menuItem.getMenu(), SWT.PUSH);
		item.setText(text.text());
		
		return item;
	} // push
	
	protected MenuItem label(MenuItem menuItem, DefaultText text){
		MenuItem item= new MenuItem(menuItem.getMenu(), SWT.PUSH);
		item.setText(text.text());
		// A disabled push item serves as a line of text the user cannot click.
		item.setEnabled(false);
		
		return item;
	} // label
	
	protected MenuItem check(MenuItem menuItem, DefaultText text){
		MenuItem item = new MenuItem(menuItem.getMenu(), SWT.CHECK);
		item.setText(text.text());
		// Items made here always start checked, whatever setting they stand for.
		item.setSelection(true);
		return item;
	} // check
	
	
	protected MenuItem radio(MenuItem menuItem, DefaultText text){
		MenuItem item = new MenuItem(menuItem.getMenu(), SWT.RADIO);
		item.setText(text.text());
		return item;
	} // radio
	
} // AbstractMenu
