package com.p1.tornenix.activities.themesettings;

import android.graphics.Bitmap;

import java.util.HashMap;

/**
 * The theme list's thumbnails, keyed by theme name. Stale entries are still shown while
 * ThumbnailLoadTask draws fresh ones.
 */
final class ThemeBitmapCache {
    static final class Entry {
        /**
         * In the order of ThemeListItem's thumbnail types.
         */
        Bitmap[] thumbnails;
        volatile boolean stale;
    }

    private final HashMap<String, Entry> entries = new HashMap<String, Entry>();

    final synchronized Entry get(String themeName) {
        return entries.get(themeName);
    }

    final synchronized void put(String themeName, Bitmap[] thumbnails) {
        Entry entry = new Entry();
        entry.thumbnails = thumbnails;
        entries.put(themeName, entry);
    }

    /**
     * Marks every entry stale, so each row draws its thumbnails again.
     */
    final synchronized void clearThumbnails() {
        for (Entry entry : entries.values()) {
            entry.stale = true;
        }
    }
}
