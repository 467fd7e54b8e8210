/*
 * Abstract list-activity base that sets up shared helpers in onCreate and uses them from later
 * callbacks, so onAttachedToWindow, onStart, onPostResume and onDestroy need onCreate to have run.
 * onStart and onStop pair up to flip the visible flag, report to the shared ActivityCounter and
 * acquire or release resumeTasks. Subclasses can set reattachPending while stopped to have the
 * next onStart recreate the activity. Permission results go to listeners registered through apply.
 */
package com.p1.tornenix.activities;

import android.app.ListActivity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;

import com.tornenix.AppConfig;
import com.tornenix.TorneNix;
import com.p1.tornenix.base.FlagSuspender;
import com.p1.tornenix.base.SystemBarTinter;
import com.p1.tornenix.system.ActivityCounter;
import com.p1.tornenix.system.ThemedContextWrapper;
import com.p1.tornenix.system.ThemedResources;
import com.p1.tornenix.system.ViewServerHelper;
import com.tornenix.util.ActivityPreferenceListener;
import com.tornenix.util.TaskDescriptionSetter;
import com.tornenix.util.ThemeHelper;
import com.tornenix.util.Util;

public abstract class BaseListActivity extends ListActivity
implements PermissionResultDispatcher.ListenerAction
{
    /**
     * Whether onStart has been called at least once
     */
    private boolean started = false;
    /**
     * Tracks whether the activity is visible, i.e. from onStart until onStop
     */
    protected boolean visible = false;
    /**
     * Read and cleared only in onStart; setting it while stopped makes the next onStart recreate
     * the activity once.
     */
    protected boolean reattachPending;
    protected boolean destroyed;

    protected TorneNix torneNix;
    protected ActivityPreferenceListener resourceCleaner;
    protected SystemBarTinter lifecycleTracker;
    /**
     * Acquired in every onStart and released in every onStop, keeping its calls balanced with
     * visible.
     */
    private final TorneNixLifecycle resumeTasks = new TorneNixLifecycle();
    protected TaskDescriptionSetter windowHelper;
    protected FlagSuspender nonConfigHelper;
    private final PermissionResultDispatcher permissionHelper = new PermissionResultDispatcher();

    /**
     * Uses the FlagSuspender made in onCreate and throws NullPointerException if called before it.
     */
    private boolean isHelperEnabled()
    {
        return nonConfigHelper.wasEnabled;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        if (AppConfig.VIEW_SERVER_ENABLED)
        {
            ViewServerHelper.getInstance().addWindow(this);
        }

        // Throws ClassCastException if the application object is not a TorneNix.
        torneNix = (TorneNix)getApplication();

        if (Util.isIceCreamSandwichOrLater())
        {
            Util.disablePermanentMenuKey(this);
        }

        resourceCleaner = new ActivityPreferenceListener(this);

        lifecycleTracker = new SystemBarTinter(this);

		windowHelper = new TaskDescriptionSetter(this);
		windowHelper.applyTaskDescription();

        nonConfigHelper = new FlagSuspender(this);
        // Paired with resume in onRetainNonConfigurationInstance, which the platform calls only
        // for a configuration-change teardown.
        nonConfigHelper.suspend();

        // The check avoids a double registration; onDestroy mirrors it before unregistering.
        if (!TorneNix.getAnalytics().isRegistered(this))
        {
            TorneNix.getAnalytics().register(this);
        }
    }

    @Override
    public Object onRetainNonConfigurationInstance()
    {
        nonConfigHelper.resume();
        return super.onRetainNonConfigurationInstance();
    }

    @Override
    public void onAttachedToWindow()
    {
        super.onAttachedToWindow();
        lifecycleTracker.fixContentInset();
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
    protected void onPostResume()
    {
        super.onPostResume();
        lifecycleTracker.applyDefaultTint();
    }

    @Override
    protected void onStart()
    {
        super.onStart();
        // True only for this instance's first onStart and only when wasEnabled is set; later
        // starts pass false.
        ActivityCounter.getInstance().activityStarted(!started && isHelperEnabled(), false);
        if (!started)
        {
            started = true;
        }
        visible = true;

        // Clearing the flag before recreating keeps a single request from triggering more than one
        // recreation.
        if (reattachPending)
        {
            reattachPending = false;
            ThemeHelper.recreateActivity(this);
        }

        resumeTasks.acquire();
    }

    @Override
    protected void onStop()
    {
        super.onStop();
        ActivityCounter.getInstance().activityStopped();
        visible = false;
        resumeTasks.release();
    }

    @Override
    protected void onDestroy()
    {
        if (AppConfig.VIEW_SERVER_ENABLED)
        {
            ViewServerHelper.getInstance().removeWindow(this);
        }

        // Set before the helpers are unregistered and never reset.
        destroyed = true;
        if (TorneNix.getAnalytics().isRegistered(this))
        {
            TorneNix.getAnalytics().unregister(this);
        }
        resourceCleaner.unregister();
        super.onDestroy();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item)
    {
        // Home finishes the activity but the call still reaches the superclass, whose result is
        // returned.
        if (item.getItemId() == android.R.id.home)
        {
            finish();
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void attachBaseContext(Context newBase)
    {
        // getAppResources relies on this wrapper being the base context when it casts the
        // resources to ThemedResources.
        super.attachBaseContext(new ThemedContextWrapper(newBase, this));
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);
        // Runs for each delivered result, after the superclass handled it.
        ActivityCounter.getInstance().suppressNextLock();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults)
    {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Each listener added through apply receives the same arguments after the superclass call.
        permissionHelper.dispatchPermissionResult(requestCode, permissions, grantResults);
    }

    @SuppressWarnings("unused")
    public void onEventMainThread(ActivityCounter.BackgroundEvent event)
    {
        // Any delivered BackgroundEvent finishes the activity.
        finish();
    }

    @Override
    public final void apply(PermissionResultDispatcher.PermissionResultListener permissionResultListener)
    {
        permissionHelper.addListener(permissionResultListener);
    }

    public final ThemedResources getAppResources()
    {
        return (ThemedResources)getBaseContext().getResources();
    }
}
