package com.p1.tornenix.activities;

import android.os.Bundle;

import com.tornenix.util.ActivityTask;
import com.tornenix.util.ActivityTaskList;

/**
 * Keeps ActivityTask objects across configuration changes and detaches them when the activity is
 * destroyed.
 */
public class BaseActivityWithReattachTasks extends BaseActivity
implements ResultCallback
{
    protected ActivityTaskList reattachTasks;
    
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        reattachTasks = ActivityTaskList.fromActivity(this);
    }

    @Override
    public final void onResult(ActivityTask task)
    {
        reattachTasks.addTask(task);
    }

    @Override
    public Object onRetainNonConfigurationInstance()
    {
        // Calling super keeps nonConfigHelper.resume() running. The list is handed over so the
        // next instance can get it through getLastNonConfigurationInstance.
        super.onRetainNonConfigurationInstance();
        return reattachTasks;
    }

    @Override
    protected void onDestroy()
    {
        // Tasks are detached before the base teardown runs.
        reattachTasks.detachAll();
        super.onDestroy();
    }
}
