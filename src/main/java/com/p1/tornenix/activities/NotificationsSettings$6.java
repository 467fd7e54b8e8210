package com.p1.tornenix.activities;

import android.preference.Preference;

/**
 * Updates the icon summary and schedules an SMS service restart.
 */
final class NotificationsSettings$6 implements Preference.OnPreferenceChangeListener {
final NotificationsSettings activity;
final int[] icons;
NotificationsSettings$6(NotificationsSettings activity, int[] icons) {
  this.activity = activity;
  this.icons = icons;
}


@Override
public final boolean onPreferenceChange(Preference preference, Object newValue) {
    ImageListPreference iconPicker = (ImageListPreference)activity.getPreferenceManager().findPreference("unreadNotificationIcon");
    // Relies on icons lining up index-for-index with the picker's values.
    iconPicker.setSummary(ImageListPreference.imageText(activity, icons[iconPicker.indexOfValue((Integer)newValue)]));
    activity.handler.post(new NotificationsSettings$6$1(this));
    return true;
}
}
