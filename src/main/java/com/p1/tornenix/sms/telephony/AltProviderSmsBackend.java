/*
 * Gives SmsBackend a two-slot view over a per-slot manager class that is located by reflection.
 * The constructor asks the class's static getDefault(int) for slot 0 and slot 1, then looks up
 * getLine1Number and getSimState once on the slot-0 manager's class. Those same Method objects are
 * later invoked on either manager. isAvailable needs all four pieces, isMultiSim needs both slots
 * ready, and getLine1Number reads one slot's manager. Every reflective failure is swallowed, which
 * leaves fields null or turns results into null or false.
 */
package com.p1.tornenix.sms.telephony;

import android.content.Context;

import com.tornenix.util.ReflectionUtil;

import java.lang.reflect.Method;

/**
 * Reads line numbers through MultiSimTelephonyManager, found by reflection, which hands out one
 * manager per slot from getDefault(int).
 */
public final class AltProviderSmsBackend extends SmsBackend {
    /**
     * Index 0 and index 1 hold the managers of slots 0 and 1; either stays null if getDefault
     * fails or returns null.
     */
    private final Object[] slotManagers = new Object[2];
    private Method getLine1NumberMethod;
    private Method getSimStateMethod;

    public AltProviderSmsBackend(Context context) {
        Method getDefaultMethod = ReflectionUtil.findMethodByClassName("android.telephony.MultiSimTelephonyManager", "getDefault", Integer.TYPE);
        if (getDefaultMethod != null) {
            try {
                this.slotManagers[0] = ReflectionUtil.invoke(getDefaultMethod, null, new Object[]{Integer.valueOf(0)});
                this.slotManagers[1] = ReflectionUtil.invoke(getDefaultMethod, null, new Object[]{Integer.valueOf(1)});
                if (this.slotManagers[0] != null) {
                    // Both methods come from slot 0's class only and are invoked on slot 1's
                    // manager as well.
                    this.getLine1NumberMethod = ReflectionUtil.findMethod(this.slotManagers[0].getClass(), "getLine1Number", new Class[0]);
                    this.getSimStateMethod = ReflectionUtil.findMethod(this.slotManagers[0].getClass(), "getSimState", new Class[0]);
                }
            } catch (Throwable th) {
            }
        }
    }

    @Override
    public final boolean isAvailable() {
        return this.slotManagers[0] != null && this.slotManagers[1] != null && this.getLine1NumberMethod != null && this.getSimStateMethod != null;
    }

    @Override
    public final boolean isMultiSim() {
        return isSimReady(0) && isSimReady(1);
    }

    @Override
    public final String getLine1Number(int simSlot) {
        try {
            // Every slot other than 0 reads the second manager.
            return (String) ReflectionUtil.invoke(this.getLine1NumberMethod, this.slotManagers[simSlot == 0 ? 0 : 1], new Object[0]);
        } catch (Throwable th) {
            return null;
        }
    }

    /**
     * Only slots 0 and 1 index the array; any other slot throws ArrayIndexOutOfBoundsException
     * inside the try, and the catch turns that into false.
     */
    private boolean isSimReady(int simSlot) {
        try {
            // 5 is TelephonyManager.SIM_STATE_READY.
            return ((Integer) ReflectionUtil.invoke(this.getSimStateMethod, this.slotManagers[simSlot], new Object[0])).intValue() == 5;
        } catch (Throwable th) {
            return false;
        }
    }
}
