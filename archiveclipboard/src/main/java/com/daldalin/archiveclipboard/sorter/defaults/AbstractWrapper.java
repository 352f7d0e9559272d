/*
 * Wraps one archive object and its TreeItem so the row can move to another item in two phases.
 * relink saves the old item's child data and expanded flag as named data on the target item, then
 * binds the wrapper and the target to the wrapped object. commit reads that snapshot back, clears
 * it, resizes the target's children and binds each saved child to its new item. Every wrapper in a
 * batch must be relinked before any is committed, since a commit rewrites an item another wrapper
 * may still need to read.
 */
package com.daldalin.archiveclipboard.sorter.defaults;

import com.daldalin.archivesystem.content.ArchiveContent;

import java.util.Date;

import org.eclipse.swt.widgets.TreeItem;

public abstract class AbstractWrapper {
    /**
     * Keys for the snapshot kept on the target item between relink and commit.
     */
    private static final String COMMIT_DATA = "COMMIT_DATA";
    private static final String COMMIT_EXPN = "COMMIT_EXPN";
    protected abstract void setWrappedTreeItem(TreeItem committedTreeItem);
    protected abstract TreeItem getWrappedTreeItem();
    protected abstract Object getWrappedObject();
    protected abstract void notifyWrappedTreeItem();
    public void relink(TreeItem link) {
        TreeItem source = getWrappedTreeItem();
        TreeItem[] items = source.getItems();
        Object[] data = new Object[items.length];
        for (int i = 0; i < data.length; i++) {
            data[i] = items[i].getData();
        }
        // Stored on the target rather than the source, because another wrapper may overwrite the
        // source item before this one commits.
        link.setData(COMMIT_EXPN, source.getExpanded());
        link.setData(COMMIT_DATA, data);
        setWrappedTreeItem(link);
        link.setData(getWrappedObject());
    }
    public void commit() {
        try {
            // Restore the children and expansion state stored by relink
            TreeItem source = getWrappedTreeItem();
            Object[] data = (Object[]) source.getData(COMMIT_DATA);
            Boolean expn = (Boolean) source.getData(COMMIT_EXPN);
            source.setData(COMMIT_DATA, null);
            source.setData(COMMIT_EXPN, null);
            // Grows or shrinks the child list to the saved count, so each saved child gets exactly
            // one item.
            source.setItemCount(data.length);
            TreeItem[] items = source.getItems();
            for (int i = 0; i < items.length; i++) {
                // Each saved child is cast to ArchiveContent and told its new item, so content and
                // widget point at each other again.
                ArchiveContent content = (ArchiveContent) data[i];
                content.setTreeItem(items[i]);
                items[i].setData(content);
            }
            source.setExpanded(expn);
        } finally {
            // Runs even if restoring fails, so the wrapped item is always notified.
            notifyWrappedTreeItem();
        }
    }

    public abstract String getDataAsString();

    public abstract Date getLastModificationLocalTime();

    /**
     * Returns the total number of file pieces for content group element
     */
    public abstract long getProgressFilePieces();

    /**
     * Returns the number of finished file pieces for content group element
     */
    public abstract long getProgressFilePiece();

    public abstract boolean isSynchronized();
}
