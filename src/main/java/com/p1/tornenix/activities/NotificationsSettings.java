/*
 * Builds the notification settings screen in code, giving each row a display order and making most
 * rows depend on the "notifications_enabled" checkbox so they grey out when it is cleared. Which
 * rows appear depends on the Android version: below API 26 there are vibrate-mode, music and
 * in-app ringtone rows, from API 26 an in-conversation screen, and older releases add icon,
 * counter and ticker rows. Values are read from NotificationChannelSettings and ChompPrefs, and
 * changes go to separate listener objects. onResume refreshes the master checkbox, the vibrate
 * pattern's enabled state and the sub-screen summaries by looking rows up by key, so those keys
 * and version checks must match the ones used in addPreferences.
 */
package com.p1.tornenix.activities;

import android.annotation.TargetApi;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Build.VERSION_CODES;
import android.os.Bundle;
import android.preference.CheckBoxPreference;
import android.preference.ListPreference;
import android.preference.Preference;
import android.preference.PreferenceScreen;

import com.tornenix.ChompPrefs;
import com.tornenix.ResourceIds.ArrayRes;
import com.tornenix.ResourceIds.LayoutResources;
import com.tornenix.ResourceIds.StringIds;
import com.p1.tornenix.system.CapabilityRegistry;
import com.p1.tornenix.system.PebbleNotifier;
import com.p1.tornenix.system.TrackballLight;
import com.p1.tornenix.system.notification.NotificationChannelSettings;
import com.p1.tornenix.system.notification.NotificationChannels;
import com.tornenix.util.MessageNotifier;
import com.tornenix.util.Util;

/**
 * Every row uses the deprecated android.preference classes, so deprecation warnings are
 * suppressed; TargetApi(26) quiets lint for newer-API calls, which the code gates at run time with
 * SDK_INT checks.
 */
@SuppressWarnings("deprecation")
@TargetApi(26)
public class NotificationsSettings extends BasePreferenceActivity implements Preference.OnPreferenceClickListener {
    private NotificationManager notificationManager;
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Assigned before super.onCreate so the field is already set for anything that base call
        // runs.
        notificationManager = (NotificationManager)getSystemService(Context.NOTIFICATION_SERVICE);
        super.onCreate(savedInstanceState);
    }

    @Override
    protected final void addPreferences(PreferenceScreen preferenceScreen, int order) {
        // Orders 1 to 7 are fixed: general category, intro, master checkbox, quick reply, style
        // category, ringtone and LED colour; later rows count upward from 8.
        addCategory(preferenceScreen, 1, StringIds.notification_general_title);
        
        // Summary-only row with no key and no dependency, so it stays enabled when notifications
        // are switched off.
        Preference intro = new Preference(this);
        intro.setLayoutResource(LayoutResources.preference_without_title);
        intro.setOrder(2);
        intro.setSummary(getText(StringIds.notification_intro));
        preferenceScreen.addPreference(intro);
        
        // The master switch is not persisted: its checked state comes from hasSound, and its
        // change listener applies the new value.
        CheckBoxPreference pref = new CheckBoxPreference(this);
        preferenceScreen.addPreference(pref);
        pref.setLayoutResource(LayoutResources.preference);
        pref.setTitle(StringIds.notification);
        pref.setSummary(getText(StringIds.notification_help_text));
        pref.setChecked(NotificationChannelSettings.getInstance().hasSound());
        // Every dependent row below names this key in setDependency; with disableDependentsState
        // false, those rows are disabled while this box is unchecked.
        pref.setKey("notifications_enabled");
        pref.setDisableDependentsState(false);
        pref.setOrder(3);
        pref.setPersistent(false);
        pref.setOnPreferenceChangeListener(new NotificationsEnabledListener(this));
        
        // No dependency, so quick reply stays reachable with notifications off; its summary is
        // filled in onResume.
        PreferenceScreen quickReply = getPreferenceManager().createPreferenceScreen(NotificationsSettings.this);
        preferenceScreen.addPreference(quickReply);
        quickReply.setLayoutResource(LayoutResources.preference);
        quickReply.setTitle(StringIds.quick_reply_popup);
        quickReply.setOrder(4);
        quickReply.setKey("quickReplyScreen");
        quickReply.setIntent(new Intent(this, QuickReplySettings.class));
        
        addCategory(preferenceScreen, 5, StringIds.notification_style_title);
        
        ChompPrefs.initNotificationPrefs(this);
        
        {
            RingtonePreference2 ringtonePreference = new RingtonePreference2(NotificationsSettings.this);
            preferenceScreen.addPreference(ringtonePreference);
            ringtonePreference.setOrder(6);
            ringtonePreference.activity = this;
            addListener(ringtonePreference);
            ringtonePreference.setLayoutResource(LayoutResources.preference);
            ringtonePreference.setTitle(StringIds.select_ringtone);
            ringtonePreference.setDependency("notifications_enabled");
        }
        
        {
            // Not persisted: the current channel light colour name supplies both the summary and
            // the selected value, and the listener receives the preference itself.
            final ListPreference ledBlinkColour = new ListPreference2(NotificationsSettings.this);
            preferenceScreen.addPreference(ledBlinkColour);
            ledBlinkColour.setLayoutResource(LayoutResources.preference);
            ledBlinkColour.setOrder(7);
            ledBlinkColour.setTitle(StringIds.led_blink_colour);
            ledBlinkColour.setSummary(ChompPrefs.getLedColourSummary(this, 
                    NotificationChannelSettings.getInstance().getLightColorName()));
            ledBlinkColour.setPersistent(false);
            ledBlinkColour.setDependency("notifications_enabled");
            ledBlinkColour.setEntries(getResources().getTextArray(ArrayRes.led_colours));
            ledBlinkColour.setEntryValues(ChompPrefs.ledColourValues);
            ledBlinkColour.setValue(NotificationChannelSettings.getInstance().getLightColorName());
            ledBlinkColour.setOnPreferenceChangeListener(new LedColourChangeListener(this, ledBlinkColour));
        }
        
        // The orders above are fixed; the remaining ones depend on which preferences are shown.
        order = 8;
        
        // Shown only below API 26. ListPreference values are strings, so the integer mode is
        // stored as text, e.g. mode 2 becomes "2".
        if (Build.VERSION.SDK_INT < VERSION_CODES.O) {
            final ListPreference2 vibrateBehaviourPreference = new ListPreference2(NotificationsSettings.this);
            preferenceScreen.addPreference(vibrateBehaviourPreference);
            vibrateBehaviourPreference.setOrder(order++);
            vibrateBehaviourPreference.setLayoutResource(LayoutResources.preference);
            vibrateBehaviourPreference.setTitle(StringIds.vibrate);
            vibrateBehaviourPreference.setKey("vibrateBehaviour");
            vibrateBehaviourPreference.setPersistent(false);
            int vibrateBehaviour = NotificationChannelSettings.getInstance().getVibrateMode();
            vibrateBehaviourPreference.setSummary(ChompPrefs.getVibrateBehaviourSummary(this, vibrateBehaviour));
            vibrateBehaviourPreference.setDependency("notifications_enabled");
            vibrateBehaviourPreference.setEntries(ArrayRes.vibrate_behaviour_entries);
            vibrateBehaviourPreference.setEntryValues(ArrayRes.vibrate_behaviour_values);
            vibrateBehaviourPreference.setValue(Integer.toString(vibrateBehaviour));
            vibrateBehaviourPreference.setOnPreferenceChangeListener(new VibrateBehaviourChangeListener(this, vibrateBehaviourPreference));
        }
        
        {
            // The entry values depend on the API level. The current value comes from ChompPrefs on
            // legacy devices and otherwise from the default channel's vibration.
            final VibratePatternPreference vibratePatternPreference = new VibratePatternPreference(NotificationsSettings.this);
            preferenceScreen.addPreference(vibratePatternPreference);
            vibratePatternPreference.setLayoutResource(LayoutResources.preference);
            vibratePatternPreference.setOrder(order++);
            vibratePatternPreference.setTitle(StringIds.vibrate_pattern);
            vibratePatternPreference.setKey("vibratePattern");
            vibratePatternPreference.setPersistent(false);
            vibratePatternPreference.setEntries(getResources().getTextArray(ArrayRes.vibrate_patterns));
            vibratePatternPreference.setEntryValues(Build.VERSION.SDK_INT >= Build.VERSION_CODES.O
                ? ChompPrefs.channelVibratePatternValues
                : ChompPrefs.vibratePatternValues
            );
            NotificationChannelSettings channelSettings = NotificationChannelSettings.getInstance();
            vibratePatternPreference.setValue(
                NotificationChannelSettings.isLegacyDevice() ?
                ChompPrefs.getVibratePattern(channelSettings.context) :
                NotificationChannelSettings.describeVibration(NotificationChannels.getInstance().getDefaultChannel())
            );
            vibratePatternPreference.setSummary(ChompPrefs.getVibratePatternSummary(this, vibratePatternPreference.getValue()));
            // Enabled only when sound is on and, below API 26, the vibrate mode is not 2. For
            // example, API 24 with mode 2 gives false, while on API 26 the mode is ignored.
            // isSettingEnabled repeats this rule in onResume.
            vibratePatternPreference.setEnabled(
                NotificationChannelSettings.getInstance().hasSound() &&
                (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O || NotificationChannelSettings.getInstance().getVibrateMode() != 2));
            // The handler receives the entry values chosen above, so they must be set before this
            // line.
            vibratePatternPreference.valueSelectionHandler = new ValueSelectionHandler(vibratePatternPreference.getEntryValues(), this,
                new VibratePatternProvider(this));
            vibratePatternPreference.setOnPreferenceChangeListener(new VibratePatternChangeListener(this, vibratePatternPreference));
        }
        
        {
            // Keyed so that onResume can find this row and refresh its status summary.
            PreferenceScreen repeatNotifications = getPreferenceManager().createPreferenceScreen(NotificationsSettings.this);
            preferenceScreen.addPreference(repeatNotifications);
            repeatNotifications.setLayoutResource(LayoutResources.preference);
            repeatNotifications.setTitle(StringIds.repeat_notification_title);
            repeatNotifications.setOrder(order++);
            repeatNotifications.setKey("RepeatNotificationsScreen");
            repeatNotifications.setDependency("notifications_enabled");
            repeatNotifications.setIntent(new Intent(this, RepeatNotificationSettings.class));
        }
        
        // Only added from API 26; onResume looks up "inConversationScreen" under the same
        // condition, so findPreference never needs this row on older versions.
        if (Build.VERSION.SDK_INT >= VERSION_CODES.O) {
            PreferenceScreen duringCall = getPreferenceManager().createPreferenceScreen(NotificationsSettings.this);
            preferenceScreen.addPreference(duringCall);
            duringCall.setLayoutResource(LayoutResources.preference);
            duringCall.setTitle(StringIds.in_conversation_screen);
            duringCall.setOrder(order++);
            duringCall.setKey("inConversationScreen");
            duringCall.setDependency("notifications_enabled");
            duringCall.setIntent(new Intent(this, InConversationScreen.class));
        }
        
        {
            // Present on every version, so onResume reads "duringCallScreen" unconditionally.
            PreferenceScreen duringCall = getPreferenceManager().createPreferenceScreen(NotificationsSettings.this);
            preferenceScreen.addPreference(duringCall);
            duringCall.setLayoutResource(LayoutResources.preference);
            duringCall.setTitle(StringIds.during_phone_call);
            duringCall.setOrder(order++);
            duringCall.setKey("duringCallScreen");
            duringCall.setDependency("notifications_enabled");
            duringCall.setIntent(new Intent(this, DuringPhoneCallSettings.class));
        }

        // The version check must match the one in onResume, which reads this row's key only below
        // API 26.
        if (Build.VERSION.SDK_INT < VERSION_CODES.O) {

          PreferenceScreen whileListeningToMusic = getPreferenceManager().createPreferenceScreen(NotificationsSettings.this);
          preferenceScreen.addPreference(whileListeningToMusic);
          whileListeningToMusic.setLayoutResource(LayoutResources.preference);
          whileListeningToMusic.setTitle(StringIds.while_listening_to_music);
          whileListeningToMusic.setOrder(order++);
          whileListeningToMusic.setKey("whileListingToMusicScreen");
          whileListeningToMusic.setDependency("notifications_enabled");
          whileListeningToMusic.setIntent(new Intent(this, WhileListeningToMusicSettings.class));
        }

        // Below Lollipop. The summary shows the icon at the stored index, and the row's value is
        // that index.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            ImageListPreference iconPickerPreference = new ImageListPreference(this);
            iconPickerPreference.setOrder(order++);
            preferenceScreen.addPreference(iconPickerPreference);
            iconPickerPreference.setLayoutResource(LayoutResources.preference);
            iconPickerPreference.setTitle(StringIds.notification_icon_title);
            int[] icons = ChompPrefs.notificationIcons;
            iconPickerPreference.setSummary(ImageListPreference.imageText(this, icons[ChompPrefs.getNotificationIconIndex(this)]));
            iconPickerPreference.entries = icons;
            iconPickerPreference.entryValues = getResources().getIntArray(ArrayRes.notification_icon_values);
            iconPickerPreference.setValue(ChompPrefs.getNotificationIconIndex(this));
            iconPickerPreference.setKey("unreadNotificationIcon");
            iconPickerPreference.setDependency("notifications_enabled");
            iconPickerPreference.setOnPreferenceChangeListener(new NotificationIconChangeListener(this, icons));
        }
        
        // Added only before Ice Cream Sandwich; its checked state comes from ChompPrefs.
        if (Util.isBeforeIceCreamSandwich()) {
            CheckBoxPreference pref2 = new CheckBoxPreference(this);
            pref2.setLayoutResource(LayoutResources.preference);
            pref2.setOrder(order++);
            preferenceScreen.addPreference(pref2);
            pref2.setKey("NotificationIconCounter");
            pref2.setChecked(ChompPrefs.isNotificationIconCounterEnabled(this));
            pref2.setTitle(StringIds.show_counter_on_icon);
            pref2.setDependency("notifications_enabled");
            pref2.setOnPreferenceChangeListener(new IconCounterChangeListener(this));
        }
        
        // No layout or title is set on this row in the code here.
        if (Build.VERSION.SDK_INT < VERSION_CODES.O) {
            {
                InAppRingtonePreference inAppRingtonePreference = new InAppRingtonePreference(NotificationsSettings.this);
                preferenceScreen.addPreference(inAppRingtonePreference);
                inAppRingtonePreference.setDependency("notifications_enabled");
                inAppRingtonePreference.activity = this;
                addListener(inAppRingtonePreference);
                inAppRingtonePreference.setOrder(order++);
            }
        }
        
        // Two gates: the capability must be registered and forDevice must return an instance. The
        // row itself is built by TrackballLight, and this method only adds it, sets its dependency
        // and sets its order.
        if (CapabilityRegistry.hasCapability("trackball-light")) {
            TrackballLight trackball = TrackballLight.forDevice();
            if (trackball != null) {
                Preference preference = trackball.createPreference(this);
                preferenceScreen.addPreference(preference);
                preference.setDependency("notifications_enabled");
                preference.setOrder(order++);
            }
        }
        
        {
            // No persistence override is set, so this checkbox stores its state under
            // "screenComesOn" by the default Preference behaviour.
            CheckBoxPreference screenComesOnPreference = new CheckBoxPreference(this);
            preferenceScreen.addPreference(screenComesOnPreference);
            screenComesOnPreference.setOrder(order++);
            screenComesOnPreference.setLayoutResource(LayoutResources.preference);
            screenComesOnPreference.setTitle(StringIds.screen_comes_on);
            screenComesOnPreference.setSummary(StringIds.screen_comes_on_help_text);
            screenComesOnPreference.setKey("screenComesOn");
            screenComesOnPreference.setDependency("notifications_enabled");
            screenComesOnPreference.setChecked(ChompPrefs.isScreenComesOnEnabled(this));
            
            // The stored privacy int is converted to a string to match the string entry values.
            final ListPreference2 privacyPreference = new ListPreference2(this);
            preferenceScreen.addPreference(privacyPreference);
            privacyPreference.setLayoutResource(LayoutResources.preference);
            privacyPreference.setTitle(StringIds.privacy_title);
            privacyPreference.setSummary(ChompPrefs.getNotificationPrivacySummary(this));
            privacyPreference.setEntries(ArrayRes.privacy_entries);
            privacyPreference.setEntryValues(ArrayRes.privacy_values);
            privacyPreference.setValue(Integer.toString(ChompPrefs.getNotificationPrivacy(this)));
            privacyPreference.setKey("notificationPrivacy2");
            privacyPreference.setDependency("notifications_enabled");
            privacyPreference.setOrder(order++);
            privacyPreference.setOnPreferenceChangeListener(new NotificationPrivacyChangeListener(this));
        }
        
        // Reuses the pref variable. Besides the dependency, it is also disabled when hasSound is
        // false.
        if (Build.VERSION.SDK_INT < VERSION_CODES.LOLLIPOP) {
            pref = new CheckBoxPreference(this);
            preferenceScreen.addPreference(pref);
            pref.setLayoutResource(LayoutResources.preference);
            pref.setTitle(StringIds.show_ticker);
            pref.setSummary(StringIds.show_ticker_help_text);
            pref.setKey("ShowTicker");
            pref.setDependency("notifications_enabled");
            pref.setChecked(ChompPrefs.isShowTickerEnabled(this));
            pref.setOrder(order++);
            pref.setEnabled(NotificationChannelSettings.getInstance().hasSound());
            pref.setDependency("notifications_enabled");
        }
        
        // Appears only when isPebbleInstalled returns true, so the running order shifts by one
        // depending on the device.
        if (PebbleNotifier.instance.isPebbleInstalled(this)) {
            CheckBoxPreference pebblePreference = new CheckBoxPreference(this);
            preferenceScreen.addPreference(pebblePreference);
            pebblePreference.setLayoutResource(LayoutResources.preference);
            pebblePreference.setTitle(StringIds.notify_pebble_title);
            pebblePreference.setKey("notifyPebbleKey");
            pebblePreference.setChecked(ChompPrefs.isNotifyPebbleEnabled(this));
            pebblePreference.setOrder(order++);
            pebblePreference.setDependency("notifications_enabled");
        }

        {
            // No dependency and no setChecked call: being keyed and persistent, it loads its state
            // from shared preferences, and clicks go to this activity's onPreferenceClick.
            CheckBoxPreference quickCompose = new CheckBoxPreference(this);
            preferenceScreen.addPreference(quickCompose);
            quickCompose.setLayoutResource(LayoutResources.preference);
            quickCompose.setTitle(StringIds.quick_compose_in_notification_drawer);
            quickCompose.setKey("quickComposeInNotificationDrawer");
            quickCompose.setOrder(order++);
            quickCompose.setOnPreferenceClickListener(this);
        }

        // Added last, so it gets the highest order and sits at the bottom; like most rows, it is
        // disabled when notifications are off.
        BigButtonPreference testButton = new BigButtonPreference(this);
        testButton.setLayoutResource(LayoutResources.big_button_preference);
        testButton.setTitle(getText(StringIds.test_notification));
        testButton.setOrder(order++);
        testButton.setOnPreferenceClickListener(new TestNotificationClickListener(this));
        preferenceScreen.addPreference(testButton);
        
        testButton.setDependency("notifications_enabled");
    }

    @Override
    protected void onResume() {
        super.onResume();
        // From API 26 the checkbox is re-read from hasSound on each resume, so it shows the
        // current channel state.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            ((CheckBoxPreference)findPreference("notifications_enabled")).setChecked(
                NotificationChannelSettings.getInstance().hasSound());
        }
        // Recomputes the vibrate pattern's enabled state, which depends on the sound and vibrate
        // mode.
        isSettingEnabled();
        
        // This lookup and the ones below assume addPreferences created rows with these exact keys;
        // the two version-gated lookups repeat their creation conditions.
        Preference repeatScreen = findPreference("RepeatNotificationsScreen");
        repeatScreen.setSummary(RepeatNotificationSettings.getStatusText(this));
        
        Preference duringCallScreen = findPreference("duringCallScreen");
        duringCallScreen.setSummary(DuringPhoneCallSettings.describeSettings(this));
        
        if (Build.VERSION.SDK_INT < VERSION_CODES.O) {
          Preference whileListeningToMusicScreen = findPreference("whileListingToMusicScreen");
          whileListeningToMusicScreen.setSummary(WhileListeningToMusicSettings.getSummary(this));
        }
        
        if (Build.VERSION.SDK_INT >= VERSION_CODES.O) {
            Preference conversationScreen = findPreference("inConversationScreen");
            conversationScreen.setSummary(InConversationScreen.getSummary(this));
        }
        
        Preference quickReplyScreen = findPreference("quickReplyScreen");
        quickReplyScreen.setSummary(QuickReplySettings.getStatusText(this));
    }
    
    /** The quick compose checkbox has stored its new state: the lasting notification follows it. */
    @Override
    public boolean onPreferenceClick(Preference preference) {
        MessageNotifier.updateQuickComposeNotification(this);
        // Returning false leaves the click unconsumed, so normal preference click handling still
        // runs.
        return false;
    }

    /**
     * Repeats the enabled rule used when the vibrate pattern row is built; both copies must change
     * together.
     */
    final void isSettingEnabled() {
        findPreference("vibratePattern").setEnabled(
            NotificationChannelSettings.getInstance().hasSound() &&
            (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O || NotificationChannelSettings.getInstance().getVibrateMode() != 2));
    }
}
