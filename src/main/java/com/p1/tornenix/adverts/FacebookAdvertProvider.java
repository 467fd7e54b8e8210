/*
 * Supplies a native Facebook ad for the conversation list header, trying several configured
 * placements at once. handleElement reads a placements list from the advert XML into
 * FacebookAdvertConfig. display creates one native ad per placement, registers this as its
 * listener and calls a() on each. Load and error callbacks mark each PlacementAd's state, and
 * loadNextAd picks the first loaded placement in config order, stopping at any still pending, then
 * loads its images. onImagesLoaded binds the ad into adView and tells the listener; the
 * conversation list controller then calls prefetch, which expands the view into the header.
 */
package com.p1.tornenix.adverts;

import android.app.Activity;
import android.graphics.Bitmap;
import android.os.Handler;

import com.tornenix.AppConfig;
import com.tornenix.util.ViewUtils;
import com.p1.tornenix.adverts.nativeads.ConversationListAdViewHolder;
import com.p1.tornenix.adverts.nativeads.facebook.AdImageLoadTask;
import com.p1.tornenix.adverts.nativeads.facebook.AdViewBinder;
import com.p1.tornenix.adverts.nativeads.facebook.NativeAdViewFB;
import com.p1.tornenix.adverts.nativeads.facebook.ScrollAnimator;
import com.p1.tornenix.views.ListViewWithOffsetScroll;

import java.io.IOException;
import java.util.ArrayList;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public class FacebookAdvertProvider extends AdProvider implements com.facebook.ads.c_2, AdImageLoadTask.OnImagesLoadedListener {
    public static final class FacebookAdvertConfig extends AdProviderConfig {
        /**
         * Kept in document order, which is the order of preference in loadNextAd.
         */
        final ArrayList<Placement> placements = new ArrayList<Placement>();
    }

    /**
     * Pairs a native ad with its placement and a state of NONE, LOADED or FAILED; errorMessage is
     * set on failure.
     */
    static final class PlacementAd {
        static final int NONE = 0;
        static final int LOADED = 1;
        static final int FAILED = 2;

        final Placement placement;
        com.facebook.ads.h nativeAd;
        int state = PlacementAd.NONE;
        String errorMessage;

        public PlacementAd(com.facebook.ads.h nativeAd, Placement placement) {
            this.nativeAd = nativeAd;
            this.placement = placement;
        }
    }

    static final class Placement {
        String name;
        String id;
    }
    
    private FacebookAdvertConfig config;
    
    protected NativeAdViewFB adView;
    
    /**
     * One entry per configured placement, rebuilt by display; indexOfAd maps callbacks back to
     * these entries.
     */
    private final ArrayList<PlacementAd> placementAds = new ArrayList<PlacementAd>();
    /**
     * Entries whose callback has arrived, in arrival order; display clears it.
     */
    private final ArrayList<PlacementAd> readyAds = new ArrayList<PlacementAd>();
    private final AdViewBinder adBinder = new AdViewBinder();
    private ScrollAnimator adViewAdapter;
    
    /**
     * Set once an image load starts and cleared only by display, so later load callbacks in the
     * same round do not start another one.
     */
    private boolean loading = false;
    /**
     * The ad whose images are loading; onImagesLoaded ignores results for any other ad.
     */
    private PlacementAd pendingAd;
    /**
     * The ad bound to adView, released when a newer one replaces it.
     */
    private PlacementAd loadedAd;
    /**
     * In test mode, holds placement 1 when it loads before placement 2.
     */
    private PlacementAd fallbackAd;

    @Override
    public final void init(Activity activity, AdProviderConfig advertConfig,
            Handler handler, ListViewWithOffsetScroll conversationListView, String placement,
            ConversationListAdViewHolder conversationListAdViewHolder) {
        super.init(activity, advertConfig, handler, conversationListView, placement, conversationListAdViewHolder);
        
        // The config must come from createState, or this cast throws.
        config = (FacebookAdvertConfig)advertConfig;
        
        adView = NativeAdViewFB.inflate(activity);
        
        // adView exists from here until clearListener sets it to null.
        adViewAdapter = new ScrollAnimator(adView.ctaScrollView);
    }

    @Override
    public final void display() {
        readyAds.clear();
        if (AppConfig.testMode) {
            fallbackAd = null;
        }
        for (PlacementAd placementAd : placementAds) {
            // Old native ads are released, clearing their listener, before the list is emptied.
            releaseAd(placementAd.nativeAd);
        }
        placementAds.clear();
        loading = false;
        pendingAd = null;
        
        for (Placement placement : config.placements) {
            com.facebook.ads.h ad = new com.facebook.ads.h(activity, placement.id);
            // this is assigned to the ad's field a; releaseAd sets it back to null.
            ad.a = this;
            placementAds.add(new PlacementAd(ad, placement));
        }
        
        // a() is called only after every entry is in placementAds, so a callback raised during it
        // still finds its entry via indexOfAd.
        for (PlacementAd placementAd : placementAds) {
            placementAd.nativeAd.a();
        }
    }
    
    @Override
    public final void prefetch() {
        adView.refresh();
        listView.setHeaderDividersEnabled(true);
        holder.expandAnimated(adView, listView);
    }

    @Override
    public final void cancel() {
    }
        
    @Override
    protected final void clearListener() {
        // With adView null afterwards, a late onImagesLoaded does nothing.
        if (adView != null) {
            adView.refresh();
            adView.notifyUnbind();
            adView = null;
        }
        super.clearListener();
    }

    @Override
    protected final AdParser.ParseState createState() {
        // init later casts this object back to FacebookAdvertConfig.
        return new FacebookAdvertConfig();
    }
    
    @Override
    protected final void handleElement(String element, String text, AdParser.ParseState state, XmlPullParser parser)
    throws XmlPullParserException, IOException {
        super.handleElement(element, text, state, parser);

        FacebookAdvertConfig config = (FacebookAdvertConfig)state;
        
        if ("placements".equals(element)) {
            Placement placement = null;
            
            int eventType;
            // Advances the parser by hand until the matching end tag or the document end, leaving
            // it on the placements end tag.
            while ((eventType = parser.next()) != XmlPullParser.END_DOCUMENT) {
                if (eventType == XmlPullParser.END_TAG && parser.getName().equals("placements")) {
                    break;
                }
    
                if (eventType == XmlPullParser.START_TAG) {
                    if (parser.getName().equals("placement")) {
                        placement = new Placement();
                    }
    
                    // name and id tags outside a placement element are ignored.
                    if (placement != null) {
                        if (parser.getName().equals("name")) {
                            placement.name = parser.nextText();
                        }
                        if (parser.getName().equals("id")) {
                            placement.id = parser.nextText();
                        }
                    }
                }
    
                if (eventType == XmlPullParser.END_TAG && parser.getName().equals("placement")) {
                    // Added at its end tag, so a placement with no id child is still added, with a
                    // null id.
                    if (placement != null) {
                        config.placements.add(placement);
                        placement = null;
                    }
                }
            }
        }
    }

    @Override
    protected final boolean shouldSkipText(String element) {
        // Both are containers whose child tags handleElement reads, not plain text.
        return "placements".equals(element) || "placement".equals(element);
    }
    
    @Override
    public final void a(com.facebook.ads.a_2 ad) {
        int adIndex = indexOfAd(ad);
        // Callbacks from ads not in the current placementAds are ignored.
        if (adIndex != -1) {
            // Test mode needs at least three placements: placement 0 is marked failed, and
            // placement 1 waits in fallbackAd if placement 2 is still NONE. E.g. if 1 loads before
            // 2, both become LOADED when 2 loads; if 2 loads first, 1 is marked LOADED directly.
            if (AppConfig.testMode) {
                if (adIndex == 0) {
                    readyAds.add(placementAds.get(adIndex));
                    placementAds.get(adIndex).state = PlacementAd.FAILED;
                    placementAds.get(adIndex).errorMessage = "Test";
                }
                if (adIndex == 1) {
                    if (placementAds.get(2).state == PlacementAd.NONE) {
                        fallbackAd = new PlacementAd(placementAds.get(1).nativeAd, placementAds.get(1).placement);
                        fallbackAd.state = PlacementAd.LOADED;
                    }
                    else {
                        readyAds.add(placementAds.get(adIndex));
                        placementAds.get(adIndex).state = PlacementAd.LOADED;
                    }
                }
                if (adIndex == 2) {
                    readyAds.add(placementAds.get(adIndex));
                    placementAds.get(adIndex).state = PlacementAd.LOADED;
                    if (fallbackAd != null) {
                        readyAds.add(fallbackAd);
                        placementAds.get(1).state = PlacementAd.LOADED;
                    }
                }
            }
            else {
                readyAds.add(placementAds.get(adIndex));
                placementAds.get(adIndex).state = PlacementAd.LOADED;
            }
            // While loading is false, each callback retries loadNextAd; e.g. with placements A and
            // B, if B loads first while A is still NONE, nothing is chosen until A finishes.
            if (!loading) {
                loadNextAd();
            }
        }
    }

    @Override
    public final void a(com.facebook.ads.a_2 ad, com.facebook.ads.b_2 error) {
        int adIndex = indexOfAd(ad);
        if (adIndex != -1) {
            // Mark it as failed and don't try to load it again
            PlacementAd placementAd = placementAds.get(adIndex);
            placementAd.state = PlacementAd.FAILED;
            // Joins the error's h and i fields with a space.
            placementAd.errorMessage = error.h + " " + error.i;
            readyAds.add(placementAd);
            
            // Once every placement has failed the listener hears onAdFailed; otherwise loadNextAd
            // looks past the failed one.
            if (allAdsFailed()) {
                listener().onAdFailed(this, "All placements failed");
            }
            else if (!loading) {
                loadNextAd();
            }
        }
    }

    @Override
    public final void b(com.facebook.ads.a_2 ad) {
        // The conversation list controller sets pendingRefresh when it hears this.
        listener().onAdShown(this);
    }

    @Override
    public final void c(com.facebook.ads.a_2 ad) {
    }

    @Override
    public final void onImagesLoaded(com.facebook.ads.h ad, Bitmap[] bitmaps) {
        if (adView != null) {
            // Drops results for any ad other than pendingAd, and any that arrive after
            // clearListener.
            if (pendingAd != null && ad == pendingAd.nativeAd) {
                if (loadedAd != null) {
                    releaseAd(loadedAd.nativeAd);
                }
                loadedAd = pendingAd;
                pendingAd = null;
        
                // A null array reports failure; otherwise both bitmaps[0] and bitmaps[1] are read,
                // so a successful load supplies at least two.
                if (bitmaps != null) {
                    // display it
                    adView.setUseSecondLine(true);
                    adView.descriptionScrollView.setScrollingEnabled(false);
                    ViewUtils.setPaddingBottom(adView, 0);
                    adBinder.bind(activity, adView, ad, bitmaps[0], bitmaps[1], true);
                    
                    adView.descriptionView.setEllipsize(null);
                    
                    // Reported after binding, so the controller's showCurrentProvider and prefetch
                    // expand a view that is already filled.
                    listener().onAdLoaded(this);
                    
                    adViewAdapter.start();
                }
                else {
                    listener().onAdFailed(this, "Failed to load adIcon");
                }
            }
        }
    }

    private int indexOfAd(com.facebook.ads.a_2 ad) {
        for (int i = 0; i < placementAds.size(); i++) {
            // Matches by reference, giving -1 for ads from an earlier round.
            if (placementAds.get(i).nativeAd == ad) {
                return i;
            }
        }
        return -1;
    }
    
    private boolean allAdsFailed() {
        // Returns true for an empty list, since nothing breaks the loop.
        boolean allFailed = true;
        for (PlacementAd placementAd : placementAds) {
            if (placementAd.state != PlacementAd.FAILED) {
                allFailed = false;
                break;
            }
        }
        return allFailed;
    }

    private void loadNextAd() {
        // Find the first loaded one, stopping at the first one that hasn't finished loading
        PlacementAd nextPlacementAd = null;
        for (PlacementAd placementAd : placementAds) {
            if (placementAd.state == PlacementAd.NONE) {
                break;
            }
            
            if (placementAd.state == PlacementAd.LOADED) {
                nextPlacementAd = placementAd;
                break;
            }
        }
        
        // pendingAd is overwritten even when nothing is found; loading is set only once an image
        // task starts.
        pendingAd = nextPlacementAd;
        
        if (pendingAd != null) {
            loading = true;
            AdImageLoadTask iconLoader = new AdImageLoadTask(activity, this, pendingAd.nativeAd);
            iconLoader.execute();
        }
    }

    private static void releaseAd(com.facebook.ads.h ad) {
        // Prevent it from calling anything else if we abandon it in the middle of loading
        ad.a = null;
        
        // p() and b() are wrapped separately, so a throw from one still lets the other run and
        // neither escapes.
        try {
            ad.p();
        }
        catch (Throwable e) {
        }
        try {
            ad.b();
        }
        catch (Throwable e) {
        }
    }
}
