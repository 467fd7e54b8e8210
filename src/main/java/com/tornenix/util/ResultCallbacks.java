package com.tornenix.util;

/**
 * Empty holder; the receiver that runs a callback is ResultCallbacks$1.
 */
public final class ResultCallbacks {
}
