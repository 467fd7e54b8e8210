/*
 * A ListFragment whose getContext returns the hosting activity.
 */
package com.p1.tornenix.base;

import android.content.Context;
import android.support.v4.app.ListFragment;

public class BaseListFragment extends ListFragment {
  @Override
  public Context getContext() {
    return getActivity();
  }
}
