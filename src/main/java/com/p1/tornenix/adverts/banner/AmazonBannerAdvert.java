/*
 * Shows an Amazon 320x50 banner inside a FrameLayout, which the base class places in the
 * conversation list. handleElement parses settings from XML elements into AmazonSettings. init
 * then stores the API key and debug consent, configures the SDK and converts the timeout. display
 * starts a load. AmazonAdListener either reports success or calls display again until the
 * configured attempts are used up, and then reports failure. The loading flag and attemptCount are
 * shared by display, the callbacks and clearListener.
 */
package com.p1.tornenix.adverts.banner;

import android.app.Activity;
import android.graphics.Rect;
import android.os.Handler;
import android.widget.FrameLayout;

import com.amazon.device.ads.Ad;
import com.amazon.device.ads.AdError;
import com.amazon.device.ads.AdLayout;
import com.amazon.device.ads.AdProperties;
import com.amazon.device.ads.AdSize;
import com.amazon.device.ads.DefaultAdListener;
import com.tornenix.ChompPrefs;
import com.tornenix.TorneNix;
import com.p1.tornenix.adverts.AdHelper;
import com.p1.tornenix.adverts.AdParser;
import com.p1.tornenix.adverts.AdProvider;
import com.p1.tornenix.adverts.AppContextHolder;
import com.p1.tornenix.adverts.amazon.AmazonAdsConfigurer;
import com.p1.tornenix.adverts.nativeads.ConversationListAdViewHolder;
import com.p1.tornenix.views.ListViewWithOffsetScroll;

import java.io.IOException;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public class AmazonBannerAdvert extends BaseBannerAdvert {
    
    private static final String API_KEY     = "apiKey";
    private static final String ATTEMPTS    = "attempts";
    private static final String DEBUG       = "debug-consent";
    private static final String TIMEOUT     = "timeout";

    /**
     * Defaults when an element is absent: one attempt, no debug consent, a timeout of 0 seconds
     * and a null API key.
     */
    static final class AmazonSettings extends AdProvider.AdProviderConfig {
        String apiKey;
        int timeoutSeconds;
        boolean debugConsent = false;
        int attempts = 1;
    }
    
    private int maxAttempts;

    private AdLayout adLayout;
    private int timeoutMillis;
    private final AmazonAdListener adListener = new AmazonAdListener();
    private boolean loading = false;
    private boolean active = true;
    private int attemptCount;
    
    @Override
    public final void init(Activity activity, AdProvider.AdProviderConfig settings, Handler handler, ListViewWithOffsetScroll listView, String placementId, ConversationListAdViewHolder holder) {
        super.init(activity, settings, handler, listView, placementId, holder);
        
        AmazonSettings amazonSettings = (AmazonSettings)settings;
        ChompPrefs.setAmazonApiKey(activity, amazonSettings.apiKey);
        AppContextHolder appContextHolder = new AppContextHolder();
        ChompPrefs.setAmazonDebugConsent(appContextHolder.appContext, amazonSettings.debugConsent);
        AmazonAdsConfigurer.configure(activity);
        // Converts seconds to milliseconds; a timeout element of 15 gives 15000.
        timeoutMillis = amazonSettings.timeoutSeconds * 1000;
        maxAttempts = amazonSettings.attempts;
    }
    
    @Override
    public final void display() {
        // loading blocks a second load until a callback clears it, and each accepted call counts
        // as one attempt.
        if (!loading) {
            attemptCount++;
            AdHelper.showMessage(activity, "Amazon: loading a: " + attemptCount + "/" + maxAttempts);
            
            // adLayout is null on first use and after destroyAdView, so every retry after a
            // failure gets a fresh container and layout.
            if (adLayout == null) {
                adContainer = new FrameLayout(activity);

                adLayout = new AdLayout(activity, AdSize.SIZE_320x50);
                adLayout.setTimeout(timeoutMillis);
                adLayout.setListener(adListener);
                adContainer.addView(adLayout, FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT);
            }
            if (!adLayout.isLoading()) {
                adLayout.loadAd();
            }
            
            loading = true;
        }
    }

    @Override
    public final void cancel() {
    }

    @Override
    protected final void clearListener() {
        super.clearListener();
        
        // While a load is in progress the ad view is destroyed after a delay.
        if (!loading) {
            destroyAdView();
        } else {
            TorneNix.getInstance().mainHandler.postDelayed(new Runnable() {
                @Override public void run() {
                    destroyAdView();
                }
            }, 5000);
        }
    }

    @Override
    protected final void handleElement(String name, String text, AdParser.ParseState parseState, XmlPullParser xmlPullParser) throws XmlPullParserException, IOException {
        super.handleElement(name, text, parseState, xmlPullParser);

        AmazonSettings state = (AmazonSettings)parseState;
        if (API_KEY.equals(name)) {
            state.apiKey = requireText(name, text);
        }
        else if (TIMEOUT.equals(name)) {
            state.timeoutSeconds = parseInt(name, text);
        }
        else if (DEBUG.equals(name)) {
            // Boolean.parseBoolean gives true only for "true" in any letter case; any other text,
            // including null, gives false.
            state.debugConsent = Boolean.parseBoolean(text);
        } 
        else if (ATTEMPTS.equals(name)) {
            state.attempts = parseInt(name, text);
        }
    }

    @Override
    public final void prefetch() {
        super.prefetch();
        // super.prefetch only posts its work. When the handler runs on this thread, the posted
        // code sees active already false and sets the view directly instead of animating it.
        active = false;
    }

    @Override
    protected final boolean hasDivider() {
        return active;
    }
    
    @Override
    protected final AdParser.ParseState createState() {
        return new AmazonSettings();
    }
    
    private void destroyAdView() {
        // Does nothing once adLayout is null, so the delayed call from clearListener and a call on
        // the failure path can both run.
        if (adContainer != null && adLayout != null) {
            adContainer.removeView(adLayout);
            // Detaches AmazonAdListener before destroying the layout so no further callbacks reach
            // this instance.
            adLayout.setListener(null);
            adLayout.destroy();
            adLayout = null;
        }
    }


    /**
     * Only the load and failure callbacks add behaviour; the other overrides just defer to
     * DefaultAdListener.
     */
    final class AmazonAdListener extends DefaultAdListener {
        @Override
        public final void onAdLoaded(Ad ad, AdProperties adProperties) {
            super.onAdLoaded(ad, adProperties);

            AdHelper.showMessage(activity, "Amazon: ad loaded a: " + attemptCount + "/" + maxAttempts);
            loading = false;
            // Resets the count so the next display starts counting from one.
            attemptCount = 0;
            listener().onAdLoaded(AmazonBannerAdvert.this);
        }

        @Override
        public final void onAdFailedToLoad(Ad ad, AdError error) {
            super.onAdFailedToLoad(ad, error);

            // Callbacks that arrive once activity is null are ignored, and loading stays as it
            // was.
            if (activity != null) {
                AdHelper.showMessage(activity, "Amazon: failed a:" + attemptCount + "/" + maxAttempts + ", e: " + error.getCode() + " : " + error.getMessage());
                
                loading = false;
                destroyAdView();
                
                // With attempts set to 3, failures after attempts 1 and 2 call display again. The
                // failure after attempt 3 resets the count and passes "code : message" to the
                // listener.
                if (attemptCount < maxAttempts) {
                    display();
                } else {
                    attemptCount = 0;
                    listener().onAdFailed(AmazonBannerAdvert.this, error.getCode() + " : " + error.getMessage());
                }
            }
        }

        @Override
        public final void onAdExpanded(Ad ad) {
            super.onAdExpanded(ad);
        }

        @Override
        public final void onAdCollapsed(Ad ad) {
            super.onAdCollapsed(ad);
        }

        @Override
        public final void onAdDismissed(Ad ad) {
            super.onAdDismissed(ad);
        }

        @Override
        public final void onAdResized(Ad ad, Rect rect) {
            super.onAdResized(ad, rect);
        }

        @Override
        public final void onAdExpired(Ad ad) {
            super.onAdExpired(ad);
        }
    }
}
