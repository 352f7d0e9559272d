/*
 * Describes keyboard shortcuts as a key code plus a modifier mask per operating system. It picks
 * the mask for the running system through InstanceOS and uses it both to test incoming key events
 * and to build synthetic ones. Windows and Linux use Ctrl for the letter shortcuts, macOS uses
 * Command, and Delete takes no modifier.
 */
package com.daldalin.archiveclipboard.common.ui;

import com.daldalin.archiveclipboard.common.general.InstanceOS;

import org.eclipse.swt.SWT;
import org.eclipse.swt.events.KeyEvent;
import org.eclipse.swt.widgets.Event;

public enum UIKeyBind {
	SelectAll('a', SWT.CTRL, SWT.CTRL, SWT.COMMAND),
	Copy('c', SWT.CTRL, SWT.CTRL, SWT.COMMAND),
	Cut('x', SWT.CTRL, SWT.CTRL, SWT.COMMAND),
	Delete(SWT.DEL, SWT.NONE, SWT.NONE, SWT.NONE), 
	Paste('v', SWT.CTRL, SWT.CTRL, SWT.COMMAND);
	
	private int stateMaskWindows;
	private int stateMaskLinux;
	private int stateMaskMac;
	private int keyCode;
	
	private UIKeyBind(final int keyCode, final int stateMaskWindows, final int stateMaskLinux, final int stateMaskMac) {
		this.keyCode = keyCode;
		this.stateMaskWindows = stateMaskWindows;
		this.stateMaskLinux = stateMaskLinux;
		this.stateMaskMac = stateMaskMac;
	}
	
	public int getNativeKeyCode() {
		return this.keyCode;
	}

	/**
	 * Systems are tested in the order Windows, Linux, macOS. When none is reported, -1 is returned
	 * instead of a real mask.
	 */
	public int getNativeStateMask() {
		if (InstanceOS.WINDOWS.isSupported()) {
			return this.stateMaskWindows;
		} else if (InstanceOS.LINUX.isSupported()) {
			return this.stateMaskLinux;
		} else if (InstanceOS.OSX.isSupported()) {
			return this.stateMaskMac;
		} else {
			return -1;
		}
	}
	
	public boolean match(final KeyEvent event) {
		// Needs an exact mask match, so Ctrl+Shift+C is not Copy. Letter key codes compare against
		// lower-case characters such as 'c'.
		return event.stateMask == this.getNativeStateMask() && event.keyCode == this.getNativeKeyCode();
	}
	
	/**
	 * Copies the SWT event into a KeyEvent and overwrites its mask and key code with this
	 * binding's, so match on this constant accepts the result.
	 */
	public KeyEvent me(final Event event) {
		final KeyEvent nativeEvent = new KeyEvent(event);
		nativeEvent.stateMask = this.getNativeStateMask();
		nativeEvent.keyCode = this.getNativeKeyCode();
		return nativeEvent;
	}
	
}
