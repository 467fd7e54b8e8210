package com.p1.tornenix.views;

import android.text.TextPaint;
import android.text.style.MetricAffectingSpan;

/**
 * A text span that sets the font size to a smaller size.
 */
public final class SmallTextSpan extends MetricAffectingSpan {
    private float textSize;

    /**
     * Constructor.
     *
     * @param smallSize Base font size; 60% of it is used.
     */
    public SmallTextSpan(final float smallSize) {
        super();
        // For example, a base size of 20 gives 12.
        this.textSize = smallSize * 0.6f;
    }

    @Override
    public void updateDrawState(final TextPaint paint) {
        // The size is applied for both drawing and measuring, so the layout matches the drawn
        // text.
        applyTextSize(paint);
    }

    @Override
    public void updateMeasureState(final TextPaint paint) {
        applyTextSize(paint);
    }

    private void applyTextSize(final TextPaint paint) {
        paint.setTextSize(textSize);
    }
}
