/*
 * Copies the tree selection to the clipboard when the copy key is pressed. Four handlers scan the
 * selected items, and each stores its own format under its own Transfer key in one shared map. The
 * filled map then becomes a single clipboard snapshot and is emptied for the next press.
 */
package com.daldalin.archiveclipboard.view.composite.clipboard.listener.copy;

import com.daldalin.archiveclipboard.core.ui.UIKeyBind;
import com.daldalin.archiveclipboard.core.ui.UIWidgets;
import com.daldalin.archiveclipboard.view.composite.clipboard.listener.AdapterKeyListenerHandler;
import com.daldalin.archiveclipboard.view.composite.clipboard.listener.copy.handler.ListenerHandlerCopyFile;
import com.daldalin.archiveclipboard.view.composite.clipboard.listener.copy.handler.ListenerHandlerCopyImage;
import com.daldalin.archiveclipboard.view.composite.clipboard.listener.copy.handler.ListenerHandlerCopyText;
import com.daldalin.archiveclipboard.view.composite.clipboard.listener.copy.handler.ListenerHandlerCopyURL;
import com.daldalin.clipboardmanager.ClipboardSnapshot;

import java.util.HashMap;
import java.util.Map;

import org.eclipse.swt.dnd.Transfer;
import org.eclipse.swt.widgets.Tree;

public class ListenerClipboardArchiveKeyCopy extends AdapterKeyListenerHandler {
	/**
	 * Static, so every instance of this listener and all of its handlers write into the same map.
	 */
	private static Map<Transfer, Object> map = new HashMap<>();
	
	public ListenerClipboardArchiveKeyCopy(Tree tree) {
		super(tree, UIKeyBind.Copy,
				new ListenerHandlerCopyURL(map),
				new ListenerHandlerCopyText(map),
				new ListenerHandlerCopyFile(map),
				new ListenerHandlerCopyImage(map)
				);
	}
	
	@Override
	protected void executeKeyPressed() throws Throwable {
		super.executeKeyPressed();
		// Runs only after all four handlers have filled the map, so the snapshot holds every
		// format at once.
		copyContents();
		// Emptied after each press so formats from one selection never carry over into the next.
		map.clear();
	}
	
	private void copyContents() {
		if (map.size() >= 1) {
			ClipboardSnapshot snapshot = new ClipboardSnapshot(map);
			UIWidgets.getClipboardManager().setClipboardSnapshot(snapshot);
		}
	}
	
}
