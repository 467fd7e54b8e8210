/*
 * Handles a new LED colour choice in two steps: the summary is rebuilt from the chosen name, then
 * the name is stored. Legacy devices keep it in ChompPrefs through the channel settings' context.
 * Other devices set it as the light colour of the default notification channel.
 */
package com.p1.tornenix.activities;

import android.preference.ListPreference;
import android.preference.Preference;

import com.tornenix.ChompPrefs;
import com.p1.tornenix.system.notification.NotificationChannelSettings;
import com.p1.tornenix.system.notification.NotificationChannels;

/**
 * Stores the chosen LED colour name in legacy prefs or on the default channel, and keeps the
 * summary current.
 */
final class LedColourChangeListener implements Preference.OnPreferenceChangeListener {
final NotificationsSettings activity;
final ListPreference listPreference;
LedColourChangeListener(NotificationsSettings activity, ListPreference ledBlinkColour) {
  this.activity = activity;
  this.listPreference = ledBlinkColour;
}


@Override
public final boolean onPreferenceChange(Preference preference, Object newValue) {
    // The preference is not persistent, so the summary must be refreshed here from the new value.
    listPreference.setSummary(ChompPrefs.getLedColourSummary(activity, (String)newValue));
    NotificationChannelSettings channelSettings = NotificationChannelSettings.getInstance();
    String selectedValue = (String)newValue;
    // isLegacyDevice alone picks the store, so one change writes the colour to exactly one place
    // and never to both.
    if (NotificationChannelSettings.isLegacyDevice())
    {
        ChompPrefs.setLedColour(channelSettings.context, selectedValue);
    }
    else
    {
        channelSettings.setLightColorName(NotificationChannels.getInstance().getDefaultChannel(), selectedValue);
    }
    // Returning true lets the list show the new value as selected.
    return true;
}
}
