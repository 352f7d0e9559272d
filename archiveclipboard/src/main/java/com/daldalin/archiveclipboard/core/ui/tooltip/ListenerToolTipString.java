/*
 * Shows any String data as the message of an information balloon titled with the TOOLTIP_STRING
 * text.
 */
package com.daldalin.archiveclipboard.core.ui.tooltip;

import com.daldalin.archiveclipboard.core.beans.TooltipBean;
import com.daldalin.archiveclipboard.language.DashboardText;

import org.eclipse.swt.SWT;

public class ListenerToolTipString extends AdapterListenerToolTip {
	@Override
	public void handle(int type, Object data) {
		if (data instanceof String) {
			String message = (String) data;
			
			TooltipBean bean = new TooltipBean();
			bean.setStyle(SWT.BALLOON | SWT.ICON_INFORMATION);
			// Without auto-hide the balloon stays visible, and while it does, non-forced tooltips
			// are not opened.
			bean.setAutoHide(false);
			bean.setMessage(message);
			bean.setText(DashboardText.TOOLTIP_STRING.text());
			
			updateByBean(bean);
		}
	}
}
