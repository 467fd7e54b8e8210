/*
 * Deletes conversations and the caches tied to them, keeps read state, widgets and notifications
 * in step with the Telephony provider, and reads a few provider values. deleteConversation is the
 * main path: it removes provider rows, clears the MMS cache, contact images, canonical addresses,
 * the thread provider and notification channels, then calls deleteOrphanedThreads and
 * saveLastMessageId and sends the mark-as-read broadcast. getRecipientIds and lookupAddress supply
 * the channel id that removeUnusedChannel uses after a single thread is gone. setRead and
 * refreshWidgets work independently of deletion.
 */
package com.p1.tornenix.sms;

import android.annotation.TargetApi;
import android.app.NotificationChannel;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.provider.Telephony;
import android.util.Log;

import com.tornenix.ChompPrefs;
import com.tornenix.TorneNix;
import com.tornenix.CanonicalAddressCache;
import com.tornenix.ContactImageCache;
import com.tornenix.ContactsCache;
import com.p1.tornenix.activities.conversationlist.ConversationList;
import com.p1.tornenix.appwidget.WidgetInfo;
import com.p1.tornenix.appwidget.IconWidgetProvider;
import com.p1.tornenix.provider.MmsCache;
import com.p1.tornenix.system.cursor.ExtendedMessageCursor;
import com.p1.tornenix.system.cursor.MmsCursor;
import com.p1.tornenix.system.cursor.SmsCursor;
import com.p1.tornenix.system.notification.NotificationChannelCache;
import com.p1.tornenix.system.notification.NotificationChannels;
import com.tornenix.util.MessageNotifier;
import com.tornenix.util.Util;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashSet;

@TargetApi(Build.VERSION_CODES.KITKAT)
public final class SmsDataManager
{
    private Context context;
    
    public SmsDataManager(Context context)
    {
        this.context = context;
    }
    
    /**
     * A threadId of -1 deletes every conversation; any other value deletes that one thread.
     * Without force only rows with LOCKED = 0 are removed, while force passes no selection so
     * locked rows go too.
     */
    public void deleteConversation(final long threadId, boolean force)
    {
        if (threadId == -1L)
        {
            context.getContentResolver().delete(Telephony.MmsSms.CONTENT_CONVERSATIONS_URI, force ? null
                    : Telephony.TextBasedSmsColumns.LOCKED + " = 0", null);
            // A forced delete of everything also clears the SMS and MMS tables directly, in
            // addition to the conversations URI.
            if (force)
            {
                context.getContentResolver().delete(Telephony.Sms.CONTENT_URI, null, null);
                context.getContentResolver().delete(Telephony.Mms.CONTENT_URI, null, null);
            }
            // Observers of the conversation list are notified before the caches are cleared.
            context.getContentResolver().notifyChange(Telephony.MmsSms.CONTENT_CONVERSATIONS_URI, null);
            context.getContentResolver().delete(MmsCache.MMS_CACHE_URI, null, null);
            MmsCache.deleteCacheDir(context);
            context.getContentResolver().notifyChange(MmsCache.MMS_CACHE_URI, null);
            ContactImageCache.getInstance().evictAll();
            CanonicalAddressCache.getInstance().clearCanonicalAddresses();
            Util.getTorneNix(context).threadProvider.deleteAll();
            
            NotificationChannels channels = NotificationChannels.getInstance();
            // Notification channels are only available from Android O; all channels passing the
            // incoming-group filter are deleted.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O)
            {
                channels.deleteChannels(channels.channelCache
                        .filterChannels(new NotificationChannelCache.IncomingGroupFilter()).toArray(new NotificationChannel[0]));
            }
        }
        else
        {
            // Recipients and the channel id are read before the thread is deleted, because the
            // thread row is gone afterwards.
            String recipients = getRecipientIds(threadId);
            String channelId = lookupAddress(recipients);
            
            context.getContentResolver().delete(
                    ContentUris.withAppendedId(Telephony.Threads.CONTENT_URI, threadId), force ? null
                            : Telephony.TextBasedSmsColumns.LOCKED + " = 0", null);
            
            // Delete MMS dimensions cache
            Cursor c = context.getContentResolver().query(MmsCache.MMS_CACHE_URI,
                    new String[] { "msg_id" }, "thread_id = " + threadId, null, null);
            // For each MMS cache row of this thread, the dimensions stored for that MMS are
            // deleted first, then the cache rows themselves are removed.
            if (c != null)
            {
                try
                {
                    while (c.moveToNext())
                    {
                        Uri mmsUri = ContentUris.withAppendedId(Telephony.Mms.CONTENT_URI, c.getLong(0));
                        MmsCache.deleteDimensions(context, mmsUri);
                    }
                }
                finally
                {
                    Util.closeQuietly(c);
                }
            }
            context.getContentResolver().delete(MmsCache.MMS_CACHE_URI, "thread_id = " + threadId, null);
            
            ContactImageCache contactImageCache = ContactImageCache.getInstance();
            // The image cache map is changed while holding the cache instance's lock; the bitmap
            // file is deleted after the lock is released.
            synchronized (contactImageCache)
            {
                contactImageCache.entries.remove(Long.valueOf(threadId));
            }
            contactImageCache.deleteBitmapFile(threadId);
            // Recipients are null when the thread row was not found, and then no canonical
            // addresses are removed.
            if (recipients != null)
            {
                CanonicalAddressCache.getInstance().removeCanonicalAddresses(recipients);
            }
            Util.getTorneNix(context).threadProvider.deleteByThreadId(threadId);
            
            // Runs after the thread is deleted so the existence check inside can see it is gone.
            removeUnusedChannel(channelId);
        }
        
        // Every deletion, single or full, ends by pruning pinned ids, starting the scheduled
        // message purge, saving the highest SMS id and broadcasting mark-as-read.
        deleteOrphanedThreads();
        ScheduledSmsService.startPurge(context);
        saveLastMessageId();
        ReadBroadcaster.sendMarkAsRead(context);
    }
    
    /**
     * The channel id is used as a recipient address: the channel is deleted only if it exists and
     * no thread is found for that single address, i.e. getExistingThreadId returns -1.
     */
    public void removeUnusedChannel(String channelId)
    {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O && channelId != null)
        {
            NotificationChannel channel = NotificationChannels.getInstance().getExistingChannel(channelId);
            if (channel != null)
            {
                HashSet<String> allRecipients = new HashSet<String>();
                allRecipients.add(channelId);
                if (SmsMessages.getExistingThreadId(allRecipients, context.getContentResolver()) == -1L)
                {
                    NotificationChannels.getInstance().deleteChannels(new NotificationChannel[] { channel });
                }
            }
        }
    }
    
    /**
     * Only a single recipient id is looked up; a list such as "12 15" or "12,15" gives null, while
     * "12" is resolved through the canonical address cache.
     */
    public static String lookupAddress(String addressIds)
    {
        String address = null;
        if (addressIds != null && !addressIds.contains(",") && !addressIds.contains(" "))
        {
            address = CanonicalAddressCache.getInstance().findListener(addressIds);
        }
        return address;
    }
    
    /**
     * Removes pinned conversation ids that no longer exist in the threads table. If the query
     * returns no cursor, idsInDb stays empty and every pinned id is removed.
     */
    public void deleteOrphanedThreads()
    {
        ArrayList<Long> pinned = ChompPrefs.getPinnedConversations(context);
        
        HashSet<Long> idsInDb = new HashSet<Long>();
        Cursor c = context.getContentResolver().query(ConversationList.getThreadsUri(),
                new String[] { Telephony.Threads._ID }, null, null, null);
        if (c != null)
        {
            try
            {
                while (c.moveToNext())
                {
                    idsInDb.add(c.getLong(0));
                }
            }
            finally
            {
                Util.closeQuietly(c);
            }
        }
        
        for (Long threadId : pinned)
        {
            if (!idsInDb.contains(threadId))
            {
                ChompPrefs.removePinnedConversation(context, threadId.longValue());
            }
        }
    }

    /**
     * Sets the read flag on one message. Only when exactly one row was updated does it look up the
     * message's thread, and if that thread now reports read = 1 its notification is cancelled.
     */
    public void setRead(boolean read, Uri messageUri)
    {
        ContentValues v = new ContentValues();
        v.put(Telephony.TextBasedSmsColumns.READ, read ? "1" : "0");
        int readRows = context.getContentResolver().update(messageUri, v, null, null);
        // Zero or several updated rows only log a warning; no notification is touched.
        if (readRows != 1)
        {
            Log.w("TorneNix", "Update of message " + messageUri + " updated " + readRows + " rows");
        }
        else
        {
            Cursor c = context.getContentResolver().query(messageUri, new String[] { Telephony.TextBasedSmsColumns.THREAD_ID }, null, null, null);
            if (c != null)
            {
                try
                {
                    if (c.moveToFirst())
                    {
                        long threadId = c.getLong(0);
                        Cursor c2 = context.getContentResolver().query(ConversationList.getThreadsUri(),
                                new String[] { Telephony.Threads._ID, Telephony.Threads.READ },
                                Telephony.Threads._ID + " = " + threadId, null, null);
                        if (c2 != null)
                        {
                            try
                            {
                                if (c2.moveToFirst())
                                {
                                    if (c2.getInt(1) == 1)
                                    {
                                        MessageNotifier.cancelThreadNotification(context, threadId);
                                    }
                                }
                            }
                            finally
                            {
                                Util.closeQuietly(c2);
                            }
                        }
                    }
                }
                finally
                {
                    Util.closeQuietly(c);
                }
            }
        }
    }

    /**
     * Rebuilds the widget list from recent SMS and MMS inbox messages, skipping blacklisted
     * senders, then refreshes icon widgets and posts notifications from the same cursors.
     */
    public void refreshWidgets(Intent intent)
    {
        TorneNix torneNix = (TorneNix) context.getApplicationContext();
        ExtendedMessageCursor[] extendedMessageCursors = new ExtendedMessageCursor[] {
                SmsCursor.queryRecent(torneNix), MmsCursor.queryRecent(torneNix) };
        try
        {
            ArrayList<WidgetInfo> widgets = new ArrayList<WidgetInfo>();
            ContactsCache smsIndex = torneNix.smsIndex;
            HashSet<String> blacklistedNumbers = ChompPrefs.getBlacklistedNumbersNormalised(torneNix);
            boolean allCursorsRead = true;
            for (int i = 0; i < extendedMessageCursors.length; ++i)
            {
                ExtendedMessageCursor messageCursor = extendedMessageCursors[i];
                // A missing cursor stops the scan and keeps the old widget list, but the icon
                // widget refresh and notifications still run with this array.
                if (messageCursor == null)
                {
                    allCursorsRead = false;
                    break;
                }
                if (messageCursor.moveToFirst())
                {
                    do
                    {
                        // if blacklisted number, skip this loop
                        if (ChompPrefs.isNumberInCollection(blacklistedNumbers, messageCursor.getAddress()))
                        {
                            // continue in a do-while jumps to the moveToNext condition, so the
                            // cursor still advances past the blacklisted message.
                            continue;
                        }
                        if (messageCursor instanceof MmsCursor)
                        {
                            // Both branches compare against the SMS inbox type; only inbox
                            // messages become widgets.
                            if (messageCursor.getMessageBox() == Telephony.Sms.MESSAGE_TYPE_INBOX)
                            {
                                // MMS entries also carry the message type and transaction id read
                                // from the MMS cursor.
                                MmsCursor mmsCursor = (MmsCursor) messageCursor;
                                widgets.add(new WidgetInfo(smsIndex
                                        .getDisplayName(messageCursor.getAddress()), messageCursor.getSubject(), new Date(
                                        messageCursor.getDate().longValue()), messageCursor.getUri(), messageCursor
                                        .getBody(), messageCursor.getThreadId(), mmsCursor
                                        .getInt(MmsCursor.messageType), mmsCursor
                                        .getString(MmsCursor.transactionId), messageCursor.getSubscriptionId()));
                            }
                        }
                        else
                        {
                            if (messageCursor.getMessageBox() == Telephony.Sms.MESSAGE_TYPE_INBOX)
                            {
                                widgets.add(new WidgetInfo(smsIndex
                                        .getDisplayName(messageCursor.getAddress()), messageCursor.getSubject(), new Date(
                                        messageCursor.getDate().longValue()), messageCursor.getUri(), messageCursor
                                        .getBody(), messageCursor.getThreadId().longValue(), messageCursor
                                        .getSubscriptionId()));
                            }
                        }
                    }
                    while (messageCursor.moveToNext());
                }
            }
            // The widget list is only replaced when every cursor was available
            if (allCursorsRead)
            {
                torneNix.setWidgets(widgets);
            }
            IconWidgetProvider.refresh(torneNix);
            
            // Both flags default to false when the intent lacks them.
            boolean silent = intent.getBooleanExtra("silent", false);
            boolean updateRegardless = intent.getBooleanExtra("updateRegardless", false);
            MessageNotifier.postNotifications(context.getApplicationContext(), silent, updateRegardless,
                    extendedMessageCursors);
        }
        finally
        {
            // All cursors are closed here, including after notifications have used them.
            Util.closeAll(extendedMessageCursors);
        }
    }
    
    /**
     * Returns the thread's recipient_ids string from the simple threads view, or null if there is
     * no cursor or no row for that id.
     */
    public String getRecipientIds(long id)
    {
        String recipients = null;
        Uri uri = Telephony.Threads.CONTENT_URI.buildUpon().appendQueryParameter("simple", "true").build();
        Cursor c = context.getContentResolver().query(uri, new String[] { Telephony.ThreadsColumns.RECIPIENT_IDS },
                "_id =  ?", new String[] { Long.toString(id) }, null);
        if (c != null)
        {
            try
            {
                if (c.moveToFirst())
                {
                    recipients = c.getString(0);
                }
            }
            finally
            {
                Util.closeQuietly(c);
            }
        }
        return recipients;
    }
    
    /**
     * Stores the highest SMS _id in preferences, or 0 when the query returns no cursor or no row.
     */
    public void saveLastMessageId()
    {
        long lastMessageId = 0L;
        
        Cursor cursor = context.getContentResolver().query(Telephony.Sms.CONTENT_URI, new String[] { "max(_id)" },
                null, null, null);
        if (cursor != null)
        {
            try
            {
                if (cursor.moveToFirst())
                {
                    lastMessageId = cursor.getLong(0);
                }
            }
            finally
            {
                try
                {
                    cursor.close();
                }
                catch (Exception e)
                {
                }
            }
        }
        
        ChompPrefs.setLastMessageId(context, lastMessageId);
    }
}
