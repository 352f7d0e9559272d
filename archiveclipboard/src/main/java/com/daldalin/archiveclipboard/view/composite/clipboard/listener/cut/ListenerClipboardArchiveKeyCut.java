package com.daldalin.archiveclipboard.view.composite.clipboard.listener.cut;

import com.daldalin.archiveclipboard.core.InstanceAPI;
import com.daldalin.archiveclipboard.core.ui.UIKeyBind;
import com.daldalin.archiveclipboard.core.ui.UIWidgets;
import com.daldalin.archiveclipboard.view.composite.clipboard.listener.AdapterKeyListenerHandler;
import com.daldalin.archiveclipboard.view.composite.clipboard.listener.copy.handler.ListenerHandlerCopyFile;
import com.daldalin.archiveclipboard.view.composite.clipboard.listener.copy.handler.ListenerHandlerCopyImage;
import com.daldalin.archiveclipboard.view.composite.clipboard.listener.copy.handler.ListenerHandlerCopyText;
import com.daldalin.archiveclipboard.view.composite.clipboard.listener.copy.handler.ListenerHandlerCopyURL;
import com.daldalin.archiveclipboard.view.composite.clipboard.listener.delete.handler.ListenerHandlerDeleteCustom;
import com.daldalin.clipboardmanager.ClipboardSnapshot;

import java.util.HashMap;
import java.util.Map;

import org.eclipse.swt.dnd.Transfer;
import org.eclipse.swt.widgets.Tree;

/**
 * Same shared-map flow as the copy listener, plus ListenerHandlerDeleteCustom. The map is static
 * and shared by all instances of this class.
 */
public class ListenerClipboardArchiveKeyCut extends AdapterKeyListenerHandler {
	
	private static Map<Transfer, Object> map = new HashMap<>();
	
	private ListenerHandlerDeleteCustom delete = new ListenerHandlerDeleteCustom();
	
	public ListenerClipboardArchiveKeyCut(Tree tree) {
		// ListenerHandlerDeleteCustom runs in cutContents, after the copy handlers have read the
		// selection and filled the map, and only once the clipboard holds their contents.
		super(
				tree,
				UIKeyBind.Cut,
				new ListenerHandlerCopyURL(map), 
				new ListenerHandlerCopyText(map),
				new ListenerHandlerCopyFile(map),
				new ListenerHandlerCopyImage(map)
				);
	}
	
	@Override
	protected void executeKeyPressed() throws Throwable {
		// The handlers fill the map before cutContents reads it, and clearing afterwards keeps one
		// key press's formats out of the next.
		super.executeKeyPressed();
		cutContents();
		map.clear();
	}

	private void cutContents() {
		if (map.size() >= 1) {
			// Clipboard and delete errors are reported here instead of propagating, so map.clear in
			// executeKeyPressed still runs after a failure.
			try {
				ClipboardSnapshot snapshot = new ClipboardSnapshot(map);
				if (UIWidgets.getClipboardManager().setClipboardSnapshot(snapshot)) {
					delete.action(getTree(), getTree().getSelection());
				}
			} catch (Throwable exception) {
				InstanceAPI.reportError(exception);
			}
		}
	}
	
}
