/*
 * A size-limited LRU cache of gallery thumbnails, keyed by file path. A miss returns the shared
 * 1x1 placeholder and queues a load Runnable at the front of `handler`'s queue. The handler must
 * be assigned before the first miss. The Runnable tries ImageCache first, otherwise samples,
 * scales down, rotates and writes a JPEG to the disk cache, then centre-crops to the thumbnail's
 * aspect ratio. It posts the result as a LoadedBitmap through TorneNix.getAnalytics(), and
 * onEventMainThread stores that in the LRU cache in place of the placeholder. pendingLoads maps
 * each filename to its queued Runnable so cancelPendingLoad can pull it off the handler.
 */
package com.p1.tornenix.activities.conversation.gallery;

import android.graphics.Bitmap;
import android.os.Handler;
import android.support.v4.util.LruCache;

import com.tornenix.TorneNix;
import com.p1.tornenix.system.ImageCache;
import com.tornenix.util.BitmapUtil;
import com.tornenix.util.DiskCache;
import com.tornenix.util.ImageInfo;
import com.tornenix.util.ImageSize;
import com.tornenix.util.Rotation;

import java.io.File;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

public final class GalleryBitmapCache {
    /**
     * Shared placeholder that callers test by identity (==). It is returned on every miss, and it
     * is also posted as the result of a failed load.
     */
    static final Bitmap emptyBitmap = Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_4444);
    ImageSize thumbSize;
    Handler handler;
    /**
     * Synchronized because the load Runnable removes its entry on the handler's thread while
     * create and cancelPendingLoad run on the caller's thread.
     */
    Map<String, Runnable> pendingLoads;
    /**
     * LruCache's default sizeOf counts each entry as 1, so maxSize is a number of thumbnails, not
     * bytes.
     */
    final LruCache<String, Bitmap> bitmapCache;
    
    public GalleryBitmapCache(ImageSize thumbSize, int maxSize) {
        this.thumbSize = thumbSize;
        
        pendingLoads = Collections.synchronizedMap(new HashMap<String, Runnable>());
        
        // LruCache.get calls create on a miss and stores what it returns. The placeholder
        // therefore stays cached, and later gets do not reschedule a load until the entry is
        // replaced or removed.
        bitmapCache = new LruCache<String, Bitmap>(maxSize) {
            @Override protected Bitmap create(final String filename) {
                if (filename != null && new File(filename).exists()) {
                    // If a load for this file is already queued it is pulled off the queue and
                    // re-posted at the front. The most recently requested file then loads first,
                    // and no duplicate Runnable is queued.
                    Runnable pendingLoad = cancelPendingLoad(filename);
                    if (pendingLoad == null)
                        pendingLoad = new Runnable() {
                            @Override public void run() {
                                // Removed first thing, so a cancelPendingLoad made after the load
                                // has started returns null and leaves the cached entry alone.
                                pendingLoads.remove(filename);
                                
                                Bitmap bitmap = null;
                                try {
                                    // Try the cache first.
                                    bitmap = ImageCache.getInstance().getBitmap(filename, thumbSize);
                                    if (bitmap == null) {
                                        // Load full size bitmap
                                        File file = new File(filename);
                                        ImageInfo info = ImageInfo.fromFile(file);
                                        Bitmap original = BitmapUtil.sample(file, info, thumbSize);
                                        
                                        // Scale down towards the thumbnail size, never up.
                                        float scale = Math.min(1, Math.max(((float)thumbSize.width) / original.getWidth(),
                                                ((float)thumbSize.height) / original.getHeight()));
                                        // Rotate.
                                        Rotation rotation = info.getFileRotation(file);
                                        // The scale above is the larger of the two size ratios,
                                        // capped at 1, so a large enough image still covers the
                                        // thumbnail in both dimensions. For a 200x200 thumbnail
                                        // and an 800x400 sample it is max(0.25, 0.5) = 0.5, giving
                                        // 400x200. A 100x100 sample gets min(1, 2) = 1 and is left
                                        // as is.
                                        bitmap = BitmapUtil.scaleAndRotate(original, scale, rotation);
                                        
                                        // Put into the cache if we managed to create a thumbnail.
                                        if (bitmap != null) {
                                            ImageCache imageCache = ImageCache.getInstance();
                                            Object[] args1 = new Object[] {imageCache, filename, thumbSize, bitmap};
                                            String key = null;
                                            try {
                                                // Only the disk cache is written here. The in-memory
                                                // result reaches the LRU cache through the posted
                                                // event.
                                                key = ImageCache.buildCacheKey(filename, thumbSize);
                                                byte[] jpeg = BitmapUtil.compressAsJpeg(bitmap);
                                                imageCache.diskCache.writeBytes(key, jpeg);
                                                Object[] args2 = new Object[] {imageCache, filename, thumbSize, bitmap, key};
                                            } catch (Exception e) {
                                                // Don't leave a partly written entry behind.
                                                DiskCache diskCache = imageCache.diskCache;
                                                File cached = new File(diskCache.dir, key);
                                                if (cached.exists())
                                                    cached.delete();
                                            }
                                        } else {
                                            Object[] args1 = new Object[] {this, filename};
                                        }
                                    }
                                    
                                    // Crop to the thumbnail's aspect ratio.
                                    if (bitmap != null) {
                                        // Bitmaps from ImageCache pass through this step too. The
                                        // ratio passed is height over width, which is 1.0 for a
                                        // square thumbnail. A result narrower than the thumbnail
                                        // is then scaled up by the width ratio, so 100 wide
                                        // against a 200-wide thumbnail is scaled by 2.
                                        bitmap = BitmapUtil.centreCrop(bitmap, ((float)thumbSize.height) / thumbSize.width);

                                        // Scale back up if it is narrower than the thumbnail.
                                        if (bitmap.getWidth() < thumbSize.width)
                                            bitmap = BitmapUtil.scaleAndRotate(bitmap, ((float)thumbSize.width) / bitmap.getWidth(), Rotation.NONE);
                                    }
                                } catch (Exception e) {
                                    Object[] args1 = new Object[] {GalleryBitmapCache.this, filename, e.getMessage()};
                                    // Any failure in reading, scaling, caching or cropping ends as
                                    // a null bitmap, which is posted below as the placeholder.
                                    bitmap = null;
                                }
                                
                                // Posting emptyBitmap for a failure means the placeholder is
                                // stored again with no load pending, so that file is not retried
                                // until its entry is removed.
                                TorneNix.getAnalytics().post(new LoadedBitmap(filename, bitmap == null ? emptyBitmap : bitmap));
                            }
                        };
                    
                    // postAtFrontOfQueue makes loads run newest-first, so the cells bound most
                    // recently are served before older requests.
                    handler.postAtFrontOfQueue(pendingLoad);
                    pendingLoads.put(filename, pendingLoad);
                }
                // The placeholder is returned for every miss, including a path that does not
                // exist; no load is queued for such a path.
                return emptyBitmap;
            }
        };
    }
    
    /**
     * Event carrying a finished load. Its bitmap is emptyBitmap when the load failed.
     */
    public static final class LoadedBitmap {
        public String filename;
        public Bitmap bitmap;
        
        public LoadedBitmap(String filename, Bitmap bitmap) {
            this.filename = filename;
            this.bitmap = bitmap;
        }
        
        /**
         * Shows EMPTY for the placeholder so failed loads can be told apart in logs.
         */
        @Override public String toString() {
            return new StringBuilder()
            .append(getClass()).append("[")
            .append("filename=").append(filename).append(",")
            .append(bitmap == emptyBitmap ? "EMPTY" : bitmap == null ? "null" : "bitmap")
            .append("]").toString();
        }
    }

    /**
     * Stores whatever arrived under its filename, so the next get returns it instead of the
     * placeholder, or the placeholder again after a failure.
     */
    public void onEventMainThread(LoadedBitmap ev) {
        if (TorneNix.debugBuild) {
            Object[] printArgs = new Object[] {ev.bitmap != emptyBitmap ? "Replacing" : "Not replacing", ev.filename};
        }
        bitmapCache.put(ev.filename, ev.bitmap);
    }
    
    /**
     * Returns the Runnable it removed, or null when nothing was queued for that file. A non-null
     * result tells the caller that the cached entry is still only a placeholder.
     */
    Runnable cancelPendingLoad(String filename) {
        if (filename == null)
            return null;

        Runnable pendingLoad = pendingLoads.remove(filename);
        if (pendingLoad != null)
            handler.removeCallbacks(pendingLoad);
        return pendingLoad;
    }
}
