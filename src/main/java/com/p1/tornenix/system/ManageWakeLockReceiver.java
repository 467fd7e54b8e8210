/*
 * Scheduling and cancelling share one PendingIntent identity built by createPendingIntent. That
 * means the alarm set by scheduleRelease is the one resetWakeLock removes, and a second schedule
 * replaces the first. When the alarm fires, onReceive releases the locks and sends the expiry
 * broadcast only within this package.
 */
package com.p1.tornenix.system;

import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.tornenix.AlarmScheduler;

/**
 * Ends quick reply's screen wake lock some time after it was taken: the alarm releases the locks
 * (WakeLockHelper.releaseAll) and tells quick reply, through com.p1.tornenix.WAKE_LOCK_EXPIRED, to
 * let the keyguard cover it again.
 */
public class ManageWakeLockReceiver extends BroadcastReceiver {

    /**
     * Sets the release alarm, seconds from now.
     */
    public static void scheduleRelease(Context context, int seconds) {
        // 1000L makes the product a long: for 30 seconds the alarm time is now + 30000 ms, and a
        // large count cannot overflow int.
        AlarmScheduler.getInstance().schedule(System.currentTimeMillis() + seconds * 1000L, createPendingIntent(context));
    }

    /**
     * Cancels a pending release: quick reply has left and releases the locks itself.
     */
    public static void resetWakeLock(Context context) {
        AlarmScheduler.getInstance().cancel(createPendingIntent(context));
    }

    private static PendingIntent createPendingIntent(Context context) {
        // Request code 0 and the same explicit intent every time produce matching PendingIntents,
        // which is what lets cancel find the scheduled one.
        return PendingIntent.getBroadcast(context, 0, new Intent(context, ManageWakeLockReceiver.class),
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        WakeLockHelper.releaseAll();
        Intent expired = new Intent("com.p1.tornenix.WAKE_LOCK_EXPIRED");
        // setPackage limits the expiry broadcast to receivers in this app.
        expired.setPackage(context.getPackageName());
        context.sendBroadcast(expired);
    }
}
