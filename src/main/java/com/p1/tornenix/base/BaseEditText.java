package com.p1.tornenix.base;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.EditText;

/**
 * Base of the app's message fields; a plain EditText. A style of 0 takes the platform's EditText
 * style, as an EditText inflated from a layout has (focusable in touch mode, its background).
 */
public class BaseEditText extends EditText {
    public BaseEditText(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle == 0 ? android.R.attr.editTextStyle : defStyle);
    }
}
