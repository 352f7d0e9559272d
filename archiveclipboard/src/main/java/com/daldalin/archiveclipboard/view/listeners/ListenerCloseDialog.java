/*
 * Turns a dialog's close request into hiding the shell, so the same shell can be shown again
 * later.
 */
package com.daldalin.archiveclipboard.view.listeners;

import org.eclipse.swt.events.ShellAdapter;
import org.eclipse.swt.events.ShellEvent;
import org.eclipse.swt.widgets.Shell;

public class ListenerCloseDialog extends ShellAdapter {

	public void shellClosed(ShellEvent event) {
		Shell shell= getShell(event);
		
		// Vetoes the close so SWT does not dispose the shell.
		event.doit= false;
		shell.setVisible(false);
	} // shellClosed
	
	private Shell getShell(ShellEvent event) {
		return (Shell) event.getSource();
	} // getShell

} // ListenerCloseDialog
