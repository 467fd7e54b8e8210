/*
 * Builds the keyboard settings screen as one category holding three checkboxes, a list choice for
 * the smiley-or-enter key and the emoji style row, each seeded from the value stored through
 * ChompPrefs. The list row rewrites its own summary whenever a new value is accepted. When the
 * activity is destroyed, the emoji style row is taken out of EmojiManager's listener collection
 * under that collection's lock, and only then does teardown continue in the base class.
 */
package com.p1.tornenix.activities;

import android.preference.CheckBoxPreference;
import android.preference.ListPreference;
import android.preference.Preference;
import android.preference.PreferenceCategory;
import android.preference.PreferenceScreen;

import com.p1.tornenix.util.emoji.EmojiManager;
import com.tornenix.ChompPrefs;
import com.tornenix.ResourceIds;

/**
 * Settings screen for keyboard behaviour and the emoji style. All five entries sit in one category,
 * and the fixed setOrder values from 1 to 6 decide where each one appears.
 */
public class KeyboardSettings extends BasePreferenceActivity
{

    /**
     * The order argument is not used here; every row gets a fixed order instead, so the layout
     * does not depend on what the base class passes in.
     */
    @Override
    protected final void addPreferences(PreferenceScreen preferenceScreen, int order)
    {

        PreferenceCategory keyboardGeneral = new PreferenceCategory2(this);
        keyboardGeneral.setLayoutResource(ResourceIds.LayoutResources.preference_category);
        keyboardGeneral.setTitle(ResourceIds.StringIds.keyboard_general_title);
        keyboardGeneral.setOrder(1);
        preferenceScreen.addPreference(keyboardGeneral);

        CheckBoxPreference upInConversation = new CheckBoxPreference(this);
        upInConversation.setLayoutResource(ResourceIds.LayoutResources.preference);
        upInConversation.setOrder(2);
        upInConversation.setTitle(ResourceIds.StringIds.keyboard_up_in_conversation);
        upInConversation.setSummary(ResourceIds.StringIds.keyboard_up_in_conversation_help_text);
        upInConversation.setKey("keyboardUpInConversation");
        // The checked state is read from ChompPrefs on every build, so the screen opens showing
        // the stored setting rather than a default.
        upInConversation.setChecked(ChompPrefs.isKeyboardUpInConversation(this));
        keyboardGeneral.addPreference(upInConversation);

        CheckBoxPreference hideAfterMessageSent = new CheckBoxPreference(this);
        hideAfterMessageSent.setLayoutResource(ResourceIds.LayoutResources.preference);
        hideAfterMessageSent.setKey("hideKeyboardAfterMessageSent");
        hideAfterMessageSent.setTitle(ResourceIds.StringIds.kb_hide_after_send_title);
        hideAfterMessageSent.setSummary(ResourceIds.StringIds.kb_hide_after_send_summary);
        hideAfterMessageSent.setOrder(3);
        hideAfterMessageSent.setEnabled(true);
        hideAfterMessageSent.setChecked((ChompPrefs.isHideKeyboardAfterMessageSent(this)));
        keyboardGeneral.addPreference(hideAfterMessageSent);

        final ListPreference smileOrEnterKey = new ListPreference2(this);
        smileOrEnterKey.setLayoutResource(ResourceIds.LayoutResources.preference);
        smileOrEnterKey.setTitle(ResourceIds.StringIds.smiley_or_enter_key_title);
        smileOrEnterKey.setOrder(4);
        // The first summary comes from getSmileOrEnterKeyLabel(this), which reads the stored
        // setting; after a change, the listener below builds the summary from the newly chosen
        // value string instead.
        smileOrEnterKey.setSummary(ChompPrefs.getSmileOrEnterKeyLabel(this));
        smileOrEnterKey.setEntries(ResourceIds.ArrayRes.smiley_or_enter_key_entries);
        smileOrEnterKey.setEntryValues(ResourceIds.ArrayRes.smiley_or_enter_key_values);
        // setValue runs before setKey, so this call seeds the displayed choice before the row is
        // bound to its stored key.
        smileOrEnterKey.setValue(ChompPrefs.getSmileOrEnterKey(this));
        smileOrEnterKey.setKey("SmileOrEnterKey");
        // Returning true lets ListPreference2.onDialogClosed go on to setValue; the summary is
        // rebuilt from the raw entry value that was picked, not from the stored setting.
        smileOrEnterKey.setOnPreferenceChangeListener(new Preference.OnPreferenceChangeListener() {
            @Override
            public final boolean onPreferenceChange(Preference preference, Object value)
            {
                smileOrEnterKey.setSummary(ChompPrefs.getSmileOrEnterKeySummary((String) value));
                return true;
            }
        });
        keyboardGeneral.addPreference(smileOrEnterKey);

        CheckBoxPreference backToList = new CheckBoxPreference(this);
        backToList.setLayoutResource(ResourceIds.LayoutResources.preference);
        backToList.setKey("backToList");
        backToList.setTitle(ResourceIds.StringIds.back_to_conversation_list_title);
        backToList.setSummary(ResourceIds.StringIds.back_to_conversation_list_summary);
        backToList.setChecked(ChompPrefs.isBackToList(this));
        backToList.setOrder(5);
        keyboardGeneral.addPreference(backToList);

        // This row gets no layout, title or summary here; its key must match the string that
        // onDestroy passes to findPreference.
        EmojiStylePreference emojiStyle = new EmojiStylePreference(this);
        emojiStyle.setKey("emojiStyleKey");
        emojiStyle.setOrder(6);
        keyboardGeneral.addPreference(emojiStyle);

    }

    @Override
    protected void onDestroy()
    {
        // EmojiManager holds its listeners strongly, so the emoji style row leaves them with the
        // screen.
        EmojiManager emojiManager = EmojiManager.getInstance();
        // Locking on the listeners collection itself keeps this removal from interleaving with any
        // other code that synchronizes on the same collection.
        synchronized (emojiManager.listeners)
        {
            emojiManager.listeners.remove(findPreference("emojiStyleKey"));
        }
        // The removal happens before super.onDestroy so the row is still reachable through
        // findPreference.
        super.onDestroy();
    }
}
