/*
 * Does no work on the broadcast thread beyond a call into ScheduledSmsService, which starts
 * sending whatever is now due.
 */
package com.p1.tornenix.sms;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * The alarm ScheduledSmsService sets for the next scheduled message: sends the messages now due.
 */
public class ScheduledSmsReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        ScheduledSmsService.startSendDue(context);
    }
}
