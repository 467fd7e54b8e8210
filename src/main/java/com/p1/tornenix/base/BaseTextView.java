package com.p1.tornenix.base;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * Base of the app's text views; a plain TextView.
 */
public class BaseTextView extends TextView {
    public BaseTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
