package com.p1.tornenix.base;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.widget.ListView;

import com.tornenix.util.ShadowDrawer;

/**
 * List view that draws its shadow delegate over its rows.
 */
public class BaseListView extends ListView {
    private final ShadowDrawer shadowDelegate;

    public BaseListView(Context context) {
        super(context);
        shadowDelegate = new ShadowDrawer(context);
    }

    public BaseListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        shadowDelegate = new ShadowDrawer(context);
    }

    public BaseListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        shadowDelegate = new ShadowDrawer(context);
    }

    public ShadowDrawer getShadowDelegate() {
        return shadowDelegate;
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        // Drawn after the rows so the shadow lies on top.
        shadowDelegate.drawShadow(canvas);
    }
}
