/*
 * Base class for the clipboard panel's drop listeners: turns a drop event into either parsed
 * archive content or a clipboard snapshot. The archive and transfer lookups test the dropped data
 * in the order text, file, image. The snapshot helper instead goes by the event's current data
 * type, in the order image, text, file.
 */
package com.daldalin.archiveclipboard.view.composite.clipboard.listener.drop;

import com.daldalin.archivesystem.DashboardArchive;
import com.daldalin.archivesystem.content.ArchiveContent;
import com.daldalin.archivesystem.defaults.DefaultArchive;
import com.daldalin.clipboardmanager.ClipboardSnapshot;

import java.util.HashMap;
import java.util.Map;

import org.eclipse.swt.dnd.DropTargetAdapter;
import org.eclipse.swt.dnd.DropTargetEvent;
import org.eclipse.swt.dnd.FileTransfer;
import org.eclipse.swt.dnd.ImageTransfer;
import org.eclipse.swt.dnd.TextTransfer;
import org.eclipse.swt.dnd.Transfer;

public abstract class AdapterClipboardEventDrop extends DropTargetAdapter {

	/**
	 * The first compatible archive wins, so data that several archive types accept is treated as
	 * text before file before image; null means no type accepts it.
	 */
	protected final DefaultArchive getArchive(Object data) {
		if (DashboardArchive.TEXT.isCompatible(data)) {
			return DashboardArchive.TEXT;
		} else if (DashboardArchive.FILE.isCompatible(data)) {
			return DashboardArchive.FILE;
		} else if (DashboardArchive.IMAGE.isCompatible(data)) {
			return DashboardArchive.IMAGE;
		} else {
			return null;
		}
	}

	/**
	 * Uses the same order as getArchive, so the returned transfer matches the archive chosen for
	 * the same data.
	 */
	protected final Transfer getTransfer(Object data) {
		if (DashboardArchive.TEXT.isCompatible(data)) {
			return TextTransfer.getInstance();
		} else if (DashboardArchive.FILE.isCompatible(data)) {
			return FileTransfer.getInstance();
		} else if (DashboardArchive.IMAGE.isCompatible(data)) {
			return ImageTransfer.getInstance();
		} else {
			return null;
		}
	}

	/**
	 * Returns null when no archive accepts the data; a failure inside parse propagates to the
	 * caller as a Throwable.
	 */
	protected final ArchiveContent[] getDataContent(DropTargetEvent event) throws Throwable {
		DefaultArchive archive = getArchive(event.data);
		if (archive != null) {
			return archive.parse(event.data);
		} else {
			return null;
		}
	}

	/**
	 * The snapshot holds at most one transfer, keyed by the type SWT reports for this drop; an
	 * unmatched type yields a snapshot over an empty map.
	 */
	protected final ClipboardSnapshot getClipboardSnapshot(DropTargetEvent event) {
		Map<Transfer, Object> transfers = new HashMap<Transfer, Object>();
		if (ImageTransfer.getInstance().isSupportedType(event.currentDataType)) {
			transfers.put(ImageTransfer.getInstance(), event.data);
		} else if (TextTransfer.getInstance().isSupportedType(event.currentDataType)) {
			transfers.put(TextTransfer.getInstance(), event.data);
		} else if (FileTransfer.getInstance().isSupportedType(event.currentDataType)) {
			transfers.put(FileTransfer.getInstance(), event.data);
		}
		return new ClipboardSnapshot(transfers);
	}

}
