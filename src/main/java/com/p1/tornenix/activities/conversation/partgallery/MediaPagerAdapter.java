/*
 * Gives the pager one view per media part and builds each page through the view finder. Each page
 * is tagged with its position as a string, so a later request for the same position reuses the
 * view already in the container. Removing a page first releases its media player, if it has one.
 */
package com.p1.tornenix.activities.conversation.partgallery;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

public final class MediaPagerAdapter extends PagerAdapter {
  private final MediaPartList parts;
  private final MediaViewFinder viewFinder;

  public MediaPagerAdapter(final MediaPartList parts, final MediaViewFinder viewFinder) {
    this.parts = parts;
    this.viewFinder = viewFinder;
  }

  @Override
  public Object instantiateItem(final ViewGroup container, final int position) {
    // The tag is the position as text, so page 3 is found under the tag "3".
    View v = container.findViewWithTag(position + "");
    if (v == null) {
      MediaPart part = parts.get(position);

      v = viewFinder.instantiateItem(container, part, position);

      container.addView(v, v.getLayoutParams());
      v.setTag(position + "");
    }
    return v;
  }

  @Override
  public boolean isViewFromObject(final View arg0, final Object arg1) {
    return arg0 == arg1;
  }

  @Override
  public int getCount() {
    return this.parts.size();
  }

  @Override
  public void destroyItem(final ViewGroup container, final int arg1, final Object arg2) {
    View v = (View) arg2;

    MediaPlayerView playerView = viewFinder.findMediaPlayer(v);
    if (playerView != null) {
      playerView.releasePlayer();
    }

    container.removeView(v);
  }
}
