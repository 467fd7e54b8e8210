package com.p1.tornenix.base;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * Base of the app's image views; a plain ImageView.
 */
public class BaseImageView extends ImageView {
    public BaseImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BaseImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }
}
