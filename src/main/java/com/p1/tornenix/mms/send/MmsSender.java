/*
 * Abstract MMS transport chosen by create from the MMS-behaviour preference; each instance owns a
 * SendProcessor and a NotificationProcessor that implementations call back with transaction
 * results.
 */
package com.p1.tornenix.mms.send;

import android.content.Context;
import android.net.Uri;

import com.google.android.mms.pdu.AcknowledgeInd;
import com.google.android.mms.pdu.SendReq;
import com.tornenix.ChompPrefs;

import java.io.IOException;

public abstract class MmsSender {
    
    /**
     * Package-private so implementations in this package can hand results to them.
     */
    final SendProcessor sendProcessor = new SendProcessor();
    final NotificationProcessor notificationProcessor = new NotificationProcessor();

    public static MmsSender create(Context context) {
        // Any value other than "Legacy", including null, yields SystemMmsSender.
        if ("Legacy".equals(ChompPrefs.getMmsBehaviour(context))) {
            return new LegacyMmsSender(context);
        } else {
            return new SystemMmsSender(context);
        }
    }
    
    public abstract boolean connect(boolean feature);
    public abstract boolean isAvailable();
    public abstract void closeConnection();

    public abstract void sendSendReq(SendReq sendReq, Uri queueMessage, Uri message, int oldRetryIndex);
    public abstract void downloadMms(Uri queueMessage, Uri message, String contentLocation, int oldRetryIndex);
    public abstract void sendAcknowledgeInd(AcknowledgeInd ind, String contentLocation, int oldRetryIndex, Uri message) throws IOException;
}
