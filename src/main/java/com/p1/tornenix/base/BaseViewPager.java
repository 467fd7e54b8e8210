package com.p1.tornenix.base;

import android.content.Context;
import android.util.AttributeSet;
import android.support.v4.view.ViewPager;

/**
 * Base of the app's pagers; a plain support ViewPager.
 */
public class BaseViewPager extends ViewPager {
    public BaseViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
