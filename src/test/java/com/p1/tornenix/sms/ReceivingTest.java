/*
 * Sets up each test as a ready default SMS app. It then delivers texts with HostStores.deliverSms
 * and inspects what the app left behind: notifications, action PendingIntents, alarms, broadcasts,
 * started activities and the telephony store. Notifications are looked up by the tag thread and
 * the conversation's thread id, which threadId reads back from the sender's stored message. Tests
 * with follow-up work idle the loopers and drain JobRunner before checking. One test swaps in
 * LateCleanupStore, which moves a clean-up of empty threads to just before a text is inserted.
 */
package com.p1.tornenix.sms;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.RemoteInput;
import android.appwidget.AppWidgetManager;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.Looper;
import android.provider.Telephony;
import android.telephony.SmsManager;
import android.widget.ListView;
import android.widget.TextView;

import com.p1.tornenix.StartApp;
import com.p1.tornenix.activities.Conversation;
import com.p1.tornenix.activities.MainActivity;
import com.p1.tornenix.activities.NotificationsSettings;
import com.p1.tornenix.activities.RepeatNotificationSettings;
import com.p1.tornenix.activities.quickreply.QuickReply;
import com.p1.tornenix.appwidget.IconWidgetProvider;
import com.p1.tornenix.host.JobRunner;
import com.p1.tornenix.system.RepeatNotificationReceiver;
import com.tornenix.ChompPrefs;
import com.tornenix.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowAppWidgetManager;
import org.robolectric.shadows.ShadowSmsManager;

import host.HostRunner;
import host.HostStores;
import host.TelephonyStore;

/**
 * Texts arriving at the phone as its SMS_DELIVER broadcast: the conversation notification, its
 * actions and tap, repeats, Pebble, the icon widget's tap, notifications switched off, and the
 * thread a new sender's texts land in.
 */
@RunWith(HostRunner.class)
public class ReceivingTest {

    /** GSM SMS-DELIVER from +15551234567, 7-bit text "Are you coming?". */
    private static final String PDU = "00040B915155214365F70000521010210000000F417919947FD741E3773BED3EFF00";

    /** Two texts from +15557654321: "Running late", then "Be there at six". */
    private static final String FIRST = "00040B915155674523F10000521010210500000CD2BADB9D769F41EC30BD0C";
    private static final String SECOND = "00040B915155674523F10000521010210600000FC232888E2ECBCBA0301D344FE301";

    private Application app;

    @Before
    public void defaultSmsApp() {
        app = RuntimeEnvironment.getApplication();
        HostStores.register();
        StartApp.becomeReadyUser(app);
        HostStores.registerSmsService();
        ChompPrefs.setInitialScreenStarted(app, true);
        // The user has read the welcome message, so the texts received are the only unread ones.
        ChompPrefs.setWelcomeMessageInserted(app, true);
    }

    @Test
    public void replyTypedInTheNotificationGoesToTheSender() throws Exception {
        HostStores.deliverSms(PDU);
        // actions[0] is the reply action, and it carries the RemoteInputs that the typed text is
        // filled into.
        Notification.Action reply = threadNotification().actions[0];
        Intent typed = new Intent();
        Bundle text = new Bundle();
        // The typed text goes under the voiceReply key. addResultsToIntent places it in the
        // fill-in intent, as the system does when the user types into the notification.
        text.putCharSequence("voiceReply", "On my way");
        RemoteInput.addResultsToIntent(reply.getRemoteInputs(), typed, text);
        // Sending with the fill-in intent merges the typed results into the action's own intent.
        reply.actionIntent.send(app, 0, typed);
        // The reply passes from the action's receiver into the queue and then into a job. So the
        // loopers are idled before the jobs are drained.
        HostStores.idleAll();
        JobRunner.runPending();

        ShadowSmsManager.TextMultipartParams sent = shadowOf(SmsManager.getDefault()).getLastSentMultipartTextMessageParams();
        // The reply is addressed to the number the text came from.
        assertEquals("+15551234567", sent.getDestinationAddress());
        assertEquals("On my way", sent.getParts().get(0));
    }

    @Test
    public void tappingTheNotificationOpensTheUnreadConversation() throws Exception {
        HostStores.deliverSms(PDU);
        // Clears the activities started during delivery, so the next one recorded is the tap's.
        shadowOf(app).clearNextStartedActivities();
        threadNotification().contentIntent.send();
        Intent tap = shadowOf(app).getNextStartedActivity();
        // The tap opens MainActivity, and building it from the tap intent is what starts the
        // Conversation activity checked below.
        Robolectric.buildActivity(MainActivity.class, tap).setup();
        Intent opened = shadowOf(app).getNextStartedActivity();
        assertEquals(Conversation.class.getName(), opened.getComponent().getClassName());
        // The conversation's data URI ends in the sender's thread id.
        assertEquals(threadId(), ContentUris.parseId(opened.getData()));
    }

    @Test
    public void twoFirstTextsFromANewSenderLandInOneThread() throws Exception {
        // Replaces the telephony provider for this test only, under the same authorities, with the
        // store that holds back clean-ups.
        Robolectric.setupContentProvider(LateCleanupStore.class, TelephonyStore.AUTHORITIES);
        HostStores.deliverSms(FIRST);
        // Each delivery looks up its thread and then inserts the text. A clean-up asked for by any
        // other thread runs at that insert.
        HostStores.deliverSms(SECOND);
        try (Cursor cursor = app.getContentResolver().query(Telephony.Threads.CONTENT_URI, new String[] {Telephony.Threads.MESSAGE_COUNT},
                Telephony.Threads.SNIPPET + " = ?", new String[] {"Be there at six"}, null)) {
            assertTrue(cursor.moveToFirst());
            // Both texts must be counted on the single thread whose snippet is the second text.
            assertEquals(2, cursor.getInt(0));
        }
    }

    @Test
    public void withRepeatOnTheNotificationAlertsAgainUntilTheTextIsRead() throws Exception {
        // The repeat preference is written straight to the shared preferences and committed before
        // the text arrives.
        ChompPrefs.sharedPreferences(app).edit().putBoolean("repeatNotifications", true).commit();
        HostStores.deliverSms(PDU);
        Notification first = threadNotification();
        // Fires the scheduled repeat at once instead of waiting for its time.
        repeatAlarm().send();
        HostStores.idleAll();
        JobRunner.runPending();

        Notification again = threadNotification();
        // A repeat posts a new Notification object without FLAG_ONLY_ALERT_ONCE, so it alerts
        // again. Another repeat stays scheduled while the text is unread.
        assertNotSame(first, again);
        assertEquals(0, again.flags & Notification.FLAG_ONLY_ALERT_ONCE);
        assertNotNull(repeatAlarm());

        // "Mark as read" in the notification: nothing is unread, and the repeats end.
        again.actions[1].actionIntent.send();
        HostStores.idleAll();
        JobRunner.runPending();
        // Once nothing is unread, no repeat alarm is left.
        assertNull(repeatAlarm());
    }

    @Test
    public void aNewTextGoesToThePebbleApp() throws Exception {
        PackageInfo pebble = new PackageInfo();
        pebble.packageName = "com.getpebble.android";
        // Only a package with this name is installed. No receiver is needed, because the broadcast
        // is read from the application's recorded list.
        shadowOf(app.getPackageManager()).installPackage(pebble);
        HostStores.deliverSms(PDU);
        Intent sent = null;
        // Keeps the last broadcast with the matching action. If none was sent, sent stays null and
        // the assertion below throws.
        for (Intent broadcast : shadowOf(app).getBroadcastIntents()) {
            if ("com.getpebble.action.SEND_NOTIFICATION".equals(broadcast.getAction())) {
                sent = broadcast;
            }
        }
        // Only the body field with the received text is looked for inside notificationData.
        assertTrue(sent.getStringExtra("notificationData").contains("\"body\":\"Are you coming?\""));
    }

    @Test
    public void tappingTheIconWidgetOpensTheTextInQuickReply() throws Exception {
        ShadowAppWidgetManager widgets = shadowOf(AppWidgetManager.getInstance(app));
        // Creates one icon widget with its layout and keeps its id so its view can be found later.
        int widget = widgets.createWidget(IconWidgetProvider.class, R.layout.chomp_icon_appwidget);
        HostStores.deliverSms(PDU);
        shadowOf(app).clearNextStartedActivities();
        // Clicking the widget's root starts an activity, which is recorded on the application.
        widgets.getViewFor(widget).findViewById(R.id.icon_root).performClick();

        Intent tap = shadowOf(app).getNextStartedActivity();
        assertEquals(QuickReply.class.getName(), tap.getComponent().getClassName());
        // QuickReply is built from the tap's intent, and the looper is idled so its posted work
        // runs before the text is read.
        QuickReply quickReply = Robolectric.buildActivity(QuickReply.class, tap).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Are you coming?", ((TextView) quickReply.findViewById(R.id.message_text)).getText().toString());
    }

    @Test
    public void withNotificationsSwitchedOffNothingShows() throws Exception {
        NotificationsSettings settings = Robolectric.buildActivity(NotificationsSettings.class).setup().get();
        ListView list = settings.getListView();
        // Finds the list position of the notifications_enabled preference and clicks it, flipping
        // the switch as a user would.
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            if (list.getAdapter().getItem(i) == settings.findPreference("notifications_enabled")) {
                shadowOf(list).performItemClick(i);
            }
        }
        shadowOf(app).clearNextStartedActivities();
        HostStores.deliverSms(PDU);
        assertNull(threadNotification());
        // The delivery must neither post a thread notification nor start any activity.
        assertNull(shadowOf(app).getNextStartedActivity());
        // the sub-screens' entries follow the switch
        RepeatNotificationSettings repeat = Robolectric.buildActivity(RepeatNotificationSettings.class).setup().get();
        // The repeat screen, opened afterwards, shows its repeat entry disabled.
        assertFalse(repeat.findPreference("repeatNotifications").isEnabled());
    }

    /** The alarm set for the next repeat notification, or null. */
    private PendingIntent repeatAlarm() {
        // Looks through every scheduled alarm for one whose saved intent targets
        // RepeatNotificationReceiver, and ignores all other alarms.
        for (ShadowAlarmManager.ScheduledAlarm alarm : shadowOf(app.getSystemService(AlarmManager.class)).getScheduledAlarms()) {
            if (RepeatNotificationReceiver.class.getName().equals(shadowOf(alarm.operation).getSavedIntent().getComponent().getClassName())) {
                return alarm.operation;
            }
        }
        return null;
    }

    /**
     * The phone's store, where a clean-up of empty threads that another thread asks for runs as
     * late as that thread could be scheduled: just before the receiving thread stores its text.
     */
    public static class LateCleanupStore extends TelephonyStore {
        /**
         * The thread that last queried /threadID. Only deletes coming from other threads are held
         * back.
         */
        private Thread receiving;
        /**
         * Set when a clean-up was held back, and cleared when it runs.
         */
        private boolean cleanupDue;

        @Override
        public synchronized Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            if (uri.getPath().equals("/threadID")) {
                receiving = Thread.currentThread();
            }
            return super.query(uri, projection, selection, args, order);
        }

        @Override
        public synchronized int delete(Uri uri, String selection, String[] args) {
            // A clean-up of obsolete threads from any thread other than the receiving one is only
            // noted, and reports zero rows deleted.
            if (uri.equals(Telephony.Threads.OBSOLETE_THREADS_URI) && Thread.currentThread() != receiving) {
                cleanupDue = true;
                return 0;
            }
            return super.delete(uri, selection, args);
        }

        @Override
        public synchronized Uri insert(Uri uri, ContentValues values) {
            // The noted clean-up runs at the start of the next insert, before that row is written.
            if (cleanupDue) {
                cleanupDue = false;
                super.delete(Telephony.Threads.OBSOLETE_THREADS_URI, null, null);
            }
            return super.insert(uri, values);
        }
    }

    /** The notification of the sender's conversation. */
    private Notification threadNotification() {
        // Notifications are posted under the tag thread, with the thread id cast to int as their
        // id.
        return shadowOf(app.getSystemService(NotificationManager.class)).getNotification("thread", (int) threadId());
    }

    /** The thread of the message from +15551234567. */
    private long threadId() {
        try (Cursor cursor = app.getContentResolver().query(Telephony.Sms.CONTENT_URI, new String[] {Telephony.Sms.THREAD_ID},
                Telephony.Sms.ADDRESS + " = ?", new String[] {"+15551234567"}, null)) {
            // The sender's texts share one thread, so the first matching row's thread id is used.
            cursor.moveToFirst();
            return cursor.getLong(0);
        }
    }
}
