/*
 * Ties a background task to whichever activity instance is current. ActivityTaskList calls
 * setTaskList when the task is added, detach when the activity is destroyed, and attach on the
 * next instance. unregister cuts the link back to the list. Subclasses must check activity for
 * null before touching the UI, since it is cleared between detach and attach.
 */
package com.tornenix.util;

import android.app.Activity;
import android.content.Context;
import android.os.AsyncTask;

/**
 * An AsyncTask that outlives its activity. The activity registers it in its ActivityTaskList;
 * when the activity is destroyed the task is detached (activity becomes null, onDetach runs) and
 * keeps working, and when a recreated activity takes over the list the task is reattached to it
 * (onReattach). A task calls unregister() once its result has been delivered.
 */
public abstract class ActivityTask extends AsyncTask<Object, Object, Object> {
    /** The attached activity, or null while detached. */
    protected Activity activity;
    /** The application context, safe to use from the background thread. */
    protected final Context context;
    private ActivityTaskList taskList;

    public ActivityTask(Activity activity) {
        this.activity = activity;
        // The application context is captured once here, so the work can keep using a context
        // after activity is cleared.
        this.context = activity.getApplicationContext();
    }

    /**
     * Called on the new activity's main thread after it took over the task list. Returns true when
     * the task has nothing more to deliver, which removes it from the list.
     */
    protected abstract boolean onReattach(Activity activity);

    /**
     * Called when the activity goes away; activity is already null.
     */
    protected abstract void onDetach();

    /**
     * Removes the task from the list it was registered in.
     */
    public void unregister() {
        // The field is cleared before removal, so a second unregister, including one triggered
        // from attach, does nothing.
        ActivityTaskList list = taskList;
        taskList = null;
        if (list != null) {
            list.remove(this);
        }
    }

    final void setTaskList(ActivityTaskList taskList) {
        this.taskList = taskList;
    }

    final void attach(Activity activity) {
        this.activity = activity;
        // activity is assigned before onReattach runs, so the subclass already sees the new
        // instance.
        if (onReattach(activity)) {
            unregister();
        }
    }

    final void detach() {
        activity = null;
        onDetach();
    }
}
