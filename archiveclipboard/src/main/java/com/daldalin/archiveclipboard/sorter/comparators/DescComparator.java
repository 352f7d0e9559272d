/*
 * Orders rows by whole-number progress percentage of finished file pieces.
 */
package com.daldalin.archiveclipboard.sorter.comparators;

import com.daldalin.archiveclipboard.sorter.defaults.AbstractComparator;
import com.daldalin.archiveclipboard.sorter.defaults.AbstractWrapper;

public class DescComparator extends AbstractComparator {
    public DescComparator() {}
    @Override
    public int compareIt(AbstractWrapper wrap1, AbstractWrapper wrap2) throws Throwable {
        Long percent1 = percent(wrap1);
        Long percent2 = percent(wrap2);
        return percent1.compareTo(percent2);
    }
    private Long percent(AbstractWrapper wrap) {
        long size = wrap.getProgressFilePieces();
        long done = wrap.getProgressFilePiece();
        // With no pieces or none done, synchronized rows score 101 and others -101, outside the
        // 0–100 range; otherwise 3 of 8 pieces gives 300 / 8 = 37.
        if (size == 0 || done == 0) {
            if (wrap.isSynchronized()) {
                return 101L;
            }
            return -101L;
        }
        return (done * 100) / size;
    }
}
