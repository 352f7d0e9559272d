/*
 * Prints a Throwable's stack trace to standard error and shows it in an error balloon that does
 * not auto-hide.
 */
package com.daldalin.archiveclipboard.core.ui.tooltip;

import com.daldalin.archiveclipboard.core.beans.TooltipBean;
import com.daldalin.archiveclipboard.language.DashboardText;

import org.eclipse.swt.SWT;

public class ListenerToolTipThrowable extends AdapterListenerToolTip {
	@Override
	public void handle(int type, Object data) {
		if (data instanceof Throwable) {
			Throwable th = (Throwable) data;
			
			th.printStackTrace();
			
			TooltipBean bean = new TooltipBean();
			bean.setStyle(SWT.BALLOON | SWT.ICON_ERROR);
			bean.setAutoHide(false);
			// Throwable.toString gives the class name and the message, e.g. "java.io.IOException:
			// disk full".
			bean.setMessage(String.valueOf(th));
			bean.setText(DashboardText.TOOLTIP_THROWABLE.text());
			
			updateByBean(bean);
		}
	}
}
