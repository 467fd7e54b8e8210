/*
 * Settings screen with two check boxes: play the ringtone and vibrate when a message arrives while
 * a conversation is open. Each box is enabled only when the wider notification settings allow it.
 * getSummary turns the two stored flags into one label for use elsewhere.
 */
package com.p1.tornenix.activities;

import android.content.Context;
import android.preference.CheckBoxPreference;
import android.preference.PreferenceScreen;

import com.tornenix.ChompPrefs;
import com.tornenix.ResourceIds;
import com.p1.tornenix.system.notification.NotificationChannelSettings;

public class InConversationScreen extends BasePreferenceActivity {
    @Override
    protected final void addPreferences(PreferenceScreen screen, int startingOrder) {
        CheckBoxPreference playRingtoneCheckBox = new CheckBoxPreference(this);
        screen.addPreference(playRingtoneCheckBox);
        playRingtoneCheckBox.setOrder(1);
        playRingtoneCheckBox.setKey("inConvoPlayRingtone");
        playRingtoneCheckBox.setLayoutResource(ResourceIds.LayoutResources.preference);
        playRingtoneCheckBox.setTitle(ResourceIds.StringIds.play_ringtone);
        playRingtoneCheckBox.setSummary(ResourceIds.StringIds.play_ringtone_in_conversation_screen_help_text);
        playRingtoneCheckBox.setChecked(ChompPrefs.shouldPlayRingtoneInConvo(this));
        // The ringtone option can be changed only while notifications are enabled in ChompPrefs.
        playRingtoneCheckBox.setEnabled(ChompPrefs.isNotificationsEnabled(this));
        
        CheckBoxPreference vibrateCheckBox = new CheckBoxPreference(this);
        screen.addPreference(vibrateCheckBox);
        vibrateCheckBox.setOrder(2);
        vibrateCheckBox.setKey("inConvoVibrate");
        vibrateCheckBox.setLayoutResource(ResourceIds.LayoutResources.preference);
        vibrateCheckBox.setTitle(ResourceIds.StringIds.vibrate);
        vibrateCheckBox.setSummary(ResourceIds.StringIds.vibrate_in_conversation_screen_help_text);
        // Vibration is enabled only when the channel's vibrate mode is not 2 and the channel has a
        // sound.
        vibrateCheckBox.setEnabled(NotificationChannelSettings.getInstance().getVibrateMode() != 2 && NotificationChannelSettings.getInstance().hasSound());
        vibrateCheckBox.setChecked(ChompPrefs.shouldVibrateInConvo(this));
    }
    
    static CharSequence getSummary(Context context) {
        // Label choice: both off gives "off", both on gives the combined label, ringtone only
        // gives play_ringtone, and the remaining case, vibrate only, gives vibrate.
        return (!ChompPrefs.shouldPlayRingtoneInConvo(context) && !ChompPrefs.shouldVibrateInConvo(context)) ? context.getString(ResourceIds.StringIds.off) : (ChompPrefs.shouldPlayRingtoneInConvo(context) && ChompPrefs.shouldVibrateInConvo(context)) ? context.getString(ResourceIds.StringIds.play_ringtone_and_vibrate) : ChompPrefs.shouldPlayRingtoneInConvo(context) ? context.getString(ResourceIds.StringIds.play_ringtone) : context.getString(ResourceIds.StringIds.vibrate);
    }
}
