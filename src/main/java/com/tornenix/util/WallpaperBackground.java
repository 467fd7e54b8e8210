/*
 * Supplies a background drawable: the system wallpaper from WallpaperManager, or an opaque black
 * ColorDrawable whenever that call throws or returns null.
 */
package com.tornenix.util;

import android.app.WallpaperManager;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;

/**
 * The phone's wallpaper as a drawable, for previews of screens that appear over the home screen.
 */
public final class WallpaperBackground {
    /** Shown when the wallpaper cannot be read. */
    private static final int FALLBACK_COLOR = 0xFF000000;

    private WallpaperBackground() {
    }

    /**
     * Returns the current wallpaper, or a plain black drawable when there is none or reading it is
     * not allowed (newer releases need a storage permission for it).
     */
    public static Drawable createBackground(Context context) {
        Drawable wallpaper = null;
        try {
            // Any exception is swallowed, so callers always get a non-null drawable and never see
            // the failure.
            wallpaper = WallpaperManager.getInstance(context).getDrawable();
        } catch (Exception e) {
            // SecurityException without permission, or no wallpaper service.
        }
        return wallpaper != null ? wallpaper : new ColorDrawable(FALLBACK_COLOR);
    }
}
