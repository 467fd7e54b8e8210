/*
 * Stand-in for the Facebook Audience Network SDK as the app's obfuscated copy names it
 * (com.facebook.ads.h = NativeAd). There is no ad server here: a() (loadAd) ends, on the main
 * thread, in the listener's error callback with NO_FILL, and the ad's assets stay empty.
 */
package com.facebook.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

public class h implements a_2 {
    /** NativeAd.Image: the url of an image asset. */
    public static final class Image {
        public final String a;

        Image(String url) {
            this.a = url;
        }
    }

    /** The listener (setAdListener). */
    public c_2 a;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final String placementId;
    private View registeredView;

    private final Runnable noFill = new Runnable() {
        @Override
        public void run() {
            if (a != null) {
                a.a(h.this, new b_2(b_2.NO_FILL, "No fill"));
            }
        }
    };

    public h(Context context, String placementId) {
        this.placementId = placementId;
    }

    /** loadAd */
    public void a() {
        // Never requests an ad and only posts the no-fill error, where the Audience Network SDK
        // asks its server and can call the loaded callback.
        handler.post(noFill);
    }

    /** destroy */
    public void b() {
        handler.removeCallbacks(noFill);
        registeredView = null;
    }

    /** registerViewForInteraction */
    public void a(View view) {
        registeredView = view;
    }

    /** unregisterView */
    public void p() {
        registeredView = null;
    }

    /** getAdIcon: null until an ad is loaded */
    public Image c() {
        return null;
    }

    /** getAdChoicesIcon: null until an ad is loaded */
    public Image h() {
        return null;
    }

    /** getAdTitle */
    public String e() {
        return null;
    }

    /** getAdBody */
    public String f() {
        return null;
    }

    /** getAdCallToAction */
    public String g() {
        return null;
    }

    /** getAdChoicesLinkUrl */
    public String i() {
        return null;
    }
}
