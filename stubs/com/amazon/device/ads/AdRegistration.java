/*
 * Stand-in for the Amazon Mobile Ads SDK (com.amazon.device.ads): registers the app key.
 */
package com.amazon.device.ads;

public final class AdRegistration {
    static volatile String appKey;

    private AdRegistration() {
    }

    public static void setAppKey(String key) {
        appKey = key;
    }
}
