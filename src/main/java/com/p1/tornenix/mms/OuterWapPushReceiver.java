/*
 * Watches WAP push broadcasts. When the system MMS app's push receiver is registered at a higher
 * priority than WapPushReceiver, it aborts the broadcast so receivers of lower priority do not get
 * it. Before KitKat it also starts IncomingMmsService with the push intent itself. Priorities come
 * from asking the package manager which receivers handle the WAP push intent.
 */
package com.p1.tornenix.mms;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.text.TextUtils;
import android.util.Log;

import com.p1.tornenix.base.BaseBroadcastReceiver;
import com.tornenix.system.logging.Logger2;
import com.tornenix.util.Util;

import java.util.List;

public class OuterWapPushReceiver extends BaseBroadcastReceiver
{
    @Override
    public void onReceive(Context context, Intent intent)
    {
        if (intent != null) {
            Logger2.debug("TorneNix", "OuterWapPushReceiver received " + Util.describeIntent(intent) + 
                    " extras: " + (intent == null ? "null" : Util.describeBundle(intent.getExtras())));

            // Only act when the stock MMS receiver has a higher priority than ours.
            if (hasHigherPriorityStockReceiver(context)) {
                abortBroadcast();

                // From KitKat on, the broadcast is still aborted, but no service is started here.
                if (Util.isBeforeKitKat()) {
                    handleServiceStart(MmsTransactionHandler.startService(context, IncomingMmsService.createWapPushIntent(context, intent)));
                }
            }
        }
    }

    /**
     * Determines whether the system MMS app's push receiver has a higher priority than ours.
     */
    private boolean hasHigherPriorityStockReceiver(Context context)
    {
        // One query feeds both passes below.
        List<ResolveInfo> receivers = context.getPackageManager()
            .queryBroadcastReceivers(MmsUtils.createWapPushIntent(), 0);

        // First find our own receiver's priority.
        int ourPriority = 2;
        // When our receiver is not listed, ourPriority keeps its default of 2; a warning with a
        // stack trace is logged and the comparison still runs.
        boolean found = false;
        for (ResolveInfo resolveInfo : receivers) {
            if (resolveInfo != null && resolveInfo.activityInfo != null) {
                // Exact class-name match, so only WapPushReceiver itself counts, not its
                // subclasses.
                if (TextUtils.equals(resolveInfo.activityInfo.name, WapPushReceiver.class.getName())) {
                    ourPriority = resolveInfo.priority;
                    found = true;
                    break;
                }
            }
        }
        if (!found) {
            Log.w("TorneNix", "Failed to find priority", new Exception());
        }
        
        // Now compare with the system MMS app receiver
        for (ResolveInfo resolveInfo : receivers) {
            if (resolveInfo != null && resolveInfo.activityInfo != null) {
                if (TextUtils.equals(resolveInfo.activityInfo.name,
                    "com.android.mms.transaction.PushReceiver")) {
                    // Strictly greater, so an equal priority returns false.
                    if (resolveInfo.priority > ourPriority) {
                        Logger2.debug("TorneNix", this + ": detected stock receiver registed higer than us");
                        return true;
                    }
                }
            }
        }

        Logger2.debug("TorneNix", "Didn't detect the stock app being higher than us");
        return false;
    }
}
