package com.p1.tornenix.activities.search;

import android.content.Context;
import android.util.AttributeSet;

import com.p1.tornenix.base.BaseTextView;

/**
 * Text view of the name and message lines of a conversation row, which the search results reuse.
 */
public class SearchResultTextView extends BaseTextView {
    public SearchResultTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
