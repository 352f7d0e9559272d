/*
 * Registers three tree-link listeners on the system tree, for text, file and image content, when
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
 * {@link DefaultListener} implementations for the system panel.
 */
public class NotifierForSystemPanel extends AdapterNotifier {

    public NotifierForSystemPanel() {
        super();

        // Fetched once and shared by all three listeners.
        Tree treeSystem = UIWidgets.getTreeClipboardSystem();

        //String & text
        this.addListener(new ListenerTreeLink(new TreeLinkText(false), treeSystem, true));
        //File
        this.addListener(new ListenerTreeLink(new TreeLinkFile(false), treeSystem, true));
        //Image
        this.addListener(new ListenerTreeLink(new TreeLinkImage(false), treeSystem, true));
    }
}
