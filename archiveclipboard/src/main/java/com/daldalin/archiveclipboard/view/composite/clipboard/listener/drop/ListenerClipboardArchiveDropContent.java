/*
 * Drop listener that parses dropped data into archive content and sends it, with its archive type,
 * to the archive panel's listeners as a clipboard event.
 */
package com.daldalin.archiveclipboard.view.composite.clipboard.listener.drop;

import com.daldalin.archiveclipboard.core.InstanceAPI;
import com.daldalin.archiveclipboard.notifiers.DashboardNotifier;
import com.daldalin.archivesystem.content.ArchiveContent;
import com.daldalin.archivesystem.defaults.DefaultArchive;
import com.daldalin.clipboardmanager.ClipboardEvent;

import org.eclipse.swt.dnd.DropTargetEvent;

public class ListenerClipboardArchiveDropContent extends AdapterClipboardEventDrop {

	@Override
	public void drop(DropTargetEvent event) {
		try {
			ArchiveContent[] dataContent = getDataContent(event);
			DefaultArchive archive = getArchive(event.data);
			// Nothing is sent when no archive accepts the data; any parse error is reported here
			// instead of leaving the drop handler.
			if ((archive != null) && (dataContent != null)) {
				ClipboardEvent clipboardEvent = new ClipboardEvent();
				clipboardEvent.setContents(dataContent);
				clipboardEvent.setArchive(archive);
				DashboardNotifier.PANEL_ARCHIVE.notifyListener(clipboardEvent);
			}
		} catch (Throwable e) {
			InstanceAPI.reportError(e);
		}
	}

}
