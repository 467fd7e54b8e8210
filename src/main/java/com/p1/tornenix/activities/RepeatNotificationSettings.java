/*
 * Shows one checkbox under the key "repeatNotifications" and a matching On/Off status line for a
 * parent list. The checkbox can only be changed while notifications as a whole are enabled.
 */
package com.p1.tornenix.activities;

import android.content.Context;
import android.preference.CheckBoxPreference;
import android.preference.PreferenceScreen;

import com.tornenix.ChompPrefs;
import com.tornenix.ResourceIds;

/**
 * Whether the notification alerts again while messages stay unread (SmsService's repeat
 * operation reads it through ChompPrefs.isRepeatNotificationsEnabled).
 */
public class RepeatNotificationSettings extends BasePreferenceActivity {

    static CharSequence getStatusText(Context context) {
        // The status reads the same ChompPrefs value that sets the checkbox's starting state, so
        // the two agree.
        return context.getString(ChompPrefs.isRepeatNotificationsEnabled(context)
                ? ResourceIds.StringIds.on
                : ResourceIds.StringIds.off);
    }

    @Override
    protected final void addPreferences(PreferenceScreen preferenceScreen, int order) {
        CheckBoxPreference repeat = new CheckBoxPreference(this);
        preferenceScreen.addPreference(repeat);
        repeat.setOrder(1);
        repeat.setLayoutResource(ResourceIds.LayoutResources.preference);
        repeat.setTitle(ResourceIds.StringIds.repeat_notification_title);
        repeat.setSummary(ResourceIds.StringIds.repeat_notification_summary);
        repeat.setKey("repeatNotifications");
        repeat.setChecked(ChompPrefs.isRepeatNotificationsEnabled(this));
        // When notifications are off, the row is greyed out but still shows the stored value; the
        // setting stays as it was.
        repeat.setEnabled(ChompPrefs.isNotificationsEnabled(this));
    }
}
