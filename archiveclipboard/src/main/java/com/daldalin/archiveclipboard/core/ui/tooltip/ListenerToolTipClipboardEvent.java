/*
 * Fans a clipboard event out to the URL, text, file and image tooltip listeners, handing each
 * archive content to all four in that order so each listener's own compatibility check decides
 * whether it shows a tooltip.
 */
package com.daldalin.archiveclipboard.core.ui.tooltip;

import com.daldalin.archiveclipboard.core.InstanceAPI;
import com.daldalin.archiveclipboard.core.interfaces.DefaultListener;
import com.daldalin.archivesystem.content.ArchiveContent;
import com.daldalin.clipboardmanager.ClipboardEvent;

public class ListenerToolTipClipboardEvent extends AdapterListenerToolTip {
	private DefaultListener[] listeners = {
			new ListenerToolTipURL(),
			new ListenerToolTipText(),
			new ListenerToolTipFile(),
			new ListenerToolTipImage()
	};
	
	@Override
	public void handle(int type, Object data) {
		try {
			if (!(data instanceof ClipboardEvent)) {
				return;
			}
			
			// get all Content envolved
			ArchiveContent[] contents = ((ClipboardEvent) data).getContents();
			
			if (contents != null && contents.length > 0) {
				for (ArchiveContent c : contents) {
					for (DefaultListener l : listeners) {
						// Non-forced beans open only while no tooltip is visible, so the first
						// listener that shows one usually blocks the later matches.
						l.handle(type, c);
					}
				}
			}
		} catch (Throwable e) {
			InstanceAPI.reportError(e);
		}
	}
}
