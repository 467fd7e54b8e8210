/*
 * Abstract activity base that sets up shared per-activity helpers in onCreate and drives them from
 * later lifecycle callbacks, so onAttachedToWindow, onStart, onPostResume and onDestroy all rely
 * on onCreate having run first. onStart and onStop form a pair that flips the visible flag,
 * reports to the shared ActivityCounter and acquires or releases resumeTasks. A recreation request
 * from reattachTasksOnStart runs at once while visible, or is deferred through reattachPending to
 * the next onStart. Permission results are fanned out to listeners registered through apply.
 */
package com.p1.tornenix.activities;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.ViewGroup;

import com.tornenix.AppConfig;
import com.tornenix.TorneNix;
import com.tornenix.ResourceIds;
import com.p1.tornenix.base.FlagSuspender;
import com.p1.tornenix.base.SystemBarTinter;
import com.p1.tornenix.system.ActivityCounter;
import com.p1.tornenix.system.ThemedContextWrapper;
import com.p1.tornenix.system.ThemedResources;
import com.p1.tornenix.system.ViewServerHelper;
import com.tornenix.util.ActivityPreferenceListener;
import com.tornenix.util.TaskDescriptionSetter;
import com.tornenix.util.ThemeHelper;

public abstract class BaseActivity extends Activity
implements PermissionResultDispatcher.ListenerAction
{
    /**
     * Whether onStart has been called at least once
     */
    private boolean started = false;
    /**
     * Tracks whether the activity is visible, i.e. from onStart until onStop
     */
    private boolean visible = false;
    /**
     * Set only by reattachTasksOnStart while not visible; onStart clears it before recreating, so
     * one deferred request causes one recreation.
     */
    private boolean reattachPending;
    /**
     * Set at the start of onDestroy and never cleared, so it stays true after teardown begins.
     */
    protected boolean destroyed;

    protected TorneNix torneNix;
    protected ActivityPreferenceListener resourceCleaner;
    protected SystemBarTinter lifecycleTracker;
    /**
     * Acquired in every onStart and released in every onStop, so its calls stay balanced with the
     * visible flag.
     */
    private final TorneNixLifecycle resumeTasks = new TorneNixLifecycle();
    protected TaskDescriptionSetter windowHelper;
    protected FlagSuspender nonConfigHelper;
    /**
     * Holds listeners added through apply and receives every permission result this activity gets.
     */
    private final PermissionResultDispatcher permissionHelper = 
        new PermissionResultDispatcher();

    public final SystemBarTinter getLifecycleTracker()
    {
        return lifecycleTracker;
    }

    public final ViewGroup getContentView()
    {
        return (ViewGroup)findViewById(android.R.id.content);
    }

    /**
     * Reads the FlagSuspender created in onCreate; before onCreate nonConfigHelper is null and
     * this throws NullPointerException.
     */
    private boolean isHelperEnabled()
    {
        return nonConfigHelper.wasEnabled;
    }

    public final ActivityPreferenceListener getResourceCleaner()
    {
        return resourceCleaner;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        // Runs before super.onCreate so the dark style is already on the theme when the superclass
        // sets up the activity.
        applyDarkMode();
        super.onCreate(savedInstanceState);

        if (AppConfig.VIEW_SERVER_ENABLED)
        {
            ViewServerHelper.getInstance().addWindow(this);
        }
        
        // The cast throws ClassCastException if the application object is not a TorneNix.
        torneNix = (TorneNix)getApplication();
        
        lifecycleTracker = new SystemBarTinter(this);

        resourceCleaner = new ActivityPreferenceListener(this);
        
        windowHelper = new TaskDescriptionSetter(this);
        windowHelper.applyTaskDescription();
        
        nonConfigHelper = new FlagSuspender(this);
        // The matching resume call is in onRetainNonConfigurationInstance, which the platform
        // calls only when the activity is torn down for a configuration change.
        nonConfigHelper.suspend();

        // The check keeps a second registration from happening; onDestroy makes the mirror check
        // before unregistering.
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
    public void setContentView(int layoutResID)
    {
        super.setContentView(layoutResID);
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
        
        // The first argument is true only on this instance's first onStart and only when
        // wasEnabled is set; a later onStart, after returning from the background, always passes
        // false.
        ActivityCounter.getInstance().activityStarted(!started && isHelperEnabled(), false);
        if (!started)
        {
            started = true;
        }
        visible = true;

        // Handles a recreation requested while stopped, now that the activity is visible again.
        if (reattachPending)
        {
            reattachPending = false;
            ThemeHelper.recreateActivity(this);
        }

        resumeTasks.acquire();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);
        // Called for each delivered result, after the superclass has handled it.
        ActivityCounter.getInstance().suppressNextLock();
    }


    @Override
    protected void onStop()
    {
        super.onStop();
        ActivityCounter.getInstance().activityStopped();
        visible = false;
        resumeTasks.release();
    }

    /**
     * While visible (between onStart and onStop) the activity is recreated at once; otherwise the
     * request waits in reattachPending for the next onStart, unless the activity is finishing.
     */
    protected final void reattachTasksOnStart()
    {
        if (visible)
        {
            ThemeHelper.recreateActivity(this);
        }
        else
        {
            // Prevent activities that are closing from reattaching
            // when the user returns.
            if (!isFinishing())
            {
                reattachPending = true;
            }
        }
    }

    @Override
    protected void onDestroy()
    {
        if (AppConfig.VIEW_SERVER_ENABLED)
        {
            ViewServerHelper.getInstance().removeWindow(this);
        }
        destroyed = true;
        if (TorneNix.getAnalytics().isRegistered(this))
        {
            TorneNix.getAnalytics().unregister(this);
        }
        // Unregistering before super.onDestroy keeps the listener from outliving the activity's
        // teardown.
        resourceCleaner.unregister();
        super.onDestroy();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item)
    {
        // Home finishes the activity but still falls through, so the return value is whatever the
        // superclass returns.
        if (item.getItemId() == android.R.id.home)
        {
            finish();
        }
        
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void attachBaseContext(Context newBase)
    {
        // getAppResources casts the base context's resources to ThemedResources, which depends on
        // this wrapper being installed as the base context.
        super.attachBaseContext(new ThemedContextWrapper(newBase, this));
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults)
    {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // The superclass runs first, then each listener added through apply gets the same
        // arguments.
        permissionHelper.dispatchPermissionResult(requestCode, permissions, grantResults);
    }


    @Override
    public final void apply(PermissionResultDispatcher.PermissionResultListener permissionResultListener)
    {
        permissionHelper.addListener(permissionResultListener);
    }

    @SuppressWarnings("unused")
    public void onEventMainThread(ActivityCounter.BackgroundEvent event)
    {
        finish();
    }

    protected void applyDarkMode()
    {
        if (useDarkMode())
        {
            getTheme().applyStyle(ResourceIds.Style.DarkMode, true);
        }
    }
    
    /**
     * Subclasses return true to get the dark style; it is read before super.onCreate, so an
     * override must not depend on fields set in onCreate.
     */
    protected boolean useDarkMode()
    {
        return false;
    }


    public final ThemedResources getAppResources()
    {
        return (ThemedResources)getBaseContext().getResources();
    }
}
