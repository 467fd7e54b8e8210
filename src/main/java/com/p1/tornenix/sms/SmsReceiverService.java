/*
 * Runs each queued intent on the job worker thread by giving it to a new SmsOperationHandler,
 * which carries out the operation the intent names.
 */
package com.p1.tornenix.sms;

import android.content.Intent;
import android.support.annotation.NonNull;

/**
 * The job that the app's SMS receivers hand their broadcast to (for example SmsDeliveredReceiver
 * with a delivery report): runs the SmsOperationHandler operation the intent names, as
 * IncomingSmsService does for received messages.
 */
public class SmsReceiverService extends BaseService {

    @Override
    protected void onHandleWork(@NonNull Intent intent) {
        new SmsOperationHandler(this).handleOperation(intent);
    }
}
