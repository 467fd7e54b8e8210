/*
 * Two-line backend that pairs the platform TelephonyManager for slot 0 with a vendor secondary
 * manager for every other slot. The secondary manager is built by reflection from its Context
 * constructor. The constructor creates that instance and looks up its no-argument getLine1Number
 * and getSimState. isAvailable needs the platform manager, the instance and both methods.
 * isMultiSim asks each manager for its SIM state, getLine1Number routes by slot, and any failure
 * becomes false or null.
 */
package com.p1.tornenix.sms.telephony;

import android.content.Context;
import android.telephony.TelephonyManager;

import com.tornenix.util.ReflectionUtil;

import java.lang.reflect.Constructor;
import java.lang.reflect.Method;

/**
 * Reads the first line from the platform TelephonyManager and the second from Motorola's
 * SecondaryTelephonyManager, found by reflection.
 */
public final class CarrierSmsBackend extends SmsBackend {
    private TelephonyManager telephonyManager;
    private Object secondaryTelephonyManager;
    private Method getLine1NumberMethod;
    private Method getSimStateMethod;

    public CarrierSmsBackend(Context context) {
        this.telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        // A null constructor, meaning the class is absent, leaves the secondary fields null so
        // that isAvailable reports false.
        Constructor constructor = ReflectionUtil.findConstructor("com.motorola.telephony.SecondaryTelephonyManager", Context.class);
        if (constructor != null) {
            this.secondaryTelephonyManager = ReflectionUtil.newInstance(constructor, context);
            if (this.secondaryTelephonyManager != null) {
                this.getLine1NumberMethod = ReflectionUtil.findMethod(this.secondaryTelephonyManager.getClass(), "getLine1Number", new Class[0]);
                this.getSimStateMethod = ReflectionUtil.findMethod(this.secondaryTelephonyManager.getClass(), "getSimState", new Class[0]);
            }
        }
    }

    @Override
    public final boolean isAvailable() {
        return this.telephonyManager != null && this.secondaryTelephonyManager != null
                && this.getLine1NumberMethod != null && this.getSimStateMethod != null;
    }

    @Override
    public final boolean isMultiSim() {
        try {
            // 5 is TelephonyManager.SIM_STATE_READY; both lines must be ready.
            return this.telephonyManager.getSimState() == 5
                    && ((Integer) ReflectionUtil.invoke(this.getSimStateMethod, this.secondaryTelephonyManager, new Object[0])).intValue() == 5;
        } catch (Throwable th) {
            return false;
        }
    }

    @Override
    public final String getLine1Number(int simSlot) {
        try {
            // Slot 0 uses the platform manager directly; any other slot, 1 or higher, goes to the
            // secondary manager.
            if (simSlot == 0) {
                return this.telephonyManager.getLine1Number();
            }
            return (String) ReflectionUtil.invoke(this.getLine1NumberMethod, this.secondaryTelephonyManager, new Object[0]);
        } catch (Throwable th) {
            // An exception thrown by either getter becomes null, so callers see a missing number
            // rather than an exception.
            return null;
        }
    }
}
