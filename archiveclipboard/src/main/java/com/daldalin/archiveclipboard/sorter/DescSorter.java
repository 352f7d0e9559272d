/*
 * Sorter that orders tree rows on the given column by progress percentage, using DescComparator.
 */
package com.daldalin.archiveclipboard.sorter;

import com.daldalin.archiveclipboard.sorter.comparators.DescComparator;
import com.daldalin.archiveclipboard.sorter.defaults.AbstractSorter;

import org.eclipse.swt.widgets.Tree;
import org.eclipse.swt.widgets.TreeColumn;

public class DescSorter extends AbstractSorter {
    public DescSorter(Tree tree, TreeColumn column) {
        super(tree, column, new DescComparator());
    }
}
