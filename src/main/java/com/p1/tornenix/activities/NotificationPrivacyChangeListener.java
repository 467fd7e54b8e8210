/*
 * Handles a new notification privacy value. The value is parsed to an int, a service restart is
 * posted to the handler, and the notificationPrivacy2 summary is set from ChompPrefs' description
 * of that level.
 */
package com.p1.tornenix.activities;

import android.preference.ListPreference;
import android.preference.Preference;

import com.tornenix.ChompPrefs;

/**
 * Parses the privacy value and refreshes its summary. The list persists its own key.
 */
final class NotificationPrivacyChangeListener implements Preference.OnPreferenceChangeListener {
final NotificationsSettings activity;
NotificationPrivacyChangeListener(NotificationsSettings activity) {
  this.activity = activity;
}


@Override
public final boolean onPreferenceChange(Preference preference, Object newValue) {
    // Entry values are decimal strings of the privacy level.
    int privacy = Integer.parseInt((String)newValue);
    
    // The restart is posted before the summary is set; a value that fails to parse throws above,
    // so then nothing is posted.
    activity.handler.post(new NotificationPrivacyRestarter(this));
    
    ListPreference myPreference = (ListPreference)activity.findPreference("notificationPrivacy2");
    myPreference.setSummary(ChompPrefs.describeNotificationPrivacy(activity, privacy));
    return true;
}
}
