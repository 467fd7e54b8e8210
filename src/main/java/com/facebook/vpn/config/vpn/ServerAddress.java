/*
 * Mutable holder for a port, host and path, set by its constructor and changeable through its
 * public fields.
 */
package com.facebook.vpn.config.vpn;

public final class ServerAddress {
    public int port;
    public String host;
    public String path;

    public ServerAddress(int port, String host, String path) {
        this.port = port;
        this.host = host;
        this.path = path;
    }
}
