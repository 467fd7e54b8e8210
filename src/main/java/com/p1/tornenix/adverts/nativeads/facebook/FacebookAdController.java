/*
 * Drives one ad slot whose current ad is the public nativeAd field, which the caller sets. Through
 * the a, b and c callbacks it reacts to that ad. On load it checks that ad.c() and ad.h() are
 * non-null and starts an AdImageLoadTask with itself as listener. When images arrive for the
 * still-current ad, it releases the previously shown ad, sets up the view for one or two lines,
 * binds through AdViewBinder and starts the scroll animators. Failures, loads and clicks go to a
 * weakly held AdvertViewListener, with a shared no-op listener as fallback.
 */
package com.p1.tornenix.adverts.nativeads.facebook;

import android.app.Activity;
import android.graphics.Bitmap;

import com.facebook.ads.h;
import com.p1.tornenix.adverts.AdvertViewListener;
import com.p1.tornenix.adverts.NoOpAdvertViewListener;
import com.tornenix.util.Util;
import com.tornenix.util.ViewUtils;
import com.tornenix.util.WeakReferenceUtil;

import java.lang.ref.WeakReference;

public final class FacebookAdController implements com.facebook.ads.c_2, AdImageLoadTask.OnImagesLoadedListener {

    private static NoOpAdvertViewListener noOpListener = new NoOpAdvertViewListener();

    public Activity activity;
    public String placementId;
    
    public h nativeAd;
    public NativeAdViewFB adView;
    
    private ScrollAnimator titleScroller;
    private ScrollAnimator ctaScroller;
    private WeakReference<AdvertViewListener> listenerRef;
    
    private final AdViewBinder binder = new AdViewBinder();
    private h previousAd;
    
    private String fallbackText;
    private boolean useSecondLine;
    
    
    public FacebookAdController(Activity activity, String placementId, AdvertViewListener listener, NativeAdViewFB adView,
            boolean useSecondLine, String fallbackText) {
        this.adView = adView;
        this.activity = activity;
        this.placementId = placementId;
        this.useSecondLine = useSecondLine;
        this.fallbackText = fallbackText;
        this.listenerRef = WeakReferenceUtil.weakRef(listener);
        Object[] logArgs = {this, com.facebook.ads.d_2.a(activity)};
        titleScroller = new ScrollAnimator(adView.descriptionScrollView);
        ctaScroller = new ScrollAnimator(adView.ctaScrollView);
    }
    
    /**
     * Only for the current ad: it reports error fields h and i joined by " : ", then clears
     * nativeAd.a and calls nativeAd.b().
     */
    @Override
    public final void a(com.facebook.ads.a_2 ad, com.facebook.ads.b_2 error) {
        if (ad == nativeAd) {
            Object[] logArgs = {this, ad, error, error.i};
            getListener().onAdFailed(adView, error.h + " : " + error.i);
            nativeAd.a = null;
            nativeAd.b();
        }
    }

    /**
     * A load for the current ad is rejected if ad.c() or ad.h() is null, because AdImageLoadTask
     * reads field a from both.
     */
    @Override
    public final void a(com.facebook.ads.a_2 ad) {
        if (ad == nativeAd) {
            Object[] logArgs = {this, ad};
            if (nativeAd.c() == null) {
                getListener().onAdFailed(adView, "No adIcon");
            } else if (nativeAd.h() == null) {
                getListener().onAdFailed(adView, "No adChoicesIcon");
            } else {
                new AdImageLoadTask(activity, this, nativeAd).execute();
            }
        }
    }
    
    /**
     * Clicks are forwarded for any ad, without the current-ad check used by the other callbacks.
     */
    @Override
    public final void b(com.facebook.ads.a_2 ad) {
        Object[] logArgs = {this, ad};
        getListener().onAdClicked(adView);
    }
    
    @Override
    public final void c(com.facebook.ads.a_2 ad) {
        Object[] logArgs = {this, ad};
    }

    @Override
    public final void onImagesLoaded(h ad, Bitmap[] results) {
        //Ignore results for an ad that is no longer the current one
        if (nativeAd != ad) {
            return;
        }
        // activity is a public field that this class never clears; a null value skips both the
        // release and the binding.
        boolean activityDestroyed = activity == null;
        if (!activityDestroyed) {
            //Release the previously shown ad
            if (previousAd != null) {
                previousAd.a = null;
                previousAd.p();
                previousAd.b();
            }
            previousAd = nativeAd;
            //Bind 
            if (results == null) {
                getListener().onAdFailed(adView, "Failed to load adIcon");
            } else {
                // With a second line, description scrolling is off and the bottom padding is 0;
                // with one line, the description scrolls and the bottom padding is 10 dp.
                adView.setUseSecondLine(useSecondLine);
                adView.descriptionScrollView.setScrollingEnabled(!useSecondLine);
                ViewUtils.setPaddingBottom(adView, useSecondLine ? 0: Util.dpToPx(10.0F));
                // Passing both bitmaps means the binder sets the images directly and starts no
                // image task of its own.
                binder.bind(activity, adView, ad, results[0], results[1], true);
                adView.descriptionView.setEllipsize(null);
                getListener().onAdLoaded(adView);
                if (!useSecondLine) {
                    titleScroller.start();
                }
                ctaScroller.start();
            }
        }
    }
    
    /**
     * Never returns null: it falls back to noOpListener when no listener was given or the listener
     * has been collected.
     */
    public AdvertViewListener getListener() {
        AdvertViewListener listener = null;
        if (listenerRef != null) {
            listener = listenerRef.get();
        }
        return listener != null ? listener : noOpListener;
    }
}
