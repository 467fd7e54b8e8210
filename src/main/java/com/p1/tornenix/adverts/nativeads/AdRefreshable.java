/*
 * Single-method contract: implementers expose a no-argument, no-result refresh() call.
 */
package com.p1.tornenix.adverts.nativeads;

public interface AdRefreshable {
    void refresh();
}
