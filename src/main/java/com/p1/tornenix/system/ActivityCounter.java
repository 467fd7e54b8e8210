/*
 * Counts started-but-not-stopped activities under the object's lock, to catch the step from no
 * running activity to one. On that step, activityStarted posts a ThemeChangedEvent and, when the
 * security lock preference is on, opens LockActivity, unless the caller or an earlier
 * suppressNextLock call skips it. getInstance only reads the static instance field, so it returns
 * null until that field is set.
 */
package com.p1.tornenix.system;

import android.content.Context;
import android.content.Intent;

import com.tornenix.ChompPrefs;
import com.tornenix.TorneNix;
import com.p1.tornenix.activities.LockActivity;

public final class ActivityCounter {
    /**
     * Stays at zero or above in release builds, because activityStopped clamps it there.
     */
    private int runningCount = 0;
    private boolean suppressNextLock = false;
    private Context context;

    public static final class BackgroundEvent {
    }

    public static final class ThemeChangedEvent {
    }

    public static ActivityCounter instance;

    public ActivityCounter(Context context2) {
        this.context = context2;
    }

    public static synchronized ActivityCounter getInstance() {
        ActivityCounter activityCounter;
        synchronized (ActivityCounter.class) {
            activityCounter = instance;
        }
        return activityCounter;
    }

    /**
     * When skipLockScreen is true, the foreground event and lock screen are skipped for this start.
     */
    public final synchronized void activityStarted(boolean skipLockScreen, boolean z2) {
        int i = this.runningCount;
        this.runningCount = i + 1;
        Object[] objArr = {this, this.runningCount};
        // Only a start that takes the count from 0 to 1 can lock; a start from 1 to 2 cannot.
        if (this.runningCount == 1) {
            if (!skipLockScreen && !this.suppressNextLock) {
                TorneNix.getAnalytics().post(new ThemeChangedEvent());
                Object[] objArr2 = {this};
                if (ChompPrefs.isSecurityLockEnabled(this.context)) {
                    Intent intent = new Intent(this.context, LockActivity.class);
                    // FLAG_ACTIVITY_NEW_TASK is required because the stored context need not be an
                    // Activity.
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    this.context.startActivity(intent);
                }
            }
        }
        // Cleared on every start, not only the first, so one suppressNextLock call covers exactly
        // one start.
        if (this.suppressNextLock) {
            this.suppressNextLock = false;
        }
    }

    public final synchronized void activityStopped() {
        int i = this.runningCount;
        this.runningCount = i - 1;
        Object[] objArr = {this, this.runningCount};
        // A stop with no matching start pushes the count to -1; release builds reset it to 0 and
        // debug builds throw instead.
        if (this.runningCount < 0) {
            if (!TorneNix.debugBuild) {
                this.runningCount = 0;
            } else {
                throw new IllegalStateException("Running activity count is less than 0!!!");
            }
        }
        if (this.runningCount == 0) {
            Object[] objArr2 = {this};
        }
    }

    public final synchronized void suppressNextLock() {
        this.suppressNextLock = true;
    }

    public final synchronized void postBackgroundEvent() {
        TorneNix.getAnalytics().post(new BackgroundEvent());
    }
}
