/*
 * Adapts an InMobi native advert to the AdProvider flow. The parser fills an InMobiAdConfig, and
 * init hands it, along with the view and this object as listener, to an InMobiAdBinder, whose
 * loader holds the SDK state. display checks that the loader exists and is idle, initialises the
 * SDK when a slot name is set, then creates and loads a new InMobiNative with the loader as its
 * listener. Results return through this object's AdvertViewListener methods and are forwarded to
 * listener(), with click and expand both counted as shown.
 */
package com.p1.tornenix.adverts.nativeads;

import android.app.Activity;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;

import com.inmobi.ads.InMobiNative;
import com.inmobi.commons.core.utilities.Logger;
import com.inmobi.sdk.InMobiSdk;
import com.p1.tornenix.adverts.AdParser;
import com.p1.tornenix.adverts.AdProvider;
import com.p1.tornenix.adverts.AdvertViewListener;
import com.p1.tornenix.adverts.nativeads.inmobi.InMobiAdBinder;
import com.p1.tornenix.adverts.nativeads.inmobi.InMobiNativeLoader;
import com.p1.tornenix.views.ListViewWithOffsetScroll;

import java.io.IOException;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public class InMobiAdItem extends AdProvider implements AdvertViewListener {

    protected NativeAdView adView;
    private InMobiAdBinder binder;
    
    @Override
    protected AdParser.ParseState createState() {
        return new InMobiAdConfig();
    }
    
    public static final class InMobiAdConfig extends AdProviderConfig {
        /**
         * Package-visible and set only by the parser; placementId is parsed as a long.
         */
        String accountId;
        long placementId;
        /**
         * Defaults to 1 and is passed unchanged to the binder.
         */
        public int retries = 1;
        public boolean secondLine;
        public boolean showCta;
    }

    @Override
    public void init(Activity activity, AdProviderConfig config, Handler handler, ListViewWithOffsetScroll listView, String placement,
            ConversationListAdViewHolder holder) {
        super.init(activity, config, handler, listView, placement, holder);
        InMobiAdConfig inMobiConfig = (InMobiAdConfig)config;
        adView = NativeAdView.inflate(activity);
        binder = new InMobiAdBinder(activity, inMobiConfig.accountId, inMobiConfig.placementId, inMobiConfig.retries, this, adView, inMobiConfig);
        
    }

    @Override
    public void display() {
        // With no loader, or a load already in flight, the call is reported as failed with a null
        // message instead of starting a second request.
        if (binder.loader == null || binder.loader.loading) {
            binder.getTracker().onAdFailed(binder.adView, null);
            return;
        }

        InMobiNativeLoader loader = binder.loader;
        
        if(!TextUtils.isEmpty(loader.slotName)) {
            Logger.a(Logger.InternalLogLevel.INTERNAL);
            // The slot name serves as the account identifier, and GDPR consent data built from the
            // activity is passed along with it.
            InMobiSdk.init(loader.activity, loader.slotName, InMobiNativeLoader.buildGdprJson(loader.activity));
        }

        if (loader.loading) {
            return;
        }

        loader.inMobiNative = new InMobiNative(loader.context, loader.placementId, loader);
        // Marked as loading before load() starts, so a display arriving meanwhile takes the
        // failure path above.
        loader.loading = true;
        loader.inMobiNative.load();
    }
    
    @Override
    public void prefetch() {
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
    protected void handleElement(String path, String body, AdParser.ParseState root, XmlPullParser parser) throws XmlPullParserException, IOException {
        super.handleElement(path, body, root, parser);
        InMobiAdConfig config = (InMobiAdConfig)root;
        // Unmatched paths are left to the base class; boolean elements are false unless the body
        // is "true" in any letter case.
        if("account-id".equals(path))
            config.accountId = requireText(path, body);
        else if ("placement-id".equals(path))
            config.placementId = parseLong(path, body);
        else if ("retries".equals(path))
                config.retries = parseInt(path, body);
        else if ("second-line".equals(path))
            config.secondLine = Boolean.parseBoolean(body);
        else if ("show-cta".equals(path))
            config.showCta = Boolean.parseBoolean(body);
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

}
