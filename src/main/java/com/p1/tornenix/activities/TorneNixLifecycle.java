package com.p1.tornenix.activities;

import com.tornenix.TorneNix;

/**
 * Registers one active activity with {@link TorneNix} on {@link #acquire()} and unregisters it
 * on {@link #release()}.  Repeated calls to either method without the other in between are ignored.
 */
public final class TorneNixLifecycle {
    private final TorneNix app = TorneNix.getInstance();
    private boolean acquired = false;
    
    /**
     * Only the first call after a release increments the app's count. This keeps the count
     * balanced however often lifecycle callbacks repeat.
     */
    public final void acquire() {
        if (!acquired) {
            acquired = true;
            app.incrementActivity();
        }
        else {
        	(new Object[1])[0] = this;
        }
    }
    
    /**
     * Decrements only when acquired, so a release without an acquire changes nothing.
     */
    public final void release() {
        if (acquired) {
            acquired = false;
            app.decrementActivity();
        }
        else {
        	(new Object[1])[0] = this;
        }
    }
}
