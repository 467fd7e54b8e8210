/*
 * Conversation list view that adds nothing to ListViewWithOffsetScroll beyond the constructor used
 * when it is inflated from layout XML.
 */
package com.p1.tornenix.activities.conversationlist;

import android.content.Context;
import android.util.AttributeSet;

import com.p1.tornenix.views.ListViewWithOffsetScroll;

public class ConversationListListView extends ListViewWithOffsetScroll {
    public ConversationListListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
