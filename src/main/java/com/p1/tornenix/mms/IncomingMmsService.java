/*
 * Runs incoming WAP push work on an IntentService worker thread. createWapPushIntent wraps the
 * received push intent as the wapPushIntent extra of a job intent with id 803, and onHandleIntent
 * passes each delivered intent to a newly built MmsTransactionHandler.
 */
package com.p1.tornenix.mms;

import android.app.IntentService;
import android.content.Context;
import android.content.Intent;

import com.p1.tornenix.sms.BaseService;

public class IncomingMmsService extends IntentService
{
    public IncomingMmsService()
    {
        super("IncomingMmsService");
    }

    static Intent createWapPushIntent(Context context, Intent wapPushIntent)
    {
        Intent serviceIntent = BaseService.createJobIntent(context, 803, IncomingMmsService.class);
        serviceIntent.putExtra("wapPushIntent", wapPushIntent);
        return serviceIntent;
    }

    @Override
    protected void onHandleIntent(Intent intent)
    {
        MmsTransactionHandler transactionHandler = new MmsTransactionHandler(this);
        transactionHandler.handleIntent(intent);
    }
}
