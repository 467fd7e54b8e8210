/*
 * Sets and cancels RTC_WAKEUP alarms through one AlarmManager, picking set, setExact or
 * setExactAndAllowWhileIdle by SDK level. The constructor gets the manager from the given context,
 * and getInstance returns the static field as it stands.
 */
package com.tornenix;

import android.annotation.TargetApi;
import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.os.Build;

/**
 * Schedules RTC wakeup alarms with the exact alarm API available
 * on each platform version.
 */
public final class AlarmScheduler
{
    /**
     * Package-private and returned unchanged by getInstance, so callers get null until something
     * assigns it.
     */
    static AlarmScheduler instance; // Shared instance.
    public AlarmManager alarmManager;
    private Context appContext;
    
    AlarmScheduler(Context context)
    {
        appContext = context;
        alarmManager = (AlarmManager) appContext.getSystemService(Context.ALARM_SERVICE);
    }
    
    public static synchronized AlarmScheduler getInstance()
    {
        return instance;
    }
    
    public final void schedule(long time, PendingIntent pendingIntent)
    {
        // Below API 19, set still fires at the exact time. API 19 to 22 need setExact. API 23 and
        // later use the AllowWhileIdle variant so the alarm also fires during Doze.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT)
        {
            setInexact(time, pendingIntent);
        }
        else if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M)
        {
            setExact(time, pendingIntent);
        }
        else
        {
            alarmManager.setExactAndAllowWhileIdle(AlarmManager.RTC_WAKEUP, time, pendingIntent);
        }
    }
    
    public final void cancel(PendingIntent pendingIntent)
    {
        alarmManager.cancel(pendingIntent);
    }
    
    public void setInexact(long time, PendingIntent pendingIntent)
    {
        alarmManager.set(AlarmManager.RTC_WAKEUP, time, pendingIntent);
    }
    
    // Requires API 19.
    @TargetApi(19)
    public void setExact(long time, PendingIntent pendingIntent)
    {
        // Times here, as in schedule, are wall-clock milliseconds, because RTC_WAKEUP uses that
        // clock.
        alarmManager.setExact(AlarmManager.RTC_WAKEUP, time, pendingIntent);
    }
}
