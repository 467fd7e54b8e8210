/*
 * Hosts the gallery fragment in an activity that follows the app theme. onCreate applies the theme
 * and action bar color before inflating the layout, registers for theme changes, and keeps the
 * fragment from that layout so isReady can reach its zoomer.
 */
package com.p1.tornenix.activities.conversation.gallery;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.tornenix.R;
import com.p1.tornenix.base.BaseFragmentActivity;
import com.p1.tornenix.base.ReadyCheck;
import com.p1.tornenix.system.ThemeManager;

/**
 * Embeds a fragment to select photos.
 */
public class GalleryActivity extends BaseFragmentActivity implements ReadyCheck, ThemeManager.ThemeListener {
    private GalleryFragment fragment;

    /**
     * @param context Context of the caller
     * @return Intent to open the gallery activity
     */
    public static Intent createIntent(Context context) {
        return new Intent(context, GalleryActivity.class);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ThemeManager.instance.applyTheme(this);
        getAppResources().setThemeColor(ThemeManager.instance.actionBarColor);
        setContentView(R.layout.gallery_activity_layout);
        ThemeManager.instance.applyActionBarStyle(this);

        ThemeManager.instance.addListener(this);

        // The fragment comes from the inflated layout, so this lookup only works after
        // setContentView; isReady uses it without a null check.
        fragment = (GalleryFragment)getSupportFragmentManager().findFragmentById(R.id.gallery_fragment);
    }

    @Override
    public final void onThemeChanged() {
        applyThemeChange();
    }

    /**
     * Returns true only when a photo was zoomed, after starting its zoom-out; with nothing zoomed
     * it returns false and changes nothing.
     */
    @Override
    public final boolean isReady() {
        // zoomedView is null when no photo is zoomed
        if (fragment.photoZoomer != null && fragment.photoZoomer.zoomedView != null) {
            if (fragment.photoZoomer != null) {
                fragment.photoZoomer.dismiss(true);
            }
            return true;
        }
        return false;
    }
}
