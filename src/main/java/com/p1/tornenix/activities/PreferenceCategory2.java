/*
 * A PreferenceCategory with only the context constructor; all of its behaviour comes from the
 * platform class.
 */
package com.p1.tornenix.activities;

import android.content.Context;
import android.preference.PreferenceCategory;

/**
 * A heading between groups of preferences; the screens give it the preference_category layout.
 */
public class PreferenceCategory2 extends PreferenceCategory {
    public PreferenceCategory2(Context context) {
        super(context);
    }
}
