/*
 * Two-slot backend over the per-SIM TelephonyManager instances that a hidden
 * TelephonyManager.getDefault overload returns, one for each value of a hidden slot enum. The
 * constructor loads the enum class by name and picks its ID_ZERO and ID_ONE constants with
 * getEnumConstant. It turns each constant into a manager with toSimIdentity. A missing class,
 * constant or overload leaves that manager null. isMultiSim and getLine1Number then call the
 * ordinary public getters on the two instances.
 */
package com.p1.tornenix.sms.telephony;

import android.content.Context;
import android.telephony.TelephonyManager;

import com.tornenix.util.ReflectionUtil;

import java.lang.reflect.Method;

/**
 * Reads line numbers from the per-SIM TelephonyManagers that TelephonyManager.getDefault(SimCardID)
 * hands out, SimCardID being the hidden RILConstants enum of the SIM slots.
 */
public final class FallbackSmsBackend extends SmsBackend {
    private TelephonyManager firstTelephonyManager;
    private TelephonyManager secondTelephonyManager;

    public FallbackSmsBackend(Context context) {
        Class simCardIDClass = ReflectionUtil.classForName("com.android.internal.telephony.RILConstants$SimCardID");
        if (simCardIDClass != null) {
            // getEnumConstant may return null, which toSimIdentity hands straight back, so the
            // cast then receives null.
            this.firstTelephonyManager = (TelephonyManager) toSimIdentity(getEnumConstant("ID_ZERO", simCardIDClass));
            this.secondTelephonyManager = (TelephonyManager) toSimIdentity(getEnumConstant("ID_ONE", simCardIDClass));
        }
    }

    /**
     * The constant of the enum class with the given name, or null when there is none.
     */
    public static Object getEnumConstant(String name, Class enumClass) {
        // getEnumConstants returns null when the class is not an enum, and the check below covers
        // that; the match uses the exact, case-sensitive constant name.
        Object[] constants = enumClass.getEnumConstants();
        if (constants != null) {
            for (Object constant : constants) {
                if (((Enum) constant).name().equals(name)) {
                    return constant;
                }
            }
        }
        return null;
    }

    /**
     * The TelephonyManager of a SIM: a SimCardID value is looked up through
     * TelephonyManager.getDefault(SimCardID), and a TelephonyManager is returned as it is. Anything
     * else, or a failed lookup, gives null.
     */
    public static Object toSimIdentity(Object simId) {
        if (simId == null || simId instanceof TelephonyManager) {
            return simId;
        }
        // The overload is looked up by simId's runtime class, with getDefault as its only
        // parameter type.
        Method getDefaultMethod = ReflectionUtil.findMethod(TelephonyManager.class, "getDefault", new Class[]{simId.getClass()});
        if (getDefaultMethod == null) {
            return null;
        }
        try {
            return ReflectionUtil.invoke(getDefaultMethod, null, new Object[]{simId});
        } catch (Throwable th) {
            return null;
        }
    }

    @Override
    public final boolean isAvailable() {
        return this.firstTelephonyManager != null && this.secondTelephonyManager != null;
    }

    @Override
    public final boolean isMultiSim() {
        // 5 is TelephonyManager.SIM_STATE_READY.
        return this.firstTelephonyManager.getSimState() == 5 && this.secondTelephonyManager.getSimState() == 5;
    }

    @Override
    public final String getLine1Number(int simSlot) {
        try {
            // Slot 0 reads the first manager and every other slot reads the second.
            return (simSlot == 0 ? this.firstTelephonyManager : this.secondTelephonyManager).getLine1Number();
        } catch (Throwable th) {
            return null;
        }
    }
}
