/*
 * Loads a theme's thumbnail bitmaps off the UI thread for a theme list item. loadThumbnails reuses
 * the cached entry when it is fresh and holds at least three thumbnails. Otherwise it creates
 * thumbnails at the list item's size, falling back to whatever the cache held if creation throws.
 * onPostExecute stores the result in the cache under the theme name. It then hands the result to
 * the item only if the task wasn't cancelled, the item still exists and the item's current load
 * task is still this one.
 */
package com.p1.tornenix.activities.themesettings;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.AsyncTask;

import com.tornenix.system.logging.Logger2;
import com.p1.tornenix.theme.Theme;
import com.tornenix.util.ImageSize;
import com.tornenix.util.WeakReferenceUtil;

import java.io.IOException;
import java.lang.ref.WeakReference;

/**
 * A task to load the thumbnails for a Theme off the UI thread.
 */
public final class ThumbnailLoadTask extends AsyncTask<Void, Void, Bitmap[]> {
    private final Context context;
    public final Theme theme;
    /**
     * Held weakly so a pending task does not keep a discarded list item alive.
     */
    private final WeakReference<ThemeListItem> itemRef;
    private final ThemeBitmapCache cache;

    public ThumbnailLoadTask(Context aContext, Theme aTheme, ThemeListItem item, ThemeBitmapCache aCache) {
        context = aContext;
        theme = aTheme;
        itemRef = WeakReferenceUtil.weakRef(item);
        cache = aCache;
    }
    
    @Override
    protected Bitmap[] doInBackground(Void... params) {
        return loadThumbnails();
    }
    
    @Override
    protected void onPostExecute(Bitmap result[]) {
        if (result == null) {
            // Not much that can be done.
        }
        else {
            // The cache is updated even for a cancelled task, so the work is kept for the next
            // request.
            cache.put(theme.name, result);
            if (!isCancelled()) {
                if (itemRef != null) {
                    ThemeListItem item = itemRef.get();
                    if (item != null) {
                        // A list item reused for another theme has a different load task, so it
                        // never receives this theme's thumbnails.
                        if (ThemeListItem.getLoadThumbnailTask(item) == this) {
                            item.setThumbnails(result);
                        }
                    }
                }
            }
        }
    }
    
    private Bitmap[] loadThumbnails() {
        // Reload when nothing usable is cached; if loading fails, fall back to what the cache holds.
        ThemeBitmapCache.Entry bitmaps = cache.get(theme.name);
        
        ImageSize thumbnailSize = ThemeListItem.getThumbnailSize(context);
        // A reload happens on any of the four conditions. For example, a fresh entry holding only
        // 2 thumbnails is still rebuilt.
        if (bitmaps == null || bitmaps.stale || bitmaps.thumbnails == null || bitmaps.thumbnails.length < 3) {
            try {
                return theme.createThumbnails(context, thumbnailSize);
            } 
            catch (IOException e) {
                Logger2.debug("TorneNix", e.toString(), e);
            }
        }
        // Reached when the cached entry was usable or creation failed; with no entry at all it
        // returns null, and onPostExecute then does nothing.
        return bitmaps == null ? null : bitmaps.thumbnails;
    }
}
