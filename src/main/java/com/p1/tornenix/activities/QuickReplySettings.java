/*
 * Builds the quick reply settings screen and gives a one-line status for it. getStatusText
 * combines the two mode preferences into a single label for a parent list. addPreferences adds, in
 * fixed order 1 to 7, an untitled intro row, the two mode lists, a privacy list and three
 * checkboxes. Each entry starts from the value ChompPrefs returns and carries the preference key
 * named beside it. The privacy list is the only entry that rewrites its own summary when its value
 * changes.
 */
package com.p1.tornenix.activities;

import android.content.Context;
import android.preference.CheckBoxPreference;
import android.preference.ListPreference;
import android.preference.Preference;
import android.preference.PreferenceScreen;

import com.tornenix.ChompPrefs;
import com.tornenix.ResourceIds;

/**
 * Settings of the quick reply popup: when it shows (locked and unlocked), what it hides, and how
 * it looks. Each entry is keyed by the preference ChompPrefs reads for it.
 */
public class QuickReplySettings extends BasePreferenceActivity {

    /**
     * Off when the popup shows neither locked nor unlocked, on when it shows in both, else which
     * of the two it shows in.
     */
    static CharSequence getStatusText(Context context) {
        // A mode counts as enabled whenever it is nonzero. For example, a locked mode of 2 with an
        // unlocked mode of 0 gives "shows only when locked".
        boolean locked = ChompPrefs.getQuickReplyInLockedMode3(context) != 0;
        boolean unlocked = ChompPrefs.getQuickReplyInUnlockedMode3(context) != 0;
        if (!locked && !unlocked) {
            return context.getString(ResourceIds.StringIds.off);
        } else if (locked && unlocked) {
            return context.getString(ResourceIds.StringIds.on);
        } else if (locked) {
            return context.getString(ResourceIds.StringIds.quick_reply_shows_only_when_locked);
        } else {
            return context.getString(ResourceIds.StringIds.quick_reply_shows_only_when_unlocked);
        }
    }

    @Override
    protected final void addPreferences(PreferenceScreen preferenceScreen, int order) {
        // The intro is a plain Preference with only a summary, so it shows the text but stores
        // nothing.
        Preference intro = new Preference(this);
        intro.setLayoutResource(ResourceIds.LayoutResources.preference_without_title);
        intro.setOrder(1);
        intro.setSummary(getText(ResourceIds.StringIds.quick_reply_intro));
        preferenceScreen.addPreference(intro);

        // Both mode entries share one entries array, so the locked and unlocked choices offer the
        // same labels and values.
        addModePreference(preferenceScreen, 2, ResourceIds.StringIds.lock_mode_title, "quickReplyInLockedMode3",
                ChompPrefs.getQuickReplyInLockedMode3(this));
        addModePreference(preferenceScreen, 3, ResourceIds.StringIds.unlocked_mode_title, "quickReplyInUnlockedMode3",
                ChompPrefs.getQuickReplyInUnlockedMode3(this));

        // The order value, not the call order, places the row on screen, so it can be added before
        // its other fields are set.
        final ListPreference privacy = new ListPreference2(this);
        preferenceScreen.addPreference(privacy);
        privacy.setLayoutResource(ResourceIds.LayoutResources.preference);
        privacy.setOrder(4);
        privacy.setTitle(ResourceIds.StringIds.privacy_title);
        privacy.setEntries(ResourceIds.ArrayRes.privacy_entries);
        privacy.setEntryValues(ResourceIds.ArrayRes.privacy_values);
        // The stored int becomes its decimal string so that it can match one of the string entry
        // values in privacy_values.
        privacy.setValue(Integer.toString(ChompPrefs.getQuickReplyPrivacy(this)));
        privacy.setSummary(ChompPrefs.describeNotificationPrivacy(this, ChompPrefs.getQuickReplyPrivacy(this)));
        privacy.setKey("quickReplyPrivacy");
        // A fixed "%s" summary is not used here: describeNotificationPrivacy builds the text, so
        // it is set again for every new value.
        privacy.setOnPreferenceChangeListener(new Preference.OnPreferenceChangeListener() {
            @Override
            public final boolean onPreferenceChange(Preference preference, Object newValue) {
                // newValue is the chosen entry value, a string, so it goes through parseInt; a
                // value that is not numeric would throw here. Returning true lets the change be
                // stored.
                privacy.setSummary(ChompPrefs.describeNotificationPrivacy(QuickReplySettings.this, Integer.parseInt((String)newValue)));
                return true;
            }
        });

        // Orders 5 to 7 follow the privacy list, and the boolean from ChompPrefs sets the starting
        // check state.
        addCheckBox(preferenceScreen, 5, ResourceIds.StringIds.quick_reply_portrait_only_title, "quickReplyPortraitOnly",
                ChompPrefs.isQuickReplyPortraitOnly(this));
        addCheckBox(preferenceScreen, 6, ResourceIds.StringIds.recents_pulldown_title, "quickReplyRecentMessagesPullDown",
                ChompPrefs.isQuickReplyRecentMessagesPullDown(this));
        addCheckBox(preferenceScreen, 7, ResourceIds.StringIds.quick_reply_emoji_panel_dark_mode, "quickReplyPlusPanelDarkMode",
                ChompPrefs.isQuickReplyPlusPanelDarkMode(this));
    }

    /**
     * The summary "%s" shows the label of the chosen mode.
     */
    private void addModePreference(PreferenceScreen preferenceScreen, int order, int titleId, String key, int mode) {
        // Shared by both mode entries; mode is the current int, shown as the checked entry once it
        // becomes a string.
        ListPreference modePreference = new ListPreference2(this);
        preferenceScreen.addPreference(modePreference);
        modePreference.setLayoutResource(ResourceIds.LayoutResources.preference);
        modePreference.setOrder(order);
        modePreference.setTitle(titleId);
        modePreference.setEntries(ResourceIds.ArrayRes.quick_reply_modes_entries);
        modePreference.setEntryValues(ResourceIds.ArrayRes.quick_reply_modes_values);
        // If no entry value equals this string, no entry is shown as chosen.
        modePreference.setValue(Integer.toString(mode));
        modePreference.setSummary("%s");
        modePreference.setKey(key);
    }

    private void addCheckBox(PreferenceScreen preferenceScreen, int order, int titleId, String key, boolean checked) {
        // Each checkbox is identified only by its key and its order; nothing else separates one
        // from another.
        CheckBoxPreference checkBox = new CheckBoxPreference(this);
        preferenceScreen.addPreference(checkBox);
        checkBox.setLayoutResource(ResourceIds.LayoutResources.preference);
        checkBox.setOrder(order);
        checkBox.setTitle(titleId);
        checkBox.setKey(key);
        checkBox.setChecked(checked);
    }
}
