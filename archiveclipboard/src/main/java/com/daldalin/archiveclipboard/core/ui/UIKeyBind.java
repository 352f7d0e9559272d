/*
 * Binds a few editing shortcuts to a key code and one modifier mask per operating system, and
 * picks the mask for the running system through InstanceOS. match tests an incoming SWT KeyEvent
 * against a binding, and me turns a raw Event into a KeyEvent that carries the binding's keys.
 */
package com.daldalin.archiveclipboard.core.ui;

import com.daldalin.archiveclipboard.core.InstanceOS;

import org.eclipse.swt.SWT;
import org.eclipse.swt.events.KeyEvent;
import org.eclipse.swt.widgets.Event;

public enum UIKeyBind {

	/**
	 * Letters are given in lowercase because SWT reports letter keys by their lowercase character;
	 * Mac uses COMMAND where Windows and Linux use CONTROL.
	 */
	SelectAll('a', SWT.CONTROL, SWT.CONTROL, SWT.COMMAND),

	Copy('c', SWT.CONTROL, SWT.CONTROL, SWT.COMMAND),

	Cut('x', SWT.CONTROL, SWT.CONTROL, SWT.COMMAND),

	/**
	 * Delete needs no modifier on any system.
	 */
	Delete(SWT.DEL, SWT.NONE, SWT.NONE, SWT.NONE),

	Paste('v', SWT.CONTROL, SWT.CONTROL, SWT.COMMAND), ;

	private int keyCode;

	private int stateMaskWindows;
	private int stateMaskLinux;
	private int stateMaskMac;

	UIKeyBind(int keyCode, int stateMaskWindows, int stateMaskLinux, int stateMaskMac) {
		this.keyCode = keyCode;
		this.stateMaskWindows = stateMaskWindows;
		this.stateMaskLinux = stateMaskLinux;
		this.stateMaskMac = stateMaskMac;
	}

	public int getNativeKeyCode() {
		return keyCode;
	}

	/**
	 * On a system that none of the three checks recognizes, this returns -1, and match then
	 * compares the event's mask against -1.
	 */
	public int getNativeStateMask() {
		if (InstanceOS.WIN.yes()) {
			return this.stateMaskWindows;
		} else if (InstanceOS.LIN.yes()) {
			return this.stateMaskLinux;
		} else if (InstanceOS.MAC.yes()) {
			return this.stateMaskMac;
		} else {
			return -1;
		}
	}

	public boolean match(KeyEvent event) {
		// The mask must be equal, not just contain the bit, so Ctrl+Shift+C does not match Copy.
		return (event.stateMask == this.getNativeStateMask()) && (event.keyCode == this.getNativeKeyCode());
	}

	/**
	 * The new KeyEvent takes its other fields from the Event, and then its mask and key code are
	 * overwritten, so it matches this binding whatever keys the Event carried.
	 */
	public KeyEvent me(Event event) {
		KeyEvent keyEvent = new KeyEvent(event);
		keyEvent.stateMask = this.getNativeStateMask();
		keyEvent.keyCode = this.getNativeKeyCode();
		return keyEvent;
	}

}
