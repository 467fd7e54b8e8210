/*
 * Forwards a click from any view to the wrapped NativeAdView, so that view's own click listener
 * handles it.
 */
package com.p1.tornenix.adverts.nativeads;

import android.view.View;

public final class NativeAdViewClickListener implements View.OnClickListener {

  final NativeAdView adView;

  public NativeAdViewClickListener(NativeAdView adView) {
    this.adView = adView;
  }

  @Override
  public final void onClick(View view) {
    adView.performClick();
  }
}
