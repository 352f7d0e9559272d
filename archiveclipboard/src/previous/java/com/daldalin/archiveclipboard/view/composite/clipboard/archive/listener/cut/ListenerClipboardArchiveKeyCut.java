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
	
	private final ListenerHandlerDeleteCustom delete = new ListenerHandlerDeleteCustom();
	
	public ListenerClipboardArchiveKeyCut(Tree tree) {
		// The delete handler runs in cutContents, after the copy handlers have read the same
		// selection into the map, and only once the clipboard holds it.
		super(tree, UIKeyBind.Cut, new ListenerHandlerCopyText(map),
				                       new ListenerHandlerCopyFile(map),
				                       new ListenerHandlerCopyImage(map));
	}
	
	/**
	 * Handler implementation
	 */
	@Override
	protected void executeKeyReleased() throws Throwable {
		// The copy handlers run before the clipboard is set, the delete only after.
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
				delete.action(getTree(), getTree().getSelection());
			} catch (Throwable e) {
				InstanceAPI.notifyError(e);
			}
		}
	}
	
}
