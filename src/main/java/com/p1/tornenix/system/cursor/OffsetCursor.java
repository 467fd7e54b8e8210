package com.p1.tornenix.system.cursor;

import android.database.Cursor;

/**
 * Leaves out the first offset rows of a cursor: row offset of the wrapped cursor is shown first.
 */
public final class OffsetCursor extends RowMappingCursor {

    private final int offset;

    public OffsetCursor(Cursor cursor, int offset) {
        super(cursor);
        this.offset = offset;
    }

    @Override
    public int getCount() {
        return Math.max(0, wrappedCount() - offset);
    }

    @Override
    int toWrappedPosition(int position) {
        return position + offset;
    }
}
