/*
 * Carries the id of an MMS message whose summary MmsCache.store just inserted, for the analytics
 * post.
 */
package com.p1.tornenix.provider;

public final class MmsCacheEvent {
    public final long messageId;

    public MmsCacheEvent(long messageId) {
        this.messageId = messageId;
    }
    
    @Override
    public final String toString() {
        return "MmsCacheEvent: mms id" + messageId;
    }
}
