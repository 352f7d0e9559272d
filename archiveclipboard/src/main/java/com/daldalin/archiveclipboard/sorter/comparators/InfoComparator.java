/*
 * Orders rows by the natural, case-sensitive String order of their data text; the base class
 * applies direction.
 */
package com.daldalin.archiveclipboard.sorter.comparators;

import com.daldalin.archiveclipboard.sorter.defaults.AbstractComparator;
import com.daldalin.archiveclipboard.sorter.defaults.AbstractWrapper;

public class InfoComparator extends AbstractComparator {
    public InfoComparator() {}
    @Override
    public int compareIt(AbstractWrapper wrap1, AbstractWrapper wrap2) throws Throwable {
        return wrap1.getDataAsString().compareTo(wrap2.getDataAsString());
    }
}
