package com.p1.tornenix.base;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import com.tornenix.util.ShadowDrawer;

/**
 * Linear layout that draws its shadow delegate over its children.
 */
public class BaseLinearLayout extends LinearLayout {
    private final ShadowDrawer shadowDelegate;

    public BaseLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        shadowDelegate = new ShadowDrawer(context);
    }

    public ShadowDrawer getShadowDelegate() {
        return shadowDelegate;
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        // Drawn after the children so the shadow lies on top.
        shadowDelegate.drawShadow(canvas);
    }
}
