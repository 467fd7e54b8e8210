/*
 * Stand-in for the Flurry SDK's native ads (com.flurry.android.ads): one named asset of a native
 * ad, its value a text or the uri of an image.
 */
package com.flurry.android.ads;

public final class FlurryAdNativeAsset {
    private final String value;

    FlurryAdNativeAsset(String value) {
        this.value = value;
    }

    public String getValue() {
        return value;
    }
}
