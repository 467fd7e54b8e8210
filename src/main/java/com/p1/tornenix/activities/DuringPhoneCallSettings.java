/*
 * Holds the settings screen for ringing and vibrating during a phone call, with one checkbox for
 * each. The checkboxes use the preference keys that ChompPrefs reads. describeSettings turns the
 * two saved flags into a single summary line for a parent screen. addPreferences creates both
 * checkboxes and sets their checked state from ChompPrefs. It enables the ringtone checkbox only
 * while notifications are enabled, and the vibrate checkbox according to
 * NotificationChannelSettings.
 */
package com.p1.tornenix.activities;

import android.content.Context;
import android.preference.CheckBoxPreference;
import android.preference.PreferenceScreen;

import com.tornenix.ChompPrefs;
import com.tornenix.ResourceIds;
import com.p1.tornenix.system.notification.NotificationChannelSettings;

public class DuringPhoneCallSettings extends BasePreferenceActivity {
  /**
   * The four combinations of the two flags map to four strings. For example, ringtone false and
   * vibrate true falls through to the final branch and gives "vibrate".
   */
  static CharSequence describeSettings(Context context) {
    String summary;
    if (!ChompPrefs.shouldPlayRingtoneDuringCall(context) &&
        !ChompPrefs.shouldVibrateDuringCall(context)) {
      summary = context.getString(ResourceIds.StringIds.off);
    } else if (ChompPrefs.shouldPlayRingtoneDuringCall(context) &&
               ChompPrefs.shouldVibrateDuringCall(context)) {
      summary = context.getString(ResourceIds.StringIds.play_ringtone_and_vibrate);
    } else if (ChompPrefs.shouldPlayRingtoneDuringCall(context)) {
      summary = context.getString(ResourceIds.StringIds.play_ringtone);
    } else {
      summary = context.getString(ResourceIds.StringIds.vibrate);
    }
    return summary;
  }

  @Override
  protected final void addPreferences(PreferenceScreen preferenceScreen, int version) {
    CheckBoxPreference ringtonePreference = new CheckBoxPreference(this);
    preferenceScreen.addPreference(ringtonePreference);
    // Orders 1 and 2 put the ringtone row above the vibrate row, whatever order the preferences
    // were added in.
    ringtonePreference.setOrder(1);
    ringtonePreference.setKey("shouldPlayRingtoneDuringCall");
    ringtonePreference.setLayoutResource(ResourceIds.LayoutResources.preference);
    ringtonePreference.setTitle(ResourceIds.StringIds.play_ringtone);
    ringtonePreference.setSummary(ResourceIds.StringIds.play_ringtone_help_text);
    ringtonePreference.setChecked(ChompPrefs.shouldPlayRingtoneDuringCall(this));
    // The ringtone checkbox can only be changed while notifications are enabled overall.
    ringtonePreference.setEnabled(ChompPrefs.isNotificationsEnabled(this));
    CheckBoxPreference vibratePreference = new CheckBoxPreference(this);
    preferenceScreen.addPreference(vibratePreference);
    vibratePreference.setOrder(2);
    vibratePreference.setKey("shouldVibrateDuringCall");
    vibratePreference.setLayoutResource(ResourceIds.LayoutResources.preference);
    vibratePreference.setTitle(ResourceIds.StringIds.vibrate);
    vibratePreference.setSummary(ResourceIds.StringIds.vibrate_during_call_help_text);
    // Vibrate is disabled when the channel's vibrate mode is 2 or the channel has no sound.
    // Otherwise it is enabled.
    vibratePreference.setEnabled(NotificationChannelSettings.getInstance().getVibrateMode() == 2 ||
                                 !NotificationChannelSettings.getInstance().hasSound() ?
                                 false : true);
    vibratePreference.setChecked(ChompPrefs.shouldVibrateDuringCall(this));
  }
}
