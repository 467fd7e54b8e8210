/*
 * Narrows CursorAdapter to a single layout. newView always inflates layoutId, and the final
 * View-typed bindView forwards to the abstract Object-typed one. Subclasses therefore implement
 * one binding method and cast the holder themselves.
 */
package com.tornenix.util;

import android.content.Context;
import android.database.Cursor;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CursorAdapter;

/**
 * Cursor adapter whose rows are inflated from one layout. The inflated row view is its own holder:
 * subclasses bind the cursor's current row into it in {@link #bindView(Object, Context, Cursor)}.
 * The adapter starts without a cursor; swap one in or run the filter to load it.
 */
public abstract class BindingCursorAdapter extends CursorAdapter
{
    private final LayoutInflater inflater;
    private final int layoutId;

    public BindingCursorAdapter(Context context, int layoutId, int flags)
    {
        // With a null cursor, getCount is 0 until a cursor is swapped in.
        super(context, null, flags);
        this.inflater = LayoutInflater.from(context);
        this.layoutId = layoutId;
    }

    /**
     * Binds the cursor's current row into the holder, which is the row view inflated from the
     * adapter's layout.
     */
    public abstract void bindView(Object holder, Context context, Cursor cursor);

    @Override
    public View newView(Context context, Cursor cursor, ViewGroup parent)
    {
        // With attachToRoot false the list adds the row itself, while the parent still supplies
        // the layout params.
        return inflater.inflate(layoutId, parent, false);
    }

    @Override
    public final void bindView(View view, Context context, Cursor cursor)
    {
        bindView((Object)view, context, cursor);
    }

    /**
     * Returns the cursor moved to the given position, or null when there is no cursor or no such
     * row.
     */
    public final Cursor getCursorAt(int position)
    {
        Cursor cursor = getCursor();
        // moveToPosition returns false below 0 or at or past the row count, so position 5 in a
        // 5-row cursor gives null.
        if (cursor == null || !cursor.moveToPosition(position))
        {
            return null;
        }
        // This is the adapter's own cursor, not a copy, and it stays moved after the call.
        return cursor;
    }
}
