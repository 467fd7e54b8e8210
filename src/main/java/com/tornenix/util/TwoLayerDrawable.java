/*
 * Builds a two-layer drawable from two resources and tints only its lower layer. create is the
 * only way to make one, which is why setTint recognises it by its type and ignores every other
 * drawable.
 */
package com.tornenix.util;

import android.content.Context;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;

/**
 * Two drawables drawn one over the other in the same bounds: a tintable first layer (for example
 * an outline) and a second layer drawn over it (for example a pressed-state background).
 */
public final class TwoLayerDrawable extends LayerDrawable {

    private TwoLayerDrawable(Drawable first, Drawable second) {
        super(new Drawable[] { first, second });
    }

    /**
     * Loads both drawables from resources; the first is mutated so tinting it affects only this
     * drawable.
     */
    public static Drawable create(Context context, int firstResId, int secondResId) {
        // Drawables loaded from the same resource share state, so without mutate a tint would also
        // colour every other use of that resource. The second layer is not mutated and stays
        // shared.
        return new TwoLayerDrawable(context.getResources().getDrawable(firstResId).mutate(),
                context.getResources().getDrawable(secondResId));
    }

    /**
     * Colours the first layer of a drawable made by {@link #create}: its pixels take the colour and
     * keep their own alpha. Any other drawable is left as it is.
     */
    public static void setTint(Drawable drawable, int color) {
        if (drawable instanceof TwoLayerDrawable) {
            ((TwoLayerDrawable) drawable).getDrawable(0).setColorFilter(color, PorterDuff.Mode.SRC_ATOP);
            // Invalidating the whole drawable makes its host redraw with the new tint.
            drawable.invalidateSelf();
        }
    }
}
