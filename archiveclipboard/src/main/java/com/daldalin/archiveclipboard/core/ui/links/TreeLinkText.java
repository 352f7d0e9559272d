/*
 * Builds the text branch of an SWT tree: one top-level item tagged with the TEXT archive and a
 * flat list of content items beneath it, without group items. Each content item is tied both ways
 * to its archive object, gets change and dispose listeners for SWT and data events when hooking is
 * on, and is filled at once through the text data listener.
 */
package com.daldalin.archiveclipboard.core.ui.links;

import com.daldalin.archiveclipboard.core.interfaces.DefaultNotifier;
import com.daldalin.archiveclipboard.core.interfaces.DefaultTreeLink;
import com.daldalin.archiveclipboard.core.ui.UIImage;
import com.daldalin.archiveclipboard.core.ui.links.data.DataContentTextListener;
import com.daldalin.archiveclipboard.core.ui.links.listener.DisposeContentListener;
import com.daldalin.archiveclipboard.language.DashboardText;
import com.daldalin.archivesystem.DashboardArchive;
import com.daldalin.archivesystem.content.ArchiveContent;
import com.daldalin.archivesystem.defaults.DefaultArchive;

import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Tree;
import org.eclipse.swt.widgets.TreeItem;

public class TreeLinkText implements DefaultTreeLink {

    private static final String descriptionParent = DashboardText.OBSERVER_TEXT_DESCRIPTION_PARENT.text();
    private static final String allInstances = DashboardText.OBSERVER_ALL_INSTANCES.text();

    /**
     * Decides whether content items subscribe to later change and dispose events; when false, each
     * item is filled once and not updated.
     */
    private boolean hookDataChangeEvents;

    public TreeLinkText(
            boolean hookDataChangeEvents) {
        this.hookDataChangeEvents = hookDataChangeEvents;
    }

    @Override
    public TreeItem getTreeItemParent(Tree tree) {
        TreeItem treeItemParent = new TreeItem(tree, SWT.DEFAULT);
        treeItemParent.setText(new String[]{descriptionParent, allInstances});
        treeItemParent.setImage(UIImage.getStack());
        // The TEXT archive constant stored as item data marks this item as the root of the text
        // branch.
        treeItemParent.setData(DashboardArchive.TEXT);
        return treeItemParent;
    }

    @Override
    public TreeItem getTreeItemGroup(
            Tree tree,
            TreeItem parent,
            ArchiveContent content) {
        // Text contents have no grouping level, so null is returned and items go directly under
        // the parent.
        return null;
    }

    @Override
    public TreeItem getTreeItemContent(
            Tree tree,
            TreeItem parent,
            TreeItem group,
            ArchiveContent content) {

        // Always placed under parent; group is ignored.
        TreeItem treeItemContent = new TreeItem(parent, SWT.DEFAULT);
        // The item and the content reference each other, so either can be reached from the other.
        content.setTreeItem(treeItemContent);
        treeItemContent.setData(content);

        // Registers SWT and data variants of the changed and dispose listeners on the content.
        if (hookDataChangeEvents) {
            content.addListener(DefaultNotifier.SWTChanged, new DataContentTextListener(content, true, false));
            content.addListener(DefaultNotifier.SWTDispose, new DisposeContentListener(content, false));
            content.addListener(DefaultNotifier.DATAChanged, new DataContentTextListener(content, true, true));
            content.addListener(DefaultNotifier.DATADispose, new DisposeContentListener(content, true));
        }
        // Called directly once so the item shows the content's text immediately, even when no
        // listeners are hooked.
        new DataContentTextListener(content, false, false).handle(DefaultNotifier.SWTChanged,
                content);

        // Expanding the parent keeps the newly added text item visible.
        parent.setExpanded(true);

        return treeItemContent;
    }

    @Override
    public DefaultArchive getDataArchive() {
        // Names the archive this link serves, the same constant set on the parent item.
        return DashboardArchive.TEXT;
    }
}
