/*
 * Fetches an ad icon by URL through the shared content cache and decodes it into a bitmap bounded
 * by the requested width and height. The constructor does all the work synchronously, including
 * any download and disk I/O, so it blocks and belongs on a background thread. Each construction
 * updates the cache's request count and then its hit or miss count, before refreshing its stats.
 */
package com.p1.tornenix.adverts.nativeads.inmobi;

import android.content.Context;
import android.graphics.Bitmap;

import com.tornenix.util.BitmapUtil;
import com.tornenix.util.Util;
import com.tornenix.util.HttpFetcher;
import com.tornenix.util.ImageSize;
import com.tornenix.util.ContentCache;
import com.p1.tornenix.system.AdPreferences;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.security.NoSuchAlgorithmException;

/**
 * Trivial value class for the ad icons. Contains a bitmap and the size it's ready to be used at.
 */
public final class AdIconBitmap {
    public final Bitmap bitmap;

    public final String url;
    /**
     * The requested bounds passed to the decoder, which may differ from the decoded bitmap's own
     * dimensions.
     */
    public final int width, height;

    AdIconBitmap(String url, Context context, int width, int height) throws IOException, NoSuchAlgorithmException {
        Object[] args;
        this.url = url;
        this.height = height;
        this.width = width;

        args = new Object[] {this, url, context};

        // Look the icon up in the cache and download it only on a miss.
        ContentCache adPreferences = AdPreferences.getInstance().preferences;
        // Every lookup counts as a request, and exactly one of missCount or hitCount is
        // incremented after it.
        adPreferences.requestCount++;
        String key = ContentCache.keyFor(url);
        // Null means the key is not in the disk cache.
        byte[] bytes = adPreferences.diskCache.readBytes(key);
        if (bytes == null) {
            adPreferences.missCount++;
            args = new Object[] {adPreferences, adPreferences.diskCache.dir.getName(), url};
            // On a miss, the whole response is read into memory and stored under the same key, so
            // the next lookup for this URL is a hit. An IOException here propagates out of the
            // constructor.
            bytes = Util.readAllBytes(HttpFetcher.instance.openStream(url));
            adPreferences.diskCache.writeBytes(key, bytes);
        } else {
            adPreferences.hitCount++;
        }
        adPreferences.updateStats();

        this.bitmap = BitmapUtil.readBitmapWithADimensionLimit(new ByteArrayInputStream(bytes), new ImageSize(width, height), context);

        args = new Object[] {this, url, this.width, this.height, bitmap.getWidth(), bitmap.getHeight()};
    }
}
