/*
 * Stand-in for the Amazon Mobile Ads SDK (com.amazon.device.ads): a listener that ignores every
 * event, for subclasses to override the ones they need.
 */
package com.amazon.device.ads;

import android.graphics.Rect;

public class DefaultAdListener implements AdListener {
    @Override
    public void onAdLoaded(Ad ad, AdProperties adProperties) {
    }

    @Override
    public void onAdFailedToLoad(Ad ad, AdError error) {
    }

    @Override
    public void onAdExpanded(Ad ad) {
    }

    @Override
    public void onAdCollapsed(Ad ad) {
    }

    @Override
    public void onAdDismissed(Ad ad) {
    }

    @Override
    public void onAdResized(Ad ad, Rect rect) {
    }

    @Override
    public void onAdExpired(Ad ad) {
    }
}
