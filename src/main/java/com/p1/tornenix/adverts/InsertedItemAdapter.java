/*
 * Presents a wrapped list adapter with one extra view at insertPosition, shifting later wrapped
 * rows down by one. Every position query checks for the inserted slot first and otherwise maps to
 * the wrapped position. Data-set observers are registered on the wrapped adapter, so its change
 * notifications reach the list directly.
 */
package com.p1.tornenix.adverts;

import android.database.DataSetObserver;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;
import android.widget.WrapperListAdapter;

/**
 * An adapter that can insert an item into a list adapter.
 */
public final class InsertedItemAdapter implements WrapperListAdapter {

    private final ListAdapter wrapped;
    View insertedView;
    /**
     * When the wrapped adapter has fewer rows than this, no slot is inserted and the count is
     * unchanged.
     */
    int insertPosition;
    /**
     * Captured at construction, so it serves as the inserted view's type, one past the wrapped
     * adapter's highest type.
     */
    private int viewTypeCount;
    
    InsertedItemAdapter(ListAdapter wrapped) {
        this.wrapped = wrapped;
        viewTypeCount = wrapped.getViewTypeCount();
    }

    @Override
    public ListAdapter getWrappedAdapter() {
        return wrapped;
    }

    @Override
    public boolean areAllItemsEnabled() {
        return wrapped.areAllItemsEnabled();
    }

    @Override
    public boolean isEnabled(int position) {
        if (position == insertPosition) {
            return true;
        } else {
            return wrapped.isEnabled(toWrappedPosition(position));
        }
    }

    @Override
    public void registerDataSetObserver(DataSetObserver observer) {
        wrapped.registerDataSetObserver(observer);
    }

    @Override
    public void unregisterDataSetObserver(DataSetObserver observer) {
        wrapped.unregisterDataSetObserver(observer);
    }

    @Override
    public int getCount() {
        // For 5 wrapped rows and insertPosition 2 the count is 6; with insertPosition 7 it stays
        // 5.
        if (wrapped.getCount() < insertPosition) {
            return wrapped.getCount();
        } else {
            return wrapped.getCount() + 1;
        }
    }

    @Override
    public Object getItem(int position) {
        if (position == insertPosition) {
            return null;
        } else {
            return wrapped.getItem(toWrappedPosition(position));
        }
    }

    @Override
    public long getItemId(int position) {
        if (position == insertPosition) {
            return -10L;
        } else {
            return wrapped.getItemId(toWrappedPosition(position));
        }
    }

    @Override
    public boolean hasStableIds() {
        return wrapped.hasStableIds();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (position == insertPosition) {
            return insertedView;
        } else {
            return wrapped.getView(toWrappedPosition(position), convertView, parent);
        }
    }

    @Override
    public int getItemViewType(int position) {
        if (insertPosition == position) {
            return viewTypeCount;
        } else {
            return wrapped.getItemViewType(toWrappedPosition(position));
        }
    }

    @Override
    public int getViewTypeCount() {
        return wrapped.getViewTypeCount() + 1;
    }

    @Override
    public boolean isEmpty() {
        return getCount() == 0;
    }

    private int toWrappedPosition(int position) {
        // With insertPosition 2, positions 0 and 1 map unchanged and position 3 maps to wrapped
        // row 2; position 2 itself is handled by the callers.
        if (position >= insertPosition) {
            return position - 1;
        } else {
            return position;
        }
    }

}
