/*
 * Exposes a list of in-memory rows through Android's Cursor interface, so code that reads query
 * results can also read rows built in code. The current position comes from AbstractCursor. Every
 * getter looks up the row at that position and converts the stored object to the requested type.
 */
package com.tornenix.util;

import android.database.AbstractCursor;

import java.util.ArrayList;

/**
 * A cursor over rows held in memory. Subclasses and their users add and remove rows through
 * {@link #rows}; the cursor shows the list as it is at each read.
 */
public class RowCursor extends AbstractCursor {
    private final String[] columnNames;
    /**
     * Removing rows does not move AbstractCursor's position, so a position past the new end makes
     * the next read throw.
     */
    protected final ArrayList<Row> rows = new ArrayList<Row>();

    public RowCursor(String[] columnNames) {
        this.columnNames = columnNames;
    }

    /**
     * One row: an id that identifies it within the cursor, and one value per column (null for an
     * empty column). Numbers are read with the usual conversions, other values through their text.
     */
    public static class Row {
        public final long id;
        public final Object[] values;

        public Row(long id, Object[] values) {
            this.id = id;
            this.values = values;
        }
    }

    @Override
    public String[] getColumnNames() {
        return columnNames;
    }

    @Override
    public int getCount() {
        return rows.size();
    }

    private Object value(int column) {
        // The cursor must be on a row. Before the first row or after the last, the position is -1
        // or getCount(), and rows.get throws IndexOutOfBoundsException.
        Object[] values = rows.get(getPosition()).values;
        // A row shorter than the column list reads as null in its missing columns, so values may
        // leave out trailing columns.
        return column < values.length ? values[column] : null;
    }

    @Override
    public String getString(int column) {
        Object value = value(column);
        return value == null ? null : value.toString();
    }

    @Override
    public short getShort(int column) {
        // The cast keeps only the low bits: a stored 70000 reads as 4464 through getShort.
        return (short) getLong(column);
    }

    @Override
    public int getInt(int column) {
        return (int) getLong(column);
    }

    @Override
    public long getLong(int column) {
        Object value = value(column);
        if (value == null) {
            return 0;
        }
        if (value instanceof Number) {
            // A Double is cut toward zero here, e.g. 2.9 reads as 2.
            return ((Number) value).longValue();
        }
        if (value instanceof Boolean) {
            return ((Boolean) value) ? 1 : 0;
        }
        // Text must be a decimal whole number. "12" gives 12, while "1.5" or "abc" throw
        // NumberFormatException.
        return Long.parseLong(value.toString());
    }

    @Override
    public float getFloat(int column) {
        return (float) getDouble(column);
    }

    @Override
    public double getDouble(int column) {
        Object value = value(column);
        if (value == null) {
            return 0;
        }
        if (value instanceof Number) {
            return ((Number) value).doubleValue();
        }
        // Unlike getLong, this does not turn a Boolean into 1 or 0. Its text "true" makes
        // parseDouble throw NumberFormatException.
        return Double.parseDouble(value.toString());
    }

    @Override
    public boolean isNull(int column) {
        return value(column) == null;
    }
}
