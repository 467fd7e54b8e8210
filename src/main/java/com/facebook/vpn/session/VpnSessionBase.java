/*
 * Base for a session tied to one ServerConfig that reports status and messages to a Listener;
 * subclasses supply connect and disconnect.
 */
package com.facebook.vpn.session;

import com.facebook.vpn.config.vpn.ServerConfig;
import com.facebook.vpn.util.LookupStrings;

public abstract class VpnSessionBase {
  public final ServerConfig config;
  protected final Listener listener;

  public interface Listener {
    void onStatusChanged(ServerConfig conf, boolean connected);

    void onMessage(ServerConfig conf, String message);
  }

  public VpnSessionBase(ServerConfig cfg, Listener listener) {
    this.config = cfg;
    this.listener = listener;
  }

  /**
   * A null config or details causes a caught exception and returns the decoded fallback; a null
   * alias is returned as null.
   */
  public final String getAlias() {
    try {
      return this.config.details.alias;
    } catch (Exception e) {
      e.printStackTrace();
      return LookupStrings.decode("9XGHYueB8yy2bQ3UXLzfcA%3D%3D");
    }
  }

  public abstract void connect();
  public abstract void disconnect();
}
