/*
 * Tests AsyncResourceCache through CanonicalAddressCache, backed by an in-test provider that
 * counts its canonical-address queries. findListener looks up a value synchronously. get answers
 * at once and loads on the loadHandler's looper, and the key's listeners are told on the main
 * looper. The lookup count shows when the cache has really queried. Static provider state and the
 * singleton cache are both reset in setUp.
 */
package com.tornenix.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Looper;

import com.tornenix.CanonicalAddressCache;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import host.HostRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * AsyncResourceCache through CanonicalAddressCache: a value is looked up once and then served from
 * the cache; an invalidated value is kept until it has been looked up again; get never waits and
 * tells the key's listeners on the main thread.
 */
@RunWith(HostRunner.class)
public class AsyncResourceCacheTest {

    /** The phone's canonical address table (content://mms-sms/canonical-address/ID), counting lookups. */
    public static final class CanonicalAddresses extends ContentProvider {
        /**
         * These fields are static so the test and the provider instance that Robolectric creates
         * see the same map and count. setUp clears both before each test.
         */
        static final HashMap<String, String> addresses = new HashMap<>();
        static int lookups;

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sortOrder) {
            List<String> path = uri.getPathSegments();
            // Only URIs of the form canonical-address/ID are counted as lookups. Any other query
            // gets an empty cursor with _id and address columns.
            if (path.size() == 2 && path.get(0).equals("canonical-address")) {
                lookups++;
                MatrixCursor cursor = new MatrixCursor(new String[] { "address" });
                // An ID with no entry gives an empty cursor. The cache reads that as not found.
                if (addresses.containsKey(path.get(1))) {
                    cursor.addRow(new Object[] { addresses.get(path.get(1)) });
                }
                return cursor;
            }
            return new MatrixCursor(new String[] { "_id", "address" });
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    /**
     * This is the process-wide instance. HostRunner drops it before each test, and setUp also
     * empties its contents.
     */
    private CanonicalAddressCache cache;

    @Before
    public void setUp() {
        Application app = RuntimeEnvironment.getApplication();
        // Granting READ_SMS lets the cache's query through.
        shadowOf(app).grantPermissions(Manifest.permission.READ_SMS);
        Robolectric.setupContentProvider(CanonicalAddresses.class, "mms-sms");
        CanonicalAddresses.addresses.clear();
        CanonicalAddresses.lookups = 0;
        cache = CanonicalAddressCache.getInstance();
        cache.clearCanonicalAddresses();
    }

    @Test
    public void valueIsLookedUpOnceAndAgainOnlyAfterInvalidation() {
        CanonicalAddresses.addresses.put("7", "+15550007");
        assertEquals("+15550007", cache.findListener("7"));
        assertEquals("+15550007", cache.findListener("7"));
        // The second findListener call is served from the cache, so there is still only one
        // lookup.
        assertEquals(1, CanonicalAddresses.lookups);

        CanonicalAddresses.addresses.put("7", "+15550077");
        // After invalidation, the next findListener queries again. It sees the changed value, and
        // the count becomes 2.
        cache.removeCanonicalAddresses("7");
        assertEquals("+15550077", cache.findListener("7"));
        assertEquals(2, CanonicalAddresses.lookups);

        // Nothing found: null, and nothing is cached.
        assertNull(cache.findListener("9"));
        assertNull(cache.findListener("9"));
        // A miss is not cached, so each of the two calls queries again: 2 + 2 = 4.
        assertEquals(4, CanonicalAddresses.lookups);
    }

    @Test
    public void getAnswersAtOnceAndTellsTheKeysListeners() {
        final List<String> events = new ArrayList<>();
        AsyncResourceCache.CacheListener listener = new AsyncResourceCache.CacheListener() {
            @Override
            public void onItemLoaded(String key, Object result) {
                events.add("loaded " + key + " " + result);
            }

            @Override
            public void onInvalidated(String key) {
                events.add("invalidated " + key);
            }
        };
        cache.addListener("8", listener);
        CanonicalAddresses.addresses.put("8", "+15550008");
        CanonicalAddresses.addresses.put("5", "+15550005");

        // With nothing cached yet, get returns the "..." placeholder at once and leaves the load
        // to the loadHandler's looper.
        assertEquals("...", cache.get("8"));
        // Key 5 has no listener, so its load adds nothing to events.
        cache.get("5");
        // The load runs on the loadHandler's looper, and only then is the listener call posted to
        // the main looper. That is why the two loopers are idled in this order.
        shadowOf(cache.loadHandler.getLooper()).idle();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("[loaded 8 +15550008]", events.toString());
        assertEquals("+15550008", cache.get("8"));

        CanonicalAddresses.addresses.put("8", "+15550088");
        cache.removeCanonicalAddresses("8");
        // Invalidation keeps the old value. Both getCached and get return it, not "...", until the
        // new lookup has finished.
        assertEquals("+15550008", cache.getCached("8"));
        assertEquals("+15550008", cache.get("8"));
        shadowOf(cache.loadHandler.getLooper()).idle();
        shadowOf(Looper.getMainLooper()).idle();
        // Invalidation tells the listener first. The reload then reports the new value.
        assertEquals("[loaded 8 +15550008, invalidated 8, loaded 8 +15550088]", events.toString());
        // There are three lookups: key 8, key 5, and key 8 again after invalidation.
        assertEquals(3, CanonicalAddresses.lookups);
    }
}
