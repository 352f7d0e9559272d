/*
 * Sorter that orders tree rows on the given column by last modification time, using
 * DateComparator.
 */
package com.daldalin.archiveclipboard.sorter;

import com.daldalin.archiveclipboard.sorter.comparators.DateComparator;
import com.daldalin.archiveclipboard.sorter.defaults.AbstractSorter;

import org.eclipse.swt.widgets.Tree;
import org.eclipse.swt.widgets.TreeColumn;

public class DateSorter extends AbstractSorter {
    public DateSorter(Tree tree, TreeColumn column) {
        super(tree, column, new DateComparator());
    }
}
