/*
 * Compares two wrapped rows by their last local modification Date. The base class applies
 * direction and treats any exception, such as a null date, as equal.
 */
package com.daldalin.archiveclipboard.sorter.comparators;

import com.daldalin.archiveclipboard.sorter.defaults.AbstractComparator;
import com.daldalin.archiveclipboard.sorter.defaults.AbstractWrapper;

public class DateComparator extends AbstractComparator {
    public DateComparator() {}
    @Override
    public int compareIt(AbstractWrapper wrap1, AbstractWrapper wrap2) throws Throwable {
        return wrap1.getLastModificationLocalTime().compareTo(wrap2.getLastModificationLocalTime());
    }
}
