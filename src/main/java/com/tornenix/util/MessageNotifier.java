/*
 * Keeps the status bar in step with the SMS and MMS stores. refreshNotifications queries every
 * unread inbox message, groups them by thread, posts one tagged notification per thread and
 * cancels the rest, then handles the single failed-messages notification the same way. The static
 * shownNewest map and shownFailedCount carry what was last shown from one call to the next, so
 * whether a post alerts depends on the previous call. Every method that touches shownNewest is
 * synchronized on the class. The other show methods post separate notifications under fixed ids,
 * each with its own PendingIntent request code.
 */
package com.tornenix.util;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.ContentUris;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;
import android.provider.Telephony;
import android.service.notification.StatusBarNotification;
import android.support.v4.app.NotificationCompat;
import android.support.v4.app.RemoteInput;

import com.tornenix.ChompPrefs;
import com.tornenix.ResourceIds;
import com.tornenix.TorneNix;
import com.p1.tornenix.activities.MainActivity;
import com.p1.tornenix.activities.QuickCompose;
import com.p1.tornenix.activities.quickreply.QuickReply;
import com.p1.tornenix.sms.SmsHeader;
import com.p1.tornenix.system.KeyguardHelper;
import com.p1.tornenix.system.PebbleNotifier;
import com.p1.tornenix.system.RepeatNotificationReceiver;
import com.p1.tornenix.system.WearableService;
import com.p1.tornenix.system.notification.NotificationChannels;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Posts and removes the app's notifications: one per conversation with unread messages, one for
 * failed messages, and those for credits, MMS troubles, advert messages and quick compose.
 */
public final class MessageNotifier {
    /** Conversation notifications use this tag and the thread id as their id. */
    private static final String THREAD_TAG = "thread";
    /**
     * Fixed ids for the untagged notifications. They cannot clash with thread notifications,
     * because the system keys notifications by tag and id together, and those carry THREAD_TAG.
     */
    private static final int FAILED_ID = 1;
    private static final int CREDITS_ID = 2;
    private static final int MMS_CONNECTION_ID = 3;
    private static final int MMS_DOWNLOAD_FAILED_ID = 4;
    private static final int INFO_ID = 5;
    private static final int QUICK_COMPOSE_ID = 6;
    private static final int TEST_ID = 7;

    /** Address of the thread that holds the app's own messages (welcome, offers, hints). */
    private static final String SELF_ADDRESS = "+9999999998";

    /** Newest unread message already shown for each thread; a thread alerts again only for a newer one. */
    private static final HashMap<Long, String> shownNewest = new HashMap<Long, String>();
    /**
     * The failed-message count from the last refresh. It decides whether the failed notification
     * changed and whether the new post may alert.
     */
    private static int shownFailedCount;

    private MessageNotifier() {
    }

    /** One unread inbox message. */
    private static final class Unread {
        /**
         * key is "sms" or "mms" followed by the row id, so ids from the two stores cannot collide,
         * and showQuickReply can tell which store a message came from.
         */
        final String key;
        final long threadId;
        final String address;
        final String text;
        /**
         * Milliseconds for both kinds: MMS seconds are converted when the row is read.
         */
        final long date;

        Unread(String key, long threadId, String address, String text, long date) {
            this.key = key;
            this.threadId = threadId;
            this.address = address;
            this.text = text;
            this.date = date;
        }
    }

    /** The read column of a message row: 0 means not read yet. */
    public static boolean isUnset(int read) {
        return read == 0;
    }

    /**
     * Brings the notifications in line with the messages. The recent-message cursors the caller
     * read for its widgets are left where they are: the notifier reads every unread message
     * itself, including those older than the widgets' window.
     */
    public static void postNotifications(Context context, boolean silent, boolean updateRegardless, Cursor... recentMessages) {
        refreshNotifications(context, silent, updateRegardless);
    }

    /**
     * Posts a notification for each conversation with unread messages and removes those of
     * conversations that have none left; the same for failed messages. A conversation whose
     * newest unread message was already shown is only posted again when updateRegardless is set
     * (a repeat notification alerts again). Silent posts never alert. A new message starts the
     * repeat alarm when repeating is on; the repeats end when nothing is unread.
     */
    public static synchronized void refreshNotifications(Context context, boolean silent, boolean updateRegardless) {
        NotificationManager manager = notificationManager(context);
        // With notifications disabled the map is empty, so the loops below cancel every thread
        // notification and the repeat alarm.
        LinkedHashMap<Long, ArrayList<Unread>> unreadByThread = ChompPrefs.isNotificationsEnabled(context)
                ? queryUnread(context) : new LinkedHashMap<Long, ArrayList<Unread>>();

        for (Map.Entry<Long, ArrayList<Unread>> entry : unreadByThread.entrySet()) {
            long threadId = entry.getKey();
            ArrayList<Unread> messages = entry.getValue();
            // queryUnread sorts newest first, so index 0 is the thread's newest message, and a
            // thread's list always has at least one entry.
            Unread newest = messages.get(0);
            // Also true for a thread never shown before. For example, if "sms41" was shown and the
            // newest is now "sms42", the thread alerts; if it is still "sms41", the thread is
            // skipped unless updateRegardless is set.
            boolean isNew = !newest.key.equals(shownNewest.get(threadId));
            if (!isNew && !updateRegardless) {
                continue;
            }
            // Recorded before posting, so the next refresh treats this message as already shown.
            shownNewest.put(threadId, newest.key);
            // The long thread id is cast to an int for the notification id, and the tag keeps it
            // apart from the fixed ids.
            manager.notify(THREAD_TAG, (int) threadId,
                    buildThreadNotification(context, threadId, newest.address, newest.text, newest.date,
                            messages.size(), silent));
            // Quick reply, the repeat alarm and the Pebble message are triggered only for a
            // genuinely new message in a non-silent refresh, never for reposts.
            if (isNew && !silent) {
                showQuickReply(context, newest);
                if (ChompPrefs.isRepeatNotificationsEnabled(context)) {
                    RepeatNotificationReceiver.schedule(context);
                }
                if (PebbleNotifier.isPebbleInstalled(context) && ChompPrefs.isNotifyPebbleEnabled(context)) {
                    PebbleNotifier.instance.sendNotification(context, title(context, newest.address), newest.text);
                }
            }
        }
        // With nothing unread there is nothing left to repeat.
        if (unreadByThread.isEmpty()) {
            RepeatNotificationReceiver.cancel(context);
        }

        // Conversations read meanwhile lose their notification.
        for (Iterator<Long> it = shownNewest.keySet().iterator(); it.hasNext();) {
            // Entries are removed through the iterator, which avoids a
            // ConcurrentModificationException while walking the map.
            long threadId = it.next();
            if (!unreadByThread.containsKey(threadId)) {
                manager.cancel(THREAD_TAG, (int) threadId);
                it.remove();
            }
        }
        // The system's list of posted notifications also catches thread notifications that the map
        // no longer knows about, for example after the process started again with empty statics.
        // Before Android 6 the list is empty and only the map is used.
        for (int threadId : postedThreadIds(manager)) {
            if (!unreadByThread.containsKey((long) threadId)) {
                manager.cancel(THREAD_TAG, threadId);
            }
        }

        // Runs on every refresh, even when notifications are disabled.
        refreshFailedNotification(context, manager, silent);
    }

    /**
     * Shows the conversation's newest message, read or not, without alerting; used after a reply
     * was sent from a watch.
     */
    public static synchronized void showThreadNotification(Context context, long threadId) {
        // Sorted newest first, so the first row is the latest message in the thread, read or not.
        Cursor cursor = context.getContentResolver().query(Telephony.Sms.CONTENT_URI,
                new String[] { Telephony.Sms._ID, Telephony.Sms.ADDRESS, Telephony.Sms.BODY, Telephony.Sms.DATE },
                Telephony.Sms.THREAD_ID + " = ?", new String[] { Long.toString(threadId) },
                Telephony.Sms.DATE + " DESC");
        if (cursor == null) {
            return;
        }
        try {
            if (cursor.moveToFirst()) {
                // Posted with a count of 1 and quiet set, which turns on only-alert-once.
                // shownNewest is not changed, so the next refresh still compares against the last
                // unread message it showed.
                notificationManager(context).notify(THREAD_TAG, (int) threadId,
                        buildThreadNotification(context, threadId, cursor.getString(1), cursor.getString(2),
                                cursor.getLong(3), 1, true));
            }
        } finally {
            cursor.close();
        }
    }

    public static synchronized void cancelThreadNotification(Context context, long threadId) {
        // Forgets the thread, so a later unread message in it counts as new again.
        shownNewest.remove(threadId);
        notificationManager(context).cancel(THREAD_TAG, (int) threadId);
    }

    /**
     * Launchers count the badge from the app's conversation notifications, so clearing it removes
     * them all.
     */
    public static synchronized void clearBadgeCount(Context context) {
        NotificationManager manager = notificationManager(context);
        // Cancels both the remembered thread notifications and those the system still shows, so
        // none survive.
        for (long threadId : shownNewest.keySet()) {
            manager.cancel(THREAD_TAG, (int) threadId);
        }
        shownNewest.clear();
        for (int threadId : postedThreadIds(manager)) {
            manager.cancel(THREAD_TAG, threadId);
        }
    }

    /** Notification settings changed: shows the current notifications again with them, silently. */
    public static void restartSmsService(Context context) {
        // updateRegardless reposts every thread, and silent keeps those reposts from starting
        // quick reply, repeats or Pebble.
        refreshNotifications(context, true, true);
    }

    /** Tells the user that credits arrived; opening it shows the conversation list. */
    public static void showCreditsNotification(SmsHeader header, Context context) {
        Intent intent = new Intent(context, MainActivity.class);
        // The action lets MainActivity tell this launch apart from a normal start.
        intent.setAction("com.p1.tornenix.RECEIVED_CREDITS");
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        NotificationCompat.Builder builder = NotificationChannels.getInstance()
                .createBuilderForType(NotificationChannels.othersChannel)
                .setSmallIcon(ResourceIds.Drawable2.white_native_unread_notification)
                .setContentTitle(context.getString(ResourceIds.StringIds.received_chomp_sms_credits))
                .setContentText(header.body)
                .setStyle(new NotificationCompat.BigTextStyle().bigText(header.body))
                .setContentIntent(activityIntent(context, CREDITS_ID, intent))
                .setAutoCancel(true);
        notificationManager(context).notify(CREDITS_ID, builder.build());
    }

    /**
     * An MMS could not be downloaded after all retries. Tapping it or "retry" queues the retry,
     * "delete" drops the failed downloads.
     */
    public static void showMmsDownloadFailed(Context context, Intent retryServiceIntent, Intent deleteServiceIntent) {
        // Request code 1 for retry and 2 for delete keep the two service PendingIntents apart,
        // even if their intents compare equal.
        PendingIntent retry = serviceIntent(context, 1, retryServiceIntent);
        NotificationCompat.Builder builder = NotificationChannels.getInstance()
                .createBuilderForType(NotificationChannels.failedChannel)
                .setSmallIcon(ResourceIds.Drawable2.white_native_unread_notification)
                .setTicker(context.getString(ResourceIds.StringIds.failed_to_download_mms_ticker))
                .setContentTitle(context.getString(ResourceIds.StringIds.failed_to_download_mms_title))
                .setContentText(context.getString(ResourceIds.StringIds.failed_to_download_tap_to_retry))
                .setContentIntent(retry)
                .addAction(0, context.getString(ResourceIds.StringIds.retry), retry)
                .addAction(0, context.getString(ResourceIds.StringIds.delete), serviceIntent(context, 2, deleteServiceIntent))
                .setAutoCancel(true);
        notificationManager(context).notify(MMS_DOWNLOAD_FAILED_ID, builder.build());
    }

    public static void showEnableMobileDataToSendMms(Context context, Intent retryServiceIntent, boolean canControlMobileData) {
        showEnableMobileData(context, ResourceIds.StringIds.enable_mobile_data_to_send_mms_title, retryServiceIntent, canControlMobileData);
    }

    public static void showEnableMobileDataToReceiveMms(Context context, Intent retryServiceIntent, boolean canControlMobileData) {
        showEnableMobileData(context, ResourceIds.StringIds.enable_mobile_data_to_receive_mms_title, retryServiceIntent, canControlMobileData);
    }

    /**
     * MMS needs mobile data. When the app can switch it on itself, tapping retries; otherwise it
     * opens the network settings.
     */
    private static void showEnableMobileData(Context context, int title, Intent retryServiceIntent, boolean canControlMobileData) {
        PendingIntent action;
        int text;
        // The retry intent is used only when the app can turn mobile data on itself; otherwise the
        // user is sent to the settings screen.
        if (canControlMobileData) {
            action = serviceIntent(context, 1, retryServiceIntent);
            text = ResourceIds.StringIds.notify_turn_on_mobile_data_to_retry_mms;
        } else {
            // NEW_TASK is needed because the activity is started from a notification, outside any
            // activity.
            Intent settings = new Intent(Settings.ACTION_WIRELESS_SETTINGS).setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            action = activityIntent(context, MMS_CONNECTION_ID, settings);
            text = ResourceIds.StringIds.notify_check_mms_settings_mobile_data;
        }
        NotificationCompat.Builder builder = NotificationChannels.getInstance()
                .createBuilderForType(NotificationChannels.failedChannel)
                .setSmallIcon(ResourceIds.Drawable2.white_native_unread_notification)
                .setContentTitle(context.getString(title))
                .setContentText(context.getString(text))
                .setContentIntent(action)
                .setAutoCancel(true);
        notificationManager(context).notify(MMS_CONNECTION_ID, builder.build());
    }

    /** MMS can get through again: the mobile data and download prompts go. */
    public static void cancelMmsNotifications(Context context) {
        NotificationManager manager = notificationManager(context);
        manager.cancel(MMS_CONNECTION_ID);
        manager.cancel(MMS_DOWNLOAD_FAILED_ID);
    }

    /**
     * A message from the app itself (an offer put into the inbox). Nothing is shown when show is
     * false: the message is then only in the inbox.
     */
    public static void showInfoNotification(Context context, String message, boolean show) {
        // Callers that only put the message in the inbox pass false.
        if (!show) {
            return;
        }
        NotificationCompat.Builder builder = NotificationChannels.getInstance()
                .createBuilderForType(NotificationChannels.othersChannel)
                .setSmallIcon(ResourceIds.Drawable2.white_native_unread_notification)
                .setContentTitle(context.getString(ResourceIds.StringIds.app_name))
                .setContentText(message)
                .setStyle(new NotificationCompat.BigTextStyle().bigText(message))
                .setContentIntent(activityIntent(context, INFO_ID, MainActivity.createDefaultIntent(context)))
                .setAutoCancel(true);
        notificationManager(context).notify(INFO_ID, builder.build());
    }

    /** Shows what a new-message notification looks and sounds like with the current settings. */
    public static void showTestNotification(Context context) {
        // The builder gets no number, as buildThreadNotification does for the app's own thread, so
        // the test follows the general new-message settings.
        NotificationCompat.Builder builder = NotificationChannels.getInstance()
                .createBuilderForNumber(null)
                .setSmallIcon(ResourceIds.Drawable2.white_native_unread_notification)
                .setContentTitle(context.getString(ResourceIds.StringIds.test_notification))
                .setContentText(context.getString(ResourceIds.StringIds.new_message_notification_text))
                .setContentIntent(activityIntent(context, TEST_ID, MainActivity.createDefaultIntent(context)))
                .setAutoCancel(true);
        notificationManager(context).notify(TEST_ID, builder.build());
    }

    /**
     * The lasting "quick compose" entry in the notification drawer, shown while the user has it
     * switched on.
     */
    public static void updateQuickComposeNotification(Context context) {
        NotificationManager manager = notificationManager(context);
        // The setting is read on every call, so calling this after the user toggles it adds or
        // removes the entry.
        if (!ChompPrefs.sharedPreferences(context).getBoolean("quickComposeInNotificationDrawer", false)) {
            manager.cancel(QUICK_COMPOSE_ID);
            return;
        }
        Intent quickCompose = QuickCompose.createIntent(context).setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // Ongoing keeps the entry from being swiped away, and minimum priority ranks it below
        // other notifications.
        NotificationCompat.Builder builder = NotificationChannels.getInstance()
                .createBuilderForType(NotificationChannels.quickComposeChannel)
                .setSmallIcon(ResourceIds.Drawable2.white_quick_compose_status_bar_icon)
                .setContentTitle(context.getString(ResourceIds.StringIds.notification_title_quick_compose))
                .setContentText(context.getString(ResourceIds.StringIds.tap_to_launch_quick_compose))
                .setContentIntent(activityIntent(context, QUICK_COMPOSE_ID, quickCompose))
                .setOngoing(true)
                .setPriority(NotificationCompat.PRIORITY_MIN);
        manager.notify(QUICK_COMPOSE_ID, builder.build());
    }

    /**
     * Unread inbox SMS and MMS by thread, newest thread and newest message first. Messages from
     * blacklisted numbers and credit messages are left out.
     */
    private static LinkedHashMap<Long, ArrayList<Unread>> queryUnread(Context context) {
        HashSet<String> blacklisted = ChompPrefs.getBlacklistedNumbersNormalised(context);
        ArrayList<Unread> all = new ArrayList<Unread>();

        Cursor sms = context.getContentResolver().query(Telephony.Sms.Inbox.CONTENT_URI,
                new String[] { Telephony.Sms._ID, Telephony.Sms.THREAD_ID, Telephony.Sms.ADDRESS, Telephony.Sms.BODY, Telephony.Sms.DATE },
                Telephony.Sms.READ + " = 0", null, Telephony.Sms.DATE + " DESC");
        if (sms != null) {
            try {
                while (sms.moveToNext()) {
                    String address = sms.getString(2);
                    String body = sms.getString(3);
                    // A body that SmsHeader can parse is treated as a credit message and skipped,
                    // along with blacklisted senders.
                    if (SmsHeader.parse(body) != null || ChompPrefs.isNumberInCollection(blacklisted, address)) {
                        continue;
                    }
                    // Rows come back newest first, but SMS and MMS are merged and sorted again
                    // below.
                    all.add(new Unread("sms" + sms.getLong(0), sms.getLong(1), address, body, sms.getLong(4)));
                }
            } finally {
                sms.close();
            }
        }

        Cursor mms = context.getContentResolver().query(Telephony.Mms.Inbox.CONTENT_URI,
                new String[] { Telephony.Mms._ID, Telephony.Mms.THREAD_ID, Telephony.Mms.DATE },
                Telephony.Mms.READ + " = 0", null, Telephony.Mms.DATE + " DESC");
        if (mms != null) {
            try {
                while (mms.moveToNext()) {
                    long id = mms.getLong(0);
                    // MMS rows have no address column here, so the sender is read from the
                    // message's addr table, with one query per message.
                    String address = mmsSender(context, id);
                    if (ChompPrefs.isNumberInCollection(blacklisted, address)) {
                        continue;
                    }
                    // MMS dates are in seconds.
                    all.add(new Unread("mms" + id, mms.getLong(1), address,
                            context.getString(ResourceIds.StringIds.multimedia_notification), mms.getLong(2) * 1000));
                }
            } finally {
                mms.close();
            }
        }

        // Newest first, so each thread's first message is its newest and threads follow in order.
        Collections.sort(all, new Comparator<Unread>() {
            @Override
            public int compare(Unread a, Unread b) {
                // Compares the values directly rather than subtracting, so two long dates can
                // never overflow an int result.
                return a.date < b.date ? 1 : (a.date > b.date ? -1 : 0);
            }
        });
        // LinkedHashMap keeps threads in the order their newest message arrived, so notifications
        // are posted newest thread first.
        LinkedHashMap<Long, ArrayList<Unread>> byThread = new LinkedHashMap<Long, ArrayList<Unread>>();
        for (Unread message : all) {
            ArrayList<Unread> list = byThread.get(message.threadId);
            if (list == null) {
                list = new ArrayList<Unread>();
                byThread.put(message.threadId, list);
            }
            list.add(message);
        }
        return byThread;
    }

    /** The From address of an MMS, or null. */
    private static String mmsSender(Context context, long mmsId) {
        // For an MMS with id 12, this builds the Mms content uri followed by /12/addr.
        Uri addrUri = ContentUris.withAppendedId(Telephony.Mms.CONTENT_URI, mmsId).buildUpon().appendPath("addr").build();
        // 137 is the PDU header code of the From field.
        Cursor cursor = context.getContentResolver().query(addrUri, new String[] { Telephony.Mms.Addr.ADDRESS },
                Telephony.Mms.Addr.TYPE + " = 137", null, null);
        if (cursor == null) {
            return null;
        }
        try {
            // Only the first From row is used.
            return cursor.moveToFirst() ? cursor.getString(0) : null;
        } finally {
            cursor.close();
        }
    }

    /**
     * Pops up quick reply with a new message when the user has it on for the phone's state: the
     * locked mode while the keyguard is up, else the unlocked mode (0 is off).
     */
    private static void showQuickReply(Context context, Unread message) {
        // inKeyguardRestrictedInputMode is true while the lock screen is up, and it decides which
        // of the two settings applies.
        int mode = KeyguardHelper.getKeyguardManager(context).inKeyguardRestrictedInputMode()
                ? ChompPrefs.getQuickReplyInLockedMode3(context) : ChompPrefs.getQuickReplyInUnlockedMode3(context);
        if (mode == 0) {
            return;
        }
        boolean mms = message.key.startsWith("mms");
        // Strips the three-letter prefix from the key, so "mms17" gives 17 from the MMS store.
        long id = Long.parseLong(message.key.substring(3));
        Uri uri = ContentUris.withAppendedId(mms ? Telephony.Mms.CONTENT_URI : Telephony.Sms.CONTENT_URI, id);
        // No SIM is known here, so the number's own send method is used (simId -1).
        context.startActivity(QuickReply.createIntent(context, uri, id, message.threadId, message.address,
                message.text, message.date, -1));
    }

    /** The sender's name, or the app's for its own messages. */
    private static String title(Context context, String address) {
        // A null address also gets the app name, since there is no sender to look up.
        return SELF_ADDRESS.equals(address) || address == null
                ? context.getString(ResourceIds.StringIds.app_name)
                : TorneNix.getInstance().smsIndex.getDisplayName(address);
    }

    private static Notification buildThreadNotification(Context context, long threadId, String address, String text,
            long date, int count, boolean quiet) {
        String title = title(context, address);
        // The content PendingIntent uses the thread id as its request code, so each thread gets
        // its own. setNumber shows how many unread messages the thread holds, and the app's own
        // thread is built with no number.
        NotificationCompat.Builder builder = NotificationChannels.getInstance()
                .createBuilderForNumber(SELF_ADDRESS.equals(address) ? null : address)
                .setSmallIcon(ResourceIds.Drawable2.white_native_unread_notification)
                .setContentTitle(title)
                .setContentText(text)
                .setStyle(new NotificationCompat.BigTextStyle().bigText(text))
                .setWhen(date)
                .setNumber(count)
                .setCategory(NotificationCompat.CATEGORY_MESSAGE)
                .setContentIntent(activityIntent(context, (int) threadId, MainActivity.createNotificationIntent(context)))
                // The reply's PendingIntent is mutable, so that the phone can fill in the typed text.
                .addAction(new NotificationCompat.Action.Builder(ResourceIds.Drawable2.ic_full_reply,
                        context.getString(ResourceIds.StringIds.reply),
                        broadcastIntent(context, WearableService.createReplyIntent(context, threadId),
                                Build.VERSION.SDK_INT >= Build.VERSION_CODES.S ? PendingIntent.FLAG_MUTABLE : 0))
                        .addRemoteInput(new RemoteInput.Builder("voiceReply")
                                .setLabel(context.getString(ResourceIds.StringIds.action_reply_to_label, title)).build())
                        .build())
                .addAction(ResourceIds.Drawable2.ic_mark_as_read, context.getString(ResourceIds.StringIds.action_mark_as_read),
                        broadcastIntent(context, WearableService.createMarkAsReadIntent(context, threadId), PendingIntent.FLAG_IMMUTABLE))
                .setOnlyAlertOnce(quiet)
                .setAutoCancel(true);
        return builder.build();
    }

    /**
     * One notification for all failed messages; it alerts when there are more than last time.
     */
    private static void refreshFailedNotification(Context context, NotificationManager manager, boolean silent) {
        // Failed SMS are counted by type and failed MMS by message box. Both are counted afresh on
        // every refresh.
        int failed = count(context, Telephony.Sms.CONTENT_URI, Telephony.Sms.TYPE + " = " + Telephony.Sms.MESSAGE_TYPE_FAILED)
                + count(context, Telephony.Mms.CONTENT_URI, Telephony.Mms.MESSAGE_BOX + " = " + Telephony.Mms.MESSAGE_BOX_FAILED);
        if (failed == 0) {
            manager.cancel(FAILED_ID);
        } else if (failed != shownFailedCount) {
            // Alerts only when the count has grown in a non-silent refresh. For example, going
            // from 2 to 3 alerts, while going from 3 to 1 updates the notification quietly.
            NotificationCompat.Builder builder = NotificationChannels.getInstance()
                    .createBuilderForType(NotificationChannels.failedChannel)
                    .setSmallIcon(ResourceIds.Drawable2.white_native_unread_notification)
                    .setContentTitle(context.getString(ResourceIds.StringIds.failed_messages))
                    .setContentText(context.getString(ResourceIds.StringIds.failed_message_notification_text))
                    .setNumber(failed)
                    .setContentIntent(activityIntent(context, FAILED_ID, MainActivity.createFailedMessageIntent(context)))
                    .setOnlyAlertOnce(silent || failed < shownFailedCount)
                    .setAutoCancel(true);
            manager.notify(FAILED_ID, builder.build());
        }
        // Stored even when zero, so the next failure counts as a rise from 0 and alerts.
        shownFailedCount = failed;
    }

    private static int count(Context context, Uri uri, String selection) {
        // Only the row count is needed, so just _id is selected.
        Cursor cursor = context.getContentResolver().query(uri, new String[] { "_id" }, selection, null, null);
        if (cursor == null) {
            return 0;
        }
        try {
            return cursor.getCount();
        } finally {
            cursor.close();
        }
    }

    /** Ids of the conversation notifications now showing; empty before Android 6. */
    private static ArrayList<Integer> postedThreadIds(NotificationManager manager) {
        ArrayList<Integer> ids = new ArrayList<Integer>();
        // getActiveNotifications exists only from Android 6 (API 23).
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            for (StatusBarNotification posted : manager.getActiveNotifications()) {
                if (THREAD_TAG.equals(posted.getTag())) {
                    ids.add(posted.getId());
                }
            }
        }
        return ids;
    }

    private static NotificationManager notificationManager(Context context) {
        return (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
    }

    private static PendingIntent activityIntent(Context context, int requestCode, Intent intent) {
        // Immutable because nothing fills in these intents. FLAG_UPDATE_CURRENT refreshes the
        // extras of an existing PendingIntent with the same request code and an equal intent.
        return PendingIntent.getActivity(context, requestCode, intent,
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
    }

    private static PendingIntent broadcastIntent(Context context, Intent intent, int mutability) {
        // All broadcasts use request code 0, so they are told apart only by their intents. The
        // caller passes FLAG_MUTABLE, FLAG_IMMUTABLE, or 0 before Android 12.
        return PendingIntent.getBroadcast(context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT | mutability);
    }

    private static PendingIntent serviceIntent(Context context, int requestCode, Intent intent) {
        return PendingIntent.getService(context, requestCode, intent,
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
    }
}
