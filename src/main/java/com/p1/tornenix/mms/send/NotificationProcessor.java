/*
 * Handles MMS notifications and their downloads. processIncoming stores a new NotificationInd,
 * appending the transaction id to the content location when required, and starts MmsService;
 * duplicates are dropped. processOutgoing, reached through the base class's reflective dispatch,
 * marks the stored row and asks the sender to download. The sender calls back handleRetrieveConf,
 * which classifies the status, saves the message, acknowledges it and deletes the notification and
 * queue entry. Exceptions on the way go to handleFailure, and once retries run out enqueueRetry
 * only shows a download-failed notification.
 */
package com.p1.tornenix.mms.send;

import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.util.Log;

import com.google.android.mms.InvalidHeaderValueException;
import com.google.android.mms.pdu.AcknowledgeInd;
import com.google.android.mms.pdu.EncodedStringValue;
import com.google.android.mms.pdu.GenericPdu;
import com.google.android.mms.pdu.NotificationInd;
import com.google.android.mms.pdu.RetrieveConf;
import com.tornenix.ChompPrefs;
import com.tornenix.TorneNix;
import com.p1.tornenix.mms.MmsService;
import com.p1.tornenix.mms.MmsSettings;
import com.p1.tornenix.mms.MmsUtils;
import com.p1.tornenix.provider.NotificationIndStore;
import com.p1.tornenix.sms.SmsService;
import com.tornenix.system.logging.Logger2;
import com.tornenix.util.ContentResolverHelper;
import com.tornenix.util.ContentValuesBuilder;
import com.tornenix.util.MessageNotifier;
import com.tornenix.util.Util;

import java.io.IOException;
import java.lang.reflect.Method;

public final class NotificationProcessor extends MmsSendRetryHandler {
    @Override
    public final boolean accepts(GenericPdu pdu) {
        return pdu instanceof NotificationInd;
    }
    
    @Override
    public final void enqueueRetry(Uri message, int oldRetryIndex, GenericPdu pdu, ContentResolver contentResolver, Context context) {
        // message, pdu and the retry index are not used; the user gets retry and delete actions
        // instead.
        MessageNotifier.showMmsDownloadFailed(context,
                MmsService.createRetryIntent(context),
                MmsService.createDeleteIntent(context));
    }
    
    public final void processOutgoing(MmsSender sender, Context context, Uri queueMessage, Uri message, int oldRetryIndex, NotificationInd notificationInd) {
        context.getContentResolver();
        NotificationIndStore notificationIndStore = Util.getTorneNix(context).draftProvider;
        try {
            Logger2.debug("TorneNix", "Attempt " + oldRetryIndex + " receiving MMS " + message);
            // Decoded with the platform default charset; a null content location throws here and
            // the catch below handles it as a failed attempt.
            String contentLocation = new String(notificationInd.getContentLocation());
            
            if (TorneNix.debugBuild && ChompPrefs.isDebugMmsIoFailure(context)) {
                throw new IOException("Test IO Error");
            }
            
            notificationIndStore = TorneNix.getInstance().draftProvider;
            // parseId reads the trailing number of the URI; that row id is then concatenated into
            // the where clause.
            long notificationId = ContentUris.parseId(message);
            SQLiteDatabase db = notificationIndStore.dbHelper.getWritableDatabase();
            ContentValuesBuilder builder = new ContentValuesBuilder().putInteger("status", 129);
            ContentValues values = builder.values;
            db.update("notification_ind_refs", values, "_id = " + notificationId, null);
            sender.downloadMms(queueMessage, message, contentLocation, oldRetryIndex);
        } catch (Exception e2) {
            Log.e("TorneNix", "Failed to download MMS Content due to " + e2.getMessage(), e2);
            handleFailure(context, queueMessage, message, oldRetryIndex, notificationInd);
        }
    }
    
    public final void handleRetrieveConf(MmsSender sender, Context context, Uri queueMessage, Uri message, int oldRetryIndex, RetrieveConf retrieveConf, String contentLocation) {
        NotificationIndStore notificationIndStore = Util.getTorneNix(context).draftProvider;
        long notificationId = ContentUris.parseId(message);
        // With a debug fake code set, that code replaces the server's status here and again at the
        // transient check.
        int retrieveStatus = hasFakeErrorResponse(context) ? MmsSendRetryHandler.getFakeErrorResponse(context) : retrieveConf.getRetrieveStatus();
        // 224 to 255 is permanent: only the notification row is deleted, and nothing is saved,
        // acknowledged or removed from the queue on this branch.
        boolean permanentFailure = 224 <= retrieveStatus && retrieveStatus <= 255;
        permanentFailure = permanentFailure || TorneNix.debugBuild && ChompPrefs.isDebugPermanentFailure(context);
        boolean transientFailure;
        if (permanentFailure) {
            Log.w("TorneNix", "RetrieveConf for notificationInd" + message + " has a permanent failure " + retrieveConf.getRetrieveStatus());
            notificationIndStore.deleteNotification(notificationId);
        } else {
            int transientStatus = hasFakeErrorResponse(context) ? MmsSendRetryHandler.getFakeErrorResponse(context) : retrieveConf.getRetrieveStatus();
            // 192 to 223 is transient but is only logged; the message is still saved, acknowledged
            // and cleaned up like a success, with no retry.
            transientFailure = 192 <= transientStatus && transientStatus <= 223;
            transientFailure = transientFailure || TorneNix.debugBuild && ChompPrefs.isDebugMmsTransientFailure(context);
            if (transientFailure) {
                Log.w("TorneNix", "RetrieveConf for notificationInd " + message + " has a transient failure " + retrieveConf.getRetrieveStatus());
            }
            // Stamped with the local receive time in seconds, overwriting any date the PDU
            // carried.
            retrieveConf.setDate(System.currentTimeMillis() / 1000L);
            MmsUtils.saveRetrieveConf(context, retrieveConf);
            // An acknowledge failure is logged and swallowed so the cleanup below still runs; with
            // no transaction id, no acknowledge is sent.
            try {
                byte[] transactionId = retrieveConf.getTransactionId();
                if(transactionId != null) {
                    sender.sendAcknowledgeInd(createAcknowledgeInd(context, transactionId), contentLocation, oldRetryIndex, message);
                }
            } catch (Exception e) {
                Logger2.debug("TorneNix", "Failed to send AcknowledgeInd due to %s", e);
            }
            notificationIndStore.deleteNotification(notificationId);
            ContentResolverHelper.delete(context.getContentResolver(), queueMessage);
            SmsService.refreshState(context);
        }
    }
    
    public final void processIncoming(Context context, NotificationInd pdu) {
        Logger2.debug("TorneNix", "Received NotificationInd");
        NotificationIndStore notificationIndStore = Util.getTorneNix(context).draftProvider;
        byte[] contentLocation = pdu.getContentLocation();
        // Appending needs a non-empty location and the setting; otherwise the PDU is left as
        // received. For example, a location ending in "id=" and transaction id "abc" become
        // "id=abc".
        if ((contentLocation == null) || (contentLocation.length == 0) || !MmsSettings.isTransactionIdAppendRequired() || 61 != contentLocation[contentLocation.length - 1]) {
        } else {
            // Content location ends with '=', so the transaction id is appended to it.
            byte[] transactionId = pdu.getTransactionId();
            // A null transaction id throws here; the reflective dispatcher in MmsSendRetryHandler
            // catches and logs it, so the notification is not stored.
            byte[] newContentLocation = new byte[contentLocation.length + transactionId.length];
            System.arraycopy(contentLocation, 0, newContentLocation, 0, contentLocation.length);
            System.arraycopy(transactionId, 0, newContentLocation, contentLocation.length, transactionId.length);
            pdu.setContentLocation(newContentLocation);
        }
        // The duplicate check runs on the rewritten PDU.
        if (notificationIndStore.exists(pdu)) {
            Logger2.debug("TorneNix", "Ignoring duplicate NotificationInd");
        } else {
            try {
                notificationIndStore.insertNotification(
                    new String(pdu.getContentLocation()),
                    new String(pdu.getTransactionId())
                );
                Logger2.debug("TorneNix", "Saved NotificationInd");
                // MmsService is started only when a new notification was saved.
                MmsService.startMmsService(context);
            } catch (Exception e) {
                Log.w("TorneNix", e.getMessage(), e);
            }
        }
    }

    private static AcknowledgeInd createAcknowledgeInd(Context context, byte[] transactionId) throws InvalidHeaderValueException {
        AcknowledgeInd acknowledgeInd = new AcknowledgeInd(18, transactionId);
        
        try {
            // setFrom is looked up reflectively. If it is missing or fails, the error is logged
            // and the AcknowledgeInd is returned without a sender address, as it also is when no
            // phone number is known.
            Method method = acknowledgeInd.getClass().getMethod("setFrom", EncodedStringValue.class);
            String phoneNumber = MmsUtils.getPhoneNumber(context);
            if (phoneNumber != null) {
                method.invoke(acknowledgeInd, new EncodedStringValue(phoneNumber));
            }
        } catch (Exception e) {
            Log.w("TorneNix", e.getMessage(), e);
        }
        return acknowledgeInd;
    }
}
