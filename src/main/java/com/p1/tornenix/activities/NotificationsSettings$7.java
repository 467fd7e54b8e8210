package com.p1.tornenix.activities;

import android.preference.Preference;

/**
 * Stores nothing itself. The checkbox persists its own key, and only a service restart is
 * scheduled.
 */
final class NotificationsSettings$7 implements Preference.OnPreferenceChangeListener {
final NotificationsSettings activity;
NotificationsSettings$7(NotificationsSettings activity) {
  this.activity = activity;
}


@Override
public final boolean onPreferenceChange(Preference preference, Object newValue) {
    activity.handler.post(new NotificationsSettings$7$1(this));
    return true;
}
}
