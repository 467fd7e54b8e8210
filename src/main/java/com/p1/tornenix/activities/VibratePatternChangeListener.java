/*
 * Handles a new vibrate pattern choice. The summary is updated from the raw string first. The
 * value is then saved as that string in prefs, or, on channel-based devices, parsed and set on the
 * default notification channel.
 */
package com.p1.tornenix.activities;

import android.preference.Preference;

import com.tornenix.ChompPrefs;
import com.p1.tornenix.system.notification.NotificationChannelSettings;
import com.p1.tornenix.system.notification.NotificationChannels;

/**
 * Stores the chosen vibrate pattern. On legacy devices it goes to prefs; otherwise it goes onto
 * the default channel.
 */
final class VibratePatternChangeListener implements Preference.OnPreferenceChangeListener {
final NotificationsSettings activity;
final VibratePatternPreference vibratePreference;
VibratePatternChangeListener(NotificationsSettings activity, VibratePatternPreference vibratePreference) {
  this.activity = activity;
  this.vibratePreference = vibratePreference;
}


@Override
public final boolean onPreferenceChange(Preference preference, Object newValue) {
    // The summary is set before anything is stored, so it changes even when the choice is
    // "Custom".
    vibratePreference.setSummary(ChompPrefs.getVibratePatternSummary(activity, (String)newValue));
    
    // This one instance supplies both the context for legacy prefs and the channel writes.
    NotificationChannelSettings channelSettings = NotificationChannelSettings.getInstance();
    String currentValue = (String)newValue;
    // Legacy prefs keep the raw string, including "Custom".
    if (NotificationChannelSettings.isLegacyDevice()) {
        ChompPrefs.setVibratePattern(channelSettings.context, currentValue);
    } else if (!"Custom".equals(currentValue)) {
            // "Custom" is never parsed into the channel. Only concrete pattern strings are written
            // there.
            channelSettings.setVibrationPattern(NotificationChannels.getInstance().getDefaultChannel(),
                ChompPrefs.parseVibratePattern(currentValue));
    }
    // Returning true lets the preference keep the new value as well.
    return true;
}
}
