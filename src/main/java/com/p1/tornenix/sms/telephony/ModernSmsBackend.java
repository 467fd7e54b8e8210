/*
 * Backend over a single vendor manager obtained by reflection from its static no-argument
 * getDefault. That manager's getLine1Number(int) and getSimState(int) take the slot index. The
 * constructor fetches the instance and both Methods, and isAvailable needs all three. isMultiSim
 * checks that slots 0 and 1 both report the ready state, and getLine1Number passes the caller's
 * slot through unchanged.
 */
package com.p1.tornenix.sms.telephony;

import android.content.Context;

import com.tornenix.util.ReflectionUtil;

import java.lang.reflect.Method;

/**
 * Reads line numbers through the MediaTek TelephonyManagerEx, found by reflection, whose getters
 * take the SIM slot as an argument.
 */
public final class ModernSmsBackend extends SmsBackend {
    private Object telephonyManagerEx;
    private Method getLine1NumberMethod;
    private Method getSimStateMethod;

    public ModernSmsBackend(Context context) {
        Method getDefaultMethod = ReflectionUtil.findMethodByClassName("com.mediatek.telephony.TelephonyManagerEx", "getDefault", new Class[0]);
        if (getDefaultMethod != null) {
            try {
                this.telephonyManagerEx = ReflectionUtil.invoke(getDefaultMethod, null, new Object[0]);
                if (this.telephonyManagerEx != null) {
                    // Both lookups use int.class to match the getters' primitive slot parameter;
                    // Method.invoke unboxes the Integer argument passed later.
                    this.getLine1NumberMethod = ReflectionUtil.findMethod(this.telephonyManagerEx.getClass(), "getLine1Number", new Class[]{Integer.TYPE});
                    this.getSimStateMethod = ReflectionUtil.findMethod(this.telephonyManagerEx.getClass(), "getSimState", new Class[]{Integer.TYPE});
                }
            } catch (Throwable th) {
            }
        }
    }

    @Override
    public final boolean isAvailable() {
        return this.telephonyManagerEx != null && this.getLine1NumberMethod != null && this.getSimStateMethod != null;
    }

    @Override
    public final boolean isMultiSim() {
        return isSimReady(0) && isSimReady(1);
    }

    @Override
    public final String getLine1Number(int simSlot) {
        try {
            // Unlike the two-manager backends, the slot is passed unchanged, so what slot 2
            // returns is up to the manager itself.
            return (String) ReflectionUtil.invoke(this.getLine1NumberMethod, this.telephonyManagerEx, new Object[]{Integer.valueOf(simSlot)});
        } catch (Throwable th) {
            return null;
        }
    }

    private boolean isSimReady(int simSlot) {
        try {
            // 5 is TelephonyManager.SIM_STATE_READY.
            return ((Integer) ReflectionUtil.invoke(this.getSimStateMethod, this.telephonyManagerEx, new Object[]{Integer.valueOf(simSlot)})).intValue() == 5;
        } catch (Throwable th) {
            return false;
        }
    }
}
