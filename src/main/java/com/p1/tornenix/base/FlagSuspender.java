package com.p1.tornenix.base;

import android.content.Context;

import com.tornenix.ChompPrefs;

public final class FlagSuspender {
  private Context context;
  public boolean wasEnabled = false;

  public FlagSuspender(Context context) {
    this.context = context;
  }

  /**
   * Remembers the current value of the flag and disables it.
   */
  public final void suspend() {
    // The previous value is kept only in wasEnabled for callers to read.
    wasEnabled = ChompPrefs.isFromOrientationChange(context);
    ChompPrefs.setFromOrientationChange(context, false);
  }

  /**
   * Enables the flag.
   */
  public final void resume() {
    // Always sets true; wasEnabled is not consulted here.
    ChompPrefs.setFromOrientationChange(context, true);
  }
}
