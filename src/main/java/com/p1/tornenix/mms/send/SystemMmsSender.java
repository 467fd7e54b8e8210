/*
 * Hands MMS sending, downloading and acknowledging to the platform SmsManager instead of opening
 * HTTP connections itself. Each outgoing PDU is encoded into a file in the cache's mms_pdu folder,
 * named after the operation kind and the message id. The service reaches that file through
 * ChompProvider's mms_pdu URI, and a download is written to it the same way. Each call passes a
 * mutable broadcast PendingIntent built by MmsSystemDelegateReceiver, which delivers the result
 * later. readPduFile then reads a file once and deletes it.
 */
package com.p1.tornenix.mms.send;

import android.app.PendingIntent;
import android.content.ContentUris;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.telephony.SmsManager;

import com.google.android.mms.pdu.AcknowledgeInd;
import com.google.android.mms.pdu.GenericPdu;
import com.google.android.mms.pdu.PduComposer;
import com.google.android.mms.pdu.SendReq;
import com.p1.tornenix.mms.MmsSettings;
import com.p1.tornenix.mms.MmsSystemDelegateReceiver;
import com.p1.tornenix.provider.ChompProvider;
import com.tornenix.system.logging.Logger2;
import com.tornenix.util.StorageUtil;
import com.tornenix.util.Util;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;

/**
 * Sends and downloads MMS through the phone's own MMS service (SmsManager). The PDUs go through
 * files the app's provider serves (ChompProvider.mmsPduUri); the service reports each result to
 * MmsSystemDelegateReceiver, which hands it to MmsService, so the processors run then.
 */
public final class SystemMmsSender extends MmsSender {
    private final Context context;

    public SystemMmsSender(Context context) {
        this.context = context;
    }

    /**
     * The phone's MMS service brings up the network itself.
     */
    @Override
    public final boolean connect(boolean returnError) {
        // returnError is ignored; no connection is ever opened here.
        return true;
    }

    /**
     * False: the app opens no connection of its own, so connectivity changes don't concern it.
     */
    @Override
    public final boolean isAvailable() {
        return false;
    }

    @Override
    public final void closeConnection() {
        // Only logs, because there is no connection of its own to close.
        Logger2.debug("TorneNix", "%s: closeConnection()", this);
    }

    /**
     * A SendReq that can't be encoded or written goes straight to the processor without a
     * SendConf, which schedules the retry.
     */
    @Override
    public final void sendSendReq(SendReq sendReq, Uri queueMessage, Uri message, int oldRetryIndex) {
        Logger2.debug("TorneNix", "%s: sendSendReq(%s, %s, %s, %d)", this, sendReq, queueMessage, message, oldRetryIndex);
        try {
            // For message .../42 this writes cache/mms_pdu/send-42, overwriting the name used by
            // any earlier send of the same message.
            File file = writePdu(context, "send", message, sendReq);
            // The null location URL and config overrides leave the choice of MMSC and settings to
            // the platform service.
            SmsManager.getDefault().sendMultimediaMessage(context, getPduUri(file), null, null,
                    pendingIntent(MmsSystemDelegateReceiver.createSendConfIntent(context, queueMessage, message, oldRetryIndex)));
        } catch (IOException e) {
            Logger2.debug("TorneNix", "%s: sendSendReq() failed to send SendReq due to %s", this, e);
            // The null stands where the SendConf would be, so the processor handles this as a send
            // with no confirmation.
            sendProcessor.processIncoming(context, queueMessage, message, oldRetryIndex, sendReq, null);
        }
    }

    /**
     * The service writes the message into the download file (getPduFile(context, "download",
     * message)).
     */
    @Override
    public final void downloadMms(Uri queueMessage, Uri message, String contentLocation, int oldRetryIndex) {
        Logger2.debug("TorneNix", "%s: downloadMms(%s, %d)", this, contentLocation, oldRetryIndex);
        // The old download file is removed first, so a file found later by readPduFile can only
        // have been written for this download.
        File file = getPduFile(context, "download", message);
        file.delete();
        SmsManager.getDefault().downloadMultimediaMessage(context, contentLocation, getPduUri(file), null,
                pendingIntent(MmsSystemDelegateReceiver.createRetrieveConfIntent(context, queueMessage, message, oldRetryIndex, contentLocation)));
    }

    /**
     * The acknowledgement goes to the content location when the alternative URL is in use, else
     * to the carrier's MMSC.
     */
    @Override
    public final void sendAcknowledgeInd(AcknowledgeInd ind, String contentLocation, int oldRetryIndex, Uri message) throws IOException {
        Logger2.debug("TorneNix", "%s: sendAcknowledgeInd(%s, %s, %d)", this, ind, contentLocation, oldRetryIndex);
        File file = writePdu(context, "ack", message, ind);
        // A null URL makes the service send to the carrier's own MMSC.
        String url = MmsSettings.isUsingAlternativeUrl() ? contentLocation : null;
        SmsManager.getDefault().sendMultimediaMessage(context, getPduUri(file), url, null,
                pendingIntent(MmsSystemDelegateReceiver.createAcknowledgeIntent(context, message, oldRetryIndex, contentLocation)));
    }

    /**
     * The file a PDU of the given kind ("send", "download" or "ack") for the message is kept in
     * while the phone's MMS service works on it.
     */
    public static File getPduFile(Context context, String kind, Uri message) {
        File dir = new File(context.getCacheDir(), "mms_pdu");
        // The folder is created on demand; this matches the path ChompProvider.openFile serves for
        // mms_pdu URIs.
        dir.mkdirs();
        // The name is kind plus the message's numeric id, for example "ack-42", so one message has
        // at most one file of each kind.
        return new File(dir, kind + "-" + ContentUris.parseId(message));
    }

    /**
     * What a PDU file holds, or null when it is missing. The file is deleted.
     */
    public static byte[] readPduFile(Context context, String kind, Uri message) {
        File file = getPduFile(context, kind, message);
        if (!file.exists()) {
            return null;
        }
        FileInputStream in = null;
        try {
            in = new FileInputStream(file);
            // readAllBytes may fail partway; the file is still deleted in the finally block, and
            // null is returned.
            return Util.readAllBytes(in);
        } catch (IOException e) {
            Logger2.debug("TorneNix", "Failed to read %s due to %s", file, e);
            return null;
        } finally {
            Util.closeQuietly(in);
            // Deleting on every path makes each file single-use: a second call for the same
            // message returns null.
            file.delete();
        }
    }

    private static File writePdu(Context context, String kind, Uri message, GenericPdu pdu) throws IOException {
        byte[] data = new PduComposer(context, pdu).make();
        // make() returns null for a PDU it can't encode, and that becomes the IOException the
        // callers handle.
        if (data == null) {
            throw new IOException("Can't encode " + pdu.getClass().getSimpleName());
        }
        File file = getPduFile(context, kind, message);
        StorageUtil.writeBytes(file, data);
        return file;
    }

    private static Uri getPduUri(File file) {
        // For file "send-42" this gives .../mms_pdu/send-42, which ChompProvider maps back to
        // cache/mms_pdu/send-42.
        return ChompProvider.mmsPduUri.buildUpon().appendPath(file.getName()).build();
    }

    /**
     * Mutable, since the service adds its result (for a send, the SendConf) to the intent.
     */
    private PendingIntent pendingIntent(Intent intent) {
        // Every call uses request code 0, so intents that Intent.filterEquals treats as equal
        // share one PendingIntent, and FLAG_UPDATE_CURRENT gives it the newest intent's extras.
        int flags = PendingIntent.FLAG_UPDATE_CURRENT;
        // From Android 12 on, a PendingIntent must declare whether it is mutable.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            flags |= PendingIntent.FLAG_MUTABLE;
        }
        return PendingIntent.getBroadcast(context, 0, intent, flags);
    }
}
