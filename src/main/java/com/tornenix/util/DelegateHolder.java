/*
 * An immutable wrapper that fixes one reference at construction and exposes it as a public field.
 */
package com.tornenix.util;

/**
 * Holds one object, so that code which only has the holder can reach it.
 *
 * @param <T> Type of the object held.
 */
public final class DelegateHolder<T> {
    public final T delegate;

    public DelegateHolder(T delegate) {
        this.delegate = delegate;
    }
}
