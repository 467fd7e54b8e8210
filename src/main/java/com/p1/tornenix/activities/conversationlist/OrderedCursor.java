package com.p1.tornenix.activities.conversationlist;

import android.database.Cursor;
import android.database.CursorWrapper;

import com.tornenix.TorneNix;
import com.tornenix.util.Util;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Set;

/**
 * Cursor wrapper that moves the rows whose _id appears in the given list to the
 * positions those ids have in the list.
 */
public final class OrderedCursor extends CursorWrapper {
    private final Cursor cursor;
    private final ArrayList<Long> ids;
    /**
     * positions.get(i) is the wrapped cursor's row shown at position i, with one entry per row.
     */
    private final ArrayList<Integer> positions;
    private int position;

    public OrderedCursor(Cursor cursor2, ArrayList<Long> arrayList) {
        super(cursor2);
        cursor = cursor2;
        ids = arrayList;
        positions = new ArrayList<>();
        reorderByIds();
        // Starts before the first row, whatever the wrapped cursor's position is.
        position = -1;
    }

    public final boolean moveToFirst() {
        return moveToPosition(0);
    }

    public final boolean moveToLast() {
        return moveToPosition(positions.size() - 1);
    }

    public final boolean moveToPrevious() {
        return move(-1);
    }

    public final boolean moveToNext() {
        return move(1);
    }

    public final boolean move(int i) {
        return moveToPosition(position + i);
    }

    public final boolean moveToPosition(int i) {
        boolean z;
        // Out of range leaves position at -1 or at the row count and returns false.
        if (i >= positions.size()) {
            position = positions.size();
            z = false;
        } else if (i < 0) {
            position = -1;
            z = false;
        } else if (position == i) {
            z = true;
        } else if (cursor == null) {
            position = -1;
            z = false;
        } else {
            int intValue = positions.get(i).intValue();
            boolean moveToPosition = cursor.moveToPosition(intValue);
            if (!moveToPosition) {
                position = -1;
                z = moveToPosition;
            } else {
                position = i;
                z = true;
            }
        }
        return z;
    }

    public final int getPosition() {
        return position;
    }

    public final boolean isAfterLast() {
        return position >= positions.size();
    }

    public final boolean isBeforeFirst() {
        return position < 0;
    }

    public final boolean isFirst() {
        return position == 0 && positions.size() != 0;
    }

    public final boolean isLast() {
        return position == positions.size() - 1 && positions.size() != 0;
    }

    /**
     * Example: rows with _id 10, 20, 30, 40 and ids [30, 10] give positions [2, 0, 1, 3], read as
     * 30, 10, 20, 40. Unlisted rows keep their relative order. Ids absent from the cursor are
     * skipped but still count when placing later ids. An id's index in ids must be less than the
     * row count, or add throws IndexOutOfBoundsException. For a duplicated id only the first entry
     * counts.
     */
    private void reorderByIds() {
        if (cursor != null) {
            int position2 = cursor.getPosition();
            cursor.moveToPosition(-1);
            positions.clear();
            if (TorneNix.debugBuild) {
                Object[] args = {this, ids};
            }
            if (TorneNix.debugBuild) {
                Object[] args = {this, readIds(cursor)};
            }
            HashMap hashMap = new HashMap();
            int columnIndexOrThrow = cursor.getColumnIndexOrThrow("_id");
            while (cursor.moveToNext()) {
                int position3 = cursor.getPosition();
                positions.add(Integer.valueOf(position3));
                long j = cursor.getLong(columnIndexOrThrow);
                if (ids.contains(Long.valueOf(j))) {
                    // If two rows share an _id, the later row's position is kept.
                    hashMap.put(Long.valueOf(j), Integer.valueOf(position3));
                }
            }
            if (TorneNix.debugBuild) {
                Object[] args = {this, Util.toDebugString(hashMap)};
            }
            Iterator it = ids.iterator();
            while (it.hasNext()) {
                Long l = (Long) it.next();
                if (hashMap.containsKey(l)) {
                    int intValue = ((Integer) hashMap.get(l)).intValue();
                    int indexOf = ids.indexOf(l);
                    positions.add(indexOf, positions.remove(intValue));
                    hashMap.remove(l);
                    // Shifts the remaining stored indexes so they still point at the same rows
                    // after the remove and insert.
                    for (Long l2 : (Set<Long>) hashMap.keySet()) {
                        int intValue2 = ((Integer) hashMap.get(l2)).intValue();
                        if (intValue2 > intValue) {
                            intValue2--;
                        }
                        if (indexOf <= intValue2) {
                            intValue2++;
                        }
                        hashMap.put(l2, Integer.valueOf(intValue2));
                    }
                }
            }
            // Restores the wrapped cursor's earlier position.
            cursor.moveToPosition(position2);
            if (TorneNix.debugBuild) {
                Object[] args = {this, readIds(this)};
            }
        }
    }

    /**
     * Reads every _id, then restores the cursor's position.
     */
    private static ArrayList<Long> readIds(Cursor cursor2) {
        int position2 = cursor2.getPosition();
        cursor2.moveToPosition(-1);
        ArrayList<Long> arrayList = new ArrayList<>();
        while (cursor2.moveToNext()) {
            arrayList.add(Long.valueOf(cursor2.getLong(cursor2.getColumnIndexOrThrow("_id"))));
        }
        cursor2.moveToPosition(position2);
        return arrayList;
    }
}
