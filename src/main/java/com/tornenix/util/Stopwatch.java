package com.tornenix.util;

/**
 * A simple stopwatch for profiling.
 */
public final class Stopwatch {

    /** Stores the time after the stopwatch's object construction. */
    private long startTime;

    /**
     * Creates a new stop watch.
     */
    public Stopwatch() {
        // Uses the wall clock, so a change to the system time shifts the result and can even make
        // it negative.
        startTime = System.currentTimeMillis();
    }

    /**
     * Collects the elapsed time since object construction together with a message.
     *
     * @param message the message
     */
    public void logElapsed(final String message) {
        Object[] logArgs = { getElapsedMillis(), message };
    }

    /**
     * Get the elapsed time in milliseconds since object construction.
     * @return the elapsed time in milliseconds
     */
    public long getElapsedMillis() {
        // Always measured from construction; there is no reset.
        return System.currentTimeMillis() - startTime;
    }

}
