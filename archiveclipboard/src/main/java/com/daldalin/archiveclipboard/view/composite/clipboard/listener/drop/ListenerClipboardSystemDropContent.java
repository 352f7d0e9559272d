/*
 * Drop listener that copies the dropped data straight into the system clipboard through the
 * application's clipboard manager.
 */
package com.daldalin.archiveclipboard.view.composite.clipboard.listener.drop;

import com.daldalin.archiveclipboard.core.ui.UIWidgets;
import com.daldalin.clipboardmanager.ClipboardSnapshot;

import org.eclipse.swt.dnd.DropTargetEvent;

public class ListenerClipboardSystemDropContent extends AdapterClipboardEventDrop {

	@Override
	public void drop(DropTargetEvent event) {
		// An unrecognised data type still produces a snapshot, with an empty map, and that
		// snapshot is set.
		ClipboardSnapshot clipboardSnapshot = getClipboardSnapshot(event);
		UIWidgets.getClipboardManager().setClipboardSnapshot(clipboardSnapshot);
	}

}
