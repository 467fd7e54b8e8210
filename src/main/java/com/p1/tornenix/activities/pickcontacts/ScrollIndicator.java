package com.p1.tornenix.activities.pickcontacts;

import android.graphics.Paint;
import android.graphics.Rect;
import android.view.View;

/**
 * Draws a small rectangle at the position of views.
 */
public final class ScrollIndicator
{
    /**
     * The possible sides on which the indicator is drawn.
     */
    static public final class Side {
        public static final int LEFT = 1;
        public static final int RIGHT = 2;
        private static final int[] VALUES = {LEFT, RIGHT};

        protected Side() {
        }
    }

    // The owner views acts as a ViewProvider.
    public interface ViewProvider
    {
        public View getViewAt(int index);
    }

    final Rect rect = new Rect();
    final Paint paint = new Paint();
    final float height;
    final int side;
    int position;
    float positionOffset;
    final ViewProvider viewProvider;

    /**
     * The color and anti-aliasing are set on the paint once; height and side stay fixed for the
     * indicator's lifetime.
     */
    public ScrollIndicator(int color, ViewProvider owner, float height, int side) {
        this.paint.setColor(color);
        this.paint.setAntiAlias(true);
        this.viewProvider = owner;
        this.height = height;
        this.side = side;
    }

    /**
     * This only stores the values. Nothing is checked or redrawn here.
     */
    public final void setPositionOffset(int position, float positionOffset) {
        this.position = position;
        this.positionOffset = positionOffset;
    }
}
