/*
 * Implements every AdvertViewListener callback as an empty method, for places that need a listener
 * but can ignore advert events.
 */
package com.p1.tornenix.adverts;

import android.view.View;

/**
 * An advert view listener that does nothing
 */
public final class NoOpAdvertViewListener implements AdvertViewListener {

    @Override public final void onAdClicked(View advert) {
    }

    @Override public final void onAdLoaded(View advert) {
    }

    @Override public final void onAdFailed(View advert, String errorCode) {
    }

    @Override public final void onAdExpanded(View advert) {
    }

    @Override public final void onAdCollapsed(View advert) {
    }
}
