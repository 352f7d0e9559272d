/*
 * Handles a language menu item. When the item is selected, it stores this listener's locale as the
 * shell language in InstanceProperty and shows an information box asking for a restart. Events
 * where the item ends up unselected do nothing.
 */
package com.daldalin.archiveclipboard.view.shell.listeners;

import com.daldalin.archiveclipboard.common.general.InstanceProperty;
import com.daldalin.archiveclipboard.common.ui.UIWidgets;
import com.daldalin.archiveclipboard.language.DashboardLanguage;

import java.util.Locale;

import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Listener;
import org.eclipse.swt.widgets.MenuItem;
import org.eclipse.swt.widgets.MessageBox;

public class ListenerShellSetLanguage implements Listener {

	/**
	 * Both texts are fetched once, at class initialization, in whatever language is active at that
	 * moment.
	 */
	private static final String message		= DashboardLanguage.MESSAGE_BOX_LANGUAGE_RESTART_MESSAGE.getText();
	private static final String text		= DashboardLanguage.MESSAGE_BOX_LANGUAGE_RESTART_TEXT.getText();

	private Locale locale;

	public ListenerShellSetLanguage(Locale locale) {
		this.locale = locale;
	}
	
	@Override
	public void handleEvent(Event event) {
		// Selection events also arrive when a check or radio item turns off, so the listener acts
		// only when the item is now selected.
		if (isSelected(event)) {
			InstanceProperty.me().setShellLanguage(locale);
	
			MessageBox msg = UIWidgets.getMessageBox(SWT.ICON_INFORMATION | SWT.OK);
			msg.setMessage(message);
			msg.setText(text);
	
			UIWidgets.getShell().open();
			msg.open();
		}
	}

	private boolean isSelected(Event event) {
		return getMenuItem(event).getSelection();
	}

	/**
	 * Expects the event source to be a MenuItem; any other widget causes a ClassCastException
	 * here.
	 */
	private MenuItem getMenuItem(Event event) {
		return (MenuItem) event.widget;
	}

}
