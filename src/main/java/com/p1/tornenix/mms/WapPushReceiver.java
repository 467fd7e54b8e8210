/*
 * Forwards WAP push broadcasts to IncomingMmsService through startServiceWakefully. From KitKat
 * on, only the WAP_PUSH_DELIVER action is forwarded; earlier, WAP_PUSH_RECEIVED is forwarded and
 * also aborted so receivers of lower priority do not get it.
 */
package com.p1.tornenix.mms;

import android.content.Context;
import android.content.Intent;

import com.p1.tornenix.base.BaseWakefulBroadcastReceiver;
import com.tornenix.system.logging.Logger2;
import com.tornenix.util.Util;

public class WapPushReceiver extends BaseWakefulBroadcastReceiver
{
    @Override
    public void onReceive(Context context, Intent intent)
    {
        if (intent != null) {
            Logger2.debug("TorneNix", "WapPushReceiver received " + Util.describeIntent(intent) + 
                    " extras: " + (intent == null ? "null" : Util.describeBundle(intent.getExtras())));
        
            if (!Util.isKitKatOrLater() && isWapPushReceived(intent)) {
                abortBroadcast();
            }
            
            // Any other action, or an action that does not fit the API level, forwards nothing.
            boolean doWakefulBroadcast = false;
            if (Util.isKitKatOrLater() && "android.provider.Telephony.WAP_PUSH_DELIVER".equals(intent.getAction())) {
                doWakefulBroadcast = true;
            } else if (!Util.isKitKatOrLater() && isWapPushReceived(intent)) {
                doWakefulBroadcast = true;
            }
            if (doWakefulBroadcast) {
                startServiceWakefully(context, IncomingMmsService.createWapPushIntent(context, intent));
            }
        }
    }

    private static boolean isWapPushReceived(Intent intent) {
        // Any other action, including a null one, returns false.
        return "android.provider.Telephony.WAP_PUSH_RECEIVED".equals(intent.getAction());
    }
}
