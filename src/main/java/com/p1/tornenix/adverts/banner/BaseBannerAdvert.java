/*
 * Subclasses build adContainer. prefetch hands it to the conversation list holder on the handler
 * thread, either with an expand animation or set directly, depending on hasDivider.
 */
package com.p1.tornenix.adverts.banner;

import android.app.Activity;
import android.os.Handler;
import android.widget.FrameLayout;

import com.p1.tornenix.adverts.AdProvider;
import com.p1.tornenix.adverts.nativeads.ConversationListAdViewHolder;
import com.p1.tornenix.views.ListViewWithOffsetScroll;

/**
 * Base class for adverts that are banners.
 * Prefetching places the ad container in the conversation list holder.
 */
public abstract class BaseBannerAdvert extends AdProvider {
    protected FrameLayout adContainer;

    @Override
    public void init(Activity activity, AdProvider.AdProviderConfig settings, Handler handler, ListViewWithOffsetScroll log, String placementId, ConversationListAdViewHolder holder) {
        super.init(activity, settings, handler, log, placementId, holder);
    }

    @Override
    public void prefetch() {
        handler.post(new Runnable() {
            @Override public void run() {
                // Skipped when the list, the holder or the container is missing, for example
                // before a subclass has created adContainer.
                if (listView != null && holder != null && adContainer != null) {
                    listView.setHeaderDividersEnabled(true);
                    if (hasDivider()) {
                        holder.expandAnimated(adContainer, listView);
                    } else {
                        holder.setAdView(adContainer);
                    }
                }
            }
        });
    }

    /**
     * The subclass can override this and return false to set the ad view directly instead of expanding it animated.
     */
    protected boolean hasDivider() {
        // The default is the animated expand.
        return true;
    }
    

}
