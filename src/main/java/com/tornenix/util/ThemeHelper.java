/*
 * Lays theme styles over an activity's theme and recreates the activity when its theme must
 * change. A style only affects views inflated after it is applied, so it has to be applied before
 * the content view is set. A theme change on a running activity therefore goes through
 * recreateActivity.
 */
package com.tornenix.util;

import android.app.Activity;

import com.tornenix.ResourceIds;

/**
 * Applies the app's theme styles to activities and recreates them after a theme change.
 */
public final class ThemeHelper {

    private ThemeHelper() {
    }

    /**
     * Applies the base theme and, when darkMode is on, the dark style over it. Both are forced,
     * so the later style overrides attributes of the earlier one.
     */
    public static void applyThemes(Activity activity, int theme, int darkTheme, boolean darkMode) {
        activity.getTheme().applyStyle(theme, true);
        if (darkMode) {
            activity.getTheme().applyStyle(darkTheme, true);
        }
    }

    /**
     * Lays the dark mode style over the activity's own theme when darkMode is on; otherwise the
     * activity keeps the theme it has.
     */
    public static void applyTheme(Activity activity, boolean darkMode) {
        if (darkMode) {
            activity.getTheme().applyStyle(ResourceIds.Style.DarkMode, true);
        }
    }

    public static void applySendAreaDarkMode(Activity activity) {
        // The style is always forced, so the send area's dark style overrides whatever the
        // activity's theme sets for the same attributes.
        activity.getTheme().applyStyle(ResourceIds.Style.SendAreaDarkMode, true);
    }

    /**
     * Rebuilds the activity so a new theme takes effect.
     */
    public static void recreateActivity(Activity activity) {
        // Activity.recreate exists from API 11 on. It destroys and rebuilds the activity, passing
        // saved state through as it does for a configuration change.
        activity.recreate();
    }
}
