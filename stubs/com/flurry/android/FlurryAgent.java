/*
 * Stand-in for the Flurry SDK's FlurryAgent (com.flurry.android): SDK set-up with the application
 * key and the analytics session of an activity. Nothing is sent anywhere.
 */
package com.flurry.android;

import android.content.Context;

public final class FlurryAgent {
    static volatile String apiKey;
    static volatile int openSessions;

    private FlurryAgent() {
    }

    public static void init(Context context, String key) {
        // Ignores context and only keeps the key, where Flurry's init starts its SDK.
        apiKey = key;
    }

    public static synchronized void onStartSession(Context context) {
        openSessions++;
    }

    public static synchronized void onEndSession(Context context) {
        if (openSessions > 0) {
            openSessions--;
        }
    }
}
