/*
 * Configures a shared singleton once, on the first getInstance call. When the implementation class
 * passes an assignability check, its class name and three send/delete flags are written to a
 * private preferences file, and the context is then handed to an SDK call. The static instance
 * must already hold an object with a context, because getInstance only reads it and never creates
 * one.
 */
package com.p1.tornenix.jabber;

import android.content.Context;
import android.content.SharedPreferences;

import com.p1.tornenix.system.TimestampStore;

public final class EndlessJabberSetup {
    public static synchronized EndlessJabberSetup getInstance() {
        if (!instance.initialized) {
            try {
                String interfaceClass = EndlessJabberImplementation.class.getName();
                if (com.mariussoft.endlessjabber.sdk.b_2.class.isAssignableFrom(EndlessJabberImplementation.class)) {
                    SharedPreferences.Editor sharedPreferences
                        = instance.context.getSharedPreferences("EndlessJabberSDK", Context.MODE_PRIVATE).edit();
                    sharedPreferences.putString("InterfaceClass", interfaceClass);
                    sharedPreferences.putBoolean("SendSMS", true);
                    sharedPreferences.putBoolean("SendMMS", true);
                    sharedPreferences.putBoolean("DontDelete", false);
                    sharedPreferences.commit();
                    com.mariussoft.endlessjabber.sdk.a_2.a(instance.context);
                }
                else {
                    throw new Exception("Class must implement IEndlessJabberImplementation");
                }
            }
            catch (Exception exception) {
                // initialization failures are ignored
            }
            // Set outside the try, so a failed setup is also marked done and is never retried.
            instance.initialized = true;
        }
        return instance;
    }
    
    public EndlessJabberSetup(Context context) {
        this.context = context;
    }
    
    void updateClock() {
        try {
            // Stores one second before now; any error from the store is swallowed.
            TimestampStore.instance.setTimestamp(System.currentTimeMillis() - 1000L);
        }
        catch (Exception e) {
            // failures are ignored
        }
    }
    
    public static EndlessJabberSetup instance;
    
    private boolean initialized = false;
    
    Context context;
}
