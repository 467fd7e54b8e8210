package com.p1.tornenix.base;

import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentActivity;

public class SafeDialogFragment extends DialogFragment {

  /**
   * The tag is toString(). If show throws IllegalStateException, the dialog is not shown and no
   * error reaches the caller.
   */
  public final void showSafely(FragmentActivity activity) {
    try {
      show(activity.getSupportFragmentManager(), toString());
    } catch (IllegalStateException e) {
      // The dialog can't be shown in the activity's current state; ignore.
    }
  }
}
