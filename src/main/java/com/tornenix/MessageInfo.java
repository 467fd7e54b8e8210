/*
 * Mutable holder bundling a name, a count, a time value and an enabled flag.
 */
package com.tornenix;

public final class MessageInfo {
    public String name;
    public int count;
    public long time;
    public boolean enabled;
    
    public MessageInfo(String name, int count, long time, boolean enabled) {
        this.name = name;
        this.count = count;
        this.time = time;
        this.enabled = enabled;
    }
}
