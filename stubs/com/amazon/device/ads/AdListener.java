/*
 * Stand-in for the Amazon Mobile Ads SDK (com.amazon.device.ads): the ad-event listener.
 */
package com.amazon.device.ads;

import android.graphics.Rect;

public interface AdListener {
    void onAdLoaded(Ad ad, AdProperties adProperties);

    void onAdFailedToLoad(Ad ad, AdError error);

    void onAdExpanded(Ad ad);

    void onAdCollapsed(Ad ad);

    void onAdDismissed(Ad ad);

    void onAdResized(Ad ad, Rect rect);

    void onAdExpired(Ad ad);
}
