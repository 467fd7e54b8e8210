/*
 * Keeps one partial and one full wake lock in static fields, so acquire calls do nothing more
 * until the matching release. Acquiring the full lock can schedule one timed release and also
 * disables the keyguard; releaseAll undoes both.
 */
package com.p1.tornenix.system;

import android.content.Context;
import android.os.PowerManager;

public final class WakeLockHelper
{
    private static PowerManager.WakeLock partialWakeLock;
    private static PowerManager.WakeLock fullWakeLock;
    private static boolean timerStarted = false;

    public static synchronized void acquirePartialWakeLock(Context context)
    {
        if (partialWakeLock == null)
        {
            partialWakeLock = getPowerManager(context).newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, "TorneNix-QuickReplyPartialWakeLock");
            // Not reference counted, so one release frees it however often acquire ran.
            partialWakeLock.setReferenceCounted(false);
            partialWakeLock.acquire();
        }
    }

    public static synchronized void releasePartialWakeLock()
    {
        if (partialWakeLock != null)
        {
            partialWakeLock.release();
            partialWakeLock = null;
        }
    }

    /**
     * timeLimit is passed on as the delay for the scheduled release.
     */
    public static synchronized void acquireFullWakeLock(Context context, boolean setTimerToReleaseWakeLock, int timeLimit)
    {
        if (fullWakeLock == null)
        {
            fullWakeLock = getPowerManager(context).newWakeLock(PowerManager.SCREEN_BRIGHT_WAKE_LOCK | PowerManager.ACQUIRE_CAUSES_WAKEUP, "TorneNix-QuickReplyFullWakeLock");
            fullWakeLock.acquire();
        }
        // timerStarted stops further calls from scheduling another release until the full lock is
        // released or releaseAll runs.
        if (setTimerToReleaseWakeLock && !timerStarted)
        {
            ManageWakeLockReceiver.scheduleRelease(context, timeLimit);
            timerStarted = true;
        }
        // Runs on every call, even when the full lock was already held.
        KeyguardHelper.disableKeyguard(context);
    }

    public static synchronized void releaseFullWakeLock()
    {
        if (fullWakeLock != null)
        {
            fullWakeLock.release();
            timerStarted = false;
            fullWakeLock = null;
        }
    }

    public static synchronized void releaseAll()
    {
        KeyguardHelper.reenableKeyguard();
        // Cleared here too, because releaseFullWakeLock resets it only when a full lock is held.
        timerStarted = false;
        releasePartialWakeLock();
        releaseFullWakeLock();
    }

    private static PowerManager getPowerManager(Context context)
    {
        return (PowerManager) context.getSystemService(Context.POWER_SERVICE);
    }
}
