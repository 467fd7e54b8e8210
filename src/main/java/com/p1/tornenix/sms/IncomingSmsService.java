/*
 * Handles each queued intent on the IntentService worker thread, one at a time, by passing it to a
 * new SmsOperationHandler.
 */
package com.p1.tornenix.sms;

import android.app.IntentService;
import android.content.Intent;

public class IncomingSmsService extends IntentService {
    public IncomingSmsService() {
        super(IncomingSmsService.class.getSimpleName());
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        new SmsOperationHandler(this).handleOperation(intent);
    }
}
