/*
 * Archive-panel notifier that, when built, registers five listeners: four ListenerTreeLink
 * instances for URL, text, file and image links, all on the clipboard-archive tree, and one that
 * reapplies the saved sort.
 */
package com.daldalin.archiveclipboard.notifiers;

import com.daldalin.archiveclipboard.core.InstanceProperty;
import com.daldalin.archiveclipboard.core.adapter.AdapterNotifier;
import com.daldalin.archiveclipboard.core.interfaces.DefaultListener;
import com.daldalin.archiveclipboard.core.ui.UIWidgets;
import com.daldalin.archiveclipboard.core.ui.links.TreeLinkFile;
import com.daldalin.archiveclipboard.core.ui.links.TreeLinkImage;
import com.daldalin.archiveclipboard.core.ui.links.TreeLinkText;
import com.daldalin.archiveclipboard.core.ui.links.TreeLinkURL;
import com.daldalin.archiveclipboard.core.ui.links.listener.ListenerTreeLink;
import com.daldalin.archiveclipboard.sorter.DashboardSorter;

import org.eclipse.swt.widgets.Tree;

public class NotifierForArchivePanel extends AdapterNotifier {
    public NotifierForArchivePanel() {
        // Fetched once at construction, so every link listener keeps this same Tree instance.
        Tree tree = UIWidgets.getTreeClipboardArchive();
        super.addListener(new ListenerTreeLink(new TreeLinkURL(true), tree, false));
        super.addListener(new ListenerTreeLink(new TreeLinkText(true), tree, false));
        super.addListener(new ListenerTreeLink(new TreeLinkFile(true), tree, false));
        super.addListener(new ListenerTreeLink(new TreeLinkImage(true), tree, false));
        super.addListener(new DefaultListener() {
            @Override
            public void handle(int event, Object object) {
                // Ignores the event and its payload; it rereads the column and direction saved in
                // InstanceProperty and re-sorts the tree with them.
                DashboardSorter.handleEvent(InstanceProperty.me().getSorterDirection(), InstanceProperty.me().getSorterField());
            }
        });
    }
}
