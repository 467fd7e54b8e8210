/*
 * Adapts a Flurry native advert to the AdProvider flow, with a per-item retry count. The parser
 * fills a FlurryAdConfig, and init picks the ad space and builds a FlurryAdController around an
 * expandable view. display starts a Flurry session and fetches, and onStart and onStop resume the
 * controller and end the session on older API levels. Failures are retried by calling load() again
 * until the configured attempts are used up. Only then is the failure passed to listener() and the
 * counter reset.
 */
package com.p1.tornenix.adverts.nativeads;

import android.app.Activity;
import android.os.Build;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;

import com.flurry.android.FlurryAgent;
import com.tornenix.AppConfig;
import com.p1.tornenix.adverts.AdHelper;
import com.p1.tornenix.adverts.AdParser;
import com.p1.tornenix.adverts.AdProvider;
import com.p1.tornenix.adverts.AdvertViewListener;
import com.p1.tornenix.adverts.nativeads.flurry.FlurryAdController;
import com.p1.tornenix.views.ListViewWithOffsetScroll;

import java.io.IOException;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public class FlurryAdItem extends AdProvider implements AdvertViewListener {
    private FlurryAdController adController;
    private ExpandableNativeAdView adView;
    /**
     * One-based number of the current fetch; it is reset only after the final failure is reported.
     */
    private int attempt = 1;
    private int maxAttempts;
    
    @Override
    protected AdParser.ParseState createState() {
        return new FlurryAdConfig();
    }

    @Override
    public void init(Activity activity, AdProviderConfig config, Handler handler, ListViewWithOffsetScroll listView, String placement,
            ConversationListAdViewHolder holder) {
        super.init(activity, config, handler, listView, placement, holder);
        FlurryAdConfig flurryConfig = (FlurryAdConfig)config;
        adView = ExpandableNativeAdView.inflate(activity);
        // A non-empty ad-space-fix overrides ad-space, and the flag telling the controller which
        // one it got is passed along with it.
        boolean hasSpace = !TextUtils.isEmpty(flurryConfig.adSpaceFix);

        String adSpace = hasSpace ? flurryConfig.adSpaceFix : flurryConfig.adSpace ;

        // Taken from the config, which defaults to 1, meaning no retries.
        maxAttempts = flurryConfig.attempts;
        adController = new FlurryAdController(
                activity,
                adSpace,
                flurryConfig.applicationKey,
                this,
                adView,
                hasSpace,
                flurryConfig.showCta,
                flurryConfig.showRating,
                flurryConfig.secondLine,
                flurryConfig.expandableAds);
    }

    @Override
    public void display() {
        FlurryAdController fAdController = adController;
        FlurryAdController.startSession(fAdController.activity);
        // Expandable mode builds a fresh ad object for each display; otherwise the controller's
        // existing adSpace must already be set.
        if(fAdController.expandable)
            fAdController.adSpace = fAdController.createAd();
        AdHelper.showMessage(fAdController.activity, "Flurry: fetchAd called");
        fAdController.adSpace.fetchAd();
    }

    @Override
    public void prefetch() {
        // The start time is stamped before the view is shown and animated into the list.
        adController.startTime = System.currentTimeMillis();
        adView.refresh();
        listView.setHeaderDividersEnabled(true);
        holder.expandAnimated(adView, listView);
    }

    @Override
    public void onStart() {
        adController.resume();
    }

    @Override
    public void cancel() { }

    @Override
    public void onStop() {
        FlurryAdController fAdController = adController;
        // Only below API 14 is the session ended here; the flag is cleared so a second onStop does
        // not end it again.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
            if (fAdController.activity != null) {
                if (fAdController.sessionStarted) {
                    FlurryAgent.onEndSession(fAdController.activity);
                    fAdController.sessionStarted = false;
                }
            }
        }

    }

    @Override
    protected void handleElement(String path, String body, AdParser.ParseState root, XmlPullParser parser) throws XmlPullParserException, IOException {
        super.handleElement(path, body, root, parser);
        FlurryAdConfig config = (FlurryAdConfig)root;
        if("ad-space".equals(path))
            config.adSpace = requireText(path, body);
        else if("application-key".equals(path))
            config.applicationKey = requireText(path, body);
        else if("ad-space-fix".equals(path))
            config.adSpaceFix = requireText(path, body);
        else if ("show-cta".equals(path))
            config.showCta = Boolean.parseBoolean(body);
        else if("show-rating".equals(path))
            config.showRating = Boolean.parseBoolean(body);
        else if ("second-line".equals(path))
            config.secondLine = Boolean.parseBoolean(body);
        else if ("expandable-ads".equals(path))
            config.expandableAds = Boolean.parseBoolean(body);
        else if ("attempts".equals(path))
            config.attempts = parseInt(path, body);
    }

    @Override
    protected void clearListener() {
        if (adView != null) {
            adView.refresh();
            // Unbinds the inner native view, not the expandable wrapper, before releasing the
            // wrapper.
            adView.nativeAdView.notifyUnbind();
            adView = null;
        }
        super.clearListener();
    }
    
    @Override
    public void onAdLoaded(View view) {
        // With the test flag set, the first attempt is reported as failed to exercise the retry path
        if(AppConfig.TEST_AD_FAILOVER && attempt == 1) {
            onAdFailed(view, "test");
        } else {
            listener().onAdLoaded(this);
        }
    }
    
    @Override
    public void onAdFailed(View view, String errorMessage) {
        // Worked example with attempts 3: failures at attempts 1 and 2 each bump the counter and
        // reload. The failure at attempt 3 finds 3 < 3 false, so it is reported and the counter
        // returns to 1, giving three fetches in all.
        if(attempt < maxAttempts) {
            attempt++;
            load();
        } else {
            listener().onAdFailed(this, errorMessage);
            attempt = 1;
        }
    }
    
    @Override
    public void onAdClicked(View view) {
        listener().onAdShown(this);
    }
    
    @Override
    public void onAdExpanded(View view) {
        listener().onAdShown(this);
    }
    
    @Override
    public void onAdCollapsed(View view) {
    }

    static final class FlurryAdConfig extends AdProviderConfig {
        public String adSpace;
        public String applicationKey;
        public String adSpaceFix;
        public boolean showCta;
        public boolean showRating;
        public boolean secondLine;
        public boolean expandableAds = false;
        public int attempts = 1;
    }
}
