/*
 * Pastes the system clipboard into the dashboard when the paste key binding fires. The handler
 * takes one clipboard snapshot, asks every archive type for data in its own transfer format, and
 * parses what it finds into contents. Each archive that finds data sends its own clipboard event
 * through the dashboard notifier.
 */
package com.daldalin.archiveclipboard.view.composite.clipboard.archive.listener.paste;

import com.daldalin.archiveclipboard.common.ui.UIKeyBind;
import com.daldalin.archiveclipboard.common.ui.UIWidgets;
import com.daldalin.archiveclipboard.notifiers.DashboardNotifier;
import com.daldalin.archiveclipboard.view.composite.clipboard.archive.listener.AdapterKeyListenerHandler;
import com.daldalin.archiveclipboard.view.composite.clipboard.archive.listener.DefaultListenerHandler;
import com.daldalin.archivesystem.DashboardArchive;
import com.daldalin.archivesystem.defaults.DataContent;
import com.daldalin.clipboardmanager.ClipboardEvent;
import com.daldalin.clipboardmanager.ClipboardSnapshot;

import org.eclipse.swt.widgets.Tree;
import org.eclipse.swt.widgets.TreeItem;

/**
 * <code>ListenerClipboardArchiveKeyPaste</code> is <code>AdapterKeyListenerHandler</code> TO GET ALL COMPATIBLE DATA FROM SYSTEM
 * CLIPBOARD TO ARCHIVE SYSTEM DASHBOARD.
 *
 */
public class ListenerClipboardArchiveKeyPaste extends AdapterKeyListenerHandler {

    /**
     * Initializes <code>ListenerClipboardArchiveKeyPaste</code>.
     * 
     * @param contents - <code>Tree</code> which represents all <code>DataContent</code>'s of dashboard permanent storage
     */
    public ListenerClipboardArchiveKeyPaste(Tree contents) {
        super(contents, UIKeyBind.Paste, new DefaultListenerHandler() {

            @Override
            public void action(Tree tree, TreeItem[] selection) throws Throwable {
                // get clipboard manager
                ClipboardSnapshot snapshot = UIWidgets.getClipboardManager().getClipboardSnapshot();

                // generate content's
                for (DashboardArchive archive : DashboardArchive.values()) {
                    // The snapshot is read once before the loop, so every archive type sees the
                    // same clipboard state.
                    Object transferData = snapshot.getContent(archive.getTransfer());
                    // A null result means the clipboard holds nothing in this archive's format, so
                    // that archive is skipped.
                    if (transferData != null) {
                        DataContent[] dataContents = archive.parse(transferData);

                        // notify events
                        ClipboardEvent event = new ClipboardEvent();
                        event.setArchive(archive);
                        event.setContents(dataContents);
                        // Listeners are notified once per matching archive, so clipboard data
                        // found by two archive types produces two separate events.
                        DashboardNotifier.CLIPBOARD_EVENT.notifyListener(event);
                    }
                }
            }
        });
    }
}
