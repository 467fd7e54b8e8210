/*
 * Row adapter that inflates the given layout; it always starts without a cursor and ignores c.
 */
package com.p1.tornenix.adapter;

import android.content.Context;
import android.database.Cursor;
import android.widget.ResourceCursorAdapter;

public abstract class MessageAdapterBase extends ResourceCursorAdapter {
    public MessageAdapterBase(Context context, int layout, Cursor c) {
        super(context, layout, null);
    }
}
