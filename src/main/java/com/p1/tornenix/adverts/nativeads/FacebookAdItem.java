/*
 * Adapts a Facebook native advert to the AdProvider flow. The parser fills a FacebookAdConfig from
 * placement-id and second-line elements, and init uses it to inflate the view and build a
 * FacebookAdController. display creates a new SDK ad object on that controller and starts it, and
 * prefetch animates the view into the list. The controller's callbacks come back through this
 * object's AdvertViewListener methods and are forwarded to listener(): load and failure are passed
 * on, while click and expand both count as shown.
 */
package com.p1.tornenix.adverts.nativeads;

import android.app.Activity;
import android.os.Handler;
import android.view.View;

import com.p1.tornenix.adverts.AdParser;
import com.p1.tornenix.adverts.AdProvider;
import com.p1.tornenix.adverts.AdvertViewListener;
import com.p1.tornenix.adverts.nativeads.facebook.FacebookAdController;
import com.p1.tornenix.adverts.nativeads.facebook.NativeAdViewFB;
import com.p1.tornenix.views.ListViewWithOffsetScroll;

import java.io.IOException;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public class FacebookAdItem extends AdProvider implements AdvertViewListener {

    protected NativeAdViewFB adView;
    protected FacebookAdController adLoader;
    
    @Override
    protected AdParser.ParseState createState() {
        return new FacebookAdConfig();
    }

    @Override
    public void init(Activity activity, AdProviderConfig config, Handler handler, ListViewWithOffsetScroll listView, String placement,
            ConversationListAdViewHolder holder) {
        super.init(activity, config, handler, listView, placement, holder);
        adView = NativeAdViewFB.inflate(activity);
        // The config must be a FacebookAdConfig, or the cast throws; this.placement is read after
        // super.init has run.
        adLoader = new FacebookAdController(activity, ((FacebookAdConfig)config).placementId, this, adView, ((FacebookAdConfig)config).secondLine, this.placement);

    }

    public static final class FacebookAdConfig extends AdProviderConfig {
        public String placementId;
        public boolean secondLine;
    }

    @Override
    public void display() {
        // A new SDK object replaces the controller's previous one on every call, and the
        // controller is handed to it before it is started.
        FacebookAdController fbLoader = adLoader;

        try {
            fbLoader.nativeAd = new com.facebook.ads.h(fbLoader.activity, fbLoader.placementId);
            fbLoader.nativeAd.a = fbLoader;
            fbLoader.nativeAd.a();
        } catch (Throwable t) {
            // Any Throwable, including a missing SDK class, is reported as a failure with an empty
            // message through the controller's listener.
            fbLoader.getListener().onAdFailed(fbLoader.adView, "");
        }
    }

    @Override
    public void prefetch() {
        // Requires adView from init; after clearListener has nulled it, this call would throw.
        adView.refresh();
        listView.setHeaderDividersEnabled(true);
        holder.expandAnimated(adView, listView);
    }

    @Override
    protected void clearListener() {
        // The null check makes repeated clears harmless; the view is unbound and released before
        // the base class clears its listener.
        if (adView != null) {
            adView.refresh();
            adView.notifyUnbind();
            adView = null;
        }
        super.clearListener();
    }

    @Override
    public void cancel() {
    }
    
    @Override
    public void onAdLoaded(View view) {
        listener().onAdLoaded(this);
    }
    
    @Override
    public void onAdFailed(View view, String errorMessage) {
        listener().onAdFailed(this, errorMessage);
    }
    
    @Override
    public void onAdClicked(View view) {
        // A click is reported as shown, the same signal as expand.
        listener().onAdShown(this);
    }
    
    @Override
    public void onAdExpanded(View view) {
        listener().onAdShown(this);
    }
    
    @Override
    public void onAdCollapsed(View view) {
    }

    @Override
    protected void handleElement(String path, String body, AdParser.ParseState root, XmlPullParser parser) throws XmlPullParserException, IOException {
        super.handleElement(path, body, root, parser);
        FacebookAdConfig config = (FacebookAdConfig)root;
        // Paths not matched here are left to the base class; second-line is false for anything but
        // "true" in any letter case.
        if("placement-id".equals(path))
            config.placementId = requireText(path, body);
        else if ("second-line".equals(path))
            config.secondLine = Boolean.parseBoolean(body);
    }
}
