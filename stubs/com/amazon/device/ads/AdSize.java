/*
 * Stand-in for the Amazon Mobile Ads SDK (com.amazon.device.ads): banner sizes in dp.
 */
package com.amazon.device.ads;

public final class AdSize {
    public static final AdSize SIZE_320x50 = new AdSize(320, 50);

    private final int width;
    private final int height;

    AdSize(int width, int height) {
        this.width = width;
        this.height = height;
    }

    @Override
    public String toString() {
        return width + "x" + height;
    }
}
