/*
 * Passes each pager event to the listeners its source returns at that moment. The source is asked
 * again for every event, so the receivers follow changes in the current page. Listeners are called
 * in the order the source lists them.
 */
package com.p1.tornenix.activities.conversation.partgallery;

import android.support.v4.view.ViewPager.OnPageChangeListener;

public final class PageChangeDispatcher implements OnPageChangeListener {
  private PageListenerSource listenerSource;

  public PageChangeDispatcher(PageListenerSource listenerSource) {
    this.listenerSource = listenerSource;
  }

  @Override
  public void onPageScrolled(final int position, final float positionOffset, final int positionOffsetPixels) {
    for (final OnPageChangeListener listener : listenerSource.getListeners()) {
      listener.onPageScrolled(position, positionOffset, positionOffsetPixels);
    }
  }

  @Override
  public void onPageSelected(final int position) {
    for (final OnPageChangeListener listener : listenerSource.getListeners()) {
      listener.onPageSelected(position);
    }
  }

  @Override
  public void onPageScrollStateChanged(final int state) {
    for (final OnPageChangeListener listener : listenerSource.getListeners()) {
      listener.onPageScrollStateChanged(state);
    }
  }
}
