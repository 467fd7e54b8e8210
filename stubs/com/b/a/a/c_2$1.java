/*
 * Stand-in for the cloud file chooser SDK's host wrapper around an Activity (top-level class named
 * com.b.a.a.c_2$1, as the code imports it): gives the chooser the activity, its fragment managers
 * and a way to start the chooser for a result.
 */
package com.b.a.a;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.FragmentActivity;

public final class c_2$1 implements a_2 {
    private final c_2 chooser;
    private final Activity activity;

    public c_2$1(c_2 chooser, Activity activity) {
        this.chooser = chooser;
        this.activity = activity;
    }

    @Override
    public Activity a() {
        return activity;
    }

    @Override
    public android.app.FragmentManager b() {
        return activity.getFragmentManager();
    }

    @Override
    public android.support.v4.app.FragmentManager c() {
        return activity instanceof FragmentActivity ? ((FragmentActivity) activity).getSupportFragmentManager() : null;
    }

    @Override
    public void a(Intent intent, int requestCode) {
        activity.startActivityForResult(intent, requestCode);
    }
}
