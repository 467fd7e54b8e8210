package com.p1.tornenix.base;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RadioGroup;

/**
 * Base of the app's radio groups; a plain RadioGroup.
 */
public class BaseRadioGroup extends RadioGroup {
    public BaseRadioGroup(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
