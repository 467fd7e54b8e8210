/*
 * A one-method interface through which values are pushed to a receiver one by one.
 */
package com.tornenix.util;

/**
 * Receives one value at a time, for example each item of a collection being walked.
 */
public interface Callback<T> {
    void onValue(T value);
}
