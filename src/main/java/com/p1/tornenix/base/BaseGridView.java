package com.p1.tornenix.base;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.GridView;

/**
 * Base of the app's grids; a plain GridView.
 */
public class BaseGridView extends GridView {
    public BaseGridView(Context context) {
        super(context);
    }

    public BaseGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
