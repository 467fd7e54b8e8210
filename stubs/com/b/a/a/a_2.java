/*
 * Stand-in for the cloud file chooser SDK's activity host (obfuscated com.b.a.a.a_2).
 */
package com.b.a.a;

import android.app.Activity;
import android.content.Intent;

public interface a_2 {
    Activity a();

    android.app.FragmentManager b();

    android.support.v4.app.FragmentManager c();

    /** startActivityForResult */
    void a(Intent intent, int requestCode);
}
