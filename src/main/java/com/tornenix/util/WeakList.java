/*
 * Holds only a public list of WeakReference entries; the list itself does no pruning, locking or
 * null filtering.
 */
package com.tornenix.util;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

/**
 * A list of weak references. Users add, walk and prune the references themselves; a reference
 * whose referent was collected returns null from get().
 */
public final class WeakList<T> {
    public final ArrayList<WeakReference<T>> references = new ArrayList<WeakReference<T>>();
}
