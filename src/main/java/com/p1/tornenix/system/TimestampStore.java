package com.p1.tornenix.system;

/**
 * Holds one point in time, in milliseconds since the epoch. EndlessJabberSetup.updateClock sets
 * it to one second before the moment it runs. There is one shared instance, null until assigned.
 */
public final class TimestampStore {
    public static TimestampStore instance;

    private volatile long timestamp;

    public final void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }
}
