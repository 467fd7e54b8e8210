/*
 * Handles respond-via-message intents. The recipient list comes from the intent's data URI and the
 * text from EXTRA_TEXT. When the showUI extra is true, the same intent is reused to open the
 * Conversation screen. Otherwise the text is queued to each distinct recipient on the carrier
 * network and carrier sending is started. Intents with another action, no extras or no addresses
 * do nothing.
 */
package com.p1.tornenix.sms;

import android.app.IntentService;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.p1.tornenix.activities.Conversation;
import com.tornenix.util.Util;

import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

/**
 * Sends messages without showing any confirmation to the user (unless they want to see the UI).
 */
public class NoConfirmationSendService extends IntentService {
    public NoConfirmationSendService() {
        super(NoConfirmationSendService.class.getName());
        // With redelivery on, an intent whose process dies before onHandleIntent returns is
        // delivered again after restart.
        setIntentRedelivery(true);
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        if (intent == null)
            return;
        
        new StringBuilder("NoConfirmationSendService onHandleIntent ").append(Util.describeIntent(intent)).append(" Extras: ")
                .append(Util.describeBundle(intent.getExtras()));
        
        String action = intent.getAction();
        if (!android.telephony.TelephonyManager.ACTION_RESPOND_VIA_MESSAGE.equals(action)) {
            new StringBuilder("NoConfirmationSendService onHandleIntent wrong action: ").append(action);
            return;
        }
        Bundle extras = intent.getExtras();
        if (extras == null)
            return;
        String message = extras.getString(Intent.EXTRA_TEXT);
        // For smsto:123;456?body=hi the scheme-specific part is 123;456?body=hi; the query is cut
        // below, and so is a leading //, leaving 123;456.
        String addresses = intent.getData().getSchemeSpecificPart();
        int queryIndex = addresses.indexOf('?');
        if (queryIndex != -1)
            addresses = addresses.substring(0, queryIndex);
        if (addresses.startsWith("//"))
            addresses = addresses.substring(2);
        if (TextUtils.isEmpty(addresses))
            return;
        
        // showUI wins even when there is no text; without it, an empty or missing message sends
        // nothing.
        if (extras.getBoolean("showUI", false)) {
            intent.setClassName(this, Conversation.class.getName());
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(intent);
        } else if (!TextUtils.isEmpty(message)) {
            String[] destinations = TextUtils.split(addresses, ";");
            // The set drops repeated numbers, so 123;123 is queued once.
            Set<String> recipients = new HashSet<String>();
            Collections.addAll(recipients, destinations);
            // The thread id is looked up from the raw split array, which may still hold the
            // duplicates the set removed.
            SmsSender2.queueSms(recipients, message, this, SmsMessages.getThreadId(destinations, getContentResolver()), "carrier");
            CarrierSmsSendingService.startCarrierSend(this);
        }
    }
}
