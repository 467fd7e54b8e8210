/*
 * Wraps a ContentCache around a DiskCache named theme-images. The two numeric limits evaluate to
 * 10485760 (10 × 1024 × 1024) and 1209600000, which is 14 days in milliseconds.
 */
package com.p1.tornenix.activities.themesettings;

import android.content.Context;

import com.tornenix.util.ContentCache;
import com.tornenix.util.DiskCache;

public final class ThemeImageCache {
    public ContentCache cache;
    public static ThemeImageCache instance;
    
    public ThemeImageCache(Context context) {
        DiskCache diskCache = new DiskCache(
                context, "theme-images", 10 * 1024 * 1024, 14 * 24 * 60 * 60 * 1000L);
        cache = new ContentCache(diskCache);
    }
    
    /**
     * Returns the static field as it is; it creates nothing.
     */
    public static synchronized ThemeImageCache getInstance() {
        return instance;
    }
}
