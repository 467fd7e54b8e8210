/*
 * Mutable record for one server, filled by parseServerEntry, with fallback text, flags of -1 and
 * priority 4 for missing keys.
 */
package com.facebook.vpn.config.vpn;

public final class ServerEntry {
    public String host;
    public String region;
    public String country;
    public String city;
    public byte flags;
    public String carrier;
    public int priority;
    public String token;
    public String key;
    public String serverName;
    public String publicKey;
    public String certificate;
}
