/*
 * Stand-in for the Amazon Mobile Ads SDK (com.amazon.device.ads): banner sizes. The stand-in serves
 * no banner, so a size only names the slot asked for.
 */
package com.amazon.device.ads;

public final class AdSize {
    public static final AdSize SIZE_320x50 = new AdSize();

    private AdSize() {
    }
}
