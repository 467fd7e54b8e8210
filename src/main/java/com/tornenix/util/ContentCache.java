/*
 * Serves the bytes behind a url from a two-level cache keyed by the MD5 of the url. Each lookup
 * computes the key, tries the memory Store, then calls fetchIfMissing, which downloads into the
 * DiskCache when no non-empty file exists. With the Store enabled, the file is read whole into
 * memory; otherwise a disk stream is returned. The request, hit and miss counters are shared by
 * all callers, changed under the object's lock, and logged after each change.
 */
package com.tornenix.util;

import android.content.Context;
import android.util.Log;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.Charset;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * Content fetched from urls, kept on disk (in {@link #diskCache}) and, while {@link #store} is
 * enabled, also in memory. A url not yet cached is downloaded once and then served from the cache.
 * Entries are filed under {@link #keyFor(String)} of their url.
 */
public final class ContentCache {
    public final DiskCache diskCache;
    /** The memory layer; it is off until enabled. */
    public final Store store = new Store();
    /** Lookups, and how many of them were served from the cache or had to be downloaded. */
    public int requestCount;
    public int hitCount;
    public int missCount;

    private static final Charset UTF_8 = Charset.forName("UTF-8");

    public ContentCache(DiskCache diskCache) {
        this.diskCache = diskCache;
    }

    /**
     * Uses a disk cache of that name in the app's cache directory, with its default limits.
     */
    public ContentCache(Context context, String name) {
        this(new DiskCache(context, name));
    }

    /**
     * The memory layer: recently used entries are held strongly, older ones softly, so they go when
     * memory runs short.
     */
    public static final class Store {
        private static final int MAX_STRONG_ENTRIES = 20;

        public volatile boolean enabled = false;
        /**
         * get and put are synchronized on the Store, which guards every access to entries.
         */
        private final SoftLruCache<String, byte[]> entries = new SoftLruCache<String, byte[]>(MAX_STRONG_ENTRIES);

        synchronized byte[] get(String key) {
            // A disabled store acts as always empty, so lookups fall through to disk.
            return enabled ? entries.get(key) : null;
        }

        synchronized void put(String key, byte[] bytes) {
            // Null bytes are never stored, so a null from get always means the entry is absent.
            if (enabled && bytes != null) {
                entries.put(key, bytes);
            }
        }
    }

    /**
     * The key an url is filed under: the MD5 of its UTF-8 bytes in lower-case hex, safe as a file
     * name.
     */
    public static String keyFor(String url) throws NoSuchAlgorithmException {
        MessageDigest digest = MessageDigest.getInstance("MD5");
        // An MD5 digest is 16 bytes, so the key is always 32 hex characters, whatever the length
        // of the url.
        return HexUtil.bytesToHex(digest.digest(url.getBytes(UTF_8)));
    }

    /**
     * Opens the content of url, from memory, from disk or, on a miss, by downloading it into the
     * cache first. The caller closes the stream. Throws IOException if it cannot be fetched.
     */
    public InputStream openInputStream(String url) throws IOException, NoSuchAlgorithmException {
        String key = keyFor(url);
        // A memory hit is counted here. A memory miss is counted inside fetchIfMissing, either as
        // a disk hit or as a download.
        byte[] bytes = store.get(key);
        if (bytes == null) {
            fetchIfMissing(url, key);
            if (store.enabled) {
                // Reading the whole file lets the bytes go into the store, so the next request for
                // this url skips the disk.
                bytes = diskCache.readBytes(key);
                if (bytes == null) {
                    throw new IOException("Cached content is unreadable: " + url);
                }
                store.put(key, bytes);
            } else {
                // With the memory layer off, the file is streamed rather than loaded whole.
                InputStream in = diskCache.openStream(key);
                if (in == null) {
                    throw new IOException("Cached content is unreadable: " + url);
                }
                return in;
            }
        } else {
            count(true);
        }
        return new ByteArrayInputStream(bytes);
    }

    /**
     * The file holding the content of url, downloaded first on a miss. Throws IOException if it
     * cannot be fetched.
     */
    public File getFile(String url) throws IOException, NoSuchAlgorithmException {
        String key = keyFor(url);
        // Only the file's path is built here, once fetchIfMissing has made sure a non-empty file
        // exists.
        fetchIfMissing(url, key);
        return new File(diskCache.dir, key);
    }

    /**
     * Writes the counters to the log.
     */
    public void updateStats() {
        Log.v("TorneNix", "ContentCache " + diskCache.dir.getName() + ": " + hitCount + " hits, " + missCount
                + " misses of " + requestCount + " requests");
    }

    private void fetchIfMissing(String url, String key) throws IOException {
        File file = new File(diskCache.dir, key);
        // An empty file counts as missing, so a zero-length entry is fetched again.
        boolean hit = file.exists() && file.length() > 0;
        count(hit);
        if (!hit) {
            // DiskCache.write closes the stream and keeps the entry only if the whole copy worked.
            diskCache.write(key, HttpFetcher.instance.openStream(url));
            // Checks the file itself rather than a return value, so a copy that DiskCache did not
            // keep is reported as a failure.
            if (!file.exists()) {
                throw new IOException("Could not cache " + url);
            }
        }
    }

    private void count(boolean hit) {
        // Only the counters are changed under the lock. updateStats runs after the lock is
        // released.
        synchronized (this) {
            requestCount++;
            if (hit) {
                hitCount++;
            } else {
                missCount++;
            }
        }
        updateStats();
    }
}
