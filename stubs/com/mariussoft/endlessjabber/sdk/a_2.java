/*
 * Stand-in for the EndlessJabber SDK's entry point (obfuscated a_2): a(Context) enables the
 * integration the app described in the "EndlessJabberSDK" preferences. With no EndlessJabber app
 * here, enabling checks that setup and records it.
 */
package com.mariussoft.endlessjabber.sdk;

import android.content.Context;
import android.content.SharedPreferences;

public final class a_2 {
    private static final String PREFS = "EndlessJabberSDK";

    private a_2() {
    }

    /**
     * Enables the integration.
     *
     * @throws ClassNotFoundException when the named class is missing
     * @throws IllegalStateException when no class is named or it does not implement b_2
     */
    public static void a(Context context) throws ClassNotFoundException {
        SharedPreferences prefs = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        String interfaceClass = prefs.getString("InterfaceClass", null);
        if (interfaceClass == null) {
            throw new IllegalStateException("No integration class set");
        }
        Class<?> implementation = Class.forName(interfaceClass, false, context.getClassLoader());
        if (!b_2.class.isAssignableFrom(implementation)) {
            throw new IllegalStateException(interfaceClass + " must implement IEndlessJabberImplementation");
        }
        prefs.edit().putBoolean("Enabled", true).commit();
    }
}
