/*
 * Three static factories, each returning a new WeakReference to the referent; create and
 * newReference simply delegate to weakRef.
 */
package com.tornenix.util;

import java.lang.ref.WeakReference;

/**
 * Factories for weak references, so callers need not spell out the type argument.
 */
public final class WeakReferenceUtil {

    private WeakReferenceUtil() {
    }

    public static <T> WeakReference<T> weakRef(T referent) {
        return new WeakReference<T>(referent);
    }

    public static <T> WeakReference<T> create(T referent) {
        return weakRef(referent);
    }

    public static <T> WeakReference<T> newReference(T referent) {
        return weakRef(referent);
    }
}
