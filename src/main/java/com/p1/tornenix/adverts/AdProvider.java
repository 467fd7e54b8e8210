/*
 * Base for ad sources that are created by name from the ElementParser registry and configured from
 * XML through handleElement into an AdProviderConfig. A caller creates a provider, calls init with
 * the activity, config, handler and list context, sets a listener, then calls load. In release
 * builds load calls display directly; in debug builds it can simulate failure or delay on the
 * handler. Listener callbacks go through a weak reference that falls back to a no-op listener, and
 * destroy drops both the listener and the activity.
 */
package com.p1.tornenix.adverts;

import android.app.Activity;
import android.os.Handler;

import com.tornenix.TorneNix;
import com.p1.tornenix.adverts.nativeads.ConversationListAdViewHolder;
import com.tornenix.util.WeakReferenceUtil;
import com.p1.tornenix.views.ListViewWithOffsetScroll;

import java.io.IOException;
import java.lang.ref.WeakReference;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public abstract class AdProvider extends ElementParser {

    public static final class NoOpAdListener implements AdListener {
        @Override
        public void onAdShown(AdProvider adProvider) {
        }

        @Override
        public void onAdLoaded(AdProvider requestingAdProvider) {
        }

        @Override
        public void onAdFailed(AdProvider adProvider, String reason) {
        }

        @Override
        public void onAdClosed(AdProvider adProvider) {
        }
    }

    /**
     * Fallback used by listener() and clearListener, so callbacks never need a null check.
     */
    private final NoOpAdListener nullListener = new NoOpAdListener();

    private WeakReference<AdListener> listenerRef;

    protected Handler handler;

    protected Activity activity;

    protected ListViewWithOffsetScroll listView;

    protected ConversationListAdViewHolder holder;

    protected String placement;

    AdProviderConfig settings;

    public static class AdProviderConfig extends ParseState {
        /**
         * The value -1 remains when no matching element was parsed.
         */
        int displaySeconds = -1;

        int frequencyCapPerDay = -1;

        boolean prefetchEnabled = false;

        boolean testFail = false;

        long testDelayMillis = 0;
    }

    public interface AdListener {
        void onAdShown(AdProvider adProvider);

        void onAdLoaded(AdProvider requestingAdProvider);

        void onAdFailed(AdProvider adProvider, String reason);

        void onAdClosed(AdProvider adProvider);
    }

    /**
     * Returns null for an unregistered name; the cast throws if the registered class is not an
     * AdProvider.
     */
    static AdProvider create(String adProviderName) {
        AdProvider adProvider = (AdProvider) ElementParser.createParser(adProviderName);
        return adProvider;
    }

    public final void setListener(AdListener listener) {
        // Held weakly, so a listener with no other strong reference can be collected, after which
        // callbacks go to the no-op listener.
        this.listenerRef = WeakReferenceUtil.weakRef(listener);
    }

    public void init(Activity activity, AdProviderConfig config, Handler handler,
            ListViewWithOffsetScroll listView, String placement, ConversationListAdViewHolder holder) {
        this.handler = handler;
        this.activity = activity;
        this.placement = placement;
        this.listView = listView;
        this.holder = holder;
        this.settings = config;
    }

    public final void load() {
        // Reads settings and handler, so init must have been called first. Outside debug builds
        // this always calls display. In a debug build, test-fail with no delay posts a failure,
        // and a positive delay such as 500 ms waits that long and then either fails or displays.
        if (TorneNix.debugBuild && settings.testFail && settings.testDelayMillis <= 0) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    listener().onAdFailed(AdProvider.this, "Test failure");
                }
            });
        } else if (TorneNix.debugBuild && settings.testDelayMillis > 0) {
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (settings.testFail) {
                        listener().onAdFailed(AdProvider.this, "Test failure");
                    } else {
                        display();
                    }
                }
            }, settings.testDelayMillis);
        } else {
            display();
        }
    }

    public abstract void display();

    public abstract void prefetch();

    public void onStart() {
    }

    public void onStop() {
    }

    public abstract void cancel();

    protected void clearListener() {
        setListener(nullListener);
    }

    public final void destroy() {
        // Clears the listener before dropping the activity, so any later callbacks reach the no-op
        // listener.
        clearListener();
        activity = null;
    }

    static long now() {
        return System.currentTimeMillis();
    }

    public boolean isEnabled() {
        return true;
    }

    @Override
    protected void handleElement(String name, String value, ParseState setState, XmlPullParser xpp)
            throws XmlPullParserException, IOException {
        // Unknown element names are ignored. Numeric values that fail to parse throw
        // XmlPullParserException, while boolean values other than "true" in any case become false.
        AdProviderConfig settings = (AdProviderConfig) setState;

        if ("ad-display-time-seconds".equals(name)) {
            settings.displaySeconds = parseInt(name, value);
        } else if ("ad-frequency-cap-per-day".equals(name)) {
            settings.frequencyCapPerDay = parseInt(name, value);
        } else if ("prefetch".equals(name)) {
            settings.prefetchEnabled = Boolean.parseBoolean(value);
        } else if ("test-delay-millis".equals(name)) {
            settings.testDelayMillis = parseLong(name, value);
        } else if ("test-fail".equals(name)) {
            settings.testFail = Boolean.parseBoolean(value);
        }
    }

    protected final AdListener listener() {
        AdListener listener = listenerRef != null ? listenerRef.get() : null;
        if (listener == null) {
            listener = nullListener;
        }
        return listener;
    }
}
