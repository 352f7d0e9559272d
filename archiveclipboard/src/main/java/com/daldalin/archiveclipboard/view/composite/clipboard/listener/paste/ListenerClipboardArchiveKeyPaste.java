/*
 * Paste key handler for the clipboard tree: it reads the current clipboard snapshot and publishes
 * each kind of content found in it as a separate clipboard event. The selected tree and items are
 * passed to the action, but the action does not use them.
 */
package com.daldalin.archiveclipboard.view.composite.clipboard.listener.paste;

import com.daldalin.archiveclipboard.core.ui.UIKeyBind;
import com.daldalin.archiveclipboard.core.ui.UIWidgets;
import com.daldalin.archiveclipboard.notifiers.DashboardNotifier;
import com.daldalin.archiveclipboard.view.composite.clipboard.listener.AdapterKeyListenerHandler;
import com.daldalin.archiveclipboard.view.composite.clipboard.listener.DefaultListenerHandler;
import com.daldalin.archivesystem.DashboardArchive;
import com.daldalin.archivesystem.content.ArchiveContent;
import com.daldalin.clipboardmanager.ClipboardEvent;
import com.daldalin.clipboardmanager.ClipboardSnapshot;

import org.eclipse.swt.widgets.Tree;
import org.eclipse.swt.widgets.TreeItem;

public class ListenerClipboardArchiveKeyPaste extends AdapterKeyListenerHandler {

	public ListenerClipboardArchiveKeyPaste(Tree tree) {
		super(tree, UIKeyBind.Paste, new DefaultListenerHandler() {
			@Override
			public void action(Tree tree, TreeItem[] items) throws Throwable {
				ClipboardSnapshot clipboardSnapshot = UIWidgets.getClipboardManager().getClipboardSnapshot();
				// One paste can fire several events, one for each archive type whose transfer has
				// content in the snapshot, in the order values() returns them.
				for (DashboardArchive archive : DashboardArchive.values()) {
					Object content = clipboardSnapshot.getContent(archive.getTransfer());
					// Types with no content in the snapshot are skipped; a parse failure ends the
					// loop, so later types get no event.
					if (content != null) {
						ArchiveContent[] contents = archive.parse(content);
						ClipboardEvent event = new ClipboardEvent();
						event.setArchive(archive);
						event.setContents(contents);
						DashboardNotifier.CLIPBOARD_EVENT.notifyListener(event);
					}
				}
			}
		});
	}

}
