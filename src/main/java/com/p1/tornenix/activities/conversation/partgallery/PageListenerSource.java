/*
 * Supplies the listeners that should receive the current pager event.
 */
package com.p1.tornenix.activities.conversation.partgallery;

import android.support.v4.view.ViewPager;

import java.util.List;

public interface PageListenerSource {
  List<ViewPager.OnPageChangeListener> getListeners();
}
