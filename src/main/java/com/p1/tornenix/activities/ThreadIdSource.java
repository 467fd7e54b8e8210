/*
 * Supplies a conversation thread id on demand to the code that holds it.
 */
package com.p1.tornenix.activities;

public interface ThreadIdSource {
    public long getThreadId();

}
