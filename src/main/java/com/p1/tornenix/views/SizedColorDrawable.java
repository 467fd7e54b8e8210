package com.p1.tornenix.views;

import android.graphics.drawable.ColorDrawable;

/**
 * A transparent colour drawable that also can be assigned a size.
 */
public final class SizedColorDrawable extends ColorDrawable {
    /**
     * Width.
     */
    int width = 0;

    /**
     * Height.
     */
    int height = 0;

    /**
     * Constructor.
     *
     * @param color Color (not used; the drawable is always transparent).
     */
    public SizedColorDrawable(int color) {
        // The colour argument is ignored, so the drawable is always transparent.
        super(0);
    }

    @Override
    public int getIntrinsicHeight() {
        // Both sizes are 0 unless width and height are set within this package.
        return height;
    }

    @Override
    public int getIntrinsicWidth() {
        return width;
    }

    @Override
    public int getMinimumWidth() {
        // Minimum size always equals the intrinsic size.
        return getIntrinsicWidth();
    }

    @Override
    public int getMinimumHeight() {
        return getIntrinsicHeight();
    }
}
