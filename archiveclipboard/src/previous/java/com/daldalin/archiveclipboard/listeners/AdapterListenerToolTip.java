/*
 * Base for listeners that show a balloon tooltip on the application's tray item, described by a
 * UIToolTip. All subclasses share one static ToolTip. A request replaces and disposes it when it
 * is missing, disposed or hidden, or when the request is forced. Nothing is shown unless
 * run-on-tray is enabled and either event notification is on or the request is forced. Any error
 * goes to InstanceAPI.notifyError.
 */
package com.daldalin.archiveclipboard.listeners;

import com.daldalin.archiveclipboard.common.DefaultListener;
import com.daldalin.archiveclipboard.common.general.InstanceAPI;
import com.daldalin.archiveclipboard.common.general.InstanceProperty;
import com.daldalin.archiveclipboard.common.ui.UIToolTip;
import com.daldalin.archiveclipboard.common.ui.UIWidgets;

import org.eclipse.swt.events.SelectionListener;
import org.eclipse.swt.widgets.ToolTip;
import org.eclipse.swt.widgets.TrayItem;

public abstract class AdapterListenerToolTip implements DefaultListener {

	private static ToolTip toolTip;

	protected void updateByBean(UIToolTip uiToolTip) {
		try {
			if (!InstanceProperty.me().isRunOnTray()) return;
			if (!InstanceProperty.me().isNotifyEvents() && !uiToolTip.isForce()) return;
			TrayItem trayItem = UIWidgets.getTrayItem();
			if (trayItem == null || trayItem.isDisposed()) return;
			if (isToOpen(uiToolTip)) {
				// The tray item is detached from the old tooltip before that tooltip is disposed,
				// so the item never refers to a disposed tooltip.
				trayItem.setToolTip(null);
				if (toolTip != null) {
					toolTip.dispose();
				}
				toolTip = new ToolTip(UIWidgets.getShellToolTip(), uiToolTip.getStyle());
				toolTip.setMessage(uiToolTip.getMessage());
				toolTip.setText(uiToolTip.getText());
				toolTip.setAutoHide(uiToolTip.isAutoHide());
				SelectionListener[] listeners = uiToolTip.getListeners();
				if (listeners != null) {
					for (SelectionListener uiListener : listeners) {
						toolTip.addSelectionListener(uiListener);
					}
				}
				trayItem.setToolTip(toolTip);
				toolTip.setVisible(true);
			}
		} catch (Throwable e) {
			InstanceAPI.notifyError(e);
		}
	}

	private boolean isToOpen(UIToolTip uiToolTip) {
		// A tooltip that is still visible is left in place, and an unforced request is then
		// dropped.
		return (uiToolTip.isForce() || toolTip == null || toolTip.isDisposed()) || !toolTip.isVisible();
	}

}
