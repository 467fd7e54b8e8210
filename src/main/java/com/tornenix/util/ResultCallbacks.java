package com.tornenix.util;

/**
 * Empty holder; the receiver that runs a callback is RunnableResultReceiver.
 */
public final class ResultCallbacks {
}
