/*
 * Builds an ActivityManager.TaskDescription for one activity from a drawable resource and the
 * theme's action bar colour, caches it, and applies it on API 21 and newer. Older versions do
 * nothing.
 */
package com.tornenix.util;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.ActivityManager;
import android.os.Build;

import com.tornenix.R;
import com.p1.tornenix.system.ThemeManager;

/**
 * Sets the task description of an activity on Android 5.0 (API 21) and newer.
 */
public final class TaskDescriptionSetter {

    private Activity activity;
    /** Cached for speed. */
    private ActivityManager.TaskDescription taskDescription;
    
    public TaskDescriptionSetter(Activity activity) {
        this.activity = activity; 
    }
    
    @TargetApi(21)
    public final void applyTaskDescription() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // The description is built only on the first call. Later calls reuse it, so a theme
            // colour change after that is not picked up.
            if (taskDescription  == null) {
                taskDescription = new ActivityManager.TaskDescription(
                    null, 
                    ResourceUtil.drawableToBitmap(activity, R.drawable.icon_task_description_wrapper), 
                    ThemeManager.instance.actionBarColor
                );
            }
            
            activity.setTaskDescription(taskDescription);
        }
    }
}
