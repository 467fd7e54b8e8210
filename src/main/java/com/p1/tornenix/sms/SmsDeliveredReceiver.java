/*
 * Moves a delivery report off the broadcast thread by repackaging it as a job for
 * SmsReceiverService, keeping the message Uri and the report's pdu and format.
 */
package com.p1.tornenix.sms;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * A delivery report from the SMS manager: action com.p1.tornenix.SMS_DELIVERED, data the message
 * Uri, extras the report's "pdu" and "format". The message's status is updated from the report
 * (SmsOperationHandler operation 16).
 */
public class SmsDeliveredReceiver extends BroadcastReceiver {

    private static final int OPERATION_UPDATE_STATUS = 16;

    @Override
    public void onReceive(Context context, Intent intent) {
        // Without a message Uri the report cannot be tied to a message, so it is dropped before
        // any job is queued.
        if (intent.getData() == null) {
            return;
        }
        Intent jobIntent = BaseService.createJobIntent(context, OPERATION_UPDATE_STATUS, SmsReceiverService.class);
        jobIntent.setData(intent.getData());
        // A missing extra is copied across as null rather than stopping the job.
        jobIntent.putExtra("pdu", intent.getByteArrayExtra("pdu"));
        jobIntent.putExtra("format", intent.getStringExtra("format"));
        BaseService.enqueueForService(context, jobIntent);
    }
}
