/*
 * Flat mutable record filled by parseServerConfig from the inner details object. alias and mode
 * stay null when their keys are absent.
 */
package com.facebook.vpn.config.vpn;

public final class ServerDetails {
    public String address;
    public String alias;
    public String extra;
    public boolean enabled;
    public String status;
    public String sessionKey;
    public byte kind;
    public byte level;
    public String mode;
    public String name;
    public String label;
    public String url;
    public long timeoutSeconds;
    public long retryDelay;
}
