package com.p1.tornenix.system;

/**
 * Keeps the time EndlessJabberSetup last set its clock to.
 */
public final class TimestampStore {

    public static final TimestampStore instance = new TimestampStore();

    private volatile long timestamp = -1L;

    private TimestampStore() {
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }
}
