/*
 * Base class for screens that customize a preview in a side drawer. The constructor fills the
 * drawer with an options list, and a subclass's selectMode swaps in one sub view at a time, whose
 * callbacks land in setColour, setFont and the image setters. mode is 0 while the list is showing
 * and holds the chosen option otherwise; currentView is the sub view on screen. closeSubView
 * reverses showSubView, including the swap of title bars between the drawer handle and the sub
 * view. settingsChanged records whether any edit reached the preview, and saveState and
 * restoreState carry mode and that flag across recreation, while ActivityResultDispatcher fans
 * activity results out to registered listeners.
 */
package com.p1.tornenix.activities.themesettings;

import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import com.tornenix.ResourceIds;
import com.tornenix.util.Util;
import com.p1.tornenix.views.ColourCustomizer;

import java.util.ArrayList;

public abstract class CustomizeDisplayController {
    protected BaseCustomizeDisplayActivity activity;
    protected boolean settingsChanged = false;
    protected CustomizeDisplayOptionsList optionsList;
    // 0 while the options list is shown, otherwise the value of the selected option
    protected int mode = 0;
    protected View currentView;
    /**
     * Handler() binds to the Looper of the thread that builds the controller, so every posted and
     * delayed runnable here runs on that thread.
     */
    Handler handler = new Handler();
    protected ActivityResultDispatcher activityResultDispatcher = new ActivityResultDispatcher();
    
    /**
     * getValuesResId and getEntriesResId are called here, inside the super constructor, so a
     * subclass override runs before the subclass's own fields are assigned.
     */
    public CustomizeDisplayController(final BaseCustomizeDisplayActivity activity) {
        this.activity = activity;
        LayoutInflater inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        CustomizeDisplayOptionsList optionsList = (CustomizeDisplayOptionsList) inflater.inflate(ResourceIds.LayoutResources.customize_display_options_list, null, false);
        
        Resources res = activity.getResources();
        int[] values = res.getIntArray(getValuesResId());
        String[] entries = res.getStringArray(getEntriesResId());
        // filterValues and filterEntries let a subclass trim the arrays; by default both pass
        // through unchanged.
        optionsList.setOptions(filterValues(values), filterEntries(values, entries));
        optionsList.setController(this);
        this.optionsList = optionsList;
        
        activity.drawerContent.addView(this.optionsList);
        
        this.mode = 0;

        waitForLayout();
    }

    /**
     * We need to wait for the layout to finish before certain operations can be
     * performed.
     */
    public final void waitForLayout() {
        ViewTreeObserver viewTreeObserver = activity.root.getViewTreeObserver();
        viewTreeObserver.addOnGlobalLayoutListener(new LayoutListener());
    }

    /**
     * Added once per waitForLayout call; it reports a finished layout to the activity and then
     * removes itself.
     */
    final class LayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
        @Override
        @SuppressWarnings("deprecation")
        public final void onGlobalLayout() {
            // The layout is done, so the activity can now update the drawer.
            activity.onDrawerStateChanged();

            // Remove ourselves as a layout listener
            handler.post(new Runnable() {
                @Override
                public final void run() {
                    // Removal runs on a later handler turn, not inside the callback; any layout
                    // pass before it runs calls onDrawerStateChanged again.
                    activity.root.getViewTreeObserver().removeGlobalOnLayoutListener(LayoutListener.this);
                }
            });
        }
    }
    
    public final boolean isSettingsChanged() {
        return settingsChanged;
    }
    
    /**
     * Preview mode 2 means an image background and 1 a plain colour; createBackgroundPicker checks
     * for the same value 2.
     */
    public final void setImageMode(boolean image) {
        activity.preview.setMode(image ? 2 : 1);
        settingsChanged = true;
    }
    
    /**
     * Unlike the other setters here, this can also clear the flag.
     */
    public final void setSettingsChanged(boolean changed) {
        settingsChanged = changed;
    }
    
    public final void setPortraitImage(String filename) {
        activity.preview.setPortraitImage(filename);
        settingsChanged = true;
    }
    
    public final void setLandscapeImage(String filename) {
        activity.preview.setLandscapeImage(filename);
        settingsChanged = true;
    }

    /**
     * @return true if we were in a subview and closed it, false otherwise.
     */
    public final boolean closeSubView() {
        if (mode != 0) {
            // The drawer state is read before anything changes, and it decides between the
            // animated and the immediate teardown.
            final boolean openedDrawer = activity.drawer.isOpened();
            mode = 0;
            
            // Sub views registered as result listeners, such as the background picker, are removed
            // here so they stop receiving results once closed.
            if (currentView instanceof ActivityResultListener) {
                activityResultDispatcher.listeners.remove(currentView);
            }

            // Every sub view must implement TitleBarHost, or this cast throws.
            final TitleBarHost closingTitleBarHost = (TitleBarHost) currentView;
            // Animated close: the handle's title bar is hidden and the sub view's own is shown;
            // after a 10 ms delay the view animates out to the right in landscape, or to the
            // bottom otherwise.
            if (openedDrawer) {
                activity.drawerHandle.setTitleBarVisible(false);
                closingTitleBarHost.setTitleBarVisible(true);
                handler.postDelayed(new Runnable() {
                    @Override
                    public final void run() {
                        Animation anim = AnimationUtils.loadAnimation(activity, Util.isLandscape(activity) ? ResourceIds.AnimRes.to_right : ResourceIds.AnimRes.to_bottom);
                        currentView.startAnimation(anim);
                        anim.setAnimationListener(new Animation.AnimationListener() {
                            @Override
                            public void onAnimationRepeat(Animation animation) { }
                            @Override
                            public void onAnimationStart(Animation animation) { }
                            
                            @Override
                            public final void onAnimationEnd(Animation animation) {
                                // The view is removed and the options list re-enabled only after
                                // the animation ends; the removal reads currentView at that later
                                // moment.
                                handler.post(new Runnable() {
                                    @Override
                                    public final void run() {
                                        activity.drawerContent.removeView(currentView);
                                        optionsList.setEnabled(true);
                                    }
                                });
                            }
                        });
                    }
                }, 10);
            } else {
                // Without an open drawer, everything happens at once and nothing is animated.
                optionsList.setEnabled(true);
                activity.drawerHandle.setTitleBarVisible(false);
                activity.drawerContent.removeView(currentView);
            }
            
            // Called at once in both branches, before any animated removal has finished.
            activity.onDrawerStateChanged();

            return true;
        } else {
            return false;
        }
    }
    
    public final void setTitle(CharSequence title) {
        activity.drawerHandle.setTitle(title);
    }
    
    public final void startSubActivity(int code, Intent intent) {
        activity.startActivityForResult(intent, code);
    }
    
    public final void onActivityResult(int requestCode, int resultCode, Intent data) {
        activityResultDispatcher.onActivityResult(requestCode, resultCode, data);
    }
    
    /**
     * isHelperEnabled serves as the current dark state; an equal value changes nothing and does
     * not flag the settings.
     */
    public void setDarkMode(boolean isDarkMode) {
        if (activity.isHelperEnabled() != isDarkMode) {
            activity.setActionBarDarkMode(isDarkMode);
            settingsChanged = true;
        }
    }

    public void saveState(Bundle bundle) {
        bundle.putInt("mode", mode);
        bundle.putBoolean("settingsChanged", settingsChanged);
    }

    /**
     * Must run while the options list is showing. settingsChanged is restored first, then a saved
     * sub view is reopened through selectMode with drawerWasOpen false, so it appears without
     * animation; in ConversationCustomizer, for example, a saved mode of 5 reopens the outgoing
     * bubble colour picker seeded from the preview's current values.
     */
    public void restoreState(Bundle bundle) {
        int savedMode = bundle.getInt("mode", 0);
        settingsChanged = bundle.getBoolean("settingsChanged", false);
        if (mode != 0) {
            throw new IllegalStateException("Expected to be in MODE_SELECT but we're in " + mode);
        }
        if (savedMode != 0) {
            selectMode(savedMode, false);
        }
    }
    
    public abstract void setColour(int colour);
    public abstract void selectMode(int mode, boolean drawerWasOpened);
    public abstract void setFont(CustomizeFontInfo fontInfo);
    protected abstract int getValuesResId();
    protected abstract int getEntriesResId();
    
    /**
     * The default passes the values through; an override can drop options before they reach the
     * list.
     */
    protected int[] filterValues(int[] values) {
        return values;
    }
    
    protected String[] filterEntries(int[] values, String[] entries) {
        return entries;
    }
    
    /**
     * Disables the options list and stacks the sub view on top of it in the drawer; closeSubView
     * undoes both.
     */
    protected final void showSubView(View view, int titleId, boolean drawerWasOpen) {
        optionsList.setEnabled(false);
        activity.drawerContent.addView(view);

        final TitleBarHost newTitleBarHost = (TitleBarHost) view;
        // Animated open: the sub view shows its own title while it slides in from the right or
        // bottom, and 10 ms after the animation ends the handle's title bar takes over and the
        // view's bar is hidden.
        if (drawerWasOpen) {
            newTitleBarHost.setTitle(activity.getString(titleId), true);
            activity.drawerHandle.setTitle(activity.getString(titleId), false);
            Animation anim = AnimationUtils.loadAnimation(activity, Util.isLandscape(activity) ? ResourceIds.AnimRes.from_right : ResourceIds.AnimRes.from_bottom);
            anim.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationRepeat(Animation animation) { }
                @Override
                public void onAnimationStart(Animation animation) { }
                
                @Override
                public final void onAnimationEnd(Animation animation) {
                    handler.postDelayed(new Runnable() {
                        @Override
                        public final void run() {
                            activity.drawerHandle.setTitleBarVisible(true);
                            newTitleBarHost.setTitleBarVisible(false);
                        }
                    }, 10);
                }
            });
            view.startAnimation(anim);
        } else {
            // Without animation, the handle shows the title and the view's own bar is hidden at
            // once.
            activity.drawerHandle.setTitle(activity.getString(titleId));
            newTitleBarHost.setTitleBarVisible(false);
        }
    }

    /**
     * Seeds the picker from the activity's preview: its background colour, and whether portrait
     * and landscape images exist, which counts only when the preview is in image mode 2.
     */
    protected final CustomizeBackground createBackgroundPicker(BaseCustomizeDisplayActivity activity, String fileNamePrefix) {
        // Setting up the picker must not count as a change of the settings
        final boolean wasSettingsChanged = settingsChanged;
        
        LayoutInflater inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        CustomizeBackground background = (CustomizeBackground) inflater.inflate(ResourceIds.LayoutResources.customize_background, null, false);
        background.setImagePrefix(fileNamePrefix);
        background.setController(this);
        background.setBackgroundColourOnColourPicker(activity.preview.getBackgroundColor());

        boolean backgroundImage = activity.preview.getMode() == 2;
        background.setHasBackgroundImage(backgroundImage);
        background.setHasLandscapeImage(backgroundImage && activity.preview.getLandscapeImagePath() != null);
        background.setHasPortraitImage(backgroundImage && activity.preview.getPortraitImagePath() != null);
        
        // The background picker receives the results of startActivityForResult.
        activityResultDispatcher.listeners.add(background);
        
        settingsChanged = wasSettingsChanged;
        return background;
    }
    
    public interface ActivityResultListener {
        public void onActivityResult(int requestCode, int resultCode, Intent data);
    }
    
    /**
     * Passes each result to every listener, in the order they were added, whatever the request
     * code, so listeners must filter on requestCode themselves.
     */
    static final class ActivityResultDispatcher implements ActivityResultListener {
        ArrayList<ActivityResultListener> listeners = new ArrayList<ActivityResultListener>();
        
        @Override
        public final void onActivityResult(int requestCode, int resultCode, Intent data) {
            for (ActivityResultListener listener : listeners) {
                listener.onActivityResult(requestCode, resultCode, data);
            }
        }
        
    }

    /**
     * Callers pass whether the drawer was open at selection time, and the picker animates only if
     * the drawer is still open now. currentView is set before the picker is shown so closeSubView
     * can find it.
     */
    protected final void showColourPicker(int initialColour, int titleId, boolean drawerWasOpen) {
        LayoutInflater inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        ColourCustomizer colourCustomizer = (ColourCustomizer)inflater.inflate(ResourceIds.LayoutResources.colour_customizer, null, false);
        colourCustomizer.setController(this);
        colourCustomizer.setColour(initialColour);
        currentView = colourCustomizer;
        showSubView(colourCustomizer, titleId, drawerWasOpen && activity.drawer.isOpened());
    }
    
    /**
     * Same steps as showColourPicker, with a font picker seeded from fontInfo.
     */
    protected final void showFontPicker(CustomizeFontInfo fontInfo, int titleId, boolean drawerWasOpen) {
        LayoutInflater inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        CustomizeFont customizeFont = (CustomizeFont) inflater.inflate(ResourceIds.LayoutResources.customize_font, null, false);
        customizeFont.setController(this);
        customizeFont.setCustomizeFontInfo(fontInfo);
        currentView = customizeFont;
        showSubView(customizeFont, titleId, drawerWasOpen && activity.drawer.isOpened());
    }
    
    /**
     * Only inflates the option; unlike the other helpers, it leaves attaching the controller,
     * setting currentView and calling showSubView to the caller.
     */
    protected static CustomizeCheckBoxOption createCheckBoxOption(BaseCustomizeDisplayActivity activity) {
        LayoutInflater layoutInflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        CustomizeCheckBoxOption option = (CustomizeCheckBoxOption) layoutInflater.inflate(ResourceIds.LayoutResources.customize_check_box_option, null, false);
        return option;
    }
    
    /**
     * Seeds the action bar editor from the passed activity's dark text state and colour, while the
     * open-drawer check uses this controller's own activity.
     */
    protected final void showActionBarOption(BaseCustomizeDisplayActivity activity, boolean drawerWasOpen) {
        LayoutInflater inflater = LayoutInflater.from(activity);
        CustomizeActionBar customizeActionBar = (CustomizeActionBar) inflater.inflate(ResourceIds.LayoutResources.customize_action_bar, null, false);
        customizeActionBar.setController(this);
        customizeActionBar.setActionTextDark(activity.isHelperEnabled());
        customizeActionBar.setActionBarColor(activity.getActionBarColour());
        currentView = customizeActionBar;
        showSubView(customizeActionBar, ResourceIds.StringIds.action_bar, drawerWasOpen && this.activity.drawer.isOpened());
    }

    
}
