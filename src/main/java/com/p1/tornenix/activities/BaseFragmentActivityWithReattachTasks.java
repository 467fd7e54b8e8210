/*
 * Fragment-activity base that keeps a list of ActivityTask objects across configuration changes:
 * results delivered through onResult are added to it, the list is handed to the next instance when
 * retained, and every task is detached in onDestroy. It also registers with the view server and
 * disables the permanent menu key on Ice Cream Sandwich or later.
 */
package com.p1.tornenix.activities;

import android.os.Bundle;
import android.view.MenuItem;

import com.tornenix.AppConfig;
import com.tornenix.TorneNix;
import com.p1.tornenix.base.BaseFragmentActivity;
import com.p1.tornenix.system.ViewServerHelper;
import com.tornenix.util.ActivityTask;
import com.tornenix.util.ActivityTaskList;
import com.tornenix.util.ThemeHelper;
import com.tornenix.util.Util;

public class BaseFragmentActivityWithReattachTasks extends
        BaseFragmentActivity implements ResultCallback
{
    protected ActivityTaskList reattachTasks;
    protected TorneNix torneNix;
    
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        
        if (AppConfig.VIEW_SERVER_ENABLED)
        {
            ViewServerHelper.getInstance().addWindow(this);
        }
        
        if (Util.isIceCreamSandwichOrLater())
        {
            Util.disablePermanentMenuKey(this);
        }
        
        torneNix = Util.getTorneNix(this);

        // Built from this activity, so a list retained from a previous instance can be picked up
        // here.
        reattachTasks = ActivityTaskList.fromActivity(this);
        
    }

    @Override
    public final void onResult(ActivityTask task)
    {
        reattachTasks.addTask(task);
    }
     
    /**
     * Returning the list lets the recreated activity receive it instead of starting empty.
     */
    @Override
    public Object onRetainCustomNonConfigurationInstance()
    {
        super.onRetainCustomNonConfigurationInstance();
        return reattachTasks;
    }
    
    @Override
    protected void onResume()
    {
        super.onResume();
        
        if (AppConfig.VIEW_SERVER_ENABLED)
        {
            ViewServerHelper.getInstance().setFocusedWindow(this);
        }
    }
    
    @Override
    protected void onDestroy()
    {
        if (AppConfig.VIEW_SERVER_ENABLED)
        {
            ViewServerHelper.getInstance().removeWindow(this);
        }
        
        // Detaches the tasks before super.onDestroy so none keeps this instance once it is gone.
        reattachTasks.detachAll();
        super.onDestroy();
    }
    
    public boolean shouldRetainTasks()
    {
        return false;
    }
    
    public void reattachTasks()
    {
        // Passes shouldRetainTasks, which is false unless a subclass overrides it.
        ThemeHelper.applyTheme(this, shouldRetainTasks());
    }

    /**
     * Hook for subclasses; does nothing by default.
     */
    public void onTasksReattached()
    {
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item)
    {
        if (item.getItemId() == android.R.id.home)
        {
            finish();
        }
        return super.onOptionsItemSelected(item);
    }
}
