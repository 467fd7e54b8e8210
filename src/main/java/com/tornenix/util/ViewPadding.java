package com.tornenix.util;

import android.graphics.Rect;
import android.view.View;

public final class ViewPadding {

    public View view;
    /**
     * Base padding. applyPadding adds its adjustments to this instead of to the view's current
     * padding, so repeated calls do not accumulate. For example, a top of 8 with topAdjust 4
     * always gives 12.
     */
    public Rect padding = new Rect();
    private Rect scratchRect = new Rect();
    
    /**
     * @param view the view whose padding is adjusted.
     */
    public ViewPadding(View view) {
        this.view = view;
    }
    
    /**
     * Sets the view's padding to the stored padding plus the given adjustments.
     */
    public final void applyPadding(int leftAdjust, int topAdjust, int rightAdjust, int bottomAdjust) {
        view.setPadding(
                padding.left + leftAdjust,
                padding.top + topAdjust,
                padding.right + rightAdjust,
                padding.bottom + bottomAdjust);
    }
}
