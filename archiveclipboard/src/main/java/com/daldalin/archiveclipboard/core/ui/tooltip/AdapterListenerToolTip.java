package com.daldalin.archiveclipboard.core.ui.tooltip;

import com.daldalin.archiveclipboard.core.InstanceAPI;
import com.daldalin.archiveclipboard.core.InstanceProperty;
import com.daldalin.archiveclipboard.core.beans.TooltipBean;
import com.daldalin.archiveclipboard.core.interfaces.DefaultListener;
import com.daldalin.archiveclipboard.core.ui.UIWidgets;

import org.eclipse.swt.events.SelectionListener;
import org.eclipse.swt.widgets.ToolTip;
import org.eclipse.swt.widgets.TrayItem;

/**
 * Base for the tooltip listeners. All subclasses share one static tooltip, so only one is ever
 * shown at a time.
 */
public abstract class AdapterListenerToolTip implements DefaultListener {
	private static ToolTip toolTip;
	
	/**
	 * Any failure is reported and never reaches the caller. Nothing is shown when not on the tray,
	 * or when notifications are off and the bean is not forced.
	 */
	protected void updateByBean(TooltipBean bean) {
		try {
			// Don't open the tooltip if not running on the tray
			if (!InstanceProperty.me().isRunOnTray()) {
				return;
			}
			// Don't open the tooltip if the option is disabled
			if (!InstanceProperty.me().isNotifyEvents() && !bean.isForce()) {
				return;
			}
			// get the TrayItem
			TrayItem trayItem; 
			trayItem = UIWidgets.getTrayItem();
			
			// if something is okay, so, update the TrayItem
			if (trayItem != null && !trayItem.isDisposed() && isToOpen(bean)) {
				// Detaches the tray's tooltip before the old one is disposed below.
				trayItem.setToolTip(null);
				
				// remove the old one
				if (toolTip != null) {
					toolTip.dispose();
				}
				
				toolTip = new ToolTip(UIWidgets.getShellToolTip(), bean.getStyle());
				toolTip.setMessage(bean.getMessage());
				toolTip.setText(bean.getText());
				toolTip.setAutoHide(bean.isAutoHide());
				
				// if have any listener, add it
				SelectionListener[] listeners = bean.getListeners();
				if (listeners != null) {
					for (SelectionListener l : listeners) {
						toolTip.addSelectionListener(l);
					}
				}
				
				trayItem.setToolTip(toolTip);
				toolTip.setVisible(true);
			}
		} catch (Throwable e) {
			InstanceAPI.reportError(e);
		}
	}
	
	/**
	 * A forced bean always opens. Otherwise the request is dropped while the current tooltip is
	 * still visible.
	 */
	private boolean isToOpen(TooltipBean bean) {
		if (bean.isForce()) {
			return true;
		}
		
		if (toolTip != null && !toolTip.isDisposed()) {
			return !toolTip.isVisible();
		}
		
		return true;
	}
}
