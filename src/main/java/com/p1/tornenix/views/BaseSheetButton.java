package com.p1.tornenix.views;

import android.content.Context;
import android.util.AttributeSet;

/**
 * A button that is always measured with an unspecified height.
 */
public class BaseSheetButton extends BaseButton {
    public BaseSheetButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // 0 is MeasureSpec UNSPECIFIED with size 0, so the height is whatever the content needs.
        heightMeasureSpec = 0;
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }
}
