/*
 * List-activity base that collects ActivityTask results into a list, hands the list to the next
 * instance across a configuration change, and detaches all tasks on destroy.
 */
package com.p1.tornenix.activities;

import android.os.Bundle;

import com.tornenix.util.ActivityTask;
import com.tornenix.util.ActivityTaskList;

public class BaseListActivityWithReattachTasks extends BaseListActivity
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
        super.onRetainNonConfigurationInstance();
        // The superclass value is dropped; the task list is returned so the recreated activity can
        // take it over.
        return reattachTasks;
    }

    @Override
    protected void onDestroy()
    {
        reattachTasks.detachAll();
        super.onDestroy();
    }
}
