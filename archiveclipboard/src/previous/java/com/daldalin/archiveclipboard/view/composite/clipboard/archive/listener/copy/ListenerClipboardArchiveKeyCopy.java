/*
 * Puts the selected archive entries on the clipboard when the copy key binding is released. Text,
 * file and image handlers each add their part to a shared static map keyed by transfer type. The
 * filled map then becomes one snapshot handed to the clipboard manager.
 */
package com.daldalin.archiveclipboard.view.composite.clipboard.archive.listener.copy;

import com.daldalin.archiveclipboard.common.ui.UIKeyBind;
import com.daldalin.archiveclipboard.common.ui.UIWidgets;
import com.daldalin.archiveclipboard.view.composite.clipboard.archive.listener.AdapterKeyListenerHandler;
import com.daldalin.archiveclipboard.view.composite.clipboard.archive.listener.copy.handler.ListenerHandlerCopyFile;
import com.daldalin.archiveclipboard.view.composite.clipboard.archive.listener.copy.handler.ListenerHandlerCopyImage;
import com.daldalin.archiveclipboard.view.composite.clipboard.archive.listener.copy.handler.ListenerHandlerCopyText;
import com.daldalin.clipboardmanager.ClipboardSnapshot;

import java.util.HashMap;
import java.util.Map;

import org.eclipse.swt.dnd.Transfer;
import org.eclipse.swt.widgets.Tree;

public class ListenerClipboardArchiveKeyCopy extends AdapterKeyListenerHandler {
	
	/**
	 * Static, so every instance and all three of its handlers write into this same map.
	 */
	private static Map<Transfer, Object> map = new HashMap<>();
	
	public ListenerClipboardArchiveKeyCopy(Tree tree) {
		super(tree, UIKeyBind.Copy, new ListenerHandlerCopyText(map),
									new ListenerHandlerCopyFile(map),
									new ListenerHandlerCopyImage(map));
	}
	
	/**
	 * AdapterKeyReleased
	 */
	@Override
	protected void executeKeyReleased() throws Throwable {
		try {
			super.executeKeyReleased();
			this.copyContents();
		} finally {
			// Clearing in finally resets the map even when a handler or the clipboard call throws,
			// so leftovers from a failed copy are not carried into the next one.
			map.clear();
		}
	}
	
	/**
	 * Copy clipboard contents
	 */
	private void copyContents() {
		if (map.size() >= 1) {
			final ClipboardSnapshot snapshot = new ClipboardSnapshot(map);
			UIWidgets.getClipboardManager().setClipboardSnapshot(snapshot);		
		}
	}
	
}
