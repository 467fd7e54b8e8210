/*
 * Builds the security screen in addPreferences as a flat list whose order numbers fix each entry's
 * position: the pattern lock section takes 1–4 and the blacklist section takes 5–8. Every action
 * that changes stored state calls refreshLater so the entries reflect the change: clearing the
 * pattern, adding a blacklisted number and removing one. onRestart does the same when the pattern
 * chooser returns. The add helper gives every plain entry the shared layout and its order.
 */
package com.p1.tornenix.activities;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.preference.CheckBoxPreference;
import android.preference.Preference;
import android.preference.PreferenceScreen;
import android.text.InputType;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.widget.EditText;

import com.tornenix.ChompPrefs;
import com.tornenix.ResourceIds;
import com.tornenix.util.LockPatternStore;

/**
 * Security and blacklisting, opened from the settings hub: choosing, changing or clearing the
 * pattern that locks the app, and the numbers whose messages are hidden (add one, tap one to remove
 * it).
 */
public class SecuritySettings extends BasePreferenceActivity {

    @Override
    protected void addPreferences(PreferenceScreen preferenceScreen, int newConfig) {
        // Declared final so the clear listener can use it to turn the lock off.
        final LockPatternStore lockStore = new LockPatternStore(this);
        // Read once per build; both the choose entry's title and the clear entry's enabled state
        // depend on it.
        boolean hasPattern = LockPatternStore.hasStoredPattern();
        addCategory(preferenceScreen, 1, ResourceIds.StringIds.security_pattern_lock);
        Preference choose = add(preferenceScreen, 2, getText(hasPattern ? ResourceIds.StringIds.lockpattern_settings_change_lock_pattern
                : ResourceIds.StringIds.lockpattern_settings_choose_lock_pattern));
        // No click listener is set, so a tap lets the framework start ChooseLockPattern from this
        // intent.
        choose.setIntent(new Intent(this, ChooseLockPattern.class));
        Preference clear = add(preferenceScreen, 3, getText(ResourceIds.StringIds.clear_security_pattern));
        clear.setEnabled(hasPattern);
        clear.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
            @Override
            public boolean onPreferenceClick(Preference preference) {
                // The pattern is removed and the lock disabled together, so the lock is not left
                // enabled with nothing stored.
                LockPatternStore.savePattern(null);
                lockStore.setPatternLockEnabled(false);
                // This brings the title and the clear entry in line with the now-empty store.
                refreshLater();
                return true;
            }
        });
        CheckBoxPreference visiblePattern = new CheckBoxPreference(this);
        visiblePattern.setLayoutResource(ResourceIds.LayoutResources.preference);
        // With this key set, the checkbox saves its own checked state; setChecked shows the
        // current value from ChompPrefs.
        visiblePattern.setKey("lockVisiblePattern");
        visiblePattern.setTitle(ResourceIds.StringIds.show_security_pattern_title);
        visiblePattern.setChecked(ChompPrefs.isVisiblePattern(this));
        // Order 4 puts it last in the lock section, before the blacklist category at 5.
        visiblePattern.setOrder(4);
        preferenceScreen.addPreference(visiblePattern);

        addCategory(preferenceScreen, 5, ResourceIds.StringIds.blacklisting);
        Preference blacklist = add(preferenceScreen, 6, getText(ResourceIds.StringIds.blacklist));
        blacklist.setSummary(ResourceIds.StringIds.blacklisting_helper_text2);
        blacklist.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
            @Override
            public boolean onPreferenceClick(Preference preference) {
                final EditText number = new EditText(SecuritySettings.this);
                // The phone input type brings up a dial-pad style keyboard.
                number.setInputType(InputType.TYPE_CLASS_PHONE);
                new AlertDialog.Builder(SecuritySettings.this).setTitle(ResourceIds.StringIds.blacklist)
                        .setMessage(ResourceIds.StringIds.blacklist_warning).setView(number)
                        .setNegativeButton(ResourceIds.StringIds.cancel, null)
                        .setPositiveButton(ResourceIds.StringIds.blacklist, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // The text is read when the positive button is tapped, after the
                                // user has typed it.
                                ChompPrefs.addBlacklistedAddress(SecuritySettings.this, number.getText().toString());
                                refreshLater();
                            }
                        }).show();
                return true;
            }
        });

        addCategory(preferenceScreen, 7, ResourceIds.StringIds.your_blacklisted_contacts);
        // The color is fetched once and applied to every blacklisted address.
        int color = getResources().getColor(ResourceIds.Color2.blacklisted_color);
        // Each address becomes its own entry, and all of them share order 8 after the category at
        // 7; with no addresses the category stands empty.
        for (final String address : ChompPrefs.getBlacklistedAddresses(this)) {
            SpannableString title = new SpannableString(address);
            // The span colors the whole title, from 0 to its length.
            title.setSpan(new ForegroundColorSpan(color), 0, title.length(), 0);
            add(preferenceScreen, 8, title).setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
                @Override
                public boolean onPreferenceClick(Preference preference) {
                    new AlertDialog.Builder(SecuritySettings.this).setMessage(ResourceIds.StringIds.unblacklist_confirm)
                            .setNegativeButton(ResourceIds.StringIds.cancel, null)
                            .setPositiveButton(ResourceIds.StringIds.unblacklist, new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    // address is captured per iteration, so each entry removes
                                    // only its own number.
                                    ChompPrefs.removeBlacklistedAddress(SecuritySettings.this, address);
                                    refreshLater();
                                }
                            }).show();
                    return true;
                }
            });
        }
    }

    /**
     * Back from choosing a pattern, the entries show whether one is stored.
     */
    @Override
    protected void onRestart() {
        super.onRestart();
        refreshLater();
    }

    /**
     * Every plain entry here uses the shared layout; the caller attaches listeners or intents to
     * the preference this returns.
     */
    private Preference add(PreferenceScreen preferenceScreen, int order, CharSequence title) {
        Preference preference = new Preference(this);
        preference.setLayoutResource(ResourceIds.LayoutResources.preference);
        preference.setTitle(title);
        preference.setOrder(order);
        preferenceScreen.addPreference(preference);
        return preference;
    }
}
