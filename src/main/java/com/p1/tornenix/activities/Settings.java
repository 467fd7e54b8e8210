/*
 * Lists the settings screens under two categories, messaging and customization, and each entry
 * launches its own activity. The order numbers fix the positions: the categories sit at 1 and 8
 * and their entries at 2–7 and 9–12, so a new entry needs a number that fits among these.
 */
package com.p1.tornenix.activities;

import android.content.Intent;
import android.preference.Preference;
import android.preference.PreferenceScreen;

import com.tornenix.ResourceIds;
import com.p1.tornenix.activities.themesettings.ThemeSettings;

/**
 * The settings hub, opened from the conversation list's menu. Each entry opens one settings
 * screen.
 */
public class Settings extends BasePreferenceActivity {

    @Override
    protected void addPreferences(PreferenceScreen preferenceScreen, int newConfig) {
        addCategory(preferenceScreen, 1, ResourceIds.StringIds.settings_messaging_title);
        addScreen(preferenceScreen, 2, ResourceIds.StringIds.notifications, NotificationsSettings.class);
        addScreen(preferenceScreen, 3, ResourceIds.StringIds.keyboard_title, KeyboardSettings.class);
        addScreen(preferenceScreen, 4, ResourceIds.StringIds.mms_title, MmsSettings.class);
        addScreen(preferenceScreen, 5, ResourceIds.StringIds.templates, TemplatesSettings.class);
        addScreen(preferenceScreen, 6, ResourceIds.StringIds.scheduled_messages, ScheduledMessagesSettings.class);
        addScreen(preferenceScreen, 7, ResourceIds.StringIds.security_and_blacklisting, SecuritySettings.class);

        addCategory(preferenceScreen, 8, ResourceIds.StringIds.settings_customize_title);
        addScreen(preferenceScreen, 9, ResourceIds.StringIds.theme_it_title, ThemeSettings.class);
        addScreen(preferenceScreen, 10, ResourceIds.StringIds.eye_candy, EyeCandySettings.class);
        addScreen(preferenceScreen, 11, ResourceIds.StringIds.your_preferences, BackupRestorePreferences.class);
        addScreen(preferenceScreen, 12, ResourceIds.StringIds.about, About.class);
    }

    /**
     * Adds an entry titled titleId that starts the screen activityClass when tapped.
     */
    private void addScreen(PreferenceScreen preferenceScreen, int order, int titleId, Class<?> activityClass) {
        Preference preference = new Preference(this);
        // Every entry shares the same row layout.
        preference.setLayoutResource(ResourceIds.LayoutResources.preference);
        preference.setTitle(titleId);
        preference.setOrder(order);
        // No click listener is needed, because a tap lets the framework start this intent.
        preference.setIntent(new Intent(this, activityClass));
        preferenceScreen.addPreference(preference);
    }
}
