/*
 * Reads and writes SMS rows and conversation threads through the Android Telephony content
 * provider. Thread ids come from a query on the mms-sms threadID URI built from a recipient set,
 * and the insert helpers, duplicate checks and draft handling key their work on those ids.
 * isDuplicateMessage looks the sender's thread up without keeping a newly allocated one and
 * compares recent inbox rows. fieldExists probes the provider's column set, so optional columns
 * such as date_sent are only read or written where the device has them. The class also checks and
 * requests the default SMS app role.
 */
package com.p1.tornenix.sms;

import android.annotation.TargetApi;
import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteAbortException;
import android.net.Uri;
import android.os.Build;
import android.provider.Telephony;
import android.provider.Telephony.Sms;
import android.provider.Telephony.Threads;
import android.text.TextUtils;
import android.util.Log;

import com.tornenix.ChompPrefs;
import com.p1.tornenix.activities.Conversation;
import com.p1.tornenix.activities.conversationlist.ConversationList;
import com.tornenix.system.logging.Logger2;
import com.tornenix.util.Retrier;
import com.tornenix.util.TextHelper;
import com.tornenix.util.Util;

import java.util.Collections;
import java.util.Date;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

/**
 * Targets KitKat (API 19), where the Telephony provider classes used here appeared, so lint does
 * not flag those calls.
 */
@TargetApi(Build.VERSION_CODES.KITKAT)
public class SmsMessages {
    /**
     * Querying this URI with one recipient parameter per address returns the id of that recipient
     * set's thread, allocating one if needed; getThreadId depends on this.
     */
    public static final Uri threadIdUri = Uri.parse("content://mms-sms/threadID");
    /**
     * Single-column projection for the newest-date query in insertSms.
     */
    private static final String[] DATE_PROJECTION = { Sms.DATE };
    
    /**
     * The body travels as the forward_sms_body extra on the Conversation intent.
     */
    public static Intent createForwardIntent(Context context, String messageBody) {
        Intent intent = Conversation.createIntent(context);
        intent.putExtra("forward_sms_body", messageBody);
        return intent;
    }
    
    public static void moveToFolder(Context context, Uri messageUri, int type) {
        if (messageUri != null) {
            boolean isRead = false;
            // Only sent and outbox types also set read to 1; other types change only the type
            // column.
            switch (type) {
                case Sms.MESSAGE_TYPE_SENT:
                case Sms.MESSAGE_TYPE_OUTBOX:
                	isRead = true;
            }

            ContentValues values = new ContentValues(2);
            values.put(Sms.TYPE, type);
            if (isRead) {
                values.put(Sms.READ, 1);
            }

            // Up to three update attempts with a one-second sleep between them: failures on
            // attempts one and two sleep and retry, a third failure rethrows the
            // SQLiteAbortException. An interrupted sleep is ignored and the retry still happens.
            int attemptsLeft = 3;
            while (true) {
                try {
                    context.getContentResolver().update(messageUri, values, null, null);
                    Logger2.debug("TorneNix", "Moved sent message " + messageUri + " to folder " + type);
                    break;
                } catch (SQLiteAbortException e) {
                    if (attemptsLeft <= 1) {
                        throw e;
                    }
                    Log.w("TorneNix", "Failed to move message to sent folder... sleeping " +
                            "1 seconds and trying again" + e.getMessage(), e);
                    try {
                        Thread.sleep(1000);
                    } catch (InterruptedException interruptedException) {
                    }
                    attemptsLeft--;
                }
            }
        }
    }
    
    /**
     * Same as the full overload with no extra columns.
     */
    public static Uri insertSms(String recipient, String messageBody, long threadId,
            Context context, Uri uri, int type, boolean deliveryReports) {
    	return insertSms(recipient, messageBody, threadId, context, uri, type,
    			deliveryReports, /* fieldValues */ null);
    }
    
    /**
     * Builds a read row for the recipient, inserts it at uri and returns the provider's result.
     * type -1 leaves the type column unset; threadId -1 leaves the thread column unset and skips
     * the date adjustment.
     */
    public static Uri insertSms(String recipient, String messageBody, long threadId,
            Context context, Uri uri, int type, boolean deliveryReports, ContentValues fieldValues) {
        ContentValues values = new ContentValues();
        values.put(Sms.ADDRESS, recipient);
        values.put(Sms.READ, 1);
        values.put(Sms.BODY, messageBody);

        // Pending status is stored only when the caller asks for delivery reports and the
        // preference is on.
        if (deliveryReports && ChompPrefs.isSmsDeliveryReports(context)) {
        	values.put(Sms.STATUS, Sms.STATUS_PENDING);
        }

        if (type != -1) {
            values.put(Sms.TYPE, type);
        }

        long date = System.currentTimeMillis();
        if (threadId != -1) {
            values.put(Sms.THREAD_ID, threadId);
            // The LIMIT is appended to the sort order so the provider returns only the thread's
            // newest date.
            Cursor dateCursor = context.getContentResolver().query(
                    ContentUris.withAppendedId(Telephony.MmsSms.CONTENT_CONVERSATIONS_URI, threadId), 
                    DATE_PROJECTION, null, null, "date DESC LIMIT 1");
            if (dateCursor != null) {
                try {
                    if (dateCursor.moveToFirst()) {
                        long newestDate = dateCursor.getLong(0);
                        // If the thread's newest message is dated after now, the new row is dated
                        // one millisecond later so it sorts last: with now 1000 and newest 1500
                        // the row gets 1501.
                        if (newestDate > date) {
                            date = newestDate + 1;
                        }
                    }
                } finally {
                    dateCursor.close();
                }
            }
        }
        values.put(Sms.DATE, date);

        if (fieldValues != null) {
        	// Extra columns are merged only if every one of them exists on this device.
        	addFieldsIfExist(context, fieldValues, values);
        }
        Logger2.debug("TorneNix", "%s: insertSms contentValues %s", SmsMessages.class, values);

        ContentResolver cr = context.getContentResolver();
        return cr.insert(uri, values);
    }
    
    /**
     * Wraps the single address and goes through the array and set overloads.
     */
    public static long getThreadId(String recipient, ContentResolver cr) {
        return getThreadId(new String[] { recipient }, cr);
    }

    public static long getThreadId(Set<String> recipients, final ContentResolver cr) {
        // Each recipient becomes its own recipient query parameter; because a Set is passed, a
        // repeated address is sent once.
        final Uri.Builder uri = threadIdUri.buildUpon();
        for (String recipient : recipients) {
            uri.appendQueryParameter("recipient", recipient);
        }

        // The attempt returns the first column of the first row; a null or empty cursor makes it
        // throw IllegalArgumentException, and what happens then is up to Retrier.
        return new Retrier().execute(new Retrier.Attempt<Long>() {
            @Override
            public Long attempt() throws Exception {
            	Cursor cursor = cr.query(uri.build(), new String[] { Threads._ID }, null, null, null);
                if (cursor != null) {
                    try {
                        if (cursor.moveToFirst()) {
                            return cursor.getLong(0);
                        }
                    } finally {
                        cursor.close();
                    }
                }
                throw new IllegalArgumentException("Unable to find or allocate a thread ID.");
            }
        });
    }

    /**
     * insertSelfSms stores its messages from this same address, so they share this thread.
     */
    public static long getSelfThreadId(Context context) {
        // Placeholder address that holds the thread for messages to self
        return getThreadId(new String[] { "+9999999998" }, context.getContentResolver());
    }
    
    /**
     * Returns the recipients' thread only when it already holds messages, otherwise -1; null or
     * empty recipients give -1 at once.
     */
    public static long getExistingThreadId(Set<String> recipients, final ContentResolver cr) {
        if (recipients == null || recipients.isEmpty()) {
            return -1;
        }
    
        // getThreadId is tried up to four times: the first three IllegalArgumentExceptions raise
        // numTimes to 1, 2 and 3 and retry, the fourth makes it 4 and rethrows.
        int numTimes = 0;
        long threadId;
        while (true) {
            try {
                threadId = getThreadId(recipients, cr);
            } catch (IllegalArgumentException e1) {
                if (++numTimes > 3) {
                    throw e1;
                }
                continue;
            }
            break;
        }
    
        // Reads message_count for that one thread through the threads URI from ConversationList.
        Cursor threadsCursor = cr.query(ConversationList.getThreadsUri(), new String[] {Threads._ID, Threads.MESSAGE_COUNT}, "_id = " + threadId,
                /* selectionArgs */ null, "date desc limit 1");
        if (threadsCursor != null) {
            try {
                // A thread with no row or zero messages falls through to the cleanup and returns
                // -1.
                if (threadsCursor.moveToNext() && threadsCursor.getInt(1) > 0) {
                    return threadId;
                }
                
                // Removes threads without messages, such as the one just allocated. It runs before
                // returning, so that it cannot remove the thread a caller allocates next for its
                // message.
                cr.delete(Threads.OBSOLETE_THREADS_URI, null, null);
            } finally {
                Util.closeQuietly(threadsCursor);
            }
        }
        // Also reached when the query gives no cursor, in which case no cleanup runs.
        return -1;
    }
    
    public static long getThreadId(String[] recipients, ContentResolver cr) {
        HashSet<String> recipientsSet = new HashSet<String>();
        Collections.addAll(recipientsSet, recipients);
        return getThreadId(recipientsSet, cr);
    }
    
    /**
     * Keeps one draft row per thread: the first existing draft gets the new body, otherwise a
     * draft is inserted. Returns the row's URI, or null if the query gave no cursor.
     */
    public static Uri saveDraft(Context context, long threadId, String body) {
        Uri uri = null;
        ContentResolver resolver = context.getContentResolver();
        // type=3 selects draft rows, matching the MESSAGE_TYPE_DRAFT used on insert.
        Cursor cursor = resolver.query(ContentUris.withAppendedId(Sms.Conversations.CONTENT_URI,
                threadId), new String[] { Sms._ID, Sms.BODY }, "type=3", null, null);
    
        if (null != cursor) {
            try {
                if (!cursor.moveToFirst()) {
                    ContentValues contentValues = new ContentValues();
                    contentValues.put(Sms.DATE, System.currentTimeMillis());
                    contentValues.put(Sms.READ, 1);
                    contentValues.put(Sms.BODY, body);
                    contentValues.put(Sms.THREAD_ID, threadId);
                    contentValues.put(Sms.TYPE, Sms.MESSAGE_TYPE_DRAFT);
                    uri = resolver.insert(Sms.Draft.CONTENT_URI, contentValues);
                } else {
                    ContentValues contentValues = new ContentValues();
                    contentValues.put(Sms.BODY, body);
                    // Only the body changes; the draft's date and thread stay as they were.
                    resolver.update(Sms.CONTENT_URI, contentValues, Sms._ID + " = "
                            + cursor.getInt(0), null);
                    uri = ContentUris.withAppendedId(Sms.CONTENT_URI, cursor.getInt(0));
                }
            } finally {
                cursor.close();
            }
        }
        return uri;
    }
    
    public static Uri getConversationUri(long threadId) {
        return ContentUris.appendId(threadIdUri.buildUpon(), threadId).build();
    }
    
    /**
     * Marks all unread messages in a conversation as read.
     * @param contentResolver
     * @param threadId
     */
    public static void markConversationRead(ContentResolver contentResolver, long threadId) {
        ContentValues values = new ContentValues();
        values.put(Sms.READ, 1);
        // The conversation URI covers every row of the thread, and the selection limits the update
        // to rows still unread.
        contentResolver.update(ContentUris.withAppendedId(Telephony.MmsSms.CONTENT_CONVERSATIONS_URI,
             threadId), values,
             Sms.READ + " = 0",
             null);
    }
    
    /**
     * Stores an unread inbox row from sender at the given date; the thread comes from getThreadId
     * on a one-element set, which may allocate a new thread.
     */
    public static void insertReceivedSms(String sender, final String body, final long date,
            Context context, long specifiedThreadId) {
        final HashSet<String> recipients = new HashSet<String>();
        recipients.add(sender);

        ContentValues contentValues = new ContentValues();
        contentValues.put(Sms.ADDRESS, sender);
        contentValues.put(Sms.READ, 0);
        contentValues.put(Sms.BODY, body);
        contentValues.put(Sms.TYPE, Sms.MESSAGE_TYPE_INBOX);
        // The thread is always looked up from the sender; specifiedThreadId is not used.
        long threadId = -1;
        contentValues.put(Sms.THREAD_ID, threadId == -1 ? 
        		getThreadId(recipients, context.getContentResolver()) : threadId);
        final long dateToUse = date;
        contentValues.put(Sms.DATE, dateToUse);
        
        final ContentValues finalValues = contentValues;
        
        ContentResolver resolver = context.getContentResolver();
        resolver.insert(Sms.CONTENT_URI, finalValues);
    }

    /**
     * Returns true when the message matches a recent inbox row in the sender's existing thread,
     * and also when the thread lookup throws, so a failed check is reported as a duplicate.
     */
    public static boolean isDuplicateMessage(Context context, ReceivedSms receivedMessage) {
    	boolean messageAlreadyInInbox = false;
    	
        final HashSet<String> recipient = new HashSet<String>();
        recipient.add(receivedMessage.address);
        long threadId;
        try {
        	// getExistingThreadId leaves no empty thread behind for a first message from a new
        	// sender; its -1 then means no duplicate is possible.
        	threadId = getExistingThreadId(recipient, context.getContentResolver());
        } catch (IllegalArgumentException e) {
        	Logger2.debug("TorneNix", "Can't perform duplicate check for message from " + receivedMessage.address +
        			" due to exception, so we'll just stop here", new Exception());
            return true;
        }
        if (threadId != -1) {
        	// The different-centre check runs first, and the same-centre check only when it finds
        	// no match.
        	messageAlreadyInInbox = isDuplicateWithDifferentSmsc(context, threadId, receivedMessage);
        	if (!messageAlreadyInInbox) {
        		messageAlreadyInInbox = isDuplicateWithSameSmsc(context, threadId, receivedMessage);
        	}
        }
        return messageAlreadyInInbox;
	}

	/**
	 * Compares only the newest inbox row of the thread; any exception is logged and counts as not
	 * a duplicate.
	 */
	private static boolean isDuplicateWithDifferentSmsc(Context context, long threadId, ReceivedSms receivedMessage) {
        boolean isDuplicate = false;
		try {
    		Cursor threadCursor = context.getContentResolver().query(Sms.CONTENT_URI,
    				new String[] {Sms._ID, Sms.DATE, Sms.SERVICE_CENTER, Sms.BODY},
    				"thread_id = ? and type = ? ",
    				new String[] {threadId + "", Sms.MESSAGE_TYPE_INBOX + ""},
    				Sms._ID + " desc limit 1");
    		if (threadCursor != null) {
        		try {
    	    		while(threadCursor.moveToNext()) {
    	    			String smsc = threadCursor.getString(2);
    	    			String body = threadCursor.getString(3);
    	    			long receivedTime = threadCursor.getLong(1);
    	    			// The stored date is compared with the current clock, not the new
    	    			// message's date. The window is 2*60*1000 = 120000 ms, so a row stored 90
    	    			// s ago with a different centre and an equal body matches; one stored 3
    	    			// minutes ago does not.
    	    			if (TextHelper.isDifferent(smsc, receivedMessage.serviceCenter) &&
    	    				TextUtils.equals(body, receivedMessage.body) &&
    	    				Math.abs(receivedTime - System.currentTimeMillis()) <= 2 * 60 * 1000) {
    	    				// Same body from a different service centre within two minutes
    	    				// counts as a duplicate
    	    				isDuplicate = true;
    	    				break;
    	    			}
    	    		} 
        		} finally {
        			Util.closeQuietly(threadCursor);
        		}
    		}        	
		} catch (Throwable t) {
			Logger2.debug("TorneNix", "%s: isDuplicateWithDifferentSmsc(%s, %d, %s) threw %s", 
					SmsMessages.class, context, threadId, receivedMessage, t);
		}
		return isDuplicate;
	}

	/**
	 * Scans the newest 20 inbox rows of the thread, and only where the provider has a date_sent
	 * column; without it, or on any exception, the result is false.
	 */
	private static boolean isDuplicateWithSameSmsc(Context context, long threadId, ReceivedSms receivedMessage) {
        boolean isDuplicate = false;
        try {
            if (fieldExists(context, Sms.DATE_SENT)) {
                Cursor threadCursor = context.getContentResolver().query(Sms.CONTENT_URI,
                        new String[] {Sms._ID, Sms.DATE_SENT, Sms.SERVICE_CENTER, Sms.BODY},
                        "thread_id = ? and type = ? ",
                        new String[] {threadId + "", Sms.MESSAGE_TYPE_INBOX + ""},
                        Sms._ID + " desc limit 20");
                if (threadCursor != null) {
                    try {
                        while(threadCursor.moveToNext()) {
                            String smsc = threadCursor.getString(2);
                            String body = threadCursor.getString(3);
                            long sentTime = threadCursor.getLong(1);
                            // Needs exact equality of service centre, body and sent time;
                            // TextUtils.equals treats two nulls as equal.
                            if (TextUtils.equals(smsc, receivedMessage.serviceCenter) &&
                                    TextUtils.equals(body, receivedMessage.body) &&
                                    sentTime == receivedMessage.dateSent) {
                                // Same service centre, body and sent time means a duplicate
                                isDuplicate = true;
                                break;
                            }
                        }
                    } finally {
                        Util.closeQuietly(threadCursor);
                    }
                }
            }
        } catch (Throwable t) {
            Logger2.debug("TorneNix", "%s: isDuplicateWithSameSmsc(%s, %d, %s) failed %s",
                    SmsMessages.class, context, threadId, receivedMessage, t);
        }
        return isDuplicate;
    }

    /**
     * Column values come from ReceivedSms.getAsContentValuesForInsert, and the row goes to the
     * general SMS URI.
     */
    public static void insertIncomingMessage(Context context, ReceivedSms message) {
        ContentValues values = message.getAsContentValuesForInsert(context);
        Logger2.debug("TorneNix", "%s: insertIncomingMessage(%s, %s) contentValues: %s",
                SmsMessages.class, context, message, values);
        context.getContentResolver().insert(Sms.CONTENT_URI, values);        
    }
    
    /**
     * Replaces the stored inbox message with the same address and protocol id by the new one,
     * unless the stored one already has the same body and sent date.
     */
    public static void replaceMessage(Context context, ReceivedSms receivedMessage) {
        Cursor c = null;
        try {
            // When the sent_date column is absent, DATE is projected instead and the early return
            // below can never apply, so a matching row is always replaced.
            boolean useSentDate = fieldExists(context, "sent_date");
            c = context.getContentResolver().query(Sms.Inbox.CONTENT_URI,
                    new String[] { Sms._ID, Sms.ADDRESS, Sms.PROTOCOL, Sms.BODY, useSentDate ? "sent_date" : Sms.DATE },
                    Sms.ADDRESS + " = ? and " + Sms.PROTOCOL + " = ?", new String[] { receivedMessage.address,
                    Integer.toString(receivedMessage.protocolId) }, null);
            // Only the first matching row, in the provider's default order, is examined and
            // deleted; with no match the message is simply inserted.
            if (c != null && c.moveToFirst()) {
                if (TextUtils.equals(receivedMessage.body, c.getString(3)) && useSentDate
                        && c.getLong(4) == receivedMessage.dateSent) {
                    return;
                }
                long id = c.getLong(0);
                Uri uri = ContentUris.withAppendedId(Sms.CONTENT_URI, id);
                context.getContentResolver().delete(uri, null, null);
            }
            insertIncomingMessage(context, receivedMessage);
        } finally {
            Util.closeQuietly(c);
        }
    }

    /**
     * Dated now and filed under the same fixed address as getSelfThreadId.
     */
    public static void insertSelfSms(String body, Context context) {
        insertReceivedSms("+9999999998", body, System.currentTimeMillis(), context, -1);
    }
    
    /**
     * Returns the row's date; null when the cursor is empty, and the current time when the query
     * gives no cursor.
     */
    public static Date getMessageDate(Uri uri, Context context) {
    	Date date = null;
        Cursor msgCursor = context.getContentResolver().query(uri, new String[] {Sms.DATE }, null, null, null);
        if (msgCursor != null) {
	        try {
	            if (msgCursor.moveToFirst()) {
	            	date = new Date(msgCursor.getLong(0)); 
	            }
	        } finally {
	            msgCursor.close();
	        }
        } else {
        	date = new Date();
        }
        return date;
	}
    
    /**
     * Returns true if the message type is one of the outgoing types.
     * @param messageType Type of the message
     * @return true if the message type is an outgoing type.
     */
    public static boolean isSentOrQueuedType(int messageType) {
    	return messageType == Sms.MESSAGE_TYPE_OUTBOX || 
    		messageType == Sms.MESSAGE_TYPE_SENT ||
    		messageType == Sms.MESSAGE_TYPE_FAILED ||
    		messageType == Sms.MESSAGE_TYPE_QUEUED ||
    		messageType == 21 ||
    		messageType == 20;
    }

	/**
	 * Returns true only when it launched the request, that is on KitKat or later while another app
	 * holds the default role.
	 */
	public static boolean requestDefaultSmsAppIfNeeded(Context context) {
		boolean requestingChange = false;
		if (Util.isKitKatOrLater() && !isDefaultSmsApp(context)) {
        	requestDefaultSmsApp(context);
        	requestingChange = true;
        }
		return requestingChange;
	}

	public static boolean isDefaultSmsApp(Context context) {
		// Below KitKat there is no default SMS role, so every app counts as default.
		return Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT || context.getPackageName().equals(Sms.getDefaultSmsPackage(context));
	}

	public static void requestDefaultSmsApp(Context context) {
		if (Util.isKitKatOrLater()) {
		    // Opens the system prompt asking the user to make this package the default SMS app;
		    // the outcome is not awaited here.
		    Intent intent = new Intent(Telephony.Sms.Intents.ACTION_CHANGE_DEFAULT);
	        intent.putExtra(Telephony.Sms.Intents.EXTRA_PACKAGE_NAME, context.getPackageName());
	        context.startActivity(intent);
    	}
	}
	
    /**
     * Returns date_sent from the first row; no cursor, no row or any exception all lead to -1.
     */
    public static long getDateSent(Context context, Uri messageUri) {
        try {
            Cursor cursor = context.getContentResolver().query(messageUri,
                    new String[] {Sms._ID, Sms.DATE_SENT }, null, null, null);
            if (cursor != null) {
                try {
                    if (cursor.moveToFirst()) {
                        return cursor.getLong(1);
                    }
                } finally {
                    Util.closeQuietly(cursor);
                }
            }
        } catch (Exception e) {}
        
        // Couldn't read the sent date.
        return -1;
    }
    
    /**
     * Probes the provider schema: a null projection returns every column, and one row suffices for
     * getColumnIndex. Each call is one provider query, and a null cursor or any exception yields
     * false.
     */
    public static boolean fieldExists(Context context, String field) {
        boolean fieldExists = false;
        Cursor cursor = null;
        try {
            cursor = context.getContentResolver().query(Sms.CONTENT_URI, null, null, null, "_id limit 1");
            if(cursor != null) {
                fieldExists = cursor.getColumnIndex(field) >= 0;
            }
        } catch (Exception e) {
            Logger2.debug("TorneNix", e.getMessage(), e);
        } finally {
            Util.closeQuietly(cursor);
        }
        return fieldExists;
    }
    
    public static void addFieldsIfExist(Context context, ContentValues source, ContentValues target) {
        // All or nothing: one missing column discards every source value, e.g. keys a and b with
        // only a present add nothing. An empty source passes the check and adds nothing.
        boolean allFieldsExist = true;
        for (Map.Entry<String, Object> entry : source.valueSet()) {
            if (!fieldExists(context, entry.getKey())) {
                allFieldsExist = false;
                break;
            }
        }
        if (allFieldsExist) {
            target.putAll(source);
            Logger2.debug("TorneNix", "%s: addFieldsIfExist(%s, %s, %s) add source", SmsMessages.class, context, source, target);
        }
    }
    
    /**
     * Deletes every given id, the last included: [5, 8, 9] runs one delete with _id in (5,8) and
     * then deletes 9 by its own URI. Null or empty input does nothing.
     */
    public static void deleteAllButLast(Context context, Long[] messageIds) {
        if (messageIds == null || messageIds.length == 0) return;

        if (messageIds.length > 1) {
            Long[] idsToDelete = new Long[messageIds.length - 1];
            System.arraycopy(messageIds, 0, idsToDelete, 0, idsToDelete.length);
            context.getContentResolver().delete(Sms.CONTENT_URI,
                    Sms._ID + " in (" + TextHelper.join(idsToDelete, ",") + ")", null);
        }
        Uri uri = ContentUris.withAppendedId(Sms.CONTENT_URI, messageIds[messageIds.length - 1]);
        context.getContentResolver().delete(uri, null, null);
    }
}
