/*
 * Robolectric tests reach each settings screen through its entry on the settings hub, act on it
 * the way a user would, and check the effect elsewhere in the app: the plus panel, the
 * scheduled-send path, the lock screen, notifications and the emoji manager. Every activity opened
 * through open is kept in opened, so a test can later pause, stop or destroy them to simulate
 * leaving the app. Helpers find views by text or by type, find preference rows by title, and draw
 * lock patterns with touch events on a 300-pixel grid. Steps that depend on the clock move the
 * main looper on and run JobRunner's pending work before asserting.
 */
package com.p1.tornenix.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlarmManager;
import android.app.AlertDialog;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.preference.Preference;
import android.preference.PreferenceActivity;
import android.preference.PreferenceScreen;
import android.service.notification.StatusBarNotification;
import android.telephony.SmsManager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.Spinner;

import com.p1.tornenix.host.JobRunner;
import com.p1.tornenix.util.emoji.EmojiManager;
import com.p1.tornenix.util.emoji.EmojiSet;
import com.p1.tornenix.util.emoji.IosEmojiSource;
import com.p1.tornenix.views.pluspanel.EmojiCategories;
import com.p1.tornenix.views.lockpattern.LockPatternView;
import com.p1.tornenix.views.pluspanel.PlusPanelToolsAdapter;
import com.tornenix.ChompPrefs;
import com.tornenix.ResourceIds;
import com.tornenix.util.Recipient;
import com.tornenix.util.RecipientList;
import com.tornenix.util.ResourceUtil;

import host.HostStores;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowTelephony;

import host.HostRunner;

/**
 * The settings screens reached from the hub: templates, scheduled messages, security and
 * blacklisting, and the emoji style on the keyboard screen.
 */
@RunWith(HostRunner.class)
// The app's clock reads are run on the host's clock, which the test moves on.
@Config(instrumentedPackages = {"com.p1.tornenix.activities", "com.p1.tornenix.sms"})
public class SettingsScreensTest {

    /** GSM SMS-DELIVER from +15551234567, and from +15551234568, 7-bit text "Are you coming?". */
    private static final String FROM_BLACKLISTED = "00040B915155214365F70000521010210000000F417919947FD741E3773BED3EFF00";
    private static final String FROM_OTHER = "00040B915155214365F80000521010210000000F417919947FD741E3773BED3EFF00";

    private Application app;
    // Controllers in the order their activities were opened; the pattern test walks the list
    // backwards to pause and stop each one, and the keyboard test destroys the last one.
    private final ArrayList<ActivityController<?>> opened = new ArrayList<ActivityController<?>>();

    @Before
    public void setUp() {
        HostStores.register();
        app = RuntimeEnvironment.getApplication();
    }

    @Test
    public void aTemplateAddedOnItsScreenIsOfferedByThePlusPanel() {
        TemplatesSettings templates = openFromHub(TemplatesSettings.class);
        templates.findViewById(ResourceIds.Id.add_button).performClick();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        ((EditText) find(dialog.getWindow().getDecorView(), EditText.class)).setText("  On my way ");
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The list shows one entry after a single add.
        assertEquals(1, templates.getListView().getCount());
        // A tap on it edits it.
        shadowOf(templates.getListView()).performItemClick(0);
        dialog = ShadowAlertDialog.getLatestAlertDialog();
        EditText text = (EditText) find(dialog.getWindow().getDecorView(), EditText.class);
        // The editor shows the stored text with its surrounding spaces trimmed: "  On my way " was
        // saved as "On my way".
        assertEquals("On my way", text.getText().toString());
        text.setText("On my way home");
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        Conversation conversation = Robolectric.buildActivity(Conversation.class,
                new Intent(app, Conversation.class)).setup().get();
        conversation.findViewById(ResourceIds.Id.plus_panel_button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        AdapterView<?> tools = findTools(conversation.plusPanelDialog.getWindow().getDecorView());
        ListAdapter adapter = (ListAdapter) tools.getAdapter();
        // The templates tool is found by its theme icon resource id, because the tools adapter's
        // items are compared to that id with equals.
        int templatesIcon = ResourceUtil.getThemeResourceId(conversation, ResourceIds.Attr.plusPanel_oldSmileyTab_iconTemplates_image);
        int position = 0;
        while (!adapter.getItem(position).equals(templatesIcon)) {
            position++;
        }
        // Builds that tool's cell from the adapter and clicks it directly, instead of clicking
        // through the list.
        adapter.getView(position, null, tools).performClick();
        AlertDialog offered = ShadowAlertDialog.getLatestAlertDialog();
        // The first template the plus panel offers is the edited text.
        assertEquals("On my way home", offered.getListView().getAdapter().getItem(0).toString());
    }

    @Test
    public void aScheduledMessageCancelledOnItsScreenIsNotSentWhenItsAlarmFires() throws Exception {
        shadowOf(app).grantPermissions(Manifest.permission.READ_SMS, Manifest.permission.SEND_SMS);
        HostStores.registerSmsService();
        RecipientList recipients = new RecipientList();
        recipients.add(new Recipient(-1, null, "5551234"));
        // Scheduled from a conversation's plus panel, for an hour from now.
        ScheduledSms schedule = Robolectric.buildActivity(ScheduledSms.class,
                ScheduledSms.newIntent(app, recipients, "See you at noon", "carrier", -1)).setup().get();
        find(schedule.getWindow().getDecorView(), "OK").performClick();
        JobRunner.runPending();
        // The alarm is captured before the edit and the cancel, so the test later fires the
        // PendingIntent that was scheduled first.
        ShadowAlarmManager.ScheduledAlarm alarm = shadowOf((AlarmManager) app.getSystemService(AlarmManager.class)).getNextScheduledAlarm();

        ScheduledMessagesSettings screen = openFromHub(ScheduledMessagesSettings.class);
        ListView list = screen.getListView();
        assertEquals(1, list.getCount());
        // The row text starts with number and message; more follows, and after the edit it ends
        // with the repeat label.
        assertTrue(list.getItemAtPosition(0).toString().startsWith("5551234: See you at noon"));
        // Edit its schedule: it repeats every day.
        chooseItem(list, 0, 0);
        Intent edit = shadowOf(app).getNextStartedActivity();
        ScheduledSms dialog = Robolectric.buildActivity(ScheduledSms.class, edit).setup().get();
        ((Spinner) find(dialog.getWindow().getDecorView(), Spinner.class)).setSelection(1);
        find(dialog.getWindow().getDecorView(), "OK").performClick();
        JobRunner.runPending();
        shadowOf(Looper.getMainLooper()).idle();
        // Spinner position 1 is shown as "Every day" once the edit has been saved and the list
        // refreshed.
        assertTrue(list.getItemAtPosition(0).toString().endsWith("Every day"));

        // Cancel it; the time comes and the alarm goes off.
        chooseItem(list, 0, 1);
        JobRunner.runPending();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(0, list.getCount());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(61));
        // Firing the old alarm after the cancel must send nothing.
        alarm.operation.send();
        shadowOf(Looper.getMainLooper()).idle();
        JobRunner.runPending();
        assertNull(shadowOf(SmsManager.getDefault()).getLastSentMultipartTextMessageParams());
    }

    @Test
    public void aPatternChosenOnTheSecurityScreenIsTheOneThatUnlocksTheApp() {
        SecuritySettings security = openFromHub(SecuritySettings.class);
        Intent choose = clickRow(security, "Choose pattern");
        ChooseLockPattern chooser = open(ChooseLockPattern.class, choose);
        // An L: down the left column, then along the bottom row; drawn, then drawn again.
        draw(chooser, 0, 0, 1, 0, 2, 0, 2, 1);
        chooser.findViewById(ResourceIds.Id.footerRightButton).performClick();
        draw(chooser, 0, 0, 1, 0, 2, 0, 2, 1);
        chooser.findViewById(ResourceIds.Id.footerRightButton).performClick();
        assertTrue(chooser.isFinishing());

        // The user leaves the app and comes back to it: the lock asks for the pattern.
        for (int i = opened.size() - 1; i >= 0; i--) {
            opened.get(i).pause().stop();
        }
        Robolectric.buildActivity(MainActivity.class, new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setClass(app, MainActivity.class)).setup();
        // Skips the activities the launch started until the LockActivity intent comes up.
        Intent started = shadowOf(app).getNextStartedActivity();
        while (!started.getComponent().getClassName().equals(LockActivity.class.getName())) {
            started = shadowOf(app).getNextStartedActivity();
        }
        LockActivity lock = open(LockActivity.class, started);
        // A different pattern, along the top row and then down to (1,2), must not unlock, so the
        // lock stays open.
        draw(lock, 0, 0, 0, 1, 0, 2, 1, 2);
        assertFalse(lock.isFinishing());
        draw(lock, 0, 0, 1, 0, 2, 0, 2, 1);
        assertTrue(lock.isFinishing());
    }

    @Test
    public void aBlacklistedNumbersMessagePostsNoNotification() throws Exception {
        // Makes the app the default SMS package and grants the receive-side permissions before any
        // PDU is delivered.
        ShadowTelephony.ShadowSms.setDefaultSmsPackage(app.getPackageName());
        shadowOf(app).grantPermissions(Manifest.permission.READ_SMS, Manifest.permission.RECEIVE_SMS,
                Manifest.permission.READ_CONTACTS, Manifest.permission.READ_PHONE_STATE);
        SecuritySettings security = openFromHub(SecuritySettings.class);
        clickRow(security, "Blacklist");
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        ((EditText) find(dialog.getWindow().getDecorView(), EditText.class)).setText("555 123 4567");
        // The entry is typed as "555 123 4567", yet it must block the sender that notified looks
        // for as "+15551234567".
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));

        HostStores.deliverSms(FROM_BLACKLISTED);
        assertFalse(notified("+15551234567"));

        // Removed from the blacklist, its message notifies with the next one's, from another number.
        clickRow(security, "555 123 4567");
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        HostStores.deliverSms(FROM_OTHER);
        assertTrue(notified("+15551234568"));
        assertTrue(notified("+15551234567"));
    }

    @Test
    public void anEmojiStyleChosenOnTheKeyboardScreenBecomesTheAppsEmojis() {
        KeyboardSettings keyboard = openFromHub(KeyboardSettings.class);
        clickRow(keyboard, "Emoji style");
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        // Picks the second style in the dialog; the assertions below take index 1 of
        // getAllSources, so both lists are expected in the same order.
        shadowOf(dialog).clickOnItem(1);
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        EmojiSet chosen = EmojiManager.getInstance().getAllSources().get(1);
        // The preference stores the chosen set's version as the style.
        assertEquals(chosen.getVersion(), ChompPrefs.getEmojiStyle(app));
        assertEquals(chosen, EmojiManager.getInstance().getCurrentSource());
    }

    @Test
    public void theIosStyleDownloadedFromItsRowIsReadyWithItsVersionStored() throws Exception {
        KeyboardSettings keyboard = openFromHub(KeyboardSettings.class);
        clickRow(keyboard, "Emoji style");
        List<EmojiSet> styles = EmojiManager.getInstance().getAllSources();
        int ios = 0;
        // Finds the index of the first IosEmojiSource, which is then used as the dialog item
        // index.
        while (!(styles.get(ios) instanceof IosEmojiSource)) {
            ios++;
        }
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        shadowOf(dialog).clickOnItem(ios);
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        View download = row(keyboard, "Emoji style").findViewById(ResourceIds.Id.download_emojis);
        // The download button in the style row shows while the chosen set has not been downloaded.
        assertEquals(View.VISIBLE, download.getVisibility());
        download.performClick();
        JobRunner.runPending();

        EmojiSet set = styles.get(ios);
        assertTrue(set.isReady());
        // The pack's version is stored under a key formed from the set's version.
        assertEquals("3.0.0", ChompPrefs.getEmojiVersion(app, set.getVersion()));
        // the panel is built from the pack off the UI thread
        for (int i = 0; i < 200 && set.getPanel() == EmojiCategories.DEFAULT; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals(6, set.getPanel().get(0).emojis.length);
        assertNotNull(set.getEmojiImage(set.getPanel().get(0).emojis[0], 0));
        // The row is built again from the adapter, so it shows the state after the download, with
        // the button hidden.
        assertEquals(View.GONE, row(keyboard, "Emoji style").findViewById(ResourceIds.Id.download_emojis).getVisibility());
    }

    @Test
    public void theKeyboardScreenClosedLeavesNoEmojiStyleRowListening() {
        openFromHub(KeyboardSettings.class);
        // Destroys only the keyboard screen, the last activity opened.
        opened.get(opened.size() - 1).pause().stop().destroy();
        for (Object listener : EmojiManager.getInstance().listeners) {
            assertFalse(listener instanceof EmojiStylePreference);
        }
    }

    @Test
    public void anIosEmojiPackUninstalledFromThePhoneIsDownloadedAgain() {
        IosEmojiSource ios = null;
        // The loop keeps the last IosEmojiSource in the list.
        for (EmojiSet style : EmojiManager.getInstance().getAllSources()) {
            if (style instanceof IosEmojiSource) {
                ios = (IosEmojiSource) style;
            }
        }
        Uri pack = Uri.parse("package:" + ios.getPackageName());
        // After ACTION_PACKAGE_ADDED for the pack's package the source has no file name; after
        // ACTION_PACKAGE_REMOVED it has one again.
        app.sendBroadcast(new Intent(Intent.ACTION_PACKAGE_ADDED, pack));
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(ios.getFileName());
        app.sendBroadcast(new Intent(Intent.ACTION_PACKAGE_REMOVED, pack));
        shadowOf(Looper.getMainLooper()).idle();
        assertNotNull(ios.getFileName());
    }

    /** Whether a conversation notification shows the sender. */
    private boolean notified(String sender) {
        NotificationManager notifications = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        for (StatusBarNotification notification : notifications.getActiveNotifications()) {
            // Compares the notification title exactly; String.valueOf turns a missing title into
            // "null", so such a notification matches no phone number.
            if (sender.equals(String.valueOf(notification.getNotification().extras.getCharSequence(Notification.EXTRA_TITLE)))) {
                return true;
            }
        }
        return false;
    }

    /** Taps the row at position and picks the item of the dialog it opens. */
    private static void chooseItem(ListView list, int position, int item) {
        shadowOf(list).performItemClick(position);
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(item);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Opens the settings hub and, through its entry, the given screen. */
    private <T extends Activity> T openFromHub(Class<T> screen) {
        // The hub is opened through open, so it is recorded in opened along with the screen.
        Settings hub = open(Settings.class, new Intent(app, Settings.class));
        PreferenceScreen entries = hub.getPreferenceScreen();
        for (int i = 0; i < entries.getPreferenceCount(); i++) {
            Intent intent = entries.getPreference(i).getIntent();
            // Entries without an intent are skipped; the first entry whose component class is the
            // screen is opened with that entry's own intent.
            if (intent != null && intent.getComponent().getClassName().equals(screen.getName())) {
                return open(screen, intent);
            }
        }
        throw new AssertionError("no entry for " + screen);
    }

    private <T extends Activity> T open(Class<T> screen, Intent intent) {
        ActivityController<T> controller = Robolectric.buildActivity(screen, intent).setup();
        opened.add(controller);
        return controller.get();
    }

    /** Taps the row titled title and returns the activity it starts, if any. */
    private Intent clickRow(PreferenceActivity screen, String title) {
        shadowOf(screen.getListView()).performItemClick(position(screen, title));
        shadowOf(Looper.getMainLooper()).idle();
        // Takes the next intent off the started-activity queue, which is null when the tap started
        // nothing.
        return shadowOf(app).getNextStartedActivity();
    }

    /** The row titled title, as the list shows it. */
    private static View row(PreferenceActivity screen, String title) {
        ListView list = screen.getListView();
        // Builds a fresh row view from the adapter, so each call reflects the preference's current
        // state.
        return list.getAdapter().getView(position(screen, title), null, list);
    }

    private static int position(PreferenceActivity screen, String title) {
        ListView list = screen.getListView();
        for (int i = 0; i < list.getCount(); i++) {
            // Titles must match exactly; every list item is cast to Preference.
            if (title.equals(String.valueOf(((Preference) list.getItemAtPosition(i)).getTitle()))) {
                return i;
            }
        }
        throw new AssertionError("no row " + title);
    }

    /** Draws the dots given as row, column pairs in one stroke on the pattern, 100 px a cell. */
    private static void draw(Activity activity, int... rowsAndColumns) {
        LockPatternView view = activity.findViewById(ResourceIds.Id.lockPattern);
        // Measured and laid out at 300 by 300 so each cell of the three-by-three grid is 100 px.
        view.measure(View.MeasureSpec.makeMeasureSpec(300, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(300, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, 300, 300);
        long time = SystemClock.uptimeMillis();
        for (int i = 0; i < rowsAndColumns.length; i += 2) {
            // A dot's centre sits 50 px into its cell: row 2, column 1 gives x 150, y 250.
            float x = rowsAndColumns[i + 1] * 100 + 50;
            float y = rowsAndColumns[i] * 100 + 50;
            // The first dot starts the stroke with ACTION_DOWN, and the others extend it with
            // ACTION_MOVE at the same timestamp.
            view.dispatchTouchEvent(MotionEvent.obtain(time, time, i == 0 ? MotionEvent.ACTION_DOWN : MotionEvent.ACTION_MOVE, x, y, 0));
        }
        // ACTION_UP ends the stroke.
        view.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_UP, 0, 0, 0));
    }

    private static View find(View view, final String text) {
        ArrayList<View> found = new ArrayList<View>();
        // findViewsWithText with FIND_VIEWS_WITH_TEXT matches text that contains the string,
        // ignoring case; get(0) throws when nothing matches.
        view.findViewsWithText(found, text, View.FIND_VIEWS_WITH_TEXT);
        return found.get(0);
    }

    // Depth-first search that returns the view itself when it is of the type, otherwise the first
    // match among its descendants in child order, or null.
    static View find(View view, Class<?> type) {
        if (type.isInstance(view)) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = find(((ViewGroup) view).getChildAt(i), type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    private static AdapterView<?> findTools(View view) {
        // The tools grid is recognised by its adapter being a PlusPanelToolsAdapter, not by an id.
        if (view instanceof AdapterView && ((AdapterView<?>) view).getAdapter() instanceof PlusPanelToolsAdapter) {
            return (AdapterView<?>) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                AdapterView<?> found = findTools(((ViewGroup) view).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
