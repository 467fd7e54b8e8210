/*
 * Resolves per-SIM phone numbers through two TelephonyManager instances obtained from a hidden
 * static getDefault(int) found by reflection, one for slot 0 and one for slot 1. The constructor
 * fills both fields once. isAvailable needs both of them, isMultiSim needs both SIMs to report the
 * ready state, and getLine1Number picks a manager by slot.
 */
package com.p1.tornenix.sms.telephony;

import android.content.Context;
import android.telephony.TelephonyManager;

import com.tornenix.system.logging.Logger2;
import com.tornenix.util.ReflectionUtil;

import java.lang.reflect.Method;

public final class ContentSmsBackend extends SmsBackend {
    private TelephonyManager firstTelephonyManager;
    private TelephonyManager secondTelephonyManager;

    public ContentSmsBackend(Context context) {
        Method getDefaultMethod = ReflectionUtil.findMethod(TelephonyManager.class, "getDefault", new Class[]{Integer.TYPE});
        if (getDefaultMethod != null) {
            try {
                // Any failure in either call is swallowed. If the second call fails, only the
                // first manager is set, and isAvailable then reports false.
                this.firstTelephonyManager = (TelephonyManager) ReflectionUtil.invoke(getDefaultMethod, null, new Object[]{Integer.valueOf(0)});
                this.secondTelephonyManager = (TelephonyManager) ReflectionUtil.invoke(getDefaultMethod, null, new Object[]{Integer.valueOf(1)});
            } catch (Throwable th) {
            }
        }
    }

    @Override
    public final boolean isAvailable() {
        return (this.firstTelephonyManager == null || this.secondTelephonyManager == null) ? false : true;
    }

    @Override
    public final boolean isMultiSim() {
        return isSimReady(0) && isSimReady(1);
    }

    @Override
    public final String getLine1Number(int simSlot) {
        return getTelephonyManager(simSlot).getLine1Number();
    }

    private boolean isSimReady(int simSlot) {
        int simState = getTelephonyManager(simSlot).getSimState();
        Logger2.debug("TorneNix", "%s: isSimReady(%d) simState: %d", this, simSlot, simState);
        // 5 is the value of TelephonyManager.SIM_STATE_READY, so every other state, including an
        // absent or locked SIM, counts as not ready.
        return simState == 5;
    }

    private TelephonyManager getTelephonyManager(int simSlot) {
        // Any slot other than 0, such as 1 or 2, maps to the second manager.
        return simSlot == 0 ? this.firstTelephonyManager : this.secondTelephonyManager;
    }
}
