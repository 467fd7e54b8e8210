/*
 * Passes the inflation constructor arguments to DebugListView and declares no behaviour of its
 * own.
 */
package com.p1.tornenix.views;

import android.content.Context;
import android.util.AttributeSet;

public class ListViewWithOffsetScroll extends DebugListView
{
    public ListViewWithOffsetScroll(Context context, AttributeSet attrs)
    {
        super(context, attrs);
    }
}
