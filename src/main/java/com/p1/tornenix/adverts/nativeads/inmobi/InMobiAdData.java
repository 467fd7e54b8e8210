/*
 * Copies the title, description, call-to-action text, landing URL and rating from an InMobi native
 * ad, then loads its icon at 75 dp square. Because the icon is fetched in the constructor,
 * creating an instance blocks on cache or network I/O. Any I/O or hashing failure propagates to
 * the caller.
 */
package com.p1.tornenix.adverts.nativeads.inmobi;

import android.content.Context;
import android.net.Uri;

import com.inmobi.ads.InMobiNative;
import com.tornenix.util.Util;

import java.io.IOException;
import java.security.NoSuchAlgorithmException;

/**
 * The simpler data from an InMobi native ad.
 */
public final class InMobiAdData {
    public String title;
    public String description;
    public String ctaText;
    public AdIconBitmap icon;
    public float rating;
    /**
     * Package-private; the binder uses it to report clicks, get the primary view and destroy the
     * ad.
     */
    InMobiNative inMobiNative;
    Uri landingUri;

    InMobiAdData(InMobiNative inMobiNative, Context context) throws IOException, NoSuchAlgorithmException {
        Object[] args = {this, inMobiNative, context};

        this.inMobiNative = inMobiNative;

        args = new Object[] {this, context};

        // Fill in the fields.
        title = inMobiNative.getAdTitle();
        description = inMobiNative.getAdDescription();
        ctaText = inMobiNative.getAdCtaText();
        landingUri = Uri.parse(inMobiNative.getAdLandingPageUrl());
        rating = inMobiNative.getAdRating();
        icon = new AdIconBitmap(inMobiNative.getAdIconUrl(), context, Util.dpToPx(75.0f), Util.dpToPx(75.0f));
    }


}
