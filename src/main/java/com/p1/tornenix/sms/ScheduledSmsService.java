/*
 * Keeps scheduled SMS messages in the ScheduledMessages provider and sends them when they fall
 * due. Each schedule pairs a provider record with a placeholder row in the SMS provider that holds
 * the text. The record stores the thread, network, due time rounded to the minute and a repeat
 * code, and msg_id links it to the placeholder. Static helpers enqueue work intents with an
 * operation code, and onHandleWork dispatches on the Operation extra. Adding, updating, cancelling
 * and sending finish in scheduleNextAlarm. That step either sets one alarm for the earliest due
 * time or, when a record is already due, enqueues another send-due pass.
 */
package com.p1.tornenix.sms;

import static android.content.ContentUris.parseId;
import static android.content.ContentUris.withAppendedId;
import static com.tornenix.util.Util.roundToMinute;
import static java.lang.System.currentTimeMillis;

import android.annotation.TargetApi;
import android.app.PendingIntent;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.provider.Telephony.Sms;
import android.support.annotation.NonNull;
import android.util.Log;

import com.tornenix.AlarmScheduler;
import com.p1.tornenix.provider.ScheduledMessages;
import com.tornenix.util.Recipient;
import com.tornenix.util.RecipientList;
import com.tornenix.util.TextHelper;
import com.tornenix.util.Util;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

@TargetApi(Build.VERSION_CODES.KITKAT)
public class ScheduledSmsService extends BaseService {
    /**
     * Only enqueues the add; nothing is stored when this returns. A threadId of -1 makes
     * queueMessage look the thread up from the recipients.
     */
    public static void scheduleSms(
        RecipientList recipients, CharSequence message, String smsNetwork,
        long sendTime, int repeat, long threadId, Context context
    ) {
        // The extra keys must match those read by OPERATION_ADD in onHandleWork; renaming one side
        // silently drops the value.
        Intent intent = createJobIntent(context, OPERATION_ADD, ScheduledSmsService.class);
        intent.putExtra("recipients", recipients);
        intent.putExtra("text", message);
        intent.putExtra("smsNetwork", smsNetwork);
        intent.putExtra("datetime", sendTime);
        intent.putExtra("repeat", repeat);
        intent.putExtra("threadId", threadId);
        enqueueForService(context, intent);
    }

    /**
     * Operation codes carried in the Operation extra; onHandleWork switches on them and only logs
     * any other value.
     */
    private static final int OPERATION_ADD = 1;
    private static final int OPERATION_PURGE = 2;
    private static final int OPERATION_SEND_DUE = 3;
    private static final int OPERATION_RESCHEDULE = 4;
    private static final int OPERATION_UPDATE = 5;
    private static final int OPERATION_CANCEL = 6;
    private static final int OPERATION_CLEAR_ALL = 7;

    static void startPurge(Context context) {
        startOperation(context, OPERATION_PURGE);
    }

    static void startSendDue(Context context) {
        startOperation(context, OPERATION_SEND_DUE);
    }
    
    public static void startReschedule(Context context) {
        startOperation(context, OPERATION_RESCHEDULE);
    }
    
    /**
     * Used by the operations that need nothing beyond the code itself.
     */
    private static void startOperation(Context context, int operation) {
        Intent intent = createJobIntent(context, operation, ScheduledSmsService.class);
        enqueueForService(context, intent);
    }

    /**
     * Targets the existing record whose id is msgId, passed as the intent data. The handler writes
     * only the network, time and repeat values to that record.
     */
    public static void updateSms(
        RecipientList recipients, CharSequence message, String smsNetwork,
        long when, int repeat, long msgId, Context context
    ) {
        Intent intent = createJobIntent(context, OPERATION_UPDATE, ScheduledSmsService.class);
        intent.putExtra("recipients", recipients);
        intent.putExtra("text", message);
        intent.putExtra("smsNetwork", smsNetwork);
        intent.putExtra("datetime", when);
        intent.putExtra("repeat", repeat);
        
        Uri uri = withAppendedId(ScheduledMessages.contentUri, msgId);
        intent.setData(uri);
        
        enqueueForService(context, intent);
    }


    /**
     * The record URI is the only input; the handler reads msg_id through it before deleting, so
     * the placeholder SMS can be removed as well.
     */
    public static void cancelSms(long scheduledMessageId, Context context) {
        Intent intent = createJobIntent(context, OPERATION_CANCEL, ScheduledSmsService.class);
        Uri uri = withAppendedId(ScheduledMessages.contentUri, scheduledMessageId);
        intent.setData(uri);
        enqueueForService(context, intent);
    }

    public static void startClearAll(Context context) {
        Intent intent = createJobIntent(context, OPERATION_CLEAR_ALL, ScheduledSmsService.class);
        enqueueForService(context, intent);
    }

    @Override
    protected void onHandleWork(@NonNull Intent intent) {
        // A missing code gives -1, which falls to default and is only logged.
        int operation = intent.getIntExtra("Operation", -1);
        switch (operation) {
            case OPERATION_ADD: {
                // Rebuilt from the parcelable list that scheduleSms put under the same key.
                RecipientList recipients = new RecipientList(intent.getParcelableArrayListExtra("recipients"));
                CharSequence text = intent.getCharSequenceExtra("text");
                String smsNetwork = intent.getStringExtra("smsNetwork");
                long datetime = intent.getLongExtra("datetime", -1);
                // -1 is the default for a missing datetime extra; such an add is dropped with a
                // warning and nothing is stored.
                if (datetime == -1) {
                    Log.w("TorneNix", "datetime should be set");
                    return;
                }
                int repeat = intent.getIntExtra("repeat", 0);
                // -1 means no thread was given; queueMessage then derives one from the recipient
                // numbers.
                long threadId = intent.getLongExtra("threadId", -1);
                queueMessage(recipients, text, smsNetwork, datetime, repeat, threadId);
                scheduleNextAlarm();
                break;
            }
            case OPERATION_PURGE: {
                // Due messages are sent first, so none is purged unsent.
                sendDueMessages();
                ContentResolver cr = getContentResolver();
                Cursor scheduledSmsRecords = cr.query(
                    ScheduledMessages.contentUri,
                    null, null, null, null
                );
                // A record is purged when its placeholder SMS row is gone, or when it is one-off
                // (repeat 0), more than five minutes (300000 ms) past due and could not be sent
                // above. Deletes run after the cursor is closed so rows are not removed under the
                // open query.
                ArrayList<Long> recordsToDelete = new ArrayList<Long>();
                if (scheduledSmsRecords != null) {
                    try {
                        while (scheduledSmsRecords.moveToNext()) {
                            long scheduledMsgId = scheduledSmsRecords.getLong(
                                scheduledSmsRecords.getColumnIndex("_id")
                            );
                            long msgId = scheduledSmsRecords.getLong(
                                scheduledSmsRecords.getColumnIndex("msg_id")
                            );
                            // msg_id is the _id of the placeholder in the SMS provider, so this
                            // URI names the row holding the text.
                            Uri msgUri = withAppendedId(Sms.CONTENT_URI, msgId);
                            Cursor smsRecord = cr.query(msgUri, null, null, null, null);
                            try {
                                // If the placeholder row exists, the record can still be marked by
                                // the one-off age check below. An id listed twice is deleted
                                // twice, and the second delete simply finds nothing.
                                if (smsRecord == null || !smsRecord.moveToNext()) {
                                    recordsToDelete.add(scheduledMsgId);
                                }
                            } finally {
                                Util.closeQuietly(smsRecord);
                            }
                            
                            int repeat = scheduledSmsRecords.getInt(scheduledSmsRecords.getColumnIndex("repeat"));
                            if (repeat == 0) {
                                long datetime = scheduledSmsRecords.getLong(scheduledSmsRecords.getColumnIndex("datetime"));
                                // A one-off due at 10:00:00 survives purges up to 10:05:00 and is
                                // removed by any later one.
                                if (currentTimeMillis() - datetime > 300000L)
                                    recordsToDelete.add(scheduledMsgId);
                            }
                        }
                    } finally {
                        Util.closeQuietly(scheduledSmsRecords);
                    }
                }

                for (Long id : recordsToDelete)
                    cr.delete(withAppendedId(ScheduledMessages.contentUri, id), null, null);
                break;
            }
            case OPERATION_SEND_DUE:
                sendDueMessages();
                break;
            case OPERATION_RESCHEDULE:
                scheduleNextAlarm();
                break;
            case OPERATION_UPDATE: {
                ContentValues values = new ContentValues();
                values.put("sms_network", intent.getStringExtra("smsNetwork"));
                // Rounded the same way as in queueMessage, so updated and newly added records are
                // stored on the same minute grain.
                values.put("datetime", roundToMinute(intent.getLongExtra("datetime", -1)));
                values.put("repeat", intent.getIntExtra("repeat", -1));
                // The update goes to the record URI that updateSms set as the intent data.
                getContentResolver().update(intent.getData(), values, null, null);
                scheduleNextAlarm();
                break;
            }
            case OPERATION_CANCEL: {
                ContentResolver cr = getContentResolver();
                
                // We need to delete the "ol'hook" message too
                long msgId = -1;
                // msg_id is read before any delete, because once the record is gone its
                // placeholder can no longer be found.
                Cursor cursor = cr.query(intent.getData(), null, null, null, null);
                if (cursor != null) {
                    try {
                        if (cursor.moveToFirst())
                            msgId = cursor.getLong(cursor.getColumnIndexOrThrow("msg_id"));
                    } finally {
                        Util.closeQuietly(cursor);
                    }
                }
                if (msgId == -1)
                    Log.w("TorneNix", "Can't find ol'hook' message for " + intent.getData());
                else
                    cr.delete(withAppendedId(Sms.CONTENT_URI, msgId), null, null);

                // Now delete the scheduled message record
                cr.delete(intent.getData(), null, null);
        
                scheduleNextAlarm();
                break;
            }
            case OPERATION_CLEAR_ALL:
                deleteAllScheduled();
                break;
            default:
                Log.w("TorneNix", "Unknown operation: " + operation);
                break;
        }
    }

    /**
     * Removes the placeholder SMS of every scheduled record, then every record. All ids are
     * collected and the cursor is closed before any delete runs.
     */
    private void deleteAllScheduled() {
        List<Long> messageIds = new ArrayList<Long>();
        ContentResolver cr = getContentResolver();
        Cursor scheduledSmsRecords = cr.query(
            ScheduledMessages.contentUri,
            null, null, null, null
        );
        if (scheduledSmsRecords != null) {
            try {
                while (scheduledSmsRecords.moveToNext())
                    messageIds.add(scheduledSmsRecords.getLong(scheduledSmsRecords.getColumnIndexOrThrow("msg_id")));
            } finally {
                Util.closeQuietly(scheduledSmsRecords);
            }
        }
        // Clear 20 records at a time
        while (messageIds.size() > 0) {
            // With 45 ids the deletes cover 20, then 20, then 5 ids, each batch taken from the
            // front of the list.
            List<Long> subList = messageIds.subList(0, Math.min(messageIds.size(), 20));
            // Builds a filter such as _id in (5,9,12); the ids are longs, so joining them with
            // commas forms the SQL list.
            cr.delete(Sms.CONTENT_URI, "_id in (" + TextHelper.join(subList, ",") + ")", null);
            // The size is saved before the removals, because structural changes to messageIds
            // invalidate the subList view.
            int sublistLength = subList.size();
            for (int j = 0; j < sublistLength; j++)
                messageIds.remove(0);
        }
        // A single delete with no selection clears every schedule record once the placeholders are
        // gone.
        cr.delete(ScheduledMessages.contentUri, null, null);
    }

    /**
     * Makes one pass over all records. Each due record whose placeholder and conversation
     * recipients still exist is sent, followed up if it repeats, then deleted together with its
     * placeholder. A due record missing either one is left in place. The pass ends by scheduling
     * the next alarm.
     */
    private void sendDueMessages() {
        Cursor scheduledMessages = getContentResolver().query(
            ScheduledMessages.contentUri,
            null, null, null, null
        );
        // With no cursor there is nothing to send, but the alarm step still runs.
        if (scheduledMessages == null) {
            scheduleNextAlarm();
            return;
        }
        
        try {
            // now is taken once, so every record in this pass and the repeat loop below compare
            // against the same instant.
            long now = currentTimeMillis();
            while (scheduledMessages.moveToNext()) {
                long datetime = scheduledMessages.getLong(scheduledMessages.getColumnIndex("datetime"));
                int repeat = scheduledMessages.getInt(scheduledMessages.getColumnIndex("repeat"));
                long scheduledMsgId = scheduledMessages.getLong(scheduledMessages.getColumnIndex("_id"));
                if (datetime <= now) {
                    long msgId = scheduledMessages.getLong(scheduledMessages.getColumnIndex("msg_id"));
                    Uri msgUri = withAppendedId(Sms.CONTENT_URI, msgId);
                    Cursor message = getContentResolver().query(msgUri, null, null, null, null);
                    try {
                        // continue still runs the finally below, so the message cursor is closed
                        // on every path.
                        if (message == null || !message.moveToFirst())
                            continue;
                        
                        long threadId = scheduledMessages.getLong(scheduledMessages.getColumnIndex("thread_id"));
                        // Recipients come from the conversation thread as it is at send time, not
                        // as it was when the message was scheduled.
                        RecipientList recipients = RecipientList.fromConversation(threadId, this);
                        if (recipients == null)
                            continue;

                        String text = message.getString(message.getColumnIndex(Sms.BODY));
                        String smsNetwork = scheduledMessages.getString(scheduledMessages.getColumnIndex("sms_network"));
                        // Queued to every number in the thread, on the network saved with the
                        // record.
                        SmsSender2.queueSms(recipients.getNumbers(), text, this, threadId, smsNetwork);
                        SendingSoundPlayerService.playSendingSound(this);
                        // The next date is counted from the scheduled time, not the send time,
                        // with seconds cleared so repeats do not drift. Repeat 1 is daily, 2
                        // weekly, 3 fortnightly, 4 monthly and 5 yearly; any other non-zero value
                        // throws. A monthly message due 31 Jan 09:00 next falls on the last day of
                        // February at 09:00, because Calendar clamps the day.
                        // Occurrences already past (the phone was off) are skipped, not sent.
                        if (repeat != 0) {
                            // We need to queue another message for the next time
                            Calendar nextDueDate = Calendar.getInstance();
                            nextDueDate.setTime(new Date(datetime));
                            nextDueDate.set(Calendar.SECOND, 0);
                            nextDueDate.set(Calendar.MILLISECOND, 0);
                            // A weekly message due Monday 09:00:30, with now on Wednesday, gives
                            // the following Monday at 09:00:00.
                            do {
                                switch (repeat) {
                                    case 1:
                                        nextDueDate.add(Calendar.DATE, 1);
                                        break;
                                    case 2:
                                        nextDueDate.add(Calendar.WEEK_OF_YEAR, 1);
                                        break;
                                    case 3:
                                        nextDueDate.add(Calendar.WEEK_OF_YEAR, 2);
                                        break;
                                    case 4:
                                        nextDueDate.add(Calendar.MONTH, 1);
                                        break;
                                    case 5:
                                        nextDueDate.add(Calendar.YEAR, 1);
                                        break;
                                    default:
                                        throw new IllegalArgumentException("Illegal value " + repeat);
                                }
                            } while (nextDueDate.getTimeInMillis() <= now);
                            
                            // The follow-up gets a new placeholder and record, and its text is
                            // copied from the old placeholder before that is deleted below.
                            queueMessage(recipients, text, smsNetwork, nextDueDate.getTime().getTime(), repeat, threadId);
                        }

                        // Delete the scheduled record for a message we've just sent
                        getContentResolver().delete(withAppendedId(ScheduledMessages.contentUri, scheduledMsgId), null, null);
                        
                        // Delete the SMS that used to hold the scheduled text
                        getContentResolver().delete(withAppendedId(Sms.CONTENT_URI, msgId), null, null);
                    } finally {
                        Util.closeQuietly(message);
                    }
                }
            }
        } finally {
            Util.closeQuietly(scheduledMessages);
        }
        
        scheduleNextAlarm();
    }

    /**
     * Inserts a sent-type placeholder SMS that holds the text and is addressed to the first
     * recipient's number or name. It then inserts a schedule record that points at the placeholder
     * by msg_id. recipients must not be empty, because get(0) is read.
     */
    private void queueMessage(RecipientList recipients, CharSequence text, String smsNetwork, long datetime, int repeat, long threadId) {
        // -1 means unknown; the thread is then looked up from all recipient numbers.
        if (threadId == -1)
            threadId = SmsMessages.getThreadId(recipients.getNumbers(), getContentResolver());
        // The last argument is true only when the network is exactly carrier.
        Uri msgUri = SmsMessages.insertSms(
            recipients.get(0).numberOrName(), text.toString(), threadId, this, Sms.CONTENT_URI, Sms.MESSAGE_TYPE_SENT,
            "carrier".equals(smsNetwork)
        );
        
        ContentValues values = new ContentValues();
        // parseId takes the trailing id of the inserted SMS URI. Purge, cancel, clear and sending
        // all follow this link back to the placeholder.
        values.put("msg_id", parseId(msgUri));
        values.put("thread_id", threadId);
        values.put("sms_network", smsNetwork);
        values.put("datetime", roundToMinute(datetime));
        values.put("repeat", repeat);
        Uri scheduledUri = getContentResolver().insert(ScheduledMessages.contentUri, values);
        // Only a warning is logged; nothing is thrown to the caller.
        if (scheduledUri == null)
            Log.w("TorneNix", "Failed to insert message");
    }

    /**
     * Finds the earliest future due time and sets a single alarm for it. If any record is already
     * due, it enqueues a send-due pass instead and returns without touching the alarm. With no
     * records, or no cursor, nothing is scheduled or cancelled.
     */
    private void scheduleNextAlarm() {
        Cursor scheduledMessages = getContentResolver().query(
            ScheduledMessages.contentUri,
            null, null, null, null
        );
        if (scheduledMessages == null)
            return;
        
        try {
            long nextDueTime = -1;
            while (scheduledMessages.moveToNext()) {
                long datetime = scheduledMessages.getLong(scheduledMessages.getColumnIndex("datetime"));
                if (datetime <= currentTimeMillis()) {
                    // It hasn't been able to send all its messages.  Rerun service
                    // to try again.
                    startSendDue(this);
                    // Returning inside try still runs the finally, so the cursor is closed.
                    return;
                }
                // Records due at 12:00 and 11:30, both still ahead of now, leave nextDueTime at
                // 11:30.
                if (nextDueTime == -1 || datetime < nextDueTime)
                    nextDueTime = datetime;
            }
            
            if (nextDueTime != -1) {
                Intent intent = new Intent(this, ScheduledSmsReceiver.class);
                intent.setAction("com.p1.tornenix.ACTION_SEND_SCHEDULED_SMS");
                // The component, action and request code are the same on each call, so this yields
                // the same PendingIntent. The cancel below therefore clears any earlier alarm
                // before the new time is set.
                PendingIntent pendingIntent = PendingIntent.getBroadcast(this, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
                AlarmScheduler.getInstance().cancel(pendingIntent);
                AlarmScheduler.getInstance().schedule(nextDueTime, pendingIntent);
            }
        } finally {
            Util.closeQuietly(scheduledMessages);
        }
    }
}
