/*
 * Carries running tasks across activity recreation. addTask links each task back to this list,
 * detachAll runs when the activity is destroyed, and fromActivity on the next instance reattaches
 * the tasks. The activity must hand this list over as its retained instance for any of this to
 * work.
 */
package com.tornenix.util;

import android.app.Activity;
import android.support.v4.app.FragmentActivity;

import java.util.ArrayList;

/**
 * The running ActivityTasks of one activity. The activity hands the list on as its retained
 * non-configuration instance, so the next instance (fromActivity) gets the same tasks back and
 * reattaches them.
 */
public final class ActivityTaskList {
    private final ArrayList<ActivityTask> tasks = new ArrayList<ActivityTask>();

    /**
     * Takes over the list the previous instance of the activity retained (a FragmentActivity keeps
     * it as its custom non-configuration instance) and reattaches its tasks to this activity, or
     * returns a new empty list.
     */
    public static ActivityTaskList fromActivity(Activity activity) {
        // FragmentActivity keeps the plain retained instance for its own use, so for such
        // activities the list is read from the custom slot.
        Object retained = activity instanceof FragmentActivity
                ? ((FragmentActivity) activity).getLastCustomNonConfigurationInstance()
                : activity.getLastNonConfigurationInstance();
        if (!(retained instanceof ActivityTaskList)) {
            return new ActivityTaskList();
        }
        ActivityTaskList list = (ActivityTaskList) retained;
        // The loop runs over a copy because attach can unregister a task, which would remove it
        // from tasks during the loop.
        for (ActivityTask task : new ArrayList<ActivityTask>(list.tasks)) {
            task.attach(activity);
        }
        return list;
    }

    public void addTask(ActivityTask task) {
        tasks.add(task);
        task.setTaskList(this);
    }

    /**
     * Detaches every task from the activity, which is being destroyed. The tasks stay in the list
     * for a following instance.
     */
    public void detachAll() {
        // A copy again, because onDetach may call unregister and change tasks during the loop.
        for (ActivityTask task : new ArrayList<ActivityTask>(tasks)) {
            task.detach();
        }
    }

    void remove(ActivityTask task) {
        tasks.remove(task);
    }
}
