package com.p1.tornenix.activities;

import android.preference.Preference;

/**
 * Shows the test notification off the UI thread.
 */
final class NotificationsSettings$9 implements Preference.OnPreferenceClickListener {
final NotificationsSettings activity;

NotificationsSettings$9(NotificationsSettings activity) {
  this.activity = activity;
}

@Override
public final boolean onPreferenceClick(Preference preference) {
    new Thread(new NotificationsSettings$9$1(this)).start();
    // Returning true marks the click handled.
    return true;
}
}
