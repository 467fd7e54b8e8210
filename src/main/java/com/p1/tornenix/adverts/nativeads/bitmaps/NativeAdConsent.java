package com.p1.tornenix.adverts.nativeads.bitmaps;

import com.p1.tornenix.adverts.amazon.AmazonAdsConfigurer;
import com.tornenix.TorneNix;

/**
 * Told when the user has given ad consent, so the consent flags the ad SDKs read are written
 * again with the new consent.
 */
public final class NativeAdConsent {
    private NativeAdConsent() {
    }

    public static void onConsentGiven() {
        AmazonAdsConfigurer.configure(TorneNix.getInstance());
    }
}
