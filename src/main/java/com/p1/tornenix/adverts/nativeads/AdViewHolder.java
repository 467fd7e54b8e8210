/*
 * Holds one ad view as the only child of a vertical layout and can reveal it by animating a height
 * from zero. expandAnimated attaches the ad through setAdView and measures both the holder and the
 * ad against the parent's width. It then runs a 300 ms integer animation up to the larger of the
 * two heights and passes each value to setAnimatedHeight. clearAd empties the holder, hides it and
 * drops the stored ad reference.
 */
package com.p1.tornenix.adverts.nativeads;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import com.nineoldandroids.animation.ValueAnimator;
import com.tornenix.util.DelegateHolder;
import com.tornenix.util.ImageSize;
import com.tornenix.util.ViewUtils;
import com.p1.tornenix.views.ListViewWithOffsetScroll;

public abstract class AdViewHolder extends LinearLayout {

  protected View adView;
  private ListViewWithOffsetScroll listView;

  public AdViewHolder(Context context, AttributeSet attrs) {
    super(context, attrs);

    setOrientation(LinearLayout.VERTICAL);
  }

  public final void expandAnimated(View adView, ListViewWithOffsetScroll listView) {
    setAdView(adView);
    this.adView = adView;
    this.listView = listView;

    // A height spec of 0 has mode UNSPECIFIED, so these passes give natural heights within the
    // parent width. For example, a holder of 120 px and an ad of 96 px produce an animation target
    // of 120.
    measureChildren(MeasureSpec.makeMeasureSpec(getParentWidth(), MeasureSpec.AT_MOST), 0);
    measure(MeasureSpec.makeMeasureSpec(getParentWidth(), MeasureSpec.AT_MOST), 0);
    int holderHeight = getMeasuredHeight();
    adView.measure(MeasureSpec.makeMeasureSpec(getParentWidth(), MeasureSpec.AT_MOST), 0);
    int adHeight = adView.getMeasuredHeight();
    // Height starts at zero before the animator runs, so the ad grows in from nothing rather than
    // showing at full size first.
    setAnimatedHeight(0);
    DelegateHolder<ValueAnimator> animatorHolder = new DelegateHolder<ValueAnimator>(ValueAnimator.ofInt(new int[] { 0, Math.max(holderHeight, adHeight) }));
    animatorHolder.delegate.setDuration(300L);
    animatorHolder.delegate.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
      @Override
      public void onAnimationUpdate(ValueAnimator animation) {
        ViewUtils.getLayoutHeight(AdViewHolder.this);
        setAnimatedHeight((Integer) animation.getAnimatedValue());
      }
    });
    animatorHolder.delegate.start();
  }

  public final void setAdView(View adView) {
    // A view already attached here is skipped, so a repeated call neither refreshes nor re-adds
    // it.
    if (this != adView.getParent()) {
      if (getChildCount() != 0) {
        removeAllViews();
      }
      // On the shown implementations, refresh() clears a ConversationListAdViewHolder that still
      // holds the view, detaching it from that parent. Without this, addView would throw, because
      // a view can have only one parent.
      if (adView instanceof AdRefreshable) {
        ((AdRefreshable) adView).refresh();
      }
      this.adView = adView;
      setVisibility(View.VISIBLE);
      addView(adView);
    }
  }

  public final void clearAd() {
    removeAllViews();
    setVisibility(View.GONE);
    adView = null;
  }

  protected void setAnimatedHeight(int height) {
    ViewUtils.setHeight(adView, height);
  }

  private int getParentWidth() {
    // Before the holder is attached, it falls back to the screen width.
    return (getParent() != null) ? ((View) getParent()).getMeasuredWidth() : ImageSize.screenSize().width;
  }
}
