/*
 * Builds two checkbox preferences, one for the ringtone and one for vibration, each stored under
 * the same key its matching reader uses. getSummary turns the pair of stored booleans into one of
 * four strings.
 */
package com.p1.tornenix.activities;

import android.content.Context;
import android.preference.CheckBoxPreference;
import android.preference.PreferenceScreen;

import com.tornenix.ChompPrefs;
import com.tornenix.ResourceIds;

/**
 * Sound and vibration of new message alerts while music is playing (shown below API 26 only).
 * ChompPrefs has no reader of its own for these two values, so they are read from its store here.
 */
public class WhileListeningToMusicSettings extends BasePreferenceActivity {
    /**
     * Each key names the stored boolean that both its checkbox and its reader use.
     */
    private static final String KEY_PLAY_RINGTONE = "playRingtoneWhileListeningToMusic";
    private static final String KEY_VIBRATE = "vibrateWhileListeningToMusic";

    private static boolean shouldPlayRingtone(Context context) {
        // An unset value reads as true, so both are on until the user turns one off.
        return ChompPrefs.sharedPreferences(context).getBoolean(KEY_PLAY_RINGTONE, true);
    }

    private static boolean shouldVibrate(Context context) {
        return ChompPrefs.sharedPreferences(context).getBoolean(KEY_VIBRATE, true);
    }

    /**
     * Summary for the four combinations: both off, both on, ringtone only, or vibrate only.
     */
    static CharSequence getSummary(Context context) {
        // Example: with nothing stored, both read true and the second branch gives
        // play_ringtone_and_vibrate. Ringtone on with vibrate off gives play_ringtone.
        if (!shouldPlayRingtone(context) && !shouldVibrate(context)) {
            return context.getString(ResourceIds.StringIds.off);
        } else if (shouldPlayRingtone(context) && shouldVibrate(context)) {
            return context.getString(ResourceIds.StringIds.play_ringtone_and_vibrate);
        } else if (shouldPlayRingtone(context)) {
            return context.getString(ResourceIds.StringIds.play_ringtone);
        } else {
            return context.getString(ResourceIds.StringIds.vibrate);
        }
    }

    @Override
    protected final void addPreferences(PreferenceScreen preferenceScreen, int order) {
        CheckBoxPreference ringtonePreference = new CheckBoxPreference(this);
        preferenceScreen.addPreference(ringtonePreference);
        // Orders 1 and 2 put the ringtone box above the vibrate box.
        ringtonePreference.setOrder(1);
        ringtonePreference.setKey(KEY_PLAY_RINGTONE);
        ringtonePreference.setLayoutResource(ResourceIds.LayoutResources.preference);
        ringtonePreference.setTitle(ResourceIds.StringIds.play_ringtone);
        ringtonePreference.setSummary(ResourceIds.StringIds.play_ringtone_while_listening_to_music_summary);
        // The checked state comes from the stored value, with the same default of true.
        ringtonePreference.setChecked(shouldPlayRingtone(this));
        // Both boxes are disabled while notifications are off; setEnabled leaves their stored
        // values as they are.
        ringtonePreference.setEnabled(ChompPrefs.isNotificationsEnabled(this));

        CheckBoxPreference vibratePreference = new CheckBoxPreference(this);
        preferenceScreen.addPreference(vibratePreference);
        vibratePreference.setOrder(2);
        vibratePreference.setKey(KEY_VIBRATE);
        vibratePreference.setLayoutResource(ResourceIds.LayoutResources.preference);
        vibratePreference.setTitle(ResourceIds.StringIds.vibrate);
        vibratePreference.setSummary(ResourceIds.StringIds.vibrate_while_listening_to_music_summary);
        vibratePreference.setChecked(shouldVibrate(this));
        vibratePreference.setEnabled(ChompPrefs.isNotificationsEnabled(this));
    }
}
