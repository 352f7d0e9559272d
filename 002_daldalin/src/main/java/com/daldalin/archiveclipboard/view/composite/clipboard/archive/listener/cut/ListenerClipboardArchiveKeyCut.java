package com.daldalin.archiveclipboard.view.composite.clipboard.archive.listener.cut;

import com.daldalin.archiveclipboard.common.general.InstanceAPI;
import com.daldalin.archiveclipboard.common.ui.UIKeyBind;
import com.daldalin.archiveclipboard.common.ui.UIWidgets;
import com.daldalin.archiveclipboard.view.composite.clipboard.archive.listener.AdapterKeyListenerHandler;
import com.daldalin.archiveclipboard.view.composite.clipboard.archive.listener.copy.handler.ListenerHandlerCopyFile;
import com.daldalin.archiveclipboard.view.composite.clipboard.archive.listener.copy.handler.ListenerHandlerCopyImage;
import com.daldalin.archiveclipboard.view.composite.clipboard.archive.listener.copy.handler.ListenerHandlerCopyText;
import com.daldalin.archiveclipboard.view.composite.clipboard.archive.listener.delete.handler.ListenerHandlerDeleteCustom;
import com.daldalin.clipboardmanager.ClipboardSnapshot;

import java.util.HashMap;
import java.util.Map;

import org.eclipse.swt.dnd.Transfer;
import org.eclipse.swt.widgets.Tree;

public class ListenerClipboardArchiveKeyCut extends AdapterKeyListenerHandler {
	
	/**
	 * Static and shared by all instances, separate from the copy listener's map.
	 */
	private static Map<Transfer, Object> map = new HashMap<>();
	
	public ListenerClipboardArchiveKeyCut(Tree tree) {
		// The delete handler comes last, after the copy handlers have read the same selection into
		// the map.
		super(tree, UIKeyBind.Cut, new ListenerHandlerCopyText(map),
				                       new ListenerHandlerCopyFile(map),
				                       new ListenerHandlerCopyImage(map),
				                       new ListenerHandlerDeleteCustom());
	}
	
	/**
	 * Handler implementation
	 */
	@Override
	protected void executeKeyReleased() throws Throwable {
		// All handlers, the delete included, run before the clipboard is set.
		super.executeKeyReleased();
		this.cutContents();
		map.clear();
	}
	
	/**
	 * Puts the collected contents on the clipboard
	 */
	private void cutContents() {
		if (map.size() >= 1) {
			// Errors are reported and caught here so the map is still cleared below.
			try {
				final ClipboardSnapshot snapshot = new ClipboardSnapshot(map);
				UIWidgets.getClipboardManager().setClipboardSnapshot(snapshot);		
			} catch (Throwable e) {
				InstanceAPI.notifyError(e);
			}
		}
	}
	
}
