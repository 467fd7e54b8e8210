/*
 * Retries a failing call a few times with growing pauses. After the last failure it hands that
 * failure's exception to the caller unchecked.
 */
package com.tornenix.util;

/**
 * Runs an attempt until it succeeds, up to {@link #MAX_ATTEMPTS} times, pausing briefly between
 * tries. When the last try fails its exception is rethrown: a RuntimeException as it is, a
 * checked exception wrapped in a RuntimeException.
 */
public final class Retrier {
    static final int MAX_ATTEMPTS = 3;
    /** The pause after the first failure; it doubles after each further failure. */
    static final long FIRST_PAUSE_MS = 50;

    public interface Attempt<T> {
        T attempt() throws Exception;
    }

    public <T> T execute(Attempt<T> attempt) {
        long pause = FIRST_PAUSE_MS;
        // With three attempts the sequence is: try, wait 50 ms, try, wait 100 ms, try, then throw.
        // There is no wait after the last failure.
        for (int tries = 1; ; tries++) {
            try {
                return attempt.attempt();
            } catch (Exception e) {
                if (tries >= MAX_ATTEMPTS) {
                    if (e instanceof RuntimeException) {
                        throw (RuntimeException) e;
                    }
                    throw new RuntimeException(e);
                }
            }
            try {
                Thread.sleep(pause);
            } catch (InterruptedException e) {
                // Setting the flag again keeps the interrupt visible to the caller. Any later
                // sleep then ends at once, so the remaining tries follow without a pause.
                Thread.currentThread().interrupt();
            }
            pause *= 2;
        }
    }
}
