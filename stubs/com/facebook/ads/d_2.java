/*
 * Stand-in for the Facebook Audience Network SDK as the app's obfuscated copy names it
 * (com.facebook.ads.d_2 = AdSettings): a(Context) describes the SDK set-up for the log.
 */
package com.facebook.ads;

import android.content.Context;

public final class d_2 {
    private d_2() {
    }

    public static String a(Context context) {
        return "Audience Network stand-in (no fill) for " + context.getPackageName();
    }
}
