/*
 * Deletes single messages or drafts, and purges all SMS and MMS drafts, as background jobs that
 * carry the message URI as a string. Deleting one message marks it read unless it is a draft,
 * looks up the thread's recipient ids and address, deletes the row and its cached canonical
 * addresses, clears MMS cache entries, then purges the scheduled queue, tidies threads and
 * channels, broadcasts the read state and requests an SmsService update. Every step after reading
 * the parameter sits inside one catch, so a failure is logged and the job ends normally.
 */
package com.p1.tornenix.sms;

import android.content.ContentUris;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.provider.Telephony;
import android.support.annotation.NonNull;
import android.util.Log;

import com.tornenix.CanonicalAddressCache;
import com.p1.tornenix.provider.MmsCache;
import com.tornenix.system.logging.Logger2;
import com.tornenix.util.Util;

public class DeleteService extends BaseService {

    private static final int OPERATION_DELETE_MESSAGE = 14;
    private static final int OPERATION_DETETE_OLD_MESSAGES = 15;

    /**
     * Created at field initialization with this service as its context and used by every delete
     * job.
     */
    private SmsDataManager deleteHelper = new SmsDataManager(this);

    public static void deleteMessage(Context context, Uri messageUri) {
        Intent intent = createJobIntent(context, OPERATION_DELETE_MESSAGE, DeleteService.class);
        intent.putExtra("Parameter", messageUri.toString());
        enqueueForService(context, intent);
    }

    public static void deleteDraft(Context context, Uri messageUri) {
        Intent intent = createJobIntent(context, OPERATION_DELETE_MESSAGE, DeleteService.class);
        intent.putExtra("Parameter", messageUri.toString());
        intent.putExtra("draft", true);
        enqueueForService(context, intent);
    }

    public static void deleteOldMessages(Context context) {
        Intent intent = createJobIntent(context, OPERATION_DETETE_OLD_MESSAGES, DeleteService.class);
        enqueueForService(context, intent);
    }

    @Override
    protected void onHandleWork(@NonNull Intent intent) {

        int operation = intent.getIntExtra("Operation", -1);
        Uri messageUri;
        switch (operation) {
            case OPERATION_DELETE_MESSAGE:
                Logger2.debug("TorneNix", "%s: handleDeleteMessage(%s)", this, intent);
                String messageUriString = null;
                try {
                    messageUriString = intent.getStringExtra("Parameter");
                    // A job without a URI parameter ends without doing anything.
                    if (messageUriString == null) {
                        return;
                    }

                    messageUri = Uri.parse(messageUriString);

                    boolean isDraft = intent.getBooleanExtra("draft", false);
                    if (!isDraft) {
                        deleteHelper.setRead(true, messageUri);
                    }

                    String recipientIds = null;
                    String address = null;

                    // The recipient ids are looked up before the delete because the thread id can
                    // no longer be read once the row is gone.
                    try {
                        Cursor cursor = getContentResolver().query(messageUri, new String[] { Telephony.Sms.THREAD_ID }, null, null, null);
                        if (cursor != null) {
                            try {
                                if (cursor.moveToFirst()) {
                                    recipientIds = deleteHelper.getRecipientIds(cursor.getLong(0));
                                }
                            } finally {
                                Util.closeQuietly(cursor);
                            }
                        }

                        // recipientIds is still null here when the message or its first row was
                        // not found, and lookupAddress receives that null.
                        address = SmsDataManager.lookupAddress(recipientIds);

                        getContentResolver().delete(messageUri, null, null);
                        if (recipientIds != null) {
                            CanonicalAddressCache.getInstance().removeCanonicalAddresses(recipientIds);
                        }

                    } catch (IllegalArgumentException e) {
                        // Errors with no message or starting with "bad message id" are logged and
                        // the cleanup below still runs; any other IllegalArgumentException is
                        // rethrown to the outer catch, which skips the cleanup.
                        if (e.getMessage() == null || e.getMessage().toLowerCase().startsWith("bad message id")) {
                            Log.w("TorneNix", e.getMessage(), e);
                        } else {
                            throw e;
                        }
                    }

                    // MMS URIs are recognised by "mms" anywhere in the URI text, and their cache
                    // rows are matched on msg_id equal to the URI's last numeric segment.
                    if (messageUri.toString().contains("mms")) {
                        getContentResolver().delete(MmsCache.MMS_CACHE_URI, "msg_id = " + ContentUris.parseId(messageUri), null);
                        MmsCache.deleteDimensions(this, messageUri);
                    }

                    // These steps run after the delete so that they see the message already
                    // removed.
                    ScheduledSmsService.startPurge(this);

                    deleteHelper.saveLastMessageId();
                    deleteHelper.deleteOrphanedThreads();
                    deleteHelper.removeUnusedChannel(address);
                    ReadBroadcaster.sendMarkAsRead(this);
                    SmsService.requestUpdate(this);

                } catch (Exception e) {
                    Log.w("TorneNix", "Failed to delete message with URI " + messageUriString, e);
                }

                break;
            case OPERATION_DETETE_OLD_MESSAGES:
                try {
                    // Drafts are matched by type for SMS and by message box for MMS, both compared
                    // with MESSAGE_TYPE_DRAFT, whose value 3 is also the MMS drafts box.
                    String delete = Telephony.Sms.TYPE + " = " + Telephony.Sms.MESSAGE_TYPE_DRAFT;
                    getContentResolver().delete(Telephony.Sms.CONTENT_URI, delete, null);
                    delete = Telephony.Mms.MESSAGE_BOX + " = " + Telephony.Sms.MESSAGE_TYPE_DRAFT;
                    getContentResolver().delete(Telephony.Mms.CONTENT_URI, delete, null);
                } catch (Throwable t) {
                    // failures while deleting drafts are ignored
                }
                break;

            default:
                Log.w("TorneNix", "Can't do operation " + operation);
        }
    }
}
