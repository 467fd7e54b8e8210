/*
 * Extends RowCursor with deferred row removal. Ids added to removedIds leave rows only when
 * removePendingRows runs, which then empties the pending set. nextRowId starts at 1 and is
 * volatile.
 */
package com.p1.tornenix.activities.conversation;

import android.util.Log;

import com.tornenix.util.RowCursor;

import java.util.HashSet;
import java.util.Iterator;

public final class RemovableRowCursor extends RowCursor {
    public volatile long nextRowId = 1;
    final HashSet<Long> removedIds = new HashSet<Long>();

    public RemovableRowCursor(String[] columnNames) {
        super(columnNames);
    }

    public void removePendingRows() {
        // For each pending id, rows are scanned from the start and the first row with that id is
        // removed. An id with no matching row is logged and skipped.
        for (long rowId : removedIds) {
            Iterator<RowCursor.Row> iterator = rows.iterator();
            RowCursor.Row row;
            do {
                if (!iterator.hasNext()) {
                    row = null;
                    break;
                }
                row = iterator.next();
            } while (row.id != rowId);
            if (row != null) {
                if (row == null) {
                    throw new IllegalArgumentException("No can't be null");
                }
                rows.remove(row);
            } else {
                Log.w("TorneNix",
                        "removeRowById couldn't find row with ID " + rowId);
            }
        }
        // Cleared after the loop, because removing from the HashSet while iterating over it would
        // throw.
        removedIds.clear();
    }
}
