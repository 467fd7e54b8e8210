/*
 * Stand-in for the obfuscated SystemBarTintManager (com.d.a.a_2): on a window with a translucent
 * status bar (and navigation bar), puts a tint view behind each bar. The caller colours the views
 * (d: status bar, e: navigation bar) and sets their visibility.
 */
package com.d.a;

import android.app.Activity;
import android.content.res.Resources;
import android.os.Build;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;

public class a_2 {
    private static final int DEFAULT_TINT_COLOR = 0x99000000;

    /** The window has a translucent status bar, so d exists. */
    public boolean a;
    /** The window has a translucent navigation bar, so e exists. */
    public boolean b;
    /** Whether the status bar tint is shown. */
    public boolean c;
    /** Tint view behind the status bar. */
    public View d;
    /** Tint view behind the navigation bar. */
    public View e;

    public a_2(Activity activity) {
        Window window = activity.getWindow();
        ViewGroup decor = (ViewGroup) window.getDecorView();
        Resources res = activity.getResources();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            int flags = window.getAttributes().flags;
            a = (flags & WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS) != 0;
            b = (flags & WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION) != 0
                    && systemDimension(res, "navigation_bar_height") > 0;
        }
        if (a) {
            d = tintView(activity, decor, systemDimension(res, "status_bar_height"), Gravity.TOP);
        }
        if (b) {
            // This stub always puts the view along the bottom. SystemBarTintManager puts the
            // navigation tint on the right edge, sized by the bar's width, when the bar is not at
            // the bottom, as on phones in landscape.
            e = tintView(activity, decor, systemDimension(res, "navigation_bar_height"), Gravity.BOTTOM);
        }
    }

    private static View tintView(Activity activity, ViewGroup decor, int height, int gravity) {
        View view = new View(activity);
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height);
        params.gravity = gravity;
        view.setLayoutParams(params);
        view.setBackgroundColor(DEFAULT_TINT_COLOR);
        view.setVisibility(View.GONE);
        decor.addView(view);
        return view;
    }

    /** A dimension of the platform's own resources, in pixels; 0 if it has none. */
    private static int systemDimension(Resources res, String name) {
        int id = res.getIdentifier(name, "dimen", "android");
        return id == 0 ? 0 : res.getDimensionPixelSize(id);
    }
}
