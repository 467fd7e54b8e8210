/*
 * Tests that the keys and preference types the settings screens use match what ChompPrefs reads.
 * Each test sets values through real CheckBoxPreference, ListPreference and EditTextPreference
 * objects attached to a bare PreferenceActivity, then reads them back through ChompPrefs. setUp
 * must point the activity's PreferenceManager at the app's store before the screen is created,
 * because every preference added later writes through that manager. The last test checks that
 * change listeners registered through ChompPrefs hear both screen writes and ChompPrefs' own
 * writes.
 */
package com.tornenix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.SharedPreferences;
import android.os.Looper;
import android.preference.CheckBoxPreference;
import android.preference.EditTextPreference;
import android.preference.ListPreference;
import android.preference.PreferenceActivity;
import android.preference.PreferenceScreen;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import host.HostRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

/**
 * A value set through a settings screen's preference (same key, same preference type as the
 * screen builds it with) is what the code reading ChompPrefs gets.
 */
@RunWith(HostRunner.class)
@Config(application = Application.class)
public class ChompPrefsScreenKeysTest {
    /** A bare settings screen, built the way the app's screens build theirs in code. */
    public static class SettingsScreen extends PreferenceActivity {
    }

    private PreferenceActivity activity;
    private PreferenceScreen screen;

    @Before
    public void setUp() {
        // setup() runs the activity through its lifecycle so that its PreferenceManager exists.
        activity = Robolectric.buildActivity(SettingsScreen.class).setup().get();
        // the store every settings screen writes (BasePreferenceActivity.onCreate)
        activity.getPreferenceManager().setSharedPreferencesName("torneNix Preferences");
        // The screen is created after the store name has been set, so preferences attached to it
        // persist into that store.
        screen = activity.getPreferenceManager().createPreferenceScreen(activity);
        activity.setPreferenceScreen(screen);
    }

    /**
     * The key is set before the preference is added, so once attached it persists under that key,
     * and setChecked writes straight to the store.
     */
    private CheckBoxPreference checkBox(String key) {
        CheckBoxPreference preference = new CheckBoxPreference(activity);
        preference.setKey(key);
        screen.addPreference(preference);
        return preference;
    }

    /**
     * ListPreference keeps its value as text, so numeric settings below are stored as strings that
     * the readers parse.
     */
    private ListPreference list(String key) {
        ListPreference preference = new ListPreference(activity);
        preference.setKey(key);
        screen.addPreference(preference);
        return preference;
    }

    @Test
    public void checkBoxesReachTheirReaders() {
        checkBox("backToList").setChecked(true);                    // KeyboardSettings
        checkBox("hideKeyboardAfterMessageSent").setChecked(true);  // KeyboardSettings
        checkBox("showSmileysAsEmojis").setChecked(false);          // EyeCandySettings
        checkBox("shouldVibrateDuringCall").setChecked(false);      // DuringPhoneCallSettings
        checkBox("inConvoPlayRingtone").setChecked(true);           // InConversationScreen
        checkBox("stageFrightProtection").setChecked(false);        // MmsSettings
        checkBox("manuallyConfigureAPN").setChecked(true);          // MmsSettings
        checkBox("showMessagesSentViaCarrier").setChecked(true);    // MessageCounterPreference

        assertTrue(ChompPrefs.isBackToList(activity));
        assertTrue(ChompPrefs.isHideKeyboardAfterMessageSent(activity));
        assertFalse(ChompPrefs.isShowSmileysAsEmojis(activity));
        assertFalse(ChompPrefs.shouldVibrateDuringCall(activity));
        assertTrue(ChompPrefs.shouldPlayRingtoneInConvo(activity));
        assertFalse(ChompPrefs.isStageFrightProtection(activity));
        assertTrue(ChompPrefs.useManualMmsSettings(activity));
        assertTrue(ChompPrefs.isShowMessagesSentViaCarrier(activity));
    }

    @Test
    public void boxesTheScreenShowsUntickedReadAsOff() {
        // EyeCandySettings adds these two without setChecked: unticked until the user ticks them.
        assertFalse(checkBox("alwaysShowTimestamp").isChecked());
        // checkBox creates a new preference on each call, so calling it again with the same key
        // later acts on the same stored value.
        assertFalse(checkBox("showConversationCount").isChecked());
        assertFalse(ChompPrefs.isAlwaysShowTimestamp(activity));
        assertFalse(ChompPrefs.isShowConversationCount(activity));

        checkBox("alwaysShowTimestamp").setChecked(true);
        assertTrue(ChompPrefs.isAlwaysShowTimestamp(activity));
    }

    @Test
    public void listsAndTextFieldsStoreTextTheReadersParse() {
        list("mmsBehaviour").setValue("Legacy");
        // "600" is read as kilobytes: 600 × 1024 = 614400 bytes.
        list("mmsMessageSizeLimit").setValue("600");
        list("sendingIndicatorKey").setValue(ChompPrefs.SENDING_INDICATOR_SPINNER);
        list("notificationPrivacy2").setValue("3");
        list("SmileOrEnterKey").setValue("1");
        list("flashTrackballLightHero").setValue("5");
        EditTextPreference mmsc = new EditTextPreference(activity);
        mmsc.setKey("mmscUrl");
        screen.addPreference(mmsc);
        mmsc.setText("http://mmsc.example/mms");

        assertEquals("Legacy", ChompPrefs.getMmsBehaviour(activity));
        assertEquals(600 * 1024, ChompPrefs.getMmsMessageSizeLimitBytes(activity));
        // The spinner constant parses to 2, which does not count as a progress indicator.
        assertEquals(2, ChompPrefs.getSendingIndicator(activity));
        assertFalse(ChompPrefs.isSendingIndicatorProgress(activity));
        assertEquals(3, ChompPrefs.getNotificationPrivacy(activity));
        assertEquals("1", ChompPrefs.getSmileOrEnterKey(activity));
        assertEquals("5", ChompPrefs.getFlashTrackballLightHero(activity));
        assertEquals("http://mmsc.example/mms", ChompPrefs.getMmscUrl(activity));
        // A URL alone does not turn on APN config, because manuallyConfigureAPN is not ticked in
        // this test.
        assertFalse(ChompPrefs.shouldApplyApnConfig(activity));

        // The screens show the stored values back.
        assertEquals(String.valueOf(ChompPrefs.getSendingIndicator(activity)), list("sendingIndicatorKey").getValue());
    }

    @Test
    public void vibrateModeIsKeptAsTheTextNotificationChannelsReads() {
        // The int setter stores text, so NotificationChannels' string read and ChompPrefs' int
        // read agree.
        ChompPrefs.setVibrateBehaviour(activity, 3);
        SharedPreferences prefs = ChompPrefs.sharedPreferences(activity);
        // NotificationChannels.createDefaultChannel reads it with getString("vibrateBehaviour", "1").
        assertEquals("3", prefs.getString("vibrateBehaviour", "1"));
        assertEquals(3, ChompPrefs.getVibrateBehaviour(activity));
        // A number without a mode of its own follows the general one.
        assertEquals(3, ChompPrefs.getVibrateBehaviourFor(activity, "+61400000009"));

        // The channel migration turns mode 2 into the "None" pattern.
        ChompPrefs.setVibrateBehaviour(activity, "None");
        // The String overload stores a pattern name; turning that name into values and back gives
        // "None" again.
        assertEquals("None", ChompPrefs.getVibratePattern(activity));
        assertEquals("None", ChompPrefs.getVibratePatternName(ChompPrefs.getVibratePatternValues(activity)));
    }

    @Test
    public void listenersHearTheScreens() {
        final List<String> keys = new ArrayList<String>();
        SharedPreferences.OnSharedPreferenceChangeListener listener = new SharedPreferences.OnSharedPreferenceChangeListener() {
            @Override
            public void onSharedPreferenceChanged(SharedPreferences prefs, String key) {
                keys.add(key);
            }
        };
        // Registering through ChompPrefs attaches the listener to the same store that the screens
        // write.
        ChompPrefs.registerListener(activity, listener);
        checkBox("enableDebugLogging").setChecked(true);   // About
        // Draining the main looper lets queued change callbacks reach the listener before the
        // check.
        shadowOf(Looper.getMainLooper()).idle();

        assertTrue(keys.contains("enableDebugLogging"));
        assertTrue(ChompPrefs.isDebugLoggingEnabled(activity));

        // EyeCandySettings refreshes its counter when "carrierMessageCount" changes.
        ChompPrefs.markSim1Sent(activity, 2);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(keys.contains("carrierMessageCount"));
        assertEquals(2, ChompPrefs.getCarrierMessageCount(activity));
        // The listener is unregistered so it stops receiving changes once the test ends.
        ChompPrefs.unregisterPrefsListener(activity, listener);
    }
}
