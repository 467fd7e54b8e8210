/*
 * Reads per-slot line numbers through a vendor telephony manager class that is resolved by name
 * and reached through its static getDefault. The constructor probes in order: it obtains the
 * manager, asks isMultiSimEnabled, and only then looks up getLine1Number(int). isAvailable needs
 * all three results, so a device that reports multi-SIM disabled makes this backend unavailable.
 */
package com.p1.tornenix.sms.telephony;

import android.content.Context;

import com.tornenix.util.ReflectionUtil;

import java.lang.reflect.Method;

public final class DirectSmsBackend extends SmsBackend {
    private Object asusTelephonyManager;
    private Method getLine1NumberMethod;
    private boolean multiSimEnabled;

    public DirectSmsBackend(Context context) {
        Method asusGetDefault = ReflectionUtil.findMethodByClassName("com.asus.telephony.AsusTelephonyManager", "getDefault");
        if (asusGetDefault != null) {
            try {
                this.asusTelephonyManager = ReflectionUtil.invoke(asusGetDefault, null);
                if (this.asusTelephonyManager != null) {
                    Method isMultiSimEnabledMethod = ReflectionUtil.findMethod(this.asusTelephonyManager.getClass(), "isMultiSimEnabled");
                    if (isMultiSimEnabledMethod != null) {
                        // A failing call, or a null result that fails unboxing, jumps to the catch
                        // below. multiSimEnabled then stays false and the getLine1Number method
                        // stays unresolved.
                        this.multiSimEnabled = ((Boolean) ReflectionUtil.invoke(isMultiSimEnabledMethod, this.asusTelephonyManager)).booleanValue();
                        this.getLine1NumberMethod = ReflectionUtil.findMethod(this.asusTelephonyManager.getClass(), "getLine1Number", new Class[]{Integer.TYPE});
                    }
                }
            } catch (Throwable th) {
            }
        }
    }

    @Override
    public final boolean isAvailable() {
        return (this.asusTelephonyManager == null || !this.multiSimEnabled || this.getLine1NumberMethod == null) ? false : true;
    }

    @Override
    public final boolean isMultiSim() {
        return this.multiSimEnabled;
    }

    @Override
    public final String getLine1Number(int simSlot) {
        String result = null;
        try {
            // The slot index is passed straight through as the int argument. Any reflection
            // failure yields null, which matches the base contract for a number that can't be
            // determined.
            return (String) ReflectionUtil.invoke(this.getLine1NumberMethod, this.asusTelephonyManager, new Object[]{Integer.valueOf(simSlot)});
        } catch (Throwable th) {
            return result;
        }
    }
}
