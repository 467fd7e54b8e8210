package com.p1.tornenix.util.emoji;

import java.util.HashMap;

/**
 * Caches the supported state of emojis.
 */
public final class SupportCache {
    /**
     * Map from emoji text to its cached support state. The instance starts out null.
     */
    public static SupportCache instance;
    public final HashMap<String, Boolean> cache = new HashMap<String, Boolean>();
}
