/*
 * Gives the labels for the popup menu entries, each taken from a language entry. For cut, copy,
 * paste and delete, the label is filled with a shortcut hint chosen by operating system: the
 * Command-key symbol on macOS and Ctrl text elsewhere. The other entries use their plain language
 * text.
 */
package com.daldalin.archiveclipboard.common.ui;

import com.daldalin.archiveclipboard.common.general.InstanceOS;
import com.daldalin.archiveclipboard.language.DashboardLanguage;

public enum UIKeyName {
	collapseAll(DashboardLanguage.POPUP_MENU_COLLAPSE_ALL),
	expandAll(DashboardLanguage.POPUP_MENU_EXPAND_ALL),
	cut(DashboardLanguage.POPUP_MENU_CUT),
	copy(DashboardLanguage.POPUP_MENU_COPY),
	paste(DashboardLanguage.POPUP_MENU_PASTE),
	delete(DashboardLanguage.POPUP_MENU_DELETE),
	preview(DashboardLanguage.POPUP_MENU_PREVIEW);

	private DashboardLanguage language;

	private UIKeyName(final DashboardLanguage language) {
		this.language = language;
	}

	/**
	 * The choice is made by comparing the stored language entry, not the enum constant. For
	 * example, copy on Windows passes "Ctrl+C" to the language text's getText, and on macOS it
	 * passes the Command symbol followed by C. Delete uses "Delete" or a delete-key symbol.
	 */
	public String getText() {
		String symbol = null;
		if (this.language == DashboardLanguage.POPUP_MENU_CUT) {
			symbol = InstanceOS.OSX.isSupported() ? "\u2318X" : "Ctrl+X";
		} else if (this.language == DashboardLanguage.POPUP_MENU_COPY) {
			symbol = InstanceOS.OSX.isSupported() ? "\u2318C" : "Ctrl+C";
		} else if (this.language == DashboardLanguage.POPUP_MENU_PASTE) {
			symbol = InstanceOS.OSX.isSupported() ? "\u2318V" : "Ctrl+V";
		} else if (this.language == DashboardLanguage.POPUP_MENU_DELETE) {
			symbol = InstanceOS.OSX.isSupported() ? "\u2326" : "Delete";
		}
		if (symbol == null) {
			return this.language.getText();
		} else {
			return this.language.getText(symbol);
		}
	}
}
