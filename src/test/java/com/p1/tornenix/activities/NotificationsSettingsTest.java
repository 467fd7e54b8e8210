/*
 * Checks that choices made on the notification settings screen and its sub-screens reach the
 * readers the rest of the app uses. Each test builds NotificationsSettings and acts through rows
 * as a user would, via clickRow: find the preference's adapter position, click it, then idle the
 * main looper. Sub-screens are built from the preference's own intent after checking that it
 * targets the expected class. For the ringtone, the click's started intent is captured, and a
 * result is later delivered to the settings screen with receiveResult. The effects are read from
 * ChompPrefs, the NotificationChannelSettings instance, or the NotificationManager shadow.
 */
package com.p1.tornenix.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.app.NotificationManager;
import android.content.Intent;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Looper;
import android.preference.Preference;
import android.preference.PreferenceActivity;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.p1.tornenix.system.notification.NotificationChannelSettings;
import com.tornenix.ChompPrefs;

import java.util.ArrayList;

import host.HostStores;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import host.HostRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

/**
 * Changes made on the notification settings screen and its sub-screens reach the readers the rest
 * of the app uses (ChompPrefs, the default notification channel).
 */
@RunWith(HostRunner.class)
public class NotificationsSettingsTest {

    private Application app;

    @Before
    public void setUp() {
        HostStores.register();
        app = RuntimeEnvironment.getApplication();
    }

    @Test
    public void repeatAndQuickReplyChoicesReachChompPrefsAndTheSummaries() {
        ActivityController<NotificationsSettings> controller = Robolectric.buildActivity(NotificationsSettings.class).setup();
        NotificationsSettings settings = controller.get();
        // A fresh install shows repeat notifications as off.
        assertEquals("Off", settings.findPreference("RepeatNotificationsScreen").getSummary().toString());

        // The repeat row opens its sub-screen, where the user ticks "Repeat notification".
        RepeatNotificationSettings repeat = open(settings, "RepeatNotificationsScreen", RepeatNotificationSettings.class);
        // Clicking a checkbox row toggles it, so one click turns repeating on.
        clickRow(repeat, "repeatNotifications");
        assertTrue(ChompPrefs.isRepeatNotificationsEnabled(app));

        // Locked mode "Don't show" in the quick reply sub-screen.
        QuickReplySettings quickReply = open(settings, "quickReplyScreen", QuickReplySettings.class);
        clickRow(quickReply, "quickReplyInLockedMode3");
        AlertDialog dialog = (AlertDialog)ShadowDialog.getLatestDialog();
        // The latest dialog is the locked-mode choice. Item 0 is "Don't show", and the positive
        // button confirms it.
        shadowOf(dialog.getListView()).performItemClick(0);
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(0, ChompPrefs.getQuickReplyInLockedMode3(app));
        // Only the locked value changes; the unlocked value keeps 1.
        assertEquals(1, ChompPrefs.getQuickReplyInUnlockedMode3(app));

        // The changes were made on other screens, so the summaries are read after the settings
        // screen is paused and resumed.
        controller.pause().resume();
        assertEquals("On", settings.findPreference("RepeatNotificationsScreen").getSummary().toString());
        assertEquals("Shows only when the phone is unlocked", settings.findPreference("quickReplyScreen").getSummary().toString());
    }

    @Test
    public void aRingtonePickedInTheAppBecomesTheDefaultChannelSound() {
        NotificationsSettings settings = Robolectric.buildActivity(NotificationsSettings.class).setup().get();
        clickRow(settings, "ringtone");
        Intent pick = shadowOf(app).getNextStartedActivity();
        assertEquals(RingtonePicker.class.getName(), pick.getComponent().getClassName());

        // The picker lists silent first; the user checks it and presses OK.
        RingtonePicker picker = Robolectric.buildActivity(RingtonePicker.class, pick).setup().get();
        ListView list = picker.getExpandableListView();
        // populateItems lays out the rows so that getChildAt returns views.
        shadowOf(list).populateItems();
        list.getChildAt(0).performClick();
        clickButton(picker, app.getString(android.R.string.ok));
        assertEquals(Activity.RESULT_OK, shadowOf(picker).getResultCode());
        Intent result = shadowOf(picker).getResultIntent();
        // Choosing silent returns OK with no picked Uri.
        assertNull(result.getParcelableExtra(RingtoneManager.EXTRA_RINGTONE_PICKED_URI));

        // The settings screen is given a different result than the picker produced, a media Uri,
        // and it must store that Uri as the channel sound.
        Uri sound = Uri.parse("content://media/internal/audio/media/7");
        shadowOf(settings).receiveResult(pick, Activity.RESULT_OK,
                new Intent().putExtra(RingtoneManager.EXTRA_RINGTONE_PICKED_URI, sound));
        assertEquals(sound, NotificationChannelSettings.getInstance().getSoundUri());
    }

    @Test
    public void aRingtonePickedAfterVibrationWasTurnedOffLeavesItOff() {
        NotificationsSettings settings = Robolectric.buildActivity(NotificationsSettings.class).setup().get();
        Preference vibrate = settings.findPreference("vibratePattern");
        // The listener is called directly with the entry's display text, as a choice in the list
        // would call it. This gives vibrate mode 3.
        vibrate.getOnPreferenceChangeListener().onPreferenceChange(vibrate, "Android (only when phone is in vibrate mode)");
        assertEquals(3, NotificationChannelSettings.getInstance().getVibrateMode());

        clickRow(settings, "ringtone");
        shadowOf(settings).receiveResult(shadowOf(app).getNextStartedActivity(), Activity.RESULT_OK,
                new Intent().putExtra(RingtoneManager.EXTRA_RINGTONE_PICKED_URI, Uri.parse("content://media/internal/audio/media/7")));
        // Handling a new sound keeps the vibrate mode that was already set.
        assertEquals(3, NotificationChannelSettings.getInstance().getVibrateMode());
    }

    @Test
    public void quickComposeInTheNotificationDrawerFollowsItsCheckbox() {
        NotificationsSettings settings = Robolectric.buildActivity(NotificationsSettings.class).setup().get();
        NotificationManager manager = app.getSystemService(NotificationManager.class);
        clickRow(settings, "quickComposeInNotificationDrawer");
        // The first click turns the entry on. The only posted notification's content intent,
        // unwrapped by the shadow, must open QuickCompose.
        Intent tap = shadowOf(shadowOf(manager).getAllNotifications().get(0).contentIntent).getSavedIntent();
        assertEquals(QuickCompose.class.getName(), tap.getComponent().getClassName());

        clickRow(settings, "quickComposeInNotificationDrawer");
        // A second click on the same row turns it off, and no notification remains.
        assertEquals(0, shadowOf(manager).size());
    }

    private static <T extends Activity> T open(PreferenceActivity from, String key, Class<T> screen) {
        // Checks that the row's intent names the expected class before building the screen from
        // that intent.
        Intent intent = from.findPreference(key).getIntent();
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    /** Taps the row of the preference with the key, as the user would. */
    private static void clickRow(PreferenceActivity activity, String key) {
        Preference preference = activity.findPreference(key);
        ListView list = activity.getListView();
        ListAdapter adapter = list.getAdapter();
        for (int i = 0; i < adapter.getCount(); i++) {
            // Matches by identity, because the adapter returns the same Preference objects the
            // screen holds.
            if (adapter.getItem(i) == preference) {
                shadowOf(list).performItemClick(i);
                shadowOf(Looper.getMainLooper()).idle();
                return;
            }
        }
        // A preference that has no visible row fails the test instead of being skipped silently.
        throw new AssertionError("no row for " + key);
    }

    private static void clickButton(Activity activity, String text) {
        ArrayList<View> found = new ArrayList<View>();
        // FIND_VIEWS_WITH_TEXT matches views whose text contains the label, ignoring case. get(0)
        // takes the first one found and throws if none matched.
        activity.getWindow().getDecorView().findViewsWithText(found, text, View.FIND_VIEWS_WITH_TEXT);
        found.get(0).performClick();
    }
}
