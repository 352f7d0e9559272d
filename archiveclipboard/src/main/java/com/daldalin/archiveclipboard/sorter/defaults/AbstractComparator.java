/*
 * Base comparator whose direction chooses the order. SWT.UP compares the arguments as given,
 * SWT.DOWN swaps them, and any other value, including the initial SWT.NONE, makes every pair
 * equal. compare is final and turns any Throwable from compareIt into 0.
 */
package com.daldalin.archiveclipboard.sorter.defaults;

import java.util.Comparator;

import org.eclipse.swt.SWT;

public abstract class AbstractComparator implements Comparator<AbstractWrapper> {
    private int sortDirection = SWT.NONE;
    public void setSortDirection(int sortDirection) {
        this.sortDirection = sortDirection;
    }
    public int getSortDirection() {
        return sortDirection;
    }
    @Override
    public final int compare(AbstractWrapper o1, AbstractWrapper o2) {
        try {
            switch (sortDirection) {
                case SWT.UP:
                    return compareIt(o1, o2);
                case SWT.DOWN:
                    return compareIt(o2, o1);
                default:
                    return 0;
            }
        } catch (Throwable e) {
            return 0;
        }
    }
    /**
     * Ascending comparison of the two rows; it may throw, and compare treats the pair as equal.
     */
    public abstract int compareIt(AbstractWrapper wrap1, AbstractWrapper wrap2) throws Throwable;
}
