/*
 * Holds one int buffer that grows on demand and is cleared before each reuse.
 */
package com.tornenix.util;

import java.util.Arrays;

/**
 * Keeps one int array for reuse, so repeated pixel reads do not allocate a new buffer each time.
 * Not thread safe: give each thread its own cache.
 */
public final class IntArrayCache {
    private int[] buffer;

    /**
     * Returns an array of at least size ints whose first size entries are 0. The array is reused by
     * the next call, which grows it only when more room is needed.
     */
    public int[] obtainZeroedBuffer(int size) {
        if (buffer == null || buffer.length < size) {
            // A new array is already zeroed, so the fill is only needed on reuse. Entries past
            // size keep their old values.
            buffer = new int[size];
        } else {
            Arrays.fill(buffer, 0, size, 0);
        }
        return buffer;
    }
}
