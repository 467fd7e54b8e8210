/*
 * Handles the notifications master checkbox. On legacy devices the Boolean is written to
 * ChompPrefs. Otherwise it turns the default channel's importance on or off. Either way, the
 * activity's isSettingEnabled is called afterwards.
 */
package com.p1.tornenix.activities;

import android.preference.Preference;

import com.tornenix.ChompPrefs;
import com.p1.tornenix.system.notification.NotificationChannelSettings;
import com.p1.tornenix.system.notification.NotificationChannels;

/**
 * Writes the master switch to legacy prefs or to the default channel's importance.
 */
final class NotificationsEnabledListener implements Preference.OnPreferenceChangeListener {
    final NotificationsSettings activity;

    NotificationsEnabledListener(NotificationsSettings activity) {
      this.activity = activity;
    }

    @Override
    public final boolean onPreferenceChange(Preference preference, Object newValue) {
        // CheckBoxPreference always passes a Boolean.
        Boolean enable = (Boolean)newValue;
        NotificationChannelSettings channelSettings = NotificationChannelSettings.getInstance();
        // Only one store is written, chosen by isLegacyDevice, so a single change never updates
        // both.
        if (NotificationChannelSettings.isLegacyDevice())
        {
            ChompPrefs.setNotificationsEnabled(channelSettings.context, enable);
        }
        else
        {
            channelSettings.setImportanceEnabled(NotificationChannels.getInstance().getDefaultChannel(), enable);
        }
            // The vibrate pattern entry has its own enabled rule tied to sound, so refresh it.
            activity.isSettingEnabled();
        // Accepting the change lets the checkbox flip and its dependents follow.
        return true;
    }
}
