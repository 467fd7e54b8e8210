/*
 * A list that stacks its rows from its bottom edge, so rows that do not fill it gather at the
 * bottom and the last one given sits lowest.
 */
package com.p1.tornenix.views;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The list of a conversation's latest messages inside the recent-messages curtain. The curtain
 * hands it the rows oldest first, and the list keeps them at its bottom, next to the handle.
 */
public class RecentMessagesList extends DebugListView {

    public RecentMessagesList(Context context, AttributeSet attrs) {
        super(context, attrs);
        setStackFromBottom(true);
    }
}
