package com.p1.tornenix.base;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.EditText;

/**
 * Base of the app's message fields; a plain EditText.
 */
public class BaseEditText extends EditText {
    public BaseEditText(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }
}
