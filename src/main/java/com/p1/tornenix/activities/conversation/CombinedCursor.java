/*
 * Presents a RemovableRowCursor followed by an optional extra cursor as one cursor. Positions
 * below the row cursor's count read from the row cursor, and later positions read from the extra
 * cursor, shifted down by that count. onMove picks the current cursor and every getter delegates
 * to it, so reads only make sense after a move. Queued row removals are applied once, at
 * construction. Closing and observer registration act on the extra cursor only.
 */
package com.p1.tornenix.activities.conversation;

import android.database.AbstractCursor;
import android.database.ContentObserver;
import android.database.Cursor;
import android.database.DataSetObserver;

public final class CombinedCursor extends AbstractCursor {
    private final RemovableRowCursor rowCursor;
    private Cursor extraCursor;
    private Cursor currentCursor;

    public CombinedCursor(RemovableRowCursor rowCursor, Cursor extraCursor) {
        this.rowCursor = rowCursor;
        // Pending removals are applied before any count or move, so removed rows never take a
        // position.
        rowCursor.removePendingRows();
        this.currentCursor = rowCursor;
        this.extraCursor = extraCursor;
    }

    @Override
    public String[] getColumnNames() {
        // Column names come from the row cursor alone, so the extra cursor is read with the same
        // column indexes.
        return rowCursor.getColumnNames();
    }

    @Override
    public int getCount() {
        // A null or closed extra cursor adds no rows: 3 rows plus a closed extra cursor gives a
        // count of 3.
        return rowCursor.getCount() +
                (extraCursor == null || extraCursor.isClosed() ? 0 : extraCursor.getCount());
    }

    @Override
    public String getString(int column) {
        return currentCursor.getString(column);
    }

    @Override
    public short getShort(int column) {
        return currentCursor.getShort(column);
    }

    @Override
    public int getInt(int column) {
        return currentCursor.getInt(column);
    }

    @Override
    public long getLong(int column) {
        return currentCursor.getLong(column);
    }

    @Override
    public float getFloat(int column) {
        return currentCursor.getFloat(column);
    }

    @Override
    public double getDouble(int column) {
        return currentCursor.getDouble(column);
    }

    @Override
    public boolean isNull(int column) {
        return currentCursor.isNull(column);
    }

    @Override
    public boolean onMove(int oldPosition, int newPosition) {
        int count = rowCursor.getCount();
        // With 3 rows in the row cursor, position 2 reads row-cursor position 2 and position 4
        // reads extra-cursor position 1. With a null extra cursor, any position past the rows
        // fails the move.
        currentCursor = newPosition < count ? rowCursor : extraCursor;
        return currentCursor != null &&
            currentCursor.moveToPosition(
                newPosition -
                    (currentCursor == rowCursor ? 0 : rowCursor.getCount()));
    }

    @Override
    public void close() {
        if (extraCursor != null) {
            extraCursor.close();
        }
    }

    @Override
    public void registerContentObserver(ContentObserver observer) {
        if (extraCursor != null) {
            extraCursor.registerContentObserver(observer);
        }
    }

    @Override
    public void registerDataSetObserver(DataSetObserver observer) {
        if (extraCursor != null) {
            extraCursor.registerDataSetObserver(observer);
        }
    }

    @Override
    public void unregisterContentObserver(ContentObserver observer) {
        if (extraCursor != null) {
            extraCursor.unregisterContentObserver(observer);
        }
    }

    @Override
    public void unregisterDataSetObserver(DataSetObserver observer) {
        if (extraCursor != null) {
            extraCursor.unregisterDataSetObserver(observer);
        }
    }
}
