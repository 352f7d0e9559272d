/*
 * Registers three tree-link listeners on the archive tree, for text, file and image content, when
 * the notifier is built.
 */
package com.daldalin.archiveclipboard.notifiers;

import com.daldalin.archiveclipboard.common.adapter.AdapterNotifier;
import com.daldalin.archiveclipboard.common.ui.TreeLinkFile;
import com.daldalin.archiveclipboard.common.ui.TreeLinkImage;
import com.daldalin.archiveclipboard.common.ui.TreeLinkText;
import com.daldalin.archiveclipboard.common.ui.UIWidgets;
import com.daldalin.archiveclipboard.listeners.ListenerTreeLink;

import org.eclipse.swt.widgets.Tree;

/**
 * {@link DefaultListener} implementations for the archive panel.
 */
public class NotifierForArchivePanel extends AdapterNotifier {

    public NotifierForArchivePanel() {
        super();

        // Fetched once and shared by all three listeners.
        Tree treeArchive = UIWidgets.getTreeClipboardArchive();

        //String & text
        this.addListener(new ListenerTreeLink(new TreeLinkText(true), treeArchive, false));
        //File
        this.addListener(new ListenerTreeLink(new TreeLinkFile(true), treeArchive, false));
        //Image
        this.addListener(new ListenerTreeLink(new TreeLinkImage(true), treeArchive, false));
    }
}
