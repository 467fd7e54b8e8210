/*
 * Maps page ids to half-open ranges [start, end) of pager positions and finds which page id owns a
 * given position. Adding the same id again replaces its range.
 */
package com.p1.tornenix.views.pluspanel;

import java.util.HashMap;
import java.util.Map;

public final class PageRangeMap {
    final Map<Integer, PageRange> ranges = new HashMap<>();

    static final class PageRange {
        final int end;
        final int start;

        public PageRange(int start2, int end2) {
            this.start = start2;
            this.end = end2;
        }
    }

    public final void addRange(int pageId, int start, int end) {
        this.ranges.put(Integer.valueOf(pageId), new PageRange(start, end));
    }

    /**
     * Linear scan over the map that returns -1 when no range contains the index. With range 5 ->
     * [0, 3), index 2 gives 5 and index 3 does not match it.
     */
    public final int findKeyForIndex(int index) {
        for (Integer key : this.ranges.keySet()) {
            PageRange pageRange = this.ranges.get(key);
            if (pageRange != null && index >= pageRange.start && index < pageRange.end) {
                return key.intValue();
            }
        }
        return -1;
    }
}
