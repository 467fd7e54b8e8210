/*
 * Builds, on each call, the list of page-change listeners that pager events should reach. The list
 * holds the media player view on the page currently shown, found through the view finder, followed
 * by the listener given at construction. Either entry is left out when it is null, so the list can
 * be empty.
 */
package com.p1.tornenix.activities.conversation.partgallery;

import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v4.view.ViewPager.OnPageChangeListener;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

public final class DefaultPageListenerSource implements PageListenerSource {
  private ViewPager pager;
  private OnPageChangeListener pageListener;
  private MediaViewFinder viewFinder;

  public DefaultPageListenerSource(final ViewPager pager, final OnPageChangeListener listener, final MediaViewFinder viewFinder) {
    this.pager = pager;
    this.pageListener = listener;
    this.viewFinder = viewFinder;
  }

  @Override
  public List<OnPageChangeListener> getListeners() {
    final List<OnPageChangeListener> listeners = new ArrayList<OnPageChangeListener>(2);

    final PagerAdapter adapter = pager.getAdapter();
    MediaPlayerView mediaPlayer = null;
    if (adapter != null) {
      // With MediaPagerAdapter, instantiateItem returns the page already in the pager that is
      // tagged with this position, so this looks up the shown page rather than building a new one.
      mediaPlayer = viewFinder.findMediaPlayer((View) adapter.instantiateItem(pager, pager.getCurrentItem()));
    }

    if (mediaPlayer != null) {
      listeners.add(mediaPlayer);
    }

    if (pageListener != null) {
      listeners.add(pageListener);
    }

    return listeners;
  }
}
