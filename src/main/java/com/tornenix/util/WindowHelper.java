/*
 * On API level 18 only, looks up the theme's windowContentOverlay drawable and sets it as the
 * foreground of the activity's content FrameLayout. On any other level, or when the content view
 * isn't a FrameLayout, nothing changes.
 */
package com.tornenix.util;

import android.app.Activity;
import android.os.Build;
import android.util.TypedValue;
import android.view.View;
import android.widget.FrameLayout;

public final class WindowHelper {
    // only applied on API level 18
    public static void applyContentOverlay(Activity activity) {
        if (Build.VERSION.SDK_INT == Build.VERSION_CODES.JELLY_BEAN_MR2) {
            View contentView = activity.findViewById(android.R.id.content);
            // The content view is checked as a FrameLayout because setForeground is called on the
            // FrameLayout type here.
            if (contentView instanceof FrameLayout) {
                TypedValue out = new TypedValue();
                FrameLayout frameLayout = (FrameLayout) contentView;
                // Passing true resolves references. A resourceId of 0 means the attribute gave no
                // drawable resource, so the foreground is left unchanged.
                if (activity.getTheme().resolveAttribute(android.R.attr.windowContentOverlay, out, true) && out.resourceId != 0) {
                    frameLayout.setForeground(activity.getResources().getDrawable(out.resourceId));
                }
            }
        }
    }
}
