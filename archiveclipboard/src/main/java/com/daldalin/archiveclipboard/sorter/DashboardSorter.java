/*
 * One constant per sortable column, acting as the SWT listener for it. init must bind an
 * AbstractSorter before any event arrives. Each event saves the column and current direction in
 * InstanceProperty, then lets the sorter toggle and sort.
 */
package com.daldalin.archiveclipboard.sorter;

import com.daldalin.archiveclipboard.core.InstanceProperty;
import com.daldalin.archiveclipboard.sorter.defaults.AbstractSorter;

import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Listener;

public enum DashboardSorter implements Listener {
    DESC, INFO, DATE;
    private DashboardSorter() {}
    private AbstractSorter sorter;
    public Listener init(AbstractSorter sorter) {
        this.sorter = sorter;
        return this;
    }
    @Override
    public void handleEvent(Event event) {
        InstanceProperty.me().setSorterDirection(getDirection());
        InstanceProperty.me().setSorterField(getField());
        sorter.handleEvent(event);
    }
    public int getDirection() {
        return sorter.getSortDirection();
    }
    /**
     * The ordinal is the saved field: 0 DESC, 1 INFO, 2 DATE.
     */
    public int getField() {
        return ordinal();
    }
    /**
     * The saved direction is the one before the toggle, so replaying it reproduces the last order:
     * saved SWT.UP sets UP, then the sorter flips to DOWN, as the click did.
     */
    public static void handleEvent(int direction, int field) {
        DashboardSorter me = DashboardSorter.values()[field];
        me.sorter.setSortDirection(direction);
        me.handleEvent(null);
    }
}
