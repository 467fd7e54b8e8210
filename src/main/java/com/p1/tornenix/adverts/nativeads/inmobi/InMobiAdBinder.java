/*
 * Connects an InMobi native loader to a NativeAdView. The constructor registers itself as the
 * view's click and unbind listener and creates the loader, which reports back through the load
 * callbacks. On success, the previous SDK ad is destroyed, the new text and icon are bound, and
 * any InMobi primary view is swapped into the view's top line. On failure, the tracker is told
 * and, when consent is given, a toast is shown. Clicks go either to the SDK or to the landing URI
 * in a browser.
 */
package com.p1.tornenix.adverts.nativeads.inmobi;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.tornenix.TorneNix;
import com.p1.tornenix.adverts.nativeads.NativeAdView;
import com.p1.tornenix.adverts.nativeads.InMobiAdItem;
import com.p1.tornenix.adverts.AdHelper;
import com.p1.tornenix.adverts.AdvertViewListener;
import com.p1.tornenix.adverts.NoOpAdvertViewListener;
import com.tornenix.util.Util;
import com.tornenix.util.WeakReferenceUtil;

import java.lang.ref.WeakReference;

/**
 * Glues {@link InMobiAdData} and {@link NativeAdView} together.
 */
public final class InMobiAdBinder implements View.OnClickListener,
                                             NativeAdView.OnUnbindListener,
                                             InMobiAdLoadTask.AdLoadCallback {

    /**
     * Shared fallback that lets getTracker return a usable listener when the real tracker is
     * missing.
     */
    private static final NoOpAdvertViewListener NO_OP_LISTENER = new NoOpAdvertViewListener();

    public NativeAdView adView;
    /** If null then no more data is being used. */
    private InMobiAdData adData;
    public InMobiNativeLoader loader;
    private boolean useSecondLine;
    private boolean showIcon;
    private WeakReference<AdvertViewListener> trackerRef;
    /** The InMobi-provided primary view, if any */
    private View mediaView;

    public InMobiAdBinder(Activity activity, String slotName, long placementId, int adCount, AdvertViewListener tracker, NativeAdView adView, InMobiAdItem.InMobiAdConfig config) {
        this.adView = adView;
        adView.setOnClickListener(this);
        adView.setUnbindListener(this);
        loader = new InMobiNativeLoader(this, activity, slotName, placementId, adCount);
        this.useSecondLine = config.secondLine;
        // Call-to-action visibility comes from config.showCta.
        this.showIcon = config.showCta;
        this.trackerRef = WeakReferenceUtil.weakRef(tracker);
    }

    @Override
    public void onAdDataLoaded(InMobiAdData adData) {
        // Get rid of any existing adData, to clear any existing primary view
        this.onUnbind(adView);

        this.adData = adData;

        adView.setUseSecondLine(useSecondLine);
        adView.setCallToActionVisible(showIcon);
        adView.bind(adData.title, adData.description, adData.ctaText, adData.icon.bitmap, null, null);
        adView.setUnbindListener(this);

        if (adData.inMobiNative != null) {
            adData.inMobiNative.resume();
            View newMediaView = this.adData.inMobiNative.getPrimaryViewOfWidth(adView.getContext(), adView, adView.extraViewHolder, 25);
            if (newMediaView != null) {
                // Only one media view is kept: the old one is removed before the new one is
                // inserted at index 1 of the top line. If the SDK returns null, the previous media
                // view stays in place.
                if (mediaView != null) {
                    adView.topLine.removeView(mediaView);
                }
                mediaView = newMediaView;
                adView.topLine.addView(newMediaView, 1);
            }
        }

        // Reported only after binding, so the tracker receives a fully filled view.
        getTracker().onAdLoaded(adView);
    }

    @Override
    public void onAdLoadError(String message) {
        getTracker().onAdFailed(adView, message);

        // The error toast is shown only when consent has been given.
        if (AdHelper.isConsented()) {
            Util.postToast(TorneNix.getInstance(), "InMobi: " + message);
        }
    }

    @Override
    public void onUnbind(NativeAdView adView) {
        // Destroys the SDK ad and drops the data. After this, onClick does nothing because it
        // checks adData. This also runs before every new bind in onAdDataLoaded.
        if (adData != null && adData.inMobiNative != null) {
            adData.inMobiNative.destroy();
        }
        adData = null;
    }

    @Override
    public void onClick(View v) {
        if (adData != null) {
            if (adData.inMobiNative != null) {
                adData.inMobiNative.reportAdClickAndOpenLandingPage();
            }
            getTracker().onAdClicked(adView);

            // The browser fallback applies only to ads without an SDK object, since SDK ads open
            // their landing page in the branch above. FLAG_ACTIVITY_NEW_TASK lets startActivity
            // work when the view's context is not an activity.
            if (adData.inMobiNative == null && adData.landingUri != null) {
                // Open the landing URL in a browser.
                Intent intent = new Intent(Intent.ACTION_VIEW, adData.landingUri);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                adView.getContext().startActivity(intent);
            }
        }
    }

    /**
     * Returns the weakly held tracker, or the shared no-op listener when none was given or it has
     * been collected, so callers never need a null check.
     */
    public AdvertViewListener getTracker() {
        AdvertViewListener tracker = null;
        if (trackerRef != null) {
            tracker = trackerRef.get();
        }

        if (tracker == null) {
            tracker = NO_OP_LISTENER;
        }
        return tracker;
    }
}
