/*
 * SWT listener that sorts a tree on one column and flips direction on each event. The comparator
 * and the tree hold the same direction, kept in step by setSortDirection. The sort reorders,
 * separately, the children of each top-level item and the grandchildren below each child.
 * Top-level items and deeper levels keep their order. TreeItems stay in place; wrappers move the
 * data objects, child lists and expansion state between them.
 */
package com.daldalin.archiveclipboard.sorter.defaults;

import com.daldalin.archiveclipboard.sorter.wrapper.WrapperContent;
import com.daldalin.archiveclipboard.sorter.wrapper.WrapperGroup;
import com.daldalin.archivesystem.content.ArchiveContent;
import com.daldalin.archivesystem.content.ArchiveGroup;

import java.util.Arrays;

import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Listener;
import org.eclipse.swt.widgets.Tree;
import org.eclipse.swt.widgets.TreeColumn;
import org.eclipse.swt.widgets.TreeItem;

public abstract class AbstractSorter implements Listener {
    private AbstractComparator comparator;
    private TreeColumn column;
    private Tree tree;
    public AbstractSorter(Tree tree, TreeColumn column, AbstractComparator comparator) {
        this.comparator = comparator;
        this.column = column;
        this.tree = tree;
    }
    @Override
    public void handleEvent(Event event) {
        // Read from the tree, so the tree's sort state decides the toggle: UP becomes DOWN, and
        // DOWN or anything else becomes UP.
        int dir = getSortDirection();
        switch (dir) {
            case SWT.UP:
                setSortDirection(SWT.DOWN);
                executeSortAll(tree, comparator);
                break;
            case SWT.DOWN:
                setSortDirection(SWT.UP);
                executeSortAll(tree, comparator);
                break;
            default:
                setSortDirection(SWT.UP);
                executeSortAll(tree, comparator);
                break;
        }
    }
    private void executeSortAll(Tree all, AbstractComparator comparator) {
        // Each sibling group is sorted on its own, so rows never move to another parent.
        for (TreeItem p : all.getItems()) {
            executeSort(p.getItems(), comparator);
            for (TreeItem c : p.getItems()) {
                executeSort(c.getItems(), comparator);
            }
        }
    }
    /**
     * Each item's data is wrapped, the wrappers are sorted, and then each sorted wrapper is
     * rebound to the item at its new position.
     */
    private void executeSort(TreeItem[] items, AbstractComparator comparator) {
        AbstractWrapper[] wraps = new AbstractWrapper[items.length];
        for (int i = 0; i < items.length; i++) {
            Object obj = items[i].getData();
            if (obj instanceof ArchiveContent) {
                wraps[i] = new WrapperContent((ArchiveContent) obj);
            }
            if (obj instanceof ArchiveGroup) {
                wraps[i] = new WrapperGroup((ArchiveGroup) obj);
            }
        }
        Arrays.sort(wraps, comparator);
        // Every relink must finish before any commit: relink snapshots the children still on the
        // wrapper's old item. Sorting A,B to B,A stores B's children on item 0 while item 1 still
        // holds them; committing earlier would overwrite them first.
        for (int i = 0; i < items.length; i++) {
            wraps[i].relink(items[i]);
        }
        for (int i = 0; i < items.length; i++) {
            wraps[i].commit();
        }
    }
    /**
     * Keeps comparator and tree in step, marks this column as the tree's sort column and clears
     * the selection.
     */
    public void setSortDirection(int sortDirection) {
        comparator.setSortDirection(sortDirection);
        tree.setSortDirection(sortDirection);
        tree.setSortColumn(column);
        tree.deselectAll();
    }
    public int getSortDirection() {
        return tree.getSortDirection();
    }
}
