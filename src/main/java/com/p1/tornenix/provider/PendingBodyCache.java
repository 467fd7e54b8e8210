package com.p1.tornenix.provider;

import java.util.HashMap;

/**
 * Temporarily holds message bodies keyed by id.
 */
public final class PendingBodyCache {
    
    /**
     * Single process-wide instance. Every access goes through synchronized methods on it.
     */
    public static final PendingBodyCache INSTANCE = new PendingBodyCache();

    private final HashMap<Long, String> bodies = new HashMap<Long, String>();
    
    private PendingBodyCache() {
    }
    
    /**
     * Puts a body to the cache.
     * @param id uniquely identifies this body.
     */
    public final synchronized void putBody(long id, String body) {
        bodies.put(id, body);
    }
    
    /**
     * If the given id is in the cache, the associated body will be returned and
     * removed from the cache, otherwise returns null.
     */
    public final synchronized String takeBody(long id) {
        String body = null;
        // The lookup and removal happen under one lock, so a body is handed out at most once. A
        // body stored as null reads the same as a miss.
        if (bodies.containsKey(id)) {
            body = bodies.get(id);
            bodies.remove(id);
        }
        return body;
    }
}
