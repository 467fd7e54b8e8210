/*
 * Keeps a list of Cleanable tasks and makes sure a repeating wake-up alarm aimed at
 * CleanUpReceiver exists, so the receiver can run every registered task about every twelve hours.
 * The constructor looks for a matching PendingIntent before scheduling, and the receiver reads the
 * task list through getInstance.
 */
package com.p1.tornenix.system.cleanup;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

import com.tornenix.AlarmScheduler;

import java.util.ArrayList;
import java.util.List;

public final class CleanUpManager {
    
    /**
     * Twelve hours in milliseconds: 1000 * 60 * 60 * 12 = 43,200,000, which fits in an int, so the
     * product does not overflow before it widens to long.
     */
    private static final long DEFAULT_INTERVAL_MILLIS = 1000 * 60 * 60 * 12;
    
    private boolean scheduled = false;
    private Context context;
    List<Cleanable> pendingCleanups = new ArrayList<Cleanable>();
    public static CleanUpManager instance;
    
    public CleanUpManager(Context context) {
        this.context = context;
        if (!scheduled) {
            Intent intent = CleanUpReceiver.createIntent(this.context);
            // FLAG_NO_CREATE returns null instead of creating when no matching broadcast exists;
            // request code 0 and the same intent match what scheduleOnce registers, so an alarm is
            // not scheduled a second time.
            boolean alreadyScheduled = PendingIntent.getBroadcast(
                this.context, 0, intent, PendingIntent.FLAG_NO_CREATE) != null;
            if (!alreadyScheduled) {
                scheduleOnce(this);
            }
            scheduled = true;
        }
    }

    private static void scheduleOnce(CleanUpManager processManager) {
        long interval = DEFAULT_INTERVAL_MILLIS;
        long next = System.currentTimeMillis() + interval;
        Intent intent = CleanUpReceiver.createIntent(processManager.context);
        PendingIntent pendingIntent = PendingIntent.getBroadcast(processManager.context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
        AlarmScheduler.getInstance().alarmManager.setInexactRepeating(AlarmManager.RTC_WAKEUP, next, interval, pendingIntent);
    }
    
    public static synchronized CleanUpManager getInstance() {
        return instance;
    }
    
    public final void register(Cleanable cleanUp) {
        pendingCleanups.add(cleanUp);
    }
}
