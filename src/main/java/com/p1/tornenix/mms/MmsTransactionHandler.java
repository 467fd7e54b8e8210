package com.p1.tornenix.mms;

import android.app.Activity;
import android.content.ComponentName;
import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.provider.Telephony;
import android.telephony.SmsManager;

import com.google.android.mms.InvalidHeaderValueException;
import com.google.android.mms.MmsException;
import com.google.android.mms.pdu.GenericPdu;
import com.google.android.mms.pdu.NotificationInd;
import com.google.android.mms.pdu.PduPersister;
import com.google.android.mms.pdu.RetrieveConf;
import com.google.android.mms.pdu.SendConf;
import com.google.android.mms.pdu.SendReq;
import com.p1.tornenix.base.BaseWakefulBroadcastReceiver;
import com.p1.tornenix.mms.send.MmsSender;
import com.p1.tornenix.mms.send.NotificationProcessor;
import com.p1.tornenix.mms.send.SendProcessor;
import com.p1.tornenix.mms.send.SystemMmsSender;
import com.p1.tornenix.provider.MmsQueue;
import com.p1.tornenix.provider.NotificationIndRefs;
import com.p1.tornenix.sms.BaseService;
import com.tornenix.system.logging.Logger2;
import com.tornenix.util.ContentResolverHelper;
import com.tornenix.util.MessageNotifier;
import com.tornenix.util.Util;

import java.util.ArrayList;
import java.util.List;

/**
 * Does the MMS work that MmsService and IncomingMmsService are given, chosen by the intent's
 * "Operation": 800 sends and downloads what the queue has due (802 the same at app start, after
 * releasing entries a killed process left marked as sending), 803 takes an incoming WAP push,
 * 804 retries after the user asked to, 805 drops the failed downloads, 806 to 808 take the results
 * of the phone's MMS service for a send, a download and an acknowledgement, and 809 shows the
 * download-failed notification while failed downloads are waiting.
 */
public final class MmsTransactionHandler {
    private final Context context;
    private final SendProcessor sendProcessor = new SendProcessor();
    private final NotificationProcessor notificationProcessor = new NotificationProcessor();

    public MmsTransactionHandler(Context context) {
        this.context = context;
    }

    /**
     * Starts the service the intent names: MmsService as job work, any other service directly.
     * Returns the service started, or null.
     */
    public static ComponentName startService(Context context, Intent intent) {
        if (MmsService.class.getName().equals(intent.getComponent().getClassName())) {
            BaseService.enqueueForService(context, intent);
            return intent.getComponent();
        }
        return context.startService(intent);
    }

    public void handleIntent(Intent intent) {
        try {
            ContentResolver resolver = context.getContentResolver();
            int operation = intent.getIntExtra("Operation", -1);
            switch (operation) {
            case 800:
                processQueue();
                break;
            case 802:
                MmsQueue.clearSending(resolver);
                processQueue();
                break;
            case 803:
                handleWapPush((Intent) intent.getParcelableExtra("wapPushIntent"));
                break;
            case 804:
                MessageNotifier.cancelMmsNotifications(context);
                MmsQueue.resetFailed(resolver);
                MmsQueue.resetManualRetry(resolver);
                processQueue();
                break;
            case 805:
                MessageNotifier.cancelMmsNotifications(context);
                MmsQueue.deleteFailed(context, resolver);
                break;
            case 806:
                handleSendResult((Intent) intent.getParcelableExtra("intent"), intent.getIntExtra("resultCode", Activity.RESULT_CANCELED));
                break;
            case 807:
                handleDownloadResult((Intent) intent.getParcelableExtra("intent"), intent.getIntExtra("resultCode", Activity.RESULT_CANCELED));
                break;
            case 808:
                handleAcknowledgeResult((Intent) intent.getParcelableExtra("intent"), intent.getIntExtra("resultCode", Activity.RESULT_CANCELED));
                break;
            case 809:
                notifyFailedDownloads(resolver);
                break;
            default:
                Logger2.warn("TorneNix", "Can't do MMS operation " + operation);
            }
        } finally {
            // Releases the wake lock of a push handed over by WapPushReceiver; other intents hold
            // none.
            BaseWakefulBroadcastReceiver.completeWakefulIntent(intent);
        }
    }

    /**
     * Sends and downloads every queue entry that is due. Without a network for MMS the entries
     * wait for the user to retry (the sender has told them why).
     */
    private void processQueue() {
        ContentResolver resolver = context.getContentResolver();
        // _id, msg_id, attempt, due_time, type
        List<long[]> due = new ArrayList<long[]>();
        Cursor cursor = MmsQueue.queryDue(resolver);
        try {
            while (cursor != null && cursor.moveToNext()) {
                due.add(new long[] { cursor.getLong(0), cursor.getLong(1), cursor.getLong(2), cursor.getLong(3), cursor.getLong(4) });
            }
        } finally {
            Util.closeQuietly(cursor);
        }
        if (due.isEmpty()) {
            return;
        }

        MmsSender sender = MmsSender.create(context);
        if (!sender.connect(due.get(0)[4] == 0)) {
            for (long[] entry : due) {
                MmsQueue.markManualRetry(resolver, ContentUris.withAppendedId(MmsQueue.contentUri, entry[0]));
            }
            return;
        }
        try {
            for (long[] entry : due) {
                process(sender, resolver, entry);
            }
        } finally {
            sender.closeConnection();
        }
    }

    /**
     * One queue entry: type 0 sends the stored message msg_id, type 1 downloads the message of
     * NotificationInd msg_id. The attempt handed on counts this one, so the first attempt is 1.
     * An entry whose message is gone is deleted.
     */
    private void process(MmsSender sender, ContentResolver resolver, long[] entry) {
        Uri queueUri = ContentUris.withAppendedId(MmsQueue.contentUri, entry[0]);
        long msgId = entry[1];
        int attempt = (int) entry[2] + 1;
        MmsQueue.markSending(resolver, queueUri);
        try {
            if (entry[4] == 1) {
                NotificationInd notificationInd = Util.getTorneNix(context).draftProvider.findNotification(msgId);
                if (notificationInd == null) {
                    throw new MmsException("No NotificationInd " + msgId);
                }
                notificationProcessor.processOutgoing(sender, context, queueUri, ContentUris.withAppendedId(NotificationIndRefs.contentUri, msgId),
                        attempt, notificationInd);
            } else {
                Uri message = ContentUris.withAppendedId(Telephony.Mms.CONTENT_URI, msgId);
                GenericPdu pdu = PduPersister.getPduPersister(context.getApplicationContext()).load(message);
                sendProcessor.processOutgoing(sender, context, queueUri, message, attempt, pdu);
            }
        } catch (MmsException e) {
            // InvalidHeaderValueException from findNotification is one too.
            Logger2.warn("TorneNix", "Dropping MMS queue entry %s: %s", queueUri, e);
            ContentResolverHelper.delete(resolver, queueUri);
        }
    }

    /**
     * A push carries a PDU in its "data" extra: a NotificationInd of a new message, or a delivery
     * or read report.
     */
    private void handleWapPush(Intent push) {
        GenericPdu pdu = push != null ? MmsUtils.parsePdu(push.getByteArrayExtra("data")) : null;
        if (pdu == null) {
            Logger2.warn("TorneNix", "WAP push without a readable PDU");
        } else if (notificationProcessor.accepts(pdu)) {
            notificationProcessor.processIncoming(context, pdu);
        } else if (sendProcessor.accepts(pdu)) {
            sendProcessor.processIncoming(context, pdu);
        } else {
            Logger2.warn("TorneNix", "Ignoring WAP push of " + pdu.getClass().getSimpleName());
        }
    }

    /**
     * The phone's MMS service has sent (or failed to send) a SendReq; a SendConf comes in the
     * result's data when it got one.
     */
    private void handleSendResult(Intent result, int resultCode) {
        Uri message = result.getData();
        Uri queueUri = result.getParcelableExtra("queueUri");
        SystemMmsSender.getPduFile(context, "send", message).delete();
        SendConf sendConf = null;
        if (resultCode == Activity.RESULT_OK) {
            GenericPdu response = MmsUtils.parsePdu(result.getByteArrayExtra(SmsManager.EXTRA_MMS_DATA));
            if (response instanceof SendConf) {
                sendConf = (SendConf) response;
            }
        } else {
            Logger2.debug("TorneNix", "Sending " + message + " failed with result " + resultCode);
        }
        try {
            GenericPdu sendReq = PduPersister.getPduPersister(context.getApplicationContext()).load(message);
            if (!(sendReq instanceof SendReq)) {
                throw new MmsException("Not a SendReq: " + message);
            }
            sendProcessor.processIncoming(context, queueUri, message, result.getIntExtra("attempt", 0), (SendReq) sendReq, sendConf);
        } catch (MmsException e) {
            Logger2.warn("TorneNix", "Dropping MMS queue entry %s: %s", queueUri, e);
            ContentResolverHelper.delete(context.getContentResolver(), queueUri);
        }
    }

    /**
     * The phone's MMS service has downloaded (or failed to download) a message into the download
     * file. A failure is retried like any failed download.
     */
    private void handleDownloadResult(Intent result, int resultCode) {
        Uri message = result.getData();
        Uri queueUri = result.getParcelableExtra("queueUri");
        int attempt = result.getIntExtra("attempt", 0);
        byte[] data = SystemMmsSender.readPduFile(context, "download", message);
        GenericPdu retrieveConf = resultCode == Activity.RESULT_OK && data != null ? MmsUtils.parsePdu(data) : null;
        if (retrieveConf instanceof RetrieveConf) {
            notificationProcessor.handleRetrieveConf(MmsSender.create(context), context, queueUri, message, attempt,
                    (RetrieveConf) retrieveConf, result.getStringExtra("contentLocation"));
            return;
        }
        Logger2.debug("TorneNix", "Downloading " + message + " failed with result " + resultCode);
        try {
            notificationProcessor.handleFailure(context, queueUri, message, attempt,
                    Util.getTorneNix(context).draftProvider.findNotification(ContentUris.parseId(message)));
        } catch (InvalidHeaderValueException e) {
            Logger2.warn("TorneNix", "Dropping MMS queue entry %s: %s", queueUri, e);
            ContentResolverHelper.delete(context.getContentResolver(), queueUri);
        }
    }

    private void handleAcknowledgeResult(Intent result, int resultCode) {
        SystemMmsSender.getPduFile(context, "ack", result.getData()).delete();
        Logger2.debug("TorneNix", "AcknowledgeInd for " + result.getStringExtra("contentLocation") + " gave result " + resultCode);
    }

    private void notifyFailedDownloads(ContentResolver resolver) {
        Cursor cursor = resolver.query(MmsQueue.contentUri, new String[] { "_id" }, "due_time = ? and type = ?", new String[] { "-1", "1" }, null);
        try {
            if (cursor != null && cursor.getCount() > 0) {
                MessageNotifier.showMmsDownloadFailed(context, MmsService.createRetryIntent(context), MmsService.createDeleteIntent(context));
            }
        } finally {
            Util.closeQuietly(cursor);
        }
    }
}
