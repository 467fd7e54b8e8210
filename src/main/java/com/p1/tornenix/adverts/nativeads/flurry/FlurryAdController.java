package com.p1.tornenix.adverts.nativeads.flurry;

import android.app.Activity;
import android.graphics.Bitmap;

import com.flurry.android.FlurryAgent;
import com.flurry.android.ads.FlurryAdErrorType;
import com.flurry.android.ads.FlurryAdNative;
import com.flurry.android.ads.FlurryAdNativeAsset;
import com.flurry.android.ads.FlurryAdNativeListener;
import com.p1.tornenix.adverts.AdHelper;
import com.p1.tornenix.adverts.AdvertViewListener;
import com.p1.tornenix.adverts.nativeads.ExpandableNativeAdView;
import com.p1.tornenix.adverts.nativeads.NativeAdView;
import com.p1.tornenix.adverts.nativeads.bitmaps.AssetBitmapLoader;

/**
 * Fetches Flurry native ads for one ad space and binds them into the row. The icon, and for
 * expandable ads the large image, are decoded off the main thread before the ad is reported
 * loaded.
 */
public final class FlurryAdController implements FlurryAdNativeListener, AssetBitmapLoader.LoadCallback {
    public Activity activity;
    public FlurryAdNative adSpace;
    public boolean expandable;
    public boolean sessionStarted;
    /**
     * When the ad was last shown.
     */
    public long startTime;

    private final String adSpaceName;
    private final AdvertViewListener listener;
    private final ExpandableNativeAdView adView;
    private final boolean fixedAdSpace;
    private final boolean showCta;
    private final boolean showRating;
    private final boolean secondLine;

    public FlurryAdController(Activity activity, String adSpaceName, String applicationKey, AdvertViewListener listener,
            ExpandableNativeAdView adView, boolean fixedAdSpace, boolean showCta, boolean showRating, boolean secondLine,
            boolean expandable) {
        this.activity = activity;
        this.adSpaceName = adSpaceName;
        this.listener = listener;
        this.adView = adView;
        this.fixedAdSpace = fixedAdSpace;
        this.showCta = showCta;
        this.showRating = showRating;
        this.secondLine = secondLine;
        this.expandable = expandable;
        FlurryAgent.init(activity, applicationKey);
        this.adSpace = createAd();
    }

    public static void startSession(Activity activity) {
        FlurryAgent.onStartSession(activity);
    }

    /**
     * A new ad for the ad space; the previous one is destroyed so its late callbacks are dropped.
     */
    public FlurryAdNative createAd() {
        if (adSpace != null) {
            adSpace.destroy();
        }
        FlurryAdNative ad = new FlurryAdNative(activity, adSpaceName);
        ad.setListener(this);
        return ad;
    }

    /**
     * Opens the session again once it was ended by hand in onStop.
     */
    public void resume() {
        if (!sessionStarted) {
            startSession(activity);
            sessionStarted = true;
        }
    }

    @Override
    public void onFetched(FlurryAdNative ad) {
        if (ad != adSpace) {
            return;
        }
        // Index 0 is the icon and index 1 the large image; a missing asset decodes to null.
        new AssetBitmapLoader(activity, this).execute(ad.getAsset("secImage"), expandable ? ad.getAsset("secHqImage") : null);
    }

    @Override
    public void onBitmapsLoaded(Bitmap... bitmaps) {
        NativeAdView row = adView.nativeAdView;
        adView.setUseSecondLine(secondLine);
        row.setCallToActionVisible(showCta);
        row.bind(text("headline"), text("summary"), text("callToAction"), bitmaps[0], null, null);
        if (showRating) {
            // The rating reads like "4.5/5"; anything else leaves it hidden.
            String rating = text("appRating");
            if (rating != null) {
                try {
                    row.setRating(Float.parseFloat(rating.split("/")[0]));
                } catch (NumberFormatException e) {
                }
            }
        }
        if (expandable) {
            adView.largeImage.setImageBitmap(bitmaps[1]);
            adView.largeDescription.setText(text("summary"));
        }
        adSpace.setTrackingView(adView);
        listener.onAdLoaded(adView);
    }

    @Override
    public void onError(FlurryAdNative ad, FlurryAdErrorType type, int errorCode) {
        if (ad != adSpace) {
            return;
        }
        String message = type + " " + errorCode + (fixedAdSpace ? " (ad-space-fix)" : "");
        AdHelper.showMessage(activity, "Flurry: " + message);
        listener.onAdFailed(adView, message);
    }

    @Override
    public void onClicked(FlurryAdNative ad) {
        listener.onAdClicked(adView);
    }

    @Override
    public void onExpanded(FlurryAdNative ad) {
        listener.onAdExpanded(adView);
    }

    @Override
    public void onCollapsed(FlurryAdNative ad) {
        listener.onAdCollapsed(adView);
    }

    private String text(String assetName) {
        FlurryAdNativeAsset asset = adSpace.getAsset(assetName);
        return asset == null ? null : asset.getValue();
    }
}
