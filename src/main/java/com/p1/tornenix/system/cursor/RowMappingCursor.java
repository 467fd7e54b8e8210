package com.p1.tornenix.system.cursor;

import android.database.Cursor;
import android.database.CursorWrapper;

/**
 * Shows the rows of a cursor under other positions: the subclass says which row of the wrapped
 * cursor stands at each position. This cursor keeps its own position, from -1 (before the first
 * row) to getCount() (after the last); a subclass that shows fewer rows overrides getCount.
 */
abstract class RowMappingCursor extends CursorWrapper {

    private int position = -1;

    RowMappingCursor(Cursor cursor) {
        super(cursor);
    }

    /** The row of the wrapped cursor shown at position, 0 <= position < getCount(). */
    abstract int toWrappedPosition(int position);

    /** The number of rows of the wrapped cursor. */
    final int wrappedCount() {
        return super.getCount();
    }

    @Override
    public int getPosition() {
        return position;
    }

    @Override
    public boolean moveToPosition(int position) {
        int count = getCount();
        if (position < 0) {
            this.position = -1;
            return false;
        }
        if (position >= count) {
            this.position = count;
            return false;
        }
        this.position = position;
        return super.moveToPosition(toWrappedPosition(position));
    }

    @Override
    public boolean move(int offset) {
        return moveToPosition(position + offset);
    }

    @Override
    public boolean moveToFirst() {
        return moveToPosition(0);
    }

    @Override
    public boolean moveToLast() {
        return moveToPosition(getCount() - 1);
    }

    @Override
    public boolean moveToNext() {
        return moveToPosition(position + 1);
    }

    @Override
    public boolean moveToPrevious() {
        return moveToPosition(position - 1);
    }

    @Override
    public boolean isFirst() {
        return position == 0 && getCount() != 0;
    }

    @Override
    public boolean isLast() {
        int count = getCount();
        return position == count - 1 && count != 0;
    }

    @Override
    public boolean isBeforeFirst() {
        return getCount() == 0 || position == -1;
    }

    @Override
    public boolean isAfterLast() {
        return getCount() == 0 || position == getCount();
    }
}
