/*
 * Sorter that orders tree rows on the given column by their data text, using InfoComparator.
 */
package com.daldalin.archiveclipboard.sorter;

import com.daldalin.archiveclipboard.sorter.comparators.InfoComparator;
import com.daldalin.archiveclipboard.sorter.defaults.AbstractSorter;

import org.eclipse.swt.widgets.Tree;
import org.eclipse.swt.widgets.TreeColumn;

public class InfoSorter extends AbstractSorter {
    public InfoSorter(Tree tree, TreeColumn column) {
        super(tree, column, new InfoComparator());
    }
}
