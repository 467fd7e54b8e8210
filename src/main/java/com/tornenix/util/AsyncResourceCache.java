/*
 * Serves values by key from a map and reloads missing or stale ones on a dedicated HandlerThread.
 * get and load check the map under the monitor and use pendingLoads to queue at most one LoadTask
 * per key. Until the load finishes they return the old value or the default. LoadTask checks again
 * and calls loadNow, which stores the result and posts listener callbacks to the main thread.
 * invalidate and invalidateAll bump a counter that loadNow compares before and after loading, so a
 * value read during an invalidation is stored already stale. The listener map has its own lock,
 * separate from the entries.
 */
package com.tornenix.util;

import android.content.Context;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Process;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.WeakHashMap;

/**
 * A cache of values loaded by key off the main thread. get returns at once (the cached value, or
 * defaultValue while a load is queued on the cache's own thread); load(key, false) loads on the
 * caller's thread. An invalidated entry keeps its old value until it has been loaded again.
 * Listeners registered for a key are told on the main thread when its value is loaded or
 * invalidated; they are held weakly.
 * <p>
 * The entries are guarded by the cache object's monitor. loadResource and the hooks run without
 * it held.
 */
public abstract class AsyncResourceCache {
    /**
     * A mutable holder; the methods of this class change its fields only while holding the cache
     * monitor.
     */
    public static class CacheEntry<T> {
        public T value;
        /** Set when the value is out of date and must be loaded again. */
        public boolean invalidated;

        public CacheEntry(T value, boolean invalidated) {
            this.value = value;
            this.invalidated = invalidated;
        }
    }

    /**
     * Called on the main thread.
     */
    public interface CacheListener {
        void onItemLoaded(String key, Object result);

        void onInvalidated(String key);
    }

    /**
     * Loads one key on the load thread, unless it was loaded in the meantime.
     */
    private final class LoadTask implements Runnable {
        private final String key;

        LoadTask(String key) {
            this.key = key;
        }

        @Override
        public void run() {
            synchronized (AsyncResourceCache.this) {
                // The key is removed before the check, so a get made while loadNow runs can queue
                // a second load.
                pendingLoads.remove(key);
                CacheEntry<Object> entry = cache.get(key);
                // The load is skipped when a synchronous load or putEntries has stored a current
                // value since this task was queued.
                if (entry != null && !entry.invalidated) {
                    return;
                }
            }
            // This runs outside the monitor, so a slow loadResource does not block get on the main
            // thread.
            loadNow(key);
        }
    }

    protected final Context context;
    /**
     * Every access in this class holds the cache's monitor.
     */
    protected final HashMap<String, CacheEntry<Object>> cache = new HashMap<String, CacheEntry<Object>>();
    /** Handler on the cache's own background thread, where the loads run. */
    protected final Handler loadHandler;
    /**
     * Listener callbacks are always posted to the main looper, whichever thread did the loading or
     * invalidating.
     */
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * Holds the keys whose LoadTask is queued but not yet started, so repeated get calls do not
     * queue duplicates.
     */
    private final HashSet<String> pendingLoads = new HashSet<String>();
    /** Counts invalidations, so that a load that overlapped one stores its value as out of date. */
    private int invalidationCount;
    /**
     * Maps each listener to its key. Weak keys let a listener be garbage-collected without
     * removeListener, and each listener watches exactly one key.
     */
    private final WeakHashMap<CacheListener, String> listeners = new WeakHashMap<CacheListener, String>();

    /**
     * @param name Name of the load thread.
     */
    protected AsyncResourceCache(Context context, String name) {
        this.context = context.getApplicationContext();
        // The thread starts here and keeps running until shutdown quits its looper.
        HandlerThread thread = new HandlerThread(name, Process.THREAD_PRIORITY_BACKGROUND);
        thread.start();
        loadHandler = new Handler(thread.getLooper());
    }

    /**
     * Loads the value for key; runs on the load thread or, for load(key, false), on the caller's.
     * Returns null when there is none (nothing is cached then).
     */
    protected abstract Object loadResource(Context context, String key);

    /**
     * What get returns for a key that has not been loaded yet.
     */
    protected abstract Object defaultValue(String key);

    /**
     * The cached value; when there is none yet, or it is invalidated, a load is queued. Never
     * waits.
     */
    public Object get(String key) {
        return load(key, true);
    }

    /**
     * The cached value (even if invalidated) or the default; queues no load.
     */
    public Object getCached(String key) {
        synchronized (this) {
            CacheEntry<Object> entry = cache.get(key);
            if (entry != null) {
                return entry.value;
            }
        }
        return defaultValue(key);
    }

    /**
     * With async, as get. Without, a value that is missing or invalidated is loaded on the
     * caller's thread and returned, null if there is none.
     */
    protected Object load(String key, boolean async) {
        synchronized (this) {
            CacheEntry<Object> entry = cache.get(key);
            // A current entry is returned at once, on both the async and the sync path.
            if (entry != null && !entry.invalidated) {
                return entry.value;
            }
            if (async) {
                // add returns false when a task for this key is already queued, so only one task
                // is posted.
                if (pendingLoads.add(key)) {
                    loadHandler.post(new LoadTask(key));
                }
                // An invalidated entry still serves its old value while its reload is queued.
                if (entry != null) {
                    return entry.value;
                }
            }
        }
        // Reached for async with no entry, or for sync with a missing or invalidated entry;
        // defaultValue and loadNow both run without the monitor.
        return async ? defaultValue(key) : loadNow(key);
    }

    private Object loadNow(String key) {
        int invalidationsBefore;
        synchronized (this) {
            // Snapshot of the counter. If it reads 3 here and an invalidation during loadResource
            // makes it 4, the value is stored as invalidated and the next get reloads it.
            invalidationsBefore = invalidationCount;
        }
        Object value = loadResource(context, key);
        // A null result leaves any existing entry, including a stale one, untouched, and no
        // listener is told.
        if (value != null) {
            synchronized (this) {
                cache.put(key, new CacheEntry<Object>(value, invalidationCount != invalidationsBefore));
            }
            // The hook runs on the loading thread, before the listener callbacks are posted.
            onEntryCached(key);
            notifyLoaded(value, key);
        }
        return value;
    }

    /**
     * Marks the entry out of date and tells the key's listeners; nothing happens for a key that
     * has no entry.
     */
    public void invalidate(String key) {
        synchronized (this) {
            CacheEntry<Object> entry = cache.get(key);
            if (entry == null) {
                // A key that was never loaded has nothing to mark and gets no callback.
                return;
            }
            entry.invalidated = true;
            // The counter is shared across keys, so this also marks as stale any load running for
            // another key at the same moment.
            invalidationCount++;
        }
        notifyInvalidated(key);
    }

    public void invalidateAll() {
        ArrayList<String> keys;
        synchronized (this) {
            // The keys are copied under the lock so the notifications can run outside it over a
            // fixed set.
            keys = new ArrayList<String>(cache.keySet());
            // The counter is bumped even when the map is empty, so a first load still running is
            // stored as stale.
            invalidationCount++;
            for (CacheEntry<Object> entry : cache.values()) {
                entry.invalidated = true;
            }
        }
        for (String key : keys) {
            notifyInvalidated(key);
        }
    }

    /**
     * Drops every entry, without telling the listeners.
     */
    protected synchronized void clearCaches() {
        // pendingLoads is left unchanged, so tasks already queued still run, find no entry and
        // load their keys again.
        cache.clear();
    }

    /**
     * Adds entries known to be current (read back from a saved copy), without telling anyone.
     */
    protected synchronized void putEntries(HashMap<String, ?> entries) {
        for (Map.Entry<String, ?> entry : entries.entrySet()) {
            // Existing entries are replaced and their invalidated flag cleared; an entry holding
            // null then serves null from getCached and get.
            cache.put(entry.getKey(), new CacheEntry<Object>(entry.getValue(), false));
        }
    }

    /**
     * Registers the listener for key, in place of any key it was registered for before.
     */
    public void addListener(String key, CacheListener listener) {
        synchronized (listeners) {
            listeners.put(listener, key);
        }
    }

    public void removeListener(CacheListener listener) {
        synchronized (listeners) {
            listeners.remove(listener);
        }
    }

    /**
     * Called after a loaded value was put in the cache, on the thread that loaded it.
     */
    protected void onEntryCached(String key) {
    }

    /**
     * Tells the key's listeners, on the main thread, that resource was loaded for it.
     */
    protected void notifyLoaded(final Object resource, final String key) {
        // Listeners are copied first, so the posts happen after the listener lock is released, and
        // a listener added later is not told.
        for (final CacheListener listener : listenersFor(key)) {
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    // The listener was captured strongly when the runnable was posted, so it is
                    // called even if it is removed before this runs.
                    listener.onItemLoaded(key, resource);
                }
            });
        }
    }

    /**
     * Tells the key's listeners, on the main thread, that its value is out of date.
     */
    protected void notifyInvalidated(final String key) {
        for (final CacheListener listener : listenersFor(key)) {
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    listener.onInvalidated(key);
                }
            });
        }
    }

    private ArrayList<CacheListener> listenersFor(String key) {
        ArrayList<CacheListener> result = new ArrayList<CacheListener>();
        synchronized (listeners) {
            for (Map.Entry<CacheListener, String> entry : listeners.entrySet()) {
                // key.equals is called on the key, so a null key is not supported here.
                if (key.equals(entry.getValue())) {
                    result.add(entry.getKey());
                }
            }
        }
        return result;
    }

    /**
     * Stops the load thread (queued loads are dropped) and forgets the listeners.
     */
    public void shutdown() {
        // quit discards LoadTasks still queued without running them, and later posts to this
        // handler are not run.
        loadHandler.getLooper().quit();
        synchronized (listeners) {
            listeners.clear();
        }
    }
}
