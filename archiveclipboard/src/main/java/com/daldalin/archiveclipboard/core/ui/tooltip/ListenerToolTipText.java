/*
 * Shows an auto-hiding information balloon, titled with the generic clipboard text, when the data
 * passes the TEXT compatibility check; other data is ignored.
 */
package com.daldalin.archiveclipboard.core.ui.tooltip;

import com.daldalin.archiveclipboard.core.beans.TooltipBean;
import com.daldalin.archiveclipboard.language.DashboardText;
import com.daldalin.archivesystem.DashboardArchive;

import org.eclipse.swt.SWT;

public class ListenerToolTipText extends AdapterListenerToolTip {
	@Override
	public void handle(int type, Object data) {
		// Exceptions from this check or the text lookup reach the caller, because only
		// updateByBean catches its own.
		if (DashboardArchive.TEXT.isCompatible(data)) {
			String message = DashboardText.TOOLTIP_TEXT_MESSAGE.text();
			String text = DashboardText.GENERIC_CLIPBOARD.text();
			
			TooltipBean bean = new TooltipBean();
			bean.setStyle(SWT.BALLOON | SWT.ICON_INFORMATION);
			bean.setMessage(message);
			bean.setAutoHide(true);
			bean.setText(text);
			
			updateByBean(bean);
		}
	}
}
