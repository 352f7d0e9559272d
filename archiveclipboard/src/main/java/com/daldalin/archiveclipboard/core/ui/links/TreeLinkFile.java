/*
 * Builds the file branch of an SWT tree: one top-level item tagged with the FILE archive, group
 * items that collect contents sharing a filename group, and one item per content. Group objects
 * are stored on the Tree itself under the filename-group key, so contents with the same key share
 * one group item for as long as that item is alive. Each new group or content item is linked both
 * ways with its archive object, gets change and dispose listeners when hooking is on, and is
 * filled once right away by a data listener. The parent item feeds getTreeItemGroup, and its
 * result, null or not, feeds getTreeItemContent.
 */
package com.daldalin.archiveclipboard.core.ui.links;

import com.daldalin.archiveclipboard.core.interfaces.DefaultNotifier;
import com.daldalin.archiveclipboard.core.interfaces.DefaultTreeLink;
import com.daldalin.archiveclipboard.core.ui.UIImage;
import com.daldalin.archiveclipboard.core.ui.links.data.DataContentFileListener;
import com.daldalin.archiveclipboard.core.ui.links.data.DataGroupFileListener;
import com.daldalin.archiveclipboard.core.ui.links.listener.DisposeContentListener;
import com.daldalin.archiveclipboard.core.ui.links.listener.DisposeGroupListener;
import com.daldalin.archiveclipboard.language.DashboardText;
import com.daldalin.archivesystem.DashboardArchive;
import com.daldalin.archivesystem.content.ArchiveContent;
import com.daldalin.archivesystem.content.ArchiveGroup;
import com.daldalin.archivesystem.content.ArchiveProperty;
import com.daldalin.archivesystem.defaults.DefaultArchive;

import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Tree;
import org.eclipse.swt.widgets.TreeItem;

public class TreeLinkFile implements DefaultTreeLink {

    private static final String descriptionParent = DashboardText.OBSERVER_FILE_DESCRIPTION_PARENT.text();
    private static final String allInstances = DashboardText.OBSERVER_ALL_INSTANCES.text();

    /**
     * When true, each new group or content item registers listeners on its archive object so later
     * changes and disposals reach the tree; when false, only the one-off initial fill runs.
     */
    private boolean hookDataChangeEvents;

    public TreeLinkFile(
            boolean hookDataChangeEvents) {
        this.hookDataChangeEvents = hookDataChangeEvents;
    }

    @Override
    public TreeItem getTreeItemParent(Tree tree) {
        TreeItem treeItemParent = new TreeItem(tree, SWT.DEFAULT);
        treeItemParent.setText(new String[]{descriptionParent, allInstances});
        treeItemParent.setImage(UIImage.getStack());
        // The archive constant stored as item data marks this item as the root of the file branch.
        treeItemParent.setData(DashboardArchive.FILE);
        return treeItemParent;
    }

    @Override
    public TreeItem getTreeItemGroup(
            Tree tree,
            TreeItem parent,
            ArchiveContent content) {

        ArchiveProperty property = content.getProperty();
        String filenameGroup = property.getFilenameGroup();

        // Contents with no filename group get no group item; null is returned so the content item
        // is placed straight under the parent.
        if (filenameGroup != null) {
            // The Tree's keyed data serves as the shared registry of groups, one entry per
            // filename group across all calls.
            ArchiveGroup group = (ArchiveGroup) tree.getData(filenameGroup);

            if (group != null) {
                TreeItem treeItem = group.getTreeItem();
                // A group whose item is still alive is reused; if its item was disposed, control
                // falls through and a fresh group and item replace the stored entry.
                if (treeItem != null && !treeItem.isDisposed()) {
                    return treeItem;
                }
            }
        } else {
            return null;
        }

        TreeItem treeItemGroup = new TreeItem(parent, SWT.DEFAULT);
        ArchiveGroup group = new ArchiveGroup();
        tree.setData(filenameGroup, group);
        treeItemGroup.setData(group);
        // The group's data is the repository path with the relative part cut off, computed below.
        group.setData(getFilepathGroup(property));
        group.setTreeItem(treeItemGroup);

        if (hookDataChangeEvents) {
            group.addListener(DefaultNotifier.SWTChanged, new DataGroupFileListener(group, true, false));
            group.addListener(DefaultNotifier.SWTDispose, new DisposeGroupListener(group, false));
            group.addListener(DefaultNotifier.DATAChanged, new DataGroupFileListener(group, true, true));
            group.addListener(DefaultNotifier.DATADispose, new DisposeGroupListener(group, true));
        }
        // Runs a data listener directly once so the new group item is filled from this first
        // content, whether or not listeners were hooked.
        new DataGroupFileListener(group, false, false).handle(DefaultNotifier.SWTChanged, content);

        parent.setExpanded(true);

        return treeItemGroup;
    }

    @Override
    public TreeItem getTreeItemContent(
            Tree tree,
            TreeItem parent,
            TreeItem group,
            ArchiveContent content) {

        // A null group means no grouping, so the item is created under the parent instead.
        TreeItem treeItemContent = new TreeItem((group != null) ? group : parent, SWT.DEFAULT);
        content.setTreeItem(treeItemContent);
        treeItemContent.setData(content);

        if (hookDataChangeEvents) {
            content.addListener(DefaultNotifier.SWTChanged, new DataContentFileListener(content, true, false));
            content.addListener(DefaultNotifier.SWTDispose, new DisposeContentListener(content, false));
            content.addListener(DefaultNotifier.DATAChanged, new DataContentFileListener(content, true, true));
            content.addListener(DefaultNotifier.DATADispose, new DisposeContentListener(content, true));
        }
        new DataContentFileListener(content, false, false).handle(DefaultNotifier.SWTChanged,
                content);

        // Both ancestors are expanded so the new item is visible at once.
        parent.setExpanded(true);
        if (group != null) {
            group.setExpanded(true);
        }

        return treeItemContent;
    }

    @Override
    public DefaultArchive getDataArchive() {
        return DashboardArchive.FILE;
    }

    /**
     * Normalizes both paths to single forward slashes with a trailing slash, then cuts the
     * repository path at the last place the relative path occurs. Example: repository
     * C:\work\proj\docs and relative docs become C:/work/proj/docs/ and docs/, found at index 13,
     * giving C:/work/proj/. Returns null if either path is null.
     */
    private String getFilepathGroup(ArchiveProperty property) {
        String application = property.getFilepathRepository();
        String file = property.getFilepathRelative();
        if (file != null && application != null) {
            while (application.contains("\\")) {
                application = application.replace("\\", "/");
            }
            while (file.contains("\\")) {
                file = file.replace("\\", "/");
            }
            // Repeated because one pass can leave a pair behind: a///b becomes a//b, then a/b.
            while (application.contains("//")) {
                application = application.replace("//", "/");
            }
            while (file.contains("//")) {
                file = file.replace("//", "/");
            }
            // Giving both paths a trailing slash makes the relative path match only where a path
            // segment ends.
            if (!application.endsWith("/")) {
                application = application + "/";
            }
            if (!file.endsWith("/")) {
                file = file + "/";
            }
            int indexLastSlash = application.lastIndexOf(file);
            return application.substring(0, indexLastSlash);
        } else {
            return null;
        }
    }
}
