package com.tornenix.util;

import java.lang.ref.ReferenceQueue;
import java.lang.ref.SoftReference;
import java.util.AbstractMap;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.Map;
import java.util.Set;

/**
 * A {@link Map} that holds a soft reference to the values that it contains and
 * keeps hard references to a limited number of most recently used values.
 */
public final class SoftLruCache<K, V> extends AbstractMap<K, V> implements Map<K, V> {

    /** A softly referenced value that remembers its key. */
    private static final class SoftValue<V> extends SoftReference<V> {
        /**
         * Kept so expungeStaleEntries can find the map entry to remove once the referent is
         * cleared.
         */
        private final Object key;

        private SoftValue(V value, Object key, ReferenceQueue garbageQueue) {
            super(value, garbageQueue);
            this.key = key;
        }
    }

    /** The underlying cache. */
    private final Map<K, SoftValue<V>> cache = new HashMap<K, SoftValue<V>>();

    /** Keeps track of the access order of values. */
    private final LinkedList accessOrder = new LinkedList();

    /** Receives the soft references whose values have been garbage collected. */
    private final ReferenceQueue garbageQueue = new ReferenceQueue();

    /** The maximum number of hard referenced values. */
    private final int maxSize;

    /**
     * Creates a new cache with the given size limit.
     *
     * @param maxSize the size limit
     */
    public SoftLruCache(final int maxSize) {
        this.maxSize = maxSize;
    }

    /**
     * Creates a new cache with default size limit of 100.
     */
    public SoftLruCache() {
        this(100);
    }

    /**
     * Does not drain the reference queue; a cleared reference found here is removed directly.
     */
    public V get(Object key) {
        V value = null;

        SoftReference<V> ref = cache.get(key);
        if (ref != null) {
            // The soft reference can be cleared at any moment. To deal
            // with that we use get() and check its return value.
            value = ref.get();
            if (value == null) {
                // Null means it was just collected.
                cache.remove(key);
            }
            else {
                // Prevent from garbage collection.
                markRecentlyUsed(value);
            }
        }

        return value;
    }

    /**
     * The list's strong references keep up to maxSize recent values from being cleared. contains
     * and remove are linear scans using equals, so equal values share one slot. With maxSize 0 the
     * value is dropped at once and nothing stays hard-held.
     */
    private void markRecentlyUsed(V value) {
        if (accessOrder.contains(value)) {
            accessOrder.remove(value);
        }

        // Place fetched value to the front of queue.
        accessOrder.addFirst(value);

        if (accessOrder.size() > maxSize) {
            // Drop the hard reference to the least recently used value.
            accessOrder.removeLast();
        }
    }

    private void expungeStaleEntries() {
        // Clean up entries whose values have been garbage collected.
        SoftValue staleValue;
        // poll() does not block; the loop stops once no more cleared references are queued.
        while ((staleValue = (SoftValue) garbageQueue.poll()) != null) {
            cache.remove(staleValue.key);
        }
    }

    public V put(K key, V value) {
        // Remove garbage collected entries.
        expungeStaleEntries();

        // Place value in cache.
        SoftValue<V> oldValue = cache.put(key, new SoftValue<V>(value, key, garbageQueue));
        markRecentlyUsed(value);
        // Returns the old value only if it has not been collected yet; otherwise null, the same as
        // for an absent key.
        return oldValue == null ? null : oldValue.get();
    }

    public V remove(Object key) {
        expungeStaleEntries();
        SoftValue<V> oldValue = cache.remove(key);
        return oldValue == null ? null : oldValue.get();
    }

    public void clear() {
        accessOrder.clear();
        expungeStaleEntries();
        cache.clear();
    }

    /**
     * May still count entries whose referents were cleared but not yet queued.
     */
    public int size() {
        expungeStaleEntries();
        return cache.size();
    }

    /**
     * AbstractMap builds containsKey, containsValue, values, equals, hashCode and toString on
     * entrySet, so those throw here too.
     */
    public Set entrySet() {
        throw new UnsupportedOperationException();
    }

    /**
     * A live view of the internal map; it can hold keys whose values were already collected.
     */
    public Set<K> keySet() {
        return cache.keySet();
    }

}
