/*
 * Base activity for the app's settings screens, built on PreferenceActivity. onCreate sets the
 * preference file name and private mode and creates the helper objects. It then builds the screen
 * by handing a fresh, empty PreferenceScreen to the subclass's addPreferences, and refreshLater
 * repeats that build later. A theme change either recreates the activity at once or, while it is
 * stopped, sets a flag that onStart consumes. Activity results go to registered listeners in
 * order, and permission results go to a dispatcher that listeners join through apply.
 */
package com.p1.tornenix.activities;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.preference.Preference;
import android.preference.PreferenceActivity;
import android.preference.PreferenceScreen;
import android.view.MenuItem;

import com.tornenix.AppConfig;
import com.tornenix.TorneNix;
import com.tornenix.ResourceIds;
import com.p1.tornenix.base.FlagSuspender;
import com.p1.tornenix.base.SystemBarTinter;
import com.p1.tornenix.base.ViewTinter;
import com.p1.tornenix.system.ActivityCounter;
import com.p1.tornenix.system.ThemeManager;
import com.p1.tornenix.system.ThemedContextWrapper;
import com.p1.tornenix.system.ThemedResources;
import com.p1.tornenix.system.ViewServerHelper;
import com.tornenix.util.ActivityPreferenceListener;
import com.tornenix.util.TaskDescriptionSetter;
import com.tornenix.util.ThemeHelper;
import com.tornenix.util.Util;

import java.util.ArrayList;

/**
 * Subclasses only supply addPreferences; the layout, theming, lifecycle hooks and listener wiring
 * come from here.
 */
public abstract class BasePreferenceActivity extends PreferenceActivity
                                             implements PermissionResultDispatcher.ListenerAction, ThemeManager.ThemeListener {

    /**
     * Returning true means the result was consumed, which stops onActivityResult from offering it
     * to any later listener.
     */
    public interface ActivityResultListener {
        boolean onActivityResultReceived(int requestCode, int resultCode, Intent data);
    }

    protected TorneNix                                    app;
    /**
     * Created in onCreate, so refreshLater must not be called before then.
     */
    protected Handler                              handler;
    protected SystemBarTinter                        lifecycleHelper;
    protected ActivityPreferenceListener      dialogHelper;
    protected TaskDescriptionSetter                  preferenceHelper;
    protected FlagSuspender                          settingsHelper;

    /**
     * Set by onThemeChanged when a theme change arrives while the activity is stopped; onStart
     * clears it and recreates the activity.
     */
    private boolean pendingReattach;


    /**
     * The one layout setContentView inflates, whatever id it is given.
     */
    private int layoutId = ResourceIds.LayoutResources.preference_list;
    /**
     * Kept in registration order, which is the order onActivityResult tries them; cleared in
     * onDestroy.
     */
    private final ArrayList<ActivityResultListener> activityResultListeners = new ArrayList<ActivityResultListener>();
    /**
     * Acquired in every onStart and released in every onStop, so the calls stay paired.
     */
    private final TorneNixLifecycle reattachTasks = new TorneNixLifecycle();

    /**
     * Becomes true on the first onStart and stays true, so only the first start can pass true to
     * activityStarted.
     */
    private boolean hasStarted = false;


    /**
     * True only between onStart and onStop; it decides whether onThemeChanged recreates now or
     * defers.
     */
    private boolean started = false;
    private PermissionResultDispatcher permissionRequester = new PermissionResultDispatcher();


    /**
     * contains compares with equals, so adding an already registered listener does nothing rather
     * than creating a second entry that would be called twice.
     */
    public final void addListener(ActivityResultListener listener) {
        if (!activityResultListeners.contains(listener)) {
            activityResultListeners.add(listener);
        }
    }

    /**
     * Reads the flag of the FlagSuspender made in onCreate, so it can only be used after onCreate
     * has run.
     */
    private boolean isSettingEnabled() {
        return settingsHelper.wasEnabled;
    }

    /**
     * Always uses the preference list layout, whatever layout is passed in.
     */
    @Override
    @SuppressWarnings("deprecation")
    public void setContentView(int layoutId) {
        // Set up the theme values
        ThemeManager.instance.applyTheme(this);
        ((ThemedResources)getBaseContext().getResources()).setThemeColor(ThemeManager.instance.actionBarColor);

        // Inflation happens only after the theme and action bar color are set above, and the
        // action bar style is applied only once the layout exists.
        super.setContentView(this.layoutId);
        ThemeManager.instance.applyActionBarStyle(this);

        if (AppConfig.debugEnabled) {
            ViewServerHelper.getInstance().addWindow(this);
        }

        if (Util.isIceCreamSandwichOrLater()) {
            Util.disablePermanentMenuKey(this);
        }

        // Registration runs on every call to this method; it is what lets onThemeChanged be
        // called.
        ThemeManager.instance.addListener(this);
    }

    @SuppressWarnings("deprecation")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Rows, not their child views, take focus, so a click goes to the preference row itself.
        this.getListView().setItemsCanFocus(false);
        ViewTinter.getInstance().setRippleSelector(this.getListView());

        handler = new Handler();
        app = (TorneNix)getApplication();

        // Name and mode are set before buildPreferenceScreen at the end, so the preferences it
        // creates read and write this private file.
        getPreferenceManager().setSharedPreferencesName("torneNix Preferences");
        getPreferenceManager().setSharedPreferencesMode(Context.MODE_PRIVATE);

        lifecycleHelper = new SystemBarTinter(this);
        preferenceHelper = new TaskDescriptionSetter(this);
        preferenceHelper.applyTaskDescription();

        dialogHelper = new ActivityPreferenceListener(this);
        settingsHelper = new FlagSuspender(this);
        // Suspended here and resumed in onRetainNonConfigurationInstance; its wasEnabled flag
        // feeds isSettingEnabled in onStart.
        settingsHelper.suspend();

        // The check avoids a second registration; onDestroy undoes it with the matching
        // unregister.
        if (!TorneNix.getAnalytics().isRegistered(this)) {
            TorneNix.getAnalytics().register(this);
        }

        // Runs last, once every helper and the preference file are set up, so addPreferences finds
        // them ready.
        buildPreferenceScreen();
    }

    @Override
    public Object onRetainNonConfigurationInstance() {
        // Undoes the suspend from onCreate when the instance is kept across a configuration
        // change; subclass overrides must call super for this to run.
        settingsHelper.resume();
        return super.onRetainNonConfigurationInstance();
    }

    @Override
        public void onAttachedToWindow() {
        super.onAttachedToWindow();
        lifecycleHelper.fixContentInset();
    }

    /**
     * Each call replaces the whole screen with a new empty one, so addPreferences must add
     * everything again; the second argument is always 1 here.
     */
    private void buildPreferenceScreen() {
        PreferenceScreen preferenceScreen = getPreferenceManager().createPreferenceScreen(this);
        setPreferenceScreen(preferenceScreen);
        addPreferences(preferenceScreen, 1);
    }

    /**
     * Called from buildPreferenceScreen on every build or rebuild, with a screen that holds no
     * preferences yet.
     */
    protected abstract void addPreferences(PreferenceScreen preferenceScreen, int newConfig);

    @Override
    protected void onResume() {
        super.onResume();
        if (AppConfig.debugEnabled) {
            ViewServerHelper.getInstance().setFocusedWindow(this);
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Example: on the first start with wasEnabled true the first argument is true; on every
        // later start it is false, whatever the flag.
        ActivityCounter.getInstance().activityStarted(!hasStarted && isSettingEnabled(), false);
        if (!hasStarted) {
            hasStarted = true;
        }
        started = true;

        // A theme change that came while stopped is applied now, as the activity returns to view.
        if (pendingReattach) {
            pendingReattach = false;
            ThemeHelper.recreateActivity(this);
        }

        reattachTasks.acquire();
    }


    @Override
    protected void onPostResume() {
        super.onPostResume();
        lifecycleHelper.applyDefaultTint();
    }

    @Override
    protected void onStop() {
        super.onStop();

        ActivityCounter.getInstance().activityStopped();

        started = false;
        reattachTasks.release();
    }


    @Override
    protected void onDestroy() {
        if (AppConfig.debugEnabled) {
            ViewServerHelper.getInstance().removeWindow(this);
        }

        // Dropping the listeners means no later result reaches them.
        activityResultListeners.clear();

        if (TorneNix.getAnalytics().isRegistered(this)) {
            TorneNix.getAnalytics().unregister(this);
        }

        dialogHelper.unregister();
        super.onDestroy();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Up navigation just closes this screen; the item still goes to super, whose result is
        // returned.
        if (item.getItemId() == android.R.id.home) {
            finish();
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void attachBaseContext(Context base) {
        // Every base context is wrapped, and the ThemedResources cast in setContentView depends on
        // that.
        super.attachBaseContext(new ThemedContextWrapper(base, this));
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Called for every result, before any listener runs and whether or not one handles it.
        ActivityCounter.getInstance().suppressNextLock();

        // Stop at the first listener that handles the result
        for (ActivityResultListener listener : activityResultListeners) {
            // Example: with listeners A then B, if A returns true B is never called; if both
            // return false, both see the result.
            if (listener.onActivityResultReceived(requestCode, resultCode, data)) {
                break;
            }
        }
    }


    @Override
    public void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Forwarded to the listeners added through apply.
        permissionRequester.dispatchPermissionResult(requestCode, permissions, grantResults);
    }

    @Override
    public final void onThemeChanged() {
        // Example: a change while visible recreates at once; while stopped it sets pendingReattach
        // for onStart; while finishing it is dropped.
        if (started) {
            ThemeHelper.recreateActivity(this);
        } else if (!isFinishing()) {
            pendingReattach = true;
        }
    }

    protected final Preference addCategory(PreferenceScreen screen, int order, int titleId) {
        // Order and title are set after the category is added to the screen; it is returned so
        // callers can put preferences under it.
        PreferenceCategory2 category = new PreferenceCategory2(this);
        category.setLayoutResource(ResourceIds.LayoutResources.preference_category);
        screen.addPreference(category);
        category.setOrder(order);
        category.setTitle(titleId);
        return category;
    }

    protected static void removePreferences(PreferenceScreen screen, String ... keys) {
        if (keys.length == 0) {
            return;
        }

        // Keys with no matching preference are skipped, and an empty key list returns at once.
        for (String key : keys) {
            Preference pref = screen.findPreference(key);
            if (pref != null) {
                screen.removePreference(pref);
            }
        }
    }


    @Override
    public final void apply(PermissionResultDispatcher.PermissionResultListener listener) {
        // Registers a listener with the dispatcher that onRequestPermissionsResult feeds.
        permissionRequester.addListener(listener);
    }

    public void onEventMainThread(ActivityCounter.BackgroundEvent event) {
        // Closes this screen whenever a BackgroundEvent is delivered to this method.
        finish();
    }

    protected final Preference addScreenLink(int resId, String url, int order) {
        // The new screen is only returned, not added, so the caller must add it; tapping it starts
        // the browser intent built for url.
        PreferenceScreen screen = getPreferenceManager().createPreferenceScreen(this);
        screen.setLayoutResource(ResourceIds.LayoutResources.preference);
        screen.setTitle(resId);
        screen.setIntent(Util.createBrowserIntent(this, url));
        screen.setOrder(order);

        return screen;
    }

    /**
     * The delay is 10 ms, and each call schedules its own rebuild, so two quick calls rebuild
     * twice; handler exists only after onCreate.
     */
    protected final void refreshLater() {
        // Rebuild the whole preference screen shortly afterwards, on the UI thread.
        handler.postDelayed(
                new Runnable() {
                    @Override
                    public final void run() {
                        runOnUiThread(
                                new Runnable() {
                                    @Override
                                    public final void run() {
                                        buildPreferenceScreen();
                                    }
                                });
                    }
                }, 10);
    }
}
