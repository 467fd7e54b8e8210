/*
 * Turns the system's MMS result broadcasts back into MmsService work. The create methods build
 * explicit intents addressed to this receiver, each with its own action, the retry URI as data,
 * and the queue URI and attempt count as extras. When such a broadcast comes back, onReceive wraps
 * it with the broadcast result code into a result intent whose job id matches the action that
 * arrived, and starts it through MmsTransactionHandler.
 */
package com.p1.tornenix.mms;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.p1.tornenix.base.BaseBroadcastReceiver;

public class MmsSystemDelegateReceiver extends BaseBroadcastReceiver
{
    @Override
    public void onReceive(Context context, Intent intent)
    {
        // A null intent is ignored, and actions other than the three below are dropped too.
        if (intent == null) return;
        String action = intent.getAction();
        if ("receiveSendConf".equals(action)) {
            // getResultCode is read while the broadcast is being handled and copied into the
            // service intent, so the result travels with the work.
            Intent serviceIntent = MmsService.createResultIntent(context, intent, getResultCode(), 806);
            handleServiceStart(MmsTransactionHandler.startService(context, serviceIntent));
        } else if ("receiveRetrieveConf".equals(action)) {
            Intent serviceIntent = MmsService.createResultIntent(context, intent, getResultCode(), 807);
            handleServiceStart(MmsTransactionHandler.startService(context, serviceIntent));
        } else if ("sentAcknowledgeInd".equals(action)) {
            Intent serviceIntent = MmsService.createResultIntent(context, intent, getResultCode(), 808);
            handleServiceStart(MmsTransactionHandler.startService(context, serviceIntent));
        }
    }

    public static Intent createSendConfIntent(Context context, Uri queueUri, Uri retryUri, int attempt) {
        Intent intent = new Intent(context, MmsSystemDelegateReceiver.class);
        populateIntent(queueUri, retryUri, attempt, intent, "receiveSendConf");
        return intent;
    }

    public static Intent createRetrieveConfIntent(Context context, Uri queueUri, Uri retryUri, int attempt, String attachmentPath) {
        Intent intent = new Intent(context, MmsSystemDelegateReceiver.class);
        populateIntent(queueUri, retryUri, attempt, intent, "receiveRetrieveConf");
        intent.putExtra("contentLocation", attachmentPath);
        return intent;
    }

    public static Intent createAcknowledgeIntent(
        Context context, Uri queueUri, int executionCount, String pdu) {
        Intent intent = new Intent(context, MmsSystemDelegateReceiver.class);
        // Acknowledgements use the queue URI both as data and as the queueUri extra, and store the
        // PDU string under contentLocation.
        populateIntent(queueUri, queueUri, executionCount, intent, "sentAcknowledgeInd");
        intent.putExtra("contentLocation", pdu);
        return intent;
    }

    private static void populateIntent(Uri queueUri, Uri retryUri, int attempt, Intent intent, String action) {
        intent.setAction(action);
        intent.setData(retryUri);
        intent.putExtra("queueUri", queueUri);
        intent.putExtra("attempt", attempt);
    }

}
