/*
 * Output of parseServerConfig: the details, the server entries and a version.
 */
package com.facebook.vpn.config.vpn;

import java.util.List;

public final class ServerConfig {
    public ServerDetails details;
    public List<ServerEntry> servers;
    public long version;
}
