/*
 * Handles a new unread notification icon. The picker's summary is set to the text for the icon at
 * the chosen value's index, and an SMS service restart is posted to the activity handler.
 */
package com.p1.tornenix.activities;

import android.preference.Preference;

/**
 * Updates the icon summary and schedules an SMS service restart.
 */
final class NotificationIconChangeListener implements Preference.OnPreferenceChangeListener {
final NotificationsSettings activity;
final int[] icons;
NotificationIconChangeListener(NotificationsSettings activity, int[] icons) {
  this.activity = activity;
  this.icons = icons;
}


@Override
public final boolean onPreferenceChange(Preference preference, Object newValue) {
    ImageListPreference iconPicker = (ImageListPreference)activity.getPreferenceManager().findPreference("unreadNotificationIcon");
    // Relies on icons lining up index-for-index with the picker's values.
    iconPicker.setSummary(ImageListPreference.imageText(activity, icons[iconPicker.indexOfValue((Integer)newValue)]));
    // The restart is posted rather than run here, and returning true lets the picker keep the
    // value.
    activity.handler.post(new NotificationIconRestarter(this));
    return true;
}
}
