/*
 * Robolectric tests drive the ScheduledSms screen from tapping OK to the message going out. Each
 * test opens the screen for one recipient through open, taps a button by its label, and runs
 * JobRunner's pending work before reading ScheduledMessages through the content resolver. An alarm
 * going off is simulated in three steps: the main looper's clock is moved past the trigger time,
 * the PendingIntent recorded by ShadowAlarmManager is sent by hand, and the looper and JobRunner
 * run again so the send and the store update finish. Setup grants READ_SMS and SEND_SMS and
 * registers the host stores and SMS service before any screen is opened.
 */
package com.p1.tornenix.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlarmManager;
import android.app.Application;
import android.database.Cursor;
import android.os.Looper;
import android.provider.Telephony;
import android.telephony.SmsManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.p1.tornenix.StartApp;
import com.p1.tornenix.host.JobRunner;
import com.p1.tornenix.provider.ScheduledMessages;
import com.p1.tornenix.sms.SmsService;
import com.tornenix.util.Recipient;
import com.tornenix.util.RecipientList;

import java.time.Duration;
import java.util.Collections;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowSmsManager;
import org.robolectric.shadows.ShadowToast;

import host.HostRunner;
import host.HostStores;

/**
 * Scheduling an SMS: the screen stores it in scheduled_messages for the chosen time, and once that
 * time has come the alarm lets ScheduledSmsService send it.
 */
@RunWith(HostRunner.class)
// The app's clock reads are run on the host's clock, which the test moves on.
@Config(instrumentedPackages = {"com.p1.tornenix.activities", "com.p1.tornenix.sms"})
public class ScheduledSmsTest {

    private Application app;

    @Before
    public void phoneWithSmsService() {
        app = RuntimeEnvironment.getApplication();
        HostStores.register();
        shadowOf(app).grantPermissions(Manifest.permission.READ_SMS, Manifest.permission.SEND_SMS);
        HostStores.registerSmsService();
    }

    @Test
    public void scheduledSmsIsStoredAndSentWhenDue() throws Exception {
        ScheduledSms screen = open("See you at noon");
        click(screen, "OK");
        assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());
        assertTrue(screen.isFinishing());
        // Runs the work left pending after OK, so the row is in the table before the query below
        // reads it.
        JobRunner.runPending();

        long due;
        try (Cursor row = app.getContentResolver().query(ScheduledMessages.contentUri, null, null, null, null)) {
            // Only one row is stored, and its repeat of 0 matches the 0 that open(text) passes in
            // the intent.
            assertEquals(1, row.getCount());
            row.moveToFirst();
            due = row.getLong(row.getColumnIndexOrThrow("datetime"));
            assertEquals(0, row.getInt(row.getColumnIndexOrThrow("repeat")));
        }
        // An hour from now by default, on the minute; nothing is sent before then.
        assertEquals(0, due % 60000L);
        assertNull(shadowOf(SmsManager.getDefault()).getLastSentMultipartTextMessageParams());
        // The next alarm's trigger time must equal the stored datetime, which ties the alarm to
        // that row.
        ShadowAlarmManager.ScheduledAlarm alarm = shadowOf((AlarmManager) app.getSystemService(AlarmManager.class)).getNextScheduledAlarm();
        assertEquals(due, alarm.getTriggerAtMs());

        // The time comes (the host's clock moves an hour and a minute on) and the alarm goes off.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(61));
        // Robolectric does not fire alarms on its own, so the recorded PendingIntent is sent
        // directly once the clock is past its trigger.
        alarm.operation.send();
        // Idling delivers what the PendingIntent started on the main thread, and runPending then
        // runs the send it queues.
        shadowOf(Looper.getMainLooper()).idle();
        JobRunner.runPending();

        ShadowSmsManager.TextMultipartParams sent = shadowOf(SmsManager.getDefault()).getLastSentMultipartTextMessageParams();
        assertNotNull(sent);
        assertEquals("5551234", sent.getDestinationAddress());
        // The text goes out as a multipart send with a single part, to the recipient's number
        // given in open.
        assertEquals(Collections.singletonList("See you at noon"), sent.getParts());
        try (Cursor row = app.getContentResolver().query(ScheduledMessages.contentUri, null, null, null, null)) {
            // A message that does not repeat is removed from the table once it has been sent.
            assertEquals(0, row.getCount());
        }
    }

    @Test
    public void dailyMessageOverdueByDaysIsSentOnceAndMovesToItsNextDay() throws Exception {
        // Repeat 1 is the every-day entry in the screen's repeat list.
        ScheduledSms screen = open("Take your pills", 1);
        click(screen, "OK");
        JobRunner.runPending();
        long due;
        try (Cursor row = app.getContentResolver().query(ScheduledMessages.contentUri, null, null, null, null)) {
            row.moveToFirst();
            due = row.getLong(row.getColumnIndexOrThrow("datetime"));
        }

        // The phone was off for three days: the alarm goes off late.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofDays(3).plusMinutes(61));
        shadowOf((AlarmManager) app.getSystemService(AlarmManager.class)).getNextScheduledAlarm().operation.send();
        shadowOf(Looper.getMainLooper()).idle();
        JobRunner.runPending();

        // Counts SMS provider rows of any type except SENT; a count of 1 shows the three missed
        // days produced one message, not one for each day.
        try (Cursor queued = app.getContentResolver().query(Telephony.Sms.CONTENT_URI, null,
                Telephony.Sms.TYPE + " != ?", new String[] { String.valueOf(Telephony.Sms.MESSAGE_TYPE_SENT) }, null)) {
            assertEquals(1, queued.getCount());
        }
        try (Cursor row = app.getContentResolver().query(ScheduledMessages.contentUri, null, null, null, null)) {
            assertEquals(1, row.getCount());
            row.moveToFirst();
            // Worked example: the app starts at T and due is about T+60 min, on the minute. The
            // clock then stands at T+3 days+61 min, which is past due+3 days, so the next daily
            // slot is due+4 days.
            assertEquals(due + Duration.ofDays(4).toMillis(), row.getLong(row.getColumnIndexOrThrow("datetime")));
        }
    }

    @Test
    public void aMessageStillUnsentWhenThePhoneCleansUpLaterIsSentNotDropped() throws Exception {
        // The app has been running for a while (its start's own pass is done).
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        StartApp.settle();
        JobRunner.runPending();
        click(open("Running late"), "OK");
        JobRunner.runPending();

        // The dozing phone holds the alarm back past the time; meanwhile a refresh cleans up.
        AlarmManager alarms = app.getSystemService(AlarmManager.class);
        // Cancelling the alarm stands for the dozing phone holding it back, which leaves the
        // refresh below as the only path that can send the message.
        alarms.cancel(shadowOf(alarms).getNextScheduledAlarm().operation);
        // 71 minutes takes the clock past the due time, which was an hour after the screen was
        // opened, on the minute.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(71));
        // The refresh finds the row already overdue; the assertions require it to send the message
        // rather than drop it.
        SmsService.refresh(app);
        JobRunner.runPending();

        ShadowSmsManager.TextMultipartParams sent = shadowOf(SmsManager.getDefault()).getLastSentMultipartTextMessageParams();
        assertNotNull(sent);
        assertEquals(Collections.singletonList("Running late"), sent.getParts());
    }

    @Test
    public void aTimeInThePastIsRefused() throws Exception {
        ScheduledSms screen = open("Too late");
        // Midnight on 31 December 1969 (months are zero-based, so 11 is December) is before the
        // epoch, so it lies in the past of any host clock.
        screen.onTimeSet(null, 0, 0);
        screen.onDateSet(null, 1969, 11, 31);
        click(screen, "OK");
        assertEquals("The scheduled date is in the past", ShadowToast.getTextOfLatestToast());
        // The refusal keeps the screen open and shows a toast instead of returning a result.
        assertTrue(!screen.isFinishing());
        JobRunner.runPending();
        try (Cursor row = app.getContentResolver().query(ScheduledMessages.contentUri, null, null, null, null)) {
            assertEquals(0, row.getCount());
        }
    }

    /** Opens the screen as the plus panel's schedule tool does, for one recipient, on the carrier. */
    private ScheduledSms open(String text) {
        return open(text, 0);
    }

    /** With the repeat picked in the screen's repeat list (1 is every day). */
    private ScheduledSms open(String text, int repeat) {
        RecipientList recipients = new RecipientList();
        recipients.add(new Recipient(-1, null, "5551234"));
        // The repeat is added as an extra on the intent newIntent builds, so the screen opens with
        // that choice already picked.
        return Robolectric.buildActivity(ScheduledSms.class,
                ScheduledSms.newIntent(app, recipients, text, "carrier", -1).putExtra("repeat", repeat)).setup().get();
    }

    static void click(Activity activity, String label) {
        Button button = find(activity.getWindow().getDecorView(), label);
        // Fails the test with the label as the message when no button carries it.
        assertNotNull(label, button);
        button.performClick();
    }

    // Depth-first search from the given view, returning the first Button in child order whose text
    // equals label exactly, or null when none matches.
    private static Button find(View view, String label) {
        if (view instanceof Button && label.contentEquals(((Button) view).getText())) {
            return (Button) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                Button found = find(((ViewGroup) view).getChildAt(i), label);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
