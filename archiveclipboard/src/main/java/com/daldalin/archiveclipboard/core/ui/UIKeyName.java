/*
 * Gives each popup menu entry its label from DashboardText; cut, copy, paste and delete also get a
 * shortcut hint, which is a symbol form on Mac and a spelled-out form on other systems.
 */
package com.daldalin.archiveclipboard.core.ui;

import com.daldalin.archiveclipboard.core.InstanceOS;
import com.daldalin.archiveclipboard.language.DashboardText;

public enum UIKeyName {

	collapseAll(DashboardText.POPUP_MENU_COLLAPSE_ALL),

	expandAll(DashboardText.POPUP_MENU_EXPAND_ALL),

	cut(DashboardText.POPUP_MENU_CUT),

	copy(DashboardText.POPUP_MENU_COPY),

	paste(DashboardText.POPUP_MENU_PASTE),

	delete(DashboardText.POPUP_MENU_DELETE),

	preview(DashboardText.POPUP_MENU_PREVIEW), ;

	private DashboardText text;

	UIKeyName(DashboardText text) {
		this.text = text;
	}

	/**
	 * The branch is chosen by comparing the stored text constant, not the enum value. collapseAll,
	 * expandAll and preview get no tag and use text() with no argument, while the four editing
	 * entries pass their tag to text(tag).
	 */
	public String getText() {
		String tag = null;
		if (this.text == DashboardText.POPUP_MENU_CUT) {
			tag = InstanceOS.MAC.yes() ? "\u2318X" : "Ctrl+X";

		} else if (this.text == DashboardText.POPUP_MENU_COPY) {
			tag = InstanceOS.MAC.yes() ? "\u2318C" : "Ctrl+C";

		} else if (this.text == DashboardText.POPUP_MENU_PASTE) {
			tag = InstanceOS.MAC.yes() ? "\u2318V" : "Ctrl+V";

		} else if (this.text == DashboardText.POPUP_MENU_DELETE) {
			tag = InstanceOS.MAC.yes() ? "\u2326" : "Delete";

		}
		if (tag == null) {
			return this.text.text();
		} else {
			return this.text.text(tag);
		}
	}

}
