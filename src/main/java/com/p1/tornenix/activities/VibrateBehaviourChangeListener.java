/*
 * Reacts when the user picks a new vibrate mode from the notification settings list. It updates
 * the list's summary, enables or disables the vibrate pattern entry to match, and stores the mode
 * through ChompPrefs.
 */
package com.p1.tornenix.activities;

import android.preference.Preference;

import com.tornenix.ChompPrefs;

/**
 * Handles the pre-O vibrate mode choice.
 */
final class VibrateBehaviourChangeListener implements Preference.OnPreferenceChangeListener {
final NotificationsSettings activity;
final ListPreference2 listPreference;
VibrateBehaviourChangeListener(NotificationsSettings activity, ListPreference2 vibrateBehaviourPreference) {
  this.activity = activity;
  this.listPreference = vibrateBehaviourPreference;
}


@Override
public final boolean onPreferenceChange(Preference preference, Object newValue) {
    // Entry values are decimal strings of the mode number.
    int vibrateBehaviour = Integer.parseInt((String)newValue);
    // For newValue "2" the pattern entry is disabled even with notifications on; "1" leaves it
    // enabled only while notifications are enabled.
    listPreference.setSummary(ChompPrefs.getVibrateBehaviourSummary(activity, vibrateBehaviour));
    // Mode 2 disables the vibrate pattern entry here.
    activity.findPreference("vibratePattern").setEnabled(vibrateBehaviour != 2 && ChompPrefs.areNotificationsEnabled(activity));
    // The mode is stored after the screen is updated; returning true also lets the list keep the
    // new value.
    ChompPrefs.setVibrateBehaviour(activity, vibrateBehaviour);
    return true;
}
}
