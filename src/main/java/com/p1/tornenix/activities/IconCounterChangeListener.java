/*
 * Change listener for the icon counter checkbox: it ignores the new value, posts an
 * IconCounterRestarter to the activity handler and returns true so the change is kept.
 */
package com.p1.tornenix.activities;

import android.preference.Preference;

/**
 * Stores nothing itself. The checkbox persists its own key, and only a service restart is
 * scheduled.
 */
final class IconCounterChangeListener implements Preference.OnPreferenceChangeListener {
final NotificationsSettings activity;
IconCounterChangeListener(NotificationsSettings activity) {
  this.activity = activity;
}


@Override
public final boolean onPreferenceChange(Preference preference, Object newValue) {
    activity.handler.post(new IconCounterRestarter(this));
    return true;
}
}
