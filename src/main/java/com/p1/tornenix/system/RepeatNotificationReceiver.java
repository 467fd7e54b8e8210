package com.p1.tornenix.system;

import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.p1.tornenix.sms.SmsService;
import com.tornenix.AlarmScheduler;

/**
 * The repeat-notification alarm: when it fires, SmsService alerts again for the unread messages
 * and sets the next alarm (schedule) while repeating is switched on.
 */
public class RepeatNotificationReceiver extends BroadcastReceiver {

    private static final long REPEAT_INTERVAL = 5 * 60 * 1000L;

    /**
     * Sets the next alarm, replacing any earlier one.
     */
    public static void schedule(Context context) {
        AlarmScheduler.getInstance().schedule(System.currentTimeMillis() + REPEAT_INTERVAL, alarmIntent(context));
    }

    /** Nothing is left unread: the chain of repeats ends. */
    public static void cancel(Context context) {
        AlarmScheduler.getInstance().cancel(alarmIntent(context));
    }

    private static PendingIntent alarmIntent(Context context) {
        Intent intent = new Intent(context, RepeatNotificationReceiver.class);
        return PendingIntent.getBroadcast(context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        SmsService.scheduleChecks(context);
    }
}
