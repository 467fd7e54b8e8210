/*
 * Provides the shared activity behind the customise-display screens: a screen preview, a sliding
 * drawer holding the option panels, and an action bar whose colour and dark-mode flag are kept
 * here. Subclasses set the layout in initViews, supply the controller, and react to drawer
 * transitions and to leaving by home or back. The dark-mode flag survives recreation under the
 * saved-state key "actionBarDarkMode". Colour changes go through setActionBarColour so the bar,
 * the stored value and the tint stay in step.
 */
package com.p1.tornenix.activities.themesettings;

import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.widget.FrameLayout;
import android.widget.SlidingDrawer;

import com.tornenix.ResourceIds;
import com.tornenix.ChompPrefs;
import com.tornenix.util.ActionBarController;
import com.tornenix.util.ThemeHelper;
import com.tornenix.util.Util;
import com.p1.tornenix.activities.BaseActivityWithReattachTasks;
import com.p1.tornenix.views.ScreenPreview;

public abstract class BaseCustomizeDisplayActivity extends BaseActivityWithReattachTasks {
    protected ActionBarController actionBarHelper;
    /**
     * Stays 0 until setActionBarColour is called; onCreate and onPostResume apply whatever it
     * holds at that moment.
     */
    private int actionBarColour;
    private boolean actionBarDarkMode;
    ScreenPreview preview;
    CustomizeDisplaySlidingDrawer drawer;
    DrawerHandle drawerHandle;
    FrameLayout drawerContent;
    View root;
    
    protected abstract void initViews();
    abstract void onDrawerStateChanged();
    protected abstract void onHomeSelected();
    protected abstract CustomizeDisplayController getController();

    /**
     * Open and close callbacks share one opened flag, so onDrawerStateChanged fires once per real
     * transition, and a repeated open or close event is ignored.
     */
    final class DrawerListener implements SlidingDrawer.OnDrawerCloseListener, SlidingDrawer.OnDrawerOpenListener {
        private boolean opened = false;
        private DrawerHandle handle;

        public DrawerListener(DrawerHandle handle) {
            this.handle = handle;
        }

        public final void onDrawerOpened() {
            if (!this.opened) {
                this.opened = true;
                onDrawerStateChanged();
            }
        }

        public final void onDrawerClosed() {
            if (this.opened) {
                this.opened = false;
                onDrawerStateChanged();
            }
        }
    }

    protected void onCreate(Bundle bundle) {
        actionBarHelper = new ActionBarController(this);
        // Restored before super.onCreate, so useDarkMode and applyDarkMode already return the
        // saved value if the base class consults them during creation.
        if (bundle != null && bundle.containsKey("actionBarDarkMode")) {
            actionBarDarkMode= bundle.getBoolean("actionBarDarkMode");
        }

        // requestWindowFeature must run before any content view is set, so it comes ahead of
        // super.onCreate and initViews.
        if (!Util.isHoneycombOrLater()) {
            requestWindowFeature(Window.FEATURE_NO_TITLE);
        }
        
        super.onCreate(bundle);

        // initViews must set a layout containing the root, drawer and preview ids; the drawer
        // found below is dereferenced straight away.
        initViews();

        root = findViewById(ResourceIds.Id.root);
        
        drawer = (CustomizeDisplaySlidingDrawer) findViewById(ResourceIds.Id.drawer);
        drawerHandle = (DrawerHandle) drawer.getHandle();
        DrawerListener listener = new DrawerListener(drawerHandle);
        drawer.setOnDrawerCloseListener(listener);
        drawer.setOnDrawerOpenListener(listener);
        drawerContent = (FrameLayout)drawer.getContent();
        
        preview = (ScreenPreview)findViewById(ResourceIds.Id.preview);
        
        actionBarHelper.setupActionBar(getActionBarColour(), true, 
                ResourceIds.LayoutResources.common_actionbar, 
                true);
    }

    protected void onPostResume() {
        super.onPostResume();
        
        getLifecycleTracker().applyTint(getActionBarColour());
    }

    /**
     * Order: recolour the bar, store the value for later getActionBarColour calls, tint, then log
     * the task colour only when the navigation bar colouring preference is on.
     */
    public final void setActionBarColour(int colour) {
        actionBarHelper.applyColor(colour);
        actionBarColour = colour;
        getLifecycleTracker().applyTint(colour);
        if (ChompPrefs.isColorNavigationBar(this)) {
            getResourceCleaner().logTaskColour(colour);
        }
    }
    
	/**
	 * Passes the title string to the controller's setPortraitImage; does nothing when
	 * getController returns null.
	 */
	public final void setScreenTitle(String title) {
		CustomizeDisplayController controller = getController();
		if (controller != null) {
			controller.setPortraitImage(title);
		}
	}
	
	public final void setScreenSummary(String summary) {
		CustomizeDisplayController controller = getController();
		if (controller != null) {
			controller.setLandscapeImage(summary);
		}
	}
	
    public boolean isHelperEnabled() {
        return actionBarDarkMode;
    }

    public int getActionBarColour() {
        return actionBarColour;
    }

    /**
     * Does nothing when the flag is unchanged. Before Honeycomb the theme and action bar are
     * rebuilt at once; from Honeycomb on it calls reattachTasksOnStart and pushes the current
     * colour through setActionBarColour again.
     */
    public final void setActionBarDarkMode(boolean darkMode) {
        if (actionBarDarkMode != darkMode) {
            actionBarDarkMode = darkMode;

            if (!Util.isHoneycombOrLater()) {
                ThemeHelper.applyTheme(this, isHelperEnabled());
                actionBarHelper.setupActionBar(getActionBarColour(), true, 
                    ResourceIds.LayoutResources.common_actionbar, true);
            } else {
                reattachTasksOnStart();
                setActionBarColour(getActionBarColour());
            }
        }
    }
    
    @Override
    protected void applyDarkMode() {
        // The base preference style goes first; the dark style is applied afterwards with force
        // set, so its attributes overwrite the base ones.
        getTheme().applyStyle(ResourceIds.Style.PreferencesTheme, true);
        if (isHelperEnabled()) {
            getTheme().applyStyle(ResourceIds.Style.DarkModePreferences, true);
        }
    }

    protected void onSaveInstanceState(Bundle bundle) {
        super.onSaveInstanceState(bundle);
        bundle.putBoolean("actionBarDarkMode", actionBarDarkMode);
    }

    @Override
    protected final boolean useDarkMode() {
        return isHelperEnabled();
    }

    protected void onDestroy() {
        if (preview != null) {
            preview.clearImage();
        }
        preview = null;
        
        super.onDestroy();
    }
    
    public void onBackPressed() {
    	CustomizeDisplayController controller = getController();
    	// If closeSubView reports that it closed a sub-view, back is consumed and the activity
    	// stays; otherwise onHomeSelected runs before the normal back handling.
    	if ((controller == null) || (!controller.closeSubView())) 
    	{
		    onHomeSelected();
	    	super.onBackPressed();
    	}
    }
    
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        getController().onActivityResult(requestCode, resultCode, data);
    }    
    
    
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int itemId = item.getItemId();
        // Home still falls through to super, so the return value comes from the base class.
        if (itemId == android.R.id.home) {
            onHomeSelected();
        }
        return super.onOptionsItemSelected(item);
    }
}
