/*
 * Stand-in for the cloud file chooser SDK (obfuscated com.b.a.a.c_2): holds the app key and the
 * chooser action, and tells whether an app that serves the action is installed. With no such app
 * here, the chooser is never available and no result comes back.
 */
package com.b.a.a;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

public class c_2 {
    /** Extra keys under which a chooser app returns its results (an array of Bundles). */
    private static final List<String> RESULT_EXTRAS =
            Collections.unmodifiableList(Arrays.asList("EXTRA_CHOOSER_RESULTS", "EXTRA_PREVIEW_RESULTS"));

    /** The action of the chooser to launch, set from a result type. */
    public String a;
    /** App key. */
    public final String b;

    public c_2(String appKey) {
        if (appKey == null || appKey.length() == 0) {
            throw new IllegalArgumentException("An app key must be supplied.");
        }
        this.b = appKey;
    }

    /** The extra keys of a result, in the order to try them. */
    public static List<String> a() {
        return RESULT_EXTRAS;
    }

    /** Whether an installed app handles the chooser action. */
    public boolean a(Activity activity) {
        return a != null && activity.getPackageManager()
                .resolveActivity(new Intent(a), PackageManager.MATCH_DEFAULT_ONLY) != null;
    }

    /** The result returned by a chooser app. */
    public static class a_2 {
        /** The result intent; null when there is none. */
        public final Intent a;

        public a_2(Intent intent) {
            this.a = intent;
        }
    }

    /** What the chooser returns. */
    public enum b_2 {
        PREVIEW_LINK("com.dropbox.android.intent.action.GET_PREVIEW");

        /** Action that asks a chooser app for this kind of result. */
        public final String d;

        b_2(String action) {
            this.d = action;
        }
    }
}
