/*
 * Reads SIM state and line numbers per slot through Gemini-suffixed TelephonyManager methods,
 * found by reflection and invoked on the system telephony service. The constructor only looks the
 * methods up. isAvailable needs the service and both methods, and isMultiSim checks slot 0 and
 * then slot 1, stopping at the first slot that is not ready.
 */
package com.p1.tornenix.sms.telephony;

import android.content.Context;
import android.telephony.TelephonyManager;

import com.tornenix.util.ReflectionUtil;

import java.lang.reflect.Method;

public final class ManufacturerSmsBackend extends SmsBackend {
    private Method getLine1NumberGeminiMethod;
    private Method getSimStateMethod;
    private TelephonyManager telephonyManager;

    public ManufacturerSmsBackend(Context context) {
        this.telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        this.getSimStateMethod = ReflectionUtil.findMethod(TelephonyManager.class, "getSimStateGemini", new Class[]{Integer.TYPE});
        this.getLine1NumberGeminiMethod = ReflectionUtil.findMethod(TelephonyManager.class, "getLine1NumberGemini", new Class[]{Integer.TYPE});
    }

    @Override
    public final boolean isAvailable() {
        return (this.telephonyManager == null || this.getSimStateMethod == null || this.getLine1NumberGeminiMethod == null) ? false : true;
    }

    @Override
    public final boolean isMultiSim() {
        return (isSimReady(0) && isSimReady(1));
    }

    @Override
    public final String getLine1Number(int simSlot) {
        String result = null;
        try {
            // Returns null on any invocation error instead of propagating it.
            return (String) ReflectionUtil.invoke(this.getLine1NumberGeminiMethod, this.telephonyManager, new Object[]{Integer.valueOf(simSlot)});
        } catch (Throwable th) {
            return result;
        }
    }

    private boolean isSimReady(int simSlot) {
        boolean simReady = false;
        try {
            // 5 matches TelephonyManager.SIM_STATE_READY. A reflective failure, including a null
            // result that fails unboxing, reports the slot as not ready.
            simReady = ((Integer) ReflectionUtil.invoke(this.getSimStateMethod, this.telephonyManager, new Object[]{Integer.valueOf(simSlot)})).intValue() == 5;
        } catch (Throwable th) {
        }
        return simReady;
    }
}
