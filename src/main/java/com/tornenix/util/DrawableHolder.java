/*
 * Image span that returns its own drawable field in place of anything the superclass holds.
 */
package com.tornenix.util;

import android.graphics.drawable.Drawable;

public class DrawableHolder extends InsetImageSpan {

    private Drawable drawable;
    
    protected DrawableHolder() {
        super(null);
    }

    @Override
    public Drawable getDrawable() {
        return drawable;
    }

}
