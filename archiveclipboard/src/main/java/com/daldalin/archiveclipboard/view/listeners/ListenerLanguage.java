/*
 * Reacts to a language radio item. When the item becomes selected, it stores its locale as the
 * shell language through InstanceProperty, opens the application shell and shows an information
 * box about restarting. The box's message and title are read once, when the class is loaded, so
 * they are in the language active at that time.
 */
package com.daldalin.archiveclipboard.view.listeners;

import com.daldalin.archiveclipboard.core.InstanceProperty;
import com.daldalin.archiveclipboard.core.ui.UIWidgets;
import com.daldalin.archiveclipboard.language.DashboardText;

import java.util.Locale;

import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Listener;
import org.eclipse.swt.widgets.MenuItem;
import org.eclipse.swt.widgets.MessageBox;

public class ListenerLanguage implements Listener {
	
	private static final String message= DashboardText.MESSAGE_BOX_LANGUAGE_RESTART_MESSAGE.text();
	private static final String text= DashboardText.MESSAGE_BOX_LANGUAGE_RESTART_TEXT.text();
	
	private Locale locale;
	
	/**
	 * Constructor.
	 * 
	 * @param locale the locale applied when this item is selected
	 */
	public ListenerLanguage(Locale locale) {
		this.locale= locale;
	} // ListenerLanguage
	
	/*
	 * (non-Javadoc)
	 * @see org.eclipse.swt.widgets.Listener#handleEvent(
	 * org.eclipse.swt.widgets.Event)
	 */
	public void handleEvent(Event event) {
		// SWT sends Selection both to the radio item being cleared and to the one being chosen;
		// only the chosen item, whose selection is now true, acts.
		if (isSelected(event)) {
			//Setting locale:
			InstanceProperty.me().setShellLanguage(locale);
		
			// Opening shell as information to update it.
			MessageBox messageBox = UIWidgets.getMessageBox(SWT.ICON_INFORMATION | SWT.OK);
			messageBox.setMessage(message);
			messageBox.setText(text);
			
			UIWidgets.getShellApplication().open();
			messageBox.open();
		}
	} // handleEvent
	
	private boolean isSelected(Event event) {
		return getMenuItem(event).getSelection();
	} // isSelected
	
	private MenuItem getMenuItem(Event event) {
		return (MenuItem) event.widget;
	} // getMenuItem
	
} // ListenerLanguage
