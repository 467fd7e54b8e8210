package com.p1.tornenix.provider;

import java.util.HashMap;

/**
 * Maps the message ids of scheduled messages in one thread to their SMS network.
 */
public final class ThreadNetworkMap {
    public final HashMap<Long, String> networks;
    
    public ThreadNetworkMap() {
        this.networks = new HashMap<Long, String>();
    }
    
    /**
     * Returns true even when the stored network is null, which a get() null check would miss.
     */
    public final boolean hasMsg(long msgId) {
        return networks.containsKey(msgId);
    }
}
