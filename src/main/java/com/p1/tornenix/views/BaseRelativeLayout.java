/*
 * RelativeLayout that draws its ShadowDrawer's shadow after the children on each dispatchDraw.
 */
package com.p1.tornenix.views;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

import com.tornenix.util.ShadowDrawer;

public class BaseRelativeLayout extends RelativeLayout {
    private final ShadowDrawer shadowDelegate;

    public BaseRelativeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        shadowDelegate = new ShadowDrawer(context);
    }
    
    public ShadowDrawer getShadowDelegate() {
        return shadowDelegate;
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        // Children are drawn first, so the shadow is painted over them.
        super.dispatchDraw(canvas);
        shadowDelegate.drawShadow(canvas);
    }
}
