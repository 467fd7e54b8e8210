/*
 * Click handler for the test notification entry; each click starts a new thread running
 * TestNotificationRunner, which reaches the settings activity through the activity field.
 */
package com.p1.tornenix.activities;

import android.preference.Preference;

/**
 * Shows the test notification off the UI thread.
 */
final class TestNotificationClickListener implements Preference.OnPreferenceClickListener {
final NotificationsSettings activity;

TestNotificationClickListener(NotificationsSettings activity) {
  this.activity = activity;
}

@Override
public final boolean onPreferenceClick(Preference preference) {
    new Thread(new TestNotificationRunner(this)).start();
    // Returning true marks the click handled.
    return true;
}
}
