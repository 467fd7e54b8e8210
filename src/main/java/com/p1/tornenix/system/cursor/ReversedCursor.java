package com.p1.tornenix.system.cursor;

import android.database.Cursor;

/**
 * Shows the rows of a cursor last first.
 */
public final class ReversedCursor extends RowMappingCursor {

    public ReversedCursor(Cursor cursor) {
        super(cursor);
    }

    @Override
    int toWrappedPosition(int position) {
        return getCount() - 1 - position;
    }
}
