/*
 * Declares the MoveListener contract for moving an item from one position to another. The view
 * itself only passes its constructor arguments on to ListView.
 */
package com.p1.tornenix.views;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

/**
 * A list whose rows the user can put in another order.
 */
public class SortableListView extends ListView {

    /**
     * The list's adapter, told when a row is moved.
     */
    public interface MoveListener {
        /**
         * Moves the item at from so that it ends up at to.
         */
        void moveItem(int from, int to);
    }

    public SortableListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
