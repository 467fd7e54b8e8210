/*
 * Receives incoming-SMS broadcasts and, unless the body starts with //ANDROID:, hands the
 * broadcast's extras to IncomingSmsService as operation 1 through startWakefulWork. On KitKat and
 * later, only SMS_DELIVER starts the service. Before KitKat, SMS_RECEIVED does, and that broadcast
 * is also aborted.
 */
package com.p1.tornenix.sms;

import android.content.Context;
import android.content.Intent;
import android.provider.Telephony.Sms.Intents;

import com.p1.tornenix.base.BaseWakefulBroadcastReceiver;
import com.tornenix.system.logging.Logger2;
import com.tornenix.util.Util;

public class PriviledgedSmsReceiver extends BaseWakefulBroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        if (intent == null)
            return;
        Logger2.debug("TorneNix", "%s: onReceive(%s, %s)", this, context, intent);
        
        ReceivedSms sms = ReceivedSms.fromIntent(intent);
        // A message that cannot be parsed, or one with a null body, counts as not internal and is
        // still processed.
        boolean isChompInternal = sms != null && sms.body != null && sms.body.startsWith("//ANDROID:");
        if (!isChompInternal) {
            // This will stop any receivers lower priority than this one from getting this intent.
            if (!Util.isKitKatOrLater() && isSmsReceivedAction(intent))
                abortBroadcast();

            // && binds tighter than ||, so this reads as (KitKat and SMS_DELIVER) or (pre-KitKat
            // and SMS_RECEIVED).
            if (Util.isKitKatOrLater() && Intents.SMS_DELIVER_ACTION.equals(intent.getAction()) ||
                    !Util.isKitKatOrLater() && isSmsReceivedAction(intent)) {
                Intent serviceIntent = new Intent(context, IncomingSmsService.class);
                serviceIntent.putExtra("Operation", 1);
                // Every extra of the broadcast is copied, so the service works from the same data
                // the broadcast carried.
                serviceIntent.putExtras(intent.getExtras());
                BaseWakefulBroadcastReceiver.startWakefulWork(context, serviceIntent);
            } else {
                (new Object[1])[0] = this;
            }
        }
    }

    private static boolean isSmsReceivedAction(Intent intent) {
        return Intents.SMS_RECEIVED_ACTION.equals(intent.getAction());
    }
}
