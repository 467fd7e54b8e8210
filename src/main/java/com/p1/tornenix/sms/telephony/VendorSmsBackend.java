/*
 * Resolves per-slot numbers through TelephonyManager methods found by name: a static
 * dualGSMPhoneEnable flag, a per-slot phone-type lookup, and getLine1NumberExt keyed by that phone
 * type. Availability needs both field-initialised methods plus the object returned by the static
 * getDefault.
 */
package com.p1.tornenix.sms.telephony;

import android.content.Context;

import com.tornenix.util.ReflectionUtil;

import java.lang.reflect.Method;

public final class VendorSmsBackend extends SmsBackend {
    /**
     * These lookups run as field initialisers, before the constructor body obtains
     * telephonyObject.
     */
    private Method dualGsmEnabledMethod = ReflectionUtil.findMethodByClassName("android.telephony.TelephonyManager", "dualGSMPhoneEnable", new Class[0]);
    private Method getLine1NumberExtMethod = ReflectionUtil.findMethodByClassName("android.telephony.TelephonyManager", "getLine1NumberExt", Integer.TYPE);
    private Object telephonyObject;

    public VendorSmsBackend(Context context) {
        Method getDefaultMethod = ReflectionUtil.findMethodByClassName("android.telephony.TelephonyManager", "getDefault", new Class[0]);
        if (getDefaultMethod != null) {
            try {
                this.telephonyObject = ReflectionUtil.invoke(getDefaultMethod, null, new Object[0]);
            } catch (Throwable th) {
            }
        }
    }

    @Override
    public final boolean isAvailable() {
        if (this.getLine1NumberExtMethod == null || this.dualGsmEnabledMethod == null || this.telephonyObject == null) {
            return false;
        }
        return true;
    }

    @Override
    public final boolean isMultiSim() {
        return isDualGsmEnabled();
    }

    @Override
    public final String getLine1Number(int simSlot) {
        String str = null;
        try {
            // A slot is translated to a phone type first. If the lookup yields some type t,
            // getLine1NumberExt(t) is called, and -1 short-circuits to null.
            int phoneType = getPhoneTypeForSlot(simSlot);
            if (phoneType == -1) {
                return str;
            }
            return (String) ReflectionUtil.invoke(this.getLine1NumberExtMethod, this.telephonyObject, new Object[]{Integer.valueOf(phoneType)});
        } catch (Throwable th) {
            return str;
        }
    }

    public static int getPhoneTypeForSlot(int simSlot) {
        // Slot 0 uses the main phone type and any other slot uses the sub phone type. The method
        // is looked up again on every call.
        return simSlot == 0 ? getPhoneTypeByName("getDefMainPhoneType") : getPhoneTypeByName("getDefSubPhoneType");
    }

    private static int getPhoneTypeByName(String name) {
        Method method = ReflectionUtil.findMethodByClassName("android.telephony.TelephonyManager", name, new Class[0]);
        if (method == null) {
            // -1 marks a missing or failing lookup, and getLine1Number treats it as no phone type
            // for the slot.
            return -1;
        }
        try {
            return ((Integer) ReflectionUtil.invoke(method, null, new Object[0])).intValue();
        } catch (Throwable th) {
            return -1;
        }
    }

    private boolean isDualGsmEnabled() {
        boolean enabled = false;
        try {
            // Invoked statically with a null receiver. Any failure reports single-SIM.
            return ((Boolean) ReflectionUtil.invoke(this.dualGsmEnabledMethod, null, new Object[0])).booleanValue();
        } catch (Throwable th) {
            return enabled;
        }
    }
}
