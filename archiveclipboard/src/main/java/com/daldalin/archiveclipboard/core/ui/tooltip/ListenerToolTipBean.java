/*
 * Passes any TooltipBean that arrives as event data straight to updateByBean; the event type and
 * all other data are ignored.
 */
package com.daldalin.archiveclipboard.core.ui.tooltip;

import com.daldalin.archiveclipboard.core.beans.TooltipBean;

public class ListenerToolTipBean extends AdapterListenerToolTip {
	@Override
	public void handle(int type, Object data) {
		if (data instanceof TooltipBean) {
			updateByBean((TooltipBean) data);
		}
	}
}
