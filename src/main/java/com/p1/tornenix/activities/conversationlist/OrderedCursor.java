/*
 * Reorders a wrapped cursor's rows by a list of _id values without copying any data. The
 * constructor builds positions, which maps each displayed index to a row of the wrapped cursor.
 * The navigation overrides translate indexes through it, and column reads go to the wrapped cursor
 * sitting at the mapped row. The mapping is built once, so later changes to the wrapped cursor's
 * rows aren't reflected.
 */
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
    private final ArrayList<Integer> positions;
    /**
     * Displayed index, from -1 (before the first row) to positions.size() (after the last row).
     */
    private int position;

    public OrderedCursor(Cursor cursor, ArrayList<Long> ids) {
        super(cursor);
        this.cursor = cursor;
        this.ids = ids;
        positions = new ArrayList<>();
        reorderByIds();
        // Set after reorderByIds, so the wrapper starts before the first row whatever the
        // reordering left.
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

    public final boolean move(int offset) {
        return moveToPosition(position + offset);
    }

    /**
     * Targets out of range clamp position to -1 or to the size and return false. A target equal to
     * the current index returns true without moving the wrapped cursor.
     */
    public final boolean moveToPosition(int newPosition) {
        boolean result;
        if (newPosition >= positions.size()) {
            position = positions.size();
            result = false;
        } else if (newPosition < 0) {
            position = -1;
            result = false;
        } else if (position == newPosition) {
            result = true;
        } else if (cursor == null) {
            position = -1;
            result = false;
        } else {
            int row = positions.get(newPosition).intValue();
            boolean moved = cursor.moveToPosition(row);
            if (!moved) {
                position = -1;
                result = moved;
            } else {
                position = newPosition;
                result = true;
            }
        }
        return result;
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

    private void reorderByIds() {
        if (cursor != null) {
            // The wrapped cursor's position is saved here and restored at the end, so building the
            // map doesn't move it.
            int savedPosition = cursor.getPosition();
            cursor.moveToPosition(-1);
            positions.clear();
            if (TorneNix.debugBuild) {
                Object[] args = {this, ids};
            }
            if (TorneNix.debugBuild) {
                Object[] args = {this, readIds(cursor)};
            }
            // Maps each listed id found in the cursor to its current index in positions, not its
            // original row; the loop below keeps that true after every move.
            HashMap rowById = new HashMap();
            int idColumn = cursor.getColumnIndexOrThrow("_id");
            while (cursor.moveToNext()) {
                int row = cursor.getPosition();
                positions.add(Integer.valueOf(row));
                long id = cursor.getLong(idColumn);
                if (ids.contains(Long.valueOf(id))) {
                    rowById.put(Long.valueOf(id), Integer.valueOf(row));
                }
            }
            if (TorneNix.debugBuild) {
                Object[] args = {this, Util.toDebugString(rowById)};
            }
            // Trace: the cursor ids are 10,20,30,40 and the list is 30,10. positions starts as
            // 0,1,2,3 with 30→2 and 10→0. Moving 30 to index 0 gives 2,0,1,3 and shifts 10 to
            // index 1. Moving 10 to index 1 then changes nothing, so the rows read 30,10,20,40.
            Iterator it = ids.iterator();
            while (it.hasNext()) {
                Long id = (Long) it.next();
                if (rowById.containsKey(id)) {
                    int fromRow = ((Integer) rowById.get(id)).intValue();
                    // indexOf uses the id's first place in the whole list, so listed ids absent
                    // from the cursor still take up indexes. A repeated id is skipped on later
                    // visits because it was already removed from rowById.
                    int toIndex = ids.indexOf(id);
                    positions.add(toIndex, positions.remove(fromRow));
                    rowById.remove(id);
                    for (Long otherId : (Set<Long>) rowById.keySet()) {
                        int otherRow = ((Integer) rowById.get(otherId)).intValue();
                        // Indexes after the removed entry drop by one. Then indexes at or after
                        // the insertion point rise by one.
                        if (otherRow > fromRow) {
                            otherRow--;
                        }
                        if (toIndex <= otherRow) {
                            otherRow++;
                        }
                        rowById.put(otherId, Integer.valueOf(otherRow));
                    }
                }
            }
            cursor.moveToPosition(savedPosition);
            if (TorneNix.debugBuild) {
                Object[] args = {this, readIds(this)};
            }
        }
    }

    private static ArrayList<Long> readIds(Cursor cursor) {
        int savedPosition = cursor.getPosition();
        cursor.moveToPosition(-1);
        ArrayList<Long> result = new ArrayList<>();
        while (cursor.moveToNext()) {
            result.add(Long.valueOf(cursor.getLong(cursor.getColumnIndexOrThrow("_id"))));
        }
        cursor.moveToPosition(savedPosition);
        return result;
    }
}
