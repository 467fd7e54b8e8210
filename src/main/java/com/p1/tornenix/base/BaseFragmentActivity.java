package com.p1.tornenix.base;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;

import com.tornenix.ResourceIds;
import com.tornenix.TorneNix;
import com.p1.tornenix.activities.PermissionResultDispatcher;
import com.p1.tornenix.activities.TorneNixLifecycle;
import com.p1.tornenix.system.ActivityCounter;
import com.p1.tornenix.system.ThemedContextWrapper;
import com.p1.tornenix.system.ThemedResources;
import com.tornenix.util.ActivityPreferenceListener;
import com.tornenix.util.TaskDescriptionSetter;
import com.tornenix.util.ThemeHelper;

/**
 * Base for fragment activities; the support-library counterpart of activities.BaseActivity. It
 * wraps the base context so resources come back themed, tints the system bars, tracks visibility
 * so a theme change asked for while hidden recreates at the next onStart, and forwards permission
 * results to registered listeners.
 */
public abstract class BaseFragmentActivity extends FragmentActivity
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
     * Set only by applyThemeChange while the activity is stopped and not finishing. The next
     * onStart consumes it.
     */
    private boolean reattachPending;
    protected boolean destroyed;

    protected ActivityPreferenceListener resourceCleaner;
    protected SystemBarTinter lifecycleTracker;
    private final TorneNixLifecycle resumeTasks = new TorneNixLifecycle();
    protected TaskDescriptionSetter windowHelper;
    protected FlagSuspender nonConfigHelper;
    private final PermissionResultDispatcher permissionHelper =
        new PermissionResultDispatcher();

    /**
     * Tints the status bar; valid only after onCreate.
     */
    public final SystemBarTinter getLifecycleTracker()
    {
        return lifecycleTracker;
    }

    /**
     * The window's decor view, behind all content.
     */
    public final View getActivityDecorator()
    {
        return getWindow().getDecorView();
    }

    public final ActivityPreferenceListener getResourceCleaner()
    {
        return resourceCleaner;
    }

    public final ViewGroup getContentView()
    {
        return (ViewGroup)findViewById(android.R.id.content);
    }

    /**
     * Valid only after onCreate has created nonConfigHelper.
     */
    private boolean isHelperEnabled()
    {
        return nonConfigHelper.wasEnabled;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        // Before super.onCreate so the dark style is part of the theme when views are inflated.
        applyDarkMode();
        super.onCreate(savedInstanceState);

        lifecycleTracker = new SystemBarTinter(this);

        resourceCleaner = new ActivityPreferenceListener(this);

        windowHelper = new TaskDescriptionSetter(this);
        windowHelper.applyTaskDescription();

        nonConfigHelper = new FlagSuspender(this);
        // Paired with resume() in onRetainCustomNonConfigurationInstance, which only runs when the
        // activity is torn down for a configuration change.
        nonConfigHelper.suspend();

        if (!TorneNix.getAnalytics().isRegistered(this))
        {
            TorneNix.getAnalytics().register(this);
        }
    }

    @Override
    public Object onRetainCustomNonConfigurationInstance()
    {
        nonConfigHelper.resume();
        return super.onRetainCustomNonConfigurationInstance();
    }

    @Override
    public void onAttachedToWindow()
    {
        super.onAttachedToWindow();
        lifecycleTracker.fixContentInset();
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

        // True only on this instance's first onStart, and only if the helper was enabled.
        ActivityCounter.getInstance().activityStarted(!started && isHelperEnabled(), false);
        started = true;
        visible = true;

        if (reattachPending)
        {
            // Cleared before recreating so the deferred recreate fires exactly once.
            reattachPending = false;
            ThemeHelper.recreateActivity(this);
        }

        // Balanced by release() in onStop.
        resumeTasks.acquire();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);
        // Coming back from an activity started for a result skips the next lock.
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
     * Recreates at once while visible, so a new theme takes effect. Otherwise the recreate is
     * deferred to the next onStart, unless the activity is finishing.
     */
    protected final void applyThemeChange()
    {
        if (visible)
        {
            ThemeHelper.recreateActivity(this);
        }
        else if (!isFinishing())
        {
            reattachPending = true;
        }
    }

    @Override
    protected void onDestroy()
    {
        destroyed = true;
        if (TorneNix.getAnalytics().isRegistered(this))
        {
            TorneNix.getAnalytics().unregister(this);
        }
        resourceCleaner.unregister();
        super.onDestroy();
    }

    @Override
    protected void attachBaseContext(Context newBase)
    {
        // getAppResources relies on this wrapper for its cast to ThemedResources.
        super.attachBaseContext(new ThemedContextWrapper(newBase, this));
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults)
    {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // The superclass sees the result first; registered listeners get it afterwards.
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

    public void applyDarkMode()
    {
        if (useDarkMode())
        {
            getTheme().applyStyle(ResourceIds.Style.DarkMode, true);
        }
    }

    /**
     * Override to return true for the DarkMode style. Read once, before super.onCreate.
     */
    protected boolean useDarkMode()
    {
        return false;
    }

    /**
     * The themed resources installed by attachBaseContext. Their colour is the one the action-bar
     * drawables are tinted with, so it may be set before onCreate. Throws ClassCastException if the
     * base context was not wrapped by attachBaseContext.
     */
    public final ThemedResources getAppResources()
    {
        return (ThemedResources)getBaseContext().getResources();
    }
}
