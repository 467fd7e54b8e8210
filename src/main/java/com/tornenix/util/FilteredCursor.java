/*
 * Presents a wrapped cursor through a list of visible rows. While positions is set, each move and
 * position query maps a virtual position through that list onto the wrapped cursor, and the count
 * is the list size. The virtual position runs from -1 (before first) to positions.size() (after
 * last) and is kept in virtualPosition. Relative moves and moveToLast route through
 * moveToPosition, so the range checks live there.
 */
package com.tornenix.util;

import android.database.Cursor;
import android.database.CursorWrapper;

import java.util.ArrayList;

/**
 * A {@link CursorWrapper} which allows for filtering cursors generically.
 * <p>Subclasses fill {@code positions} with the positions of the wrapped cursor's rows
 * that should be visible. While it is null, all rows are visible.</p>
 */
public class FilteredCursor extends CursorWrapper {

    private Cursor cursor;
    /**
     * Indexed by virtual position: with [2, 5], virtual row 1 reads wrapped row 5. A repeated
     * entry shows that row twice.
     */
    protected ArrayList<Integer> positions = null;
    /**
     * Only meaningful while positions is non-null. It starts before the first row.
     */
    private int virtualPosition = -1;
    
    public FilteredCursor(Cursor cursor) {
        super(cursor);
        // Filtered moves address the wrapped cursor's real rows directly through this reference.
        this.cursor = cursor;
    }
    
    @Override
    public int getCount() {
        return positions == null ? super.getCount() : positions.size();
    }

    @Override
    public boolean moveToFirst() {
        boolean result;
        if (positions == null) {
            result = super.moveToFirst();
        } else {
            // An empty list reports no first row and leaves virtualPosition unchanged.
            if (getCount() <= 0) {
                result = false;
            } else {
                virtualPosition = 0;
                result = cursor.moveToPosition(positions.get(0));
            }
        }
        return result;
    }

    @Override
    public int getPosition() {
        return positions == null ? super.getPosition() : virtualPosition;
    }
    
    @Override
    public boolean moveToPosition(int position) {
        boolean result;
        if (positions == null) {
            result = super.moveToPosition(position);
        } else if (position < -1 || position > positions.size()) {
            result = false;
        } else if (position == -1) {
            virtualPosition = position;
            // The wrapped cursor is also moved before its first row, and false is returned, as a
            // cursor does for position -1.
            cursor.moveToPosition(position);
            result = false;
        } else if (position == positions.size()) {
            virtualPosition = position;
            // The wrapped cursor's own count, not the list size, moves it past its real last row.
            // For example, with positions [2, 5] over 10 rows, virtual 2 sends it to row 10.
            cursor.moveToPosition(cursor.getCount());
            result = false;
        } else if (cursor.moveToPosition(positions.get(position))) {
            virtualPosition = position;
            result = true;
        } else {
            result = false;
        }
        return result;
    }

    @Override
    public boolean moveToLast() {
        // With an empty list this asks for position -1, which lands before the first row and
        // returns false.
        return positions == null ? super.moveToLast() : moveToPosition(positions.size() - 1);
    }

    @Override
    public boolean move(int offset) {
        // The offset is relative to the virtual position. With [2, 5], move(1) from virtual 0 goes
        // to wrapped row 5 and skips rows 3 and 4.
        return positions == null ? super.move(offset) : moveToPosition(virtualPosition + offset);
    }

    @Override
    public boolean moveToNext() {
        return positions == null ? super.moveToNext() : move(1);
    }

    @Override
    public boolean moveToPrevious() {
        return positions == null ? super.moveToPrevious() : move(-1);
    }

    @Override
    public boolean isFirst() {
        return positions == null ? super.isFirst() : virtualPosition == 0;
    }

    @Override
    public boolean isLast() {
        return positions == null ? super.isLast() : virtualPosition == positions.size() - 1;
    }

    @Override
    public boolean isAfterLast() {
        return positions == null ? super.isAfterLast() : virtualPosition == positions.size();
    }

    @Override
    public boolean isBeforeFirst() {
        return positions == null ? super.isBeforeFirst() : virtualPosition == -1;
    }
}
