/*
 * Builds and colours an activity's title bar from an inflated custom layout. On Ice Cream Sandwich
 * or later, the layout becomes the platform action bar's custom view in place of its home, up and
 * title parts, and applyColor paints it. On older releases, a holder view in the activity is shown
 * and the layout is wrapped in a FakeActionTitleBar; in the modal style that bar gets a close item
 * that acts as Back. In both cases the layout's own title view then gets the activity title, plus
 * an up control that acts as Back when requested.
 */
package com.tornenix.util;

import android.app.ActionBar;
import android.app.Activity;
import android.content.res.Resources;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.tornenix.ResourceIds.Attr;
import com.tornenix.ResourceIds.Id;
import com.p1.tornenix.activities.actionbar.FakeActionTitleBar;
import com.p1.tornenix.system.ThemedResources;

public final class ActionBarController {

    public Activity activity;

    public ActionBarController(Activity activity) {
        this.activity = activity;
    }

    /**
     * The layout must contain views with the ids title, up_icon and up. On older releases the
     * activity must hold action_bar_holder, and on newer ones getActionBar must return a bar,
     * because these are used without null checks.
     */
    public final void setupActionBar(int color, boolean displayHomeAsUpEnabled, int resource, boolean useModalStyle) {
        LayoutInflater inflater = activity.getLayoutInflater();
        View actionBarView = inflater.inflate(resource, null);

        if (Util.isIceCreamSandwichOrLater()) {
            ActionBar actionBar = activity.getActionBar();
            // Each of these calls passes 0 as the value and one option as the mask, so it clears
            // just that option. The last call sets only the custom-view option and leaves the
            // other bits as they were.
            actionBar.setDisplayOptions(0, ActionBar.DISPLAY_HOME_AS_UP);
            actionBar.setDisplayOptions(0, ActionBar.DISPLAY_SHOW_HOME);
            actionBar.setDisplayOptions(0, ActionBar.DISPLAY_SHOW_TITLE);
            actionBar.setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM, ActionBar.DISPLAY_SHOW_CUSTOM);
            actionBar.setCustomView(actionBarView);
            applyColor(color);
            WindowHelper.applyContentOverlay(activity);
        } else {
            ViewGroup layout = (ViewGroup) activity.findViewById(Id.action_bar_holder);
            layout.setVisibility(View.VISIBLE);
            FakeActionTitleBar fakeActionTitleBar = FakeActionTitleBar.createWithView(activity, layout, actionBarView);
            fakeActionTitleBar.setBackgroundColor(color);
            if (useModalStyle) {
                int crossId = ResourceUtil.getThemeResourceId(activity, Attr.actionBarCross);
                fakeActionTitleBar.addMenuItem(crossId, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        activity.onBackPressed();
                    }
                });
            }
        }

        TextView titleView = (TextView) actionBarView.findViewById(Id.title);
        if (displayHomeAsUpEnabled) {
            // The up icon and its click handling change only when requested; otherwise the
            // layout's own settings stay in effect.
            actionBarView.findViewById(Id.up_icon).setVisibility(View.VISIBLE);
            actionBarView.findViewById(Id.up).setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    activity.onBackPressed();
                }
            });

            ViewUtils.zeroPaddingLeft(titleView, 0);
        }
        titleView.setText(activity.getTitle());
    }

    /**
     * First stores the colour in the base resources when they are ThemedResources, then paints
     * either the fake bar before Honeycomb or the platform action bar from Honeycomb on.
     */
    public final void applyColor(int color) {

        Resources baseResources = activity.getBaseContext().getResources();
        if (baseResources instanceof ThemedResources) {
            ThemedResources themedResources = (ThemedResources) baseResources;
            themedResources.setThemeColor(color);
        }

        if (!Util.isHoneycombOrLater()) {
            // Before Honeycomb there is no platform action bar, so a view with the id
            // fake_action_bar must exist in the activity here.
            View actionBarLayout = activity.findViewById(Id.fake_action_bar);
            actionBarLayout.setBackgroundColor(color);
            return;
        }

        // Toggle the title display option to refresh the action bar
        ActionBar actionBar = activity.getActionBar();
        if (actionBar != null) {
            actionBar.setBackgroundDrawable(new ColorDrawable(color));
            // Despite its name, shouldHideTitle is true when the title is currently shown. Setting
            // the opposite value and then the same value again leaves the option unchanged.
            boolean shouldHideTitle = (actionBar.getDisplayOptions() & ActionBar.DISPLAY_SHOW_TITLE) != 0;
            actionBar.setDisplayShowTitleEnabled(!shouldHideTitle);
            actionBar.setDisplayShowTitleEnabled(shouldHideTitle);
        }
    }
}
