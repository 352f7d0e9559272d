/*
 * Shows an auto-hiding information balloon, titled with the generic clipboard text, when the data
 * passes the FILE compatibility check; other data is ignored.
 */
package com.daldalin.archiveclipboard.core.ui.tooltip;

import com.daldalin.archiveclipboard.core.InstanceAPI;
import com.daldalin.archiveclipboard.core.beans.TooltipBean;
import com.daldalin.archiveclipboard.language.DashboardText;
import com.daldalin.archivesystem.DashboardArchive;

import org.eclipse.swt.SWT;

public class ListenerToolTipFile extends AdapterListenerToolTip {
	@Override
	public void handle(int type, Object data) {
		try {
			if (DashboardArchive.FILE.isCompatible(data)) {
				// The literal 1 fills the {0} placeholder of the message.
				String message = DashboardText.TOOLTIP_FILE_MESSAGE.text(1);
				String text = DashboardText.GENERIC_CLIPBOARD.text();
				
				TooltipBean bean = new TooltipBean();
				bean.setStyle(SWT.BALLOON | SWT.ICON_INFORMATION);
				bean.setMessage(message);
				bean.setAutoHide(true);
				bean.setText(text);
				
				updateByBean(bean);
			}
		} catch (Throwable e) {
			// Failures in the check or the text lookup are reported here instead of being thrown
			// to the caller.
			InstanceAPI.reportError(e);
		}
	}
}
