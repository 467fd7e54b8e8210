/*
 * Backend over a multi-SIM manager obtained by reflection from its static getDefault(). Unlike the
 * other backends, isMultiSim asks the manager whether multi-SIM is enabled instead of checking SIM
 * states. getLine1Number passes the slot to getLine1Number(int). The constructor fills the three
 * fields in order and stops at the first failure, and isAvailable needs all of them.
 */
package com.p1.tornenix.sms.telephony;

import android.content.Context;

import com.tornenix.util.ReflectionUtil;

import java.lang.reflect.Method;

/**
 * Reads line numbers through MSimTelephonyManager, found by reflection, which takes the
 * subscription (slot) as an argument.
 */
public final class ProviderSmsBackend extends SmsBackend {
    private Object msimTelephonyManager;
    private Method isMultiSimEnabledMethod;
    private Method getLine1NumberMethod;

    public ProviderSmsBackend(Context context) {
        Method getDefaultMethod = ReflectionUtil.findMethodByClassName("android.telephony.MSimTelephonyManager", "getDefault", new Class[0]);
        if (getDefaultMethod != null) {
            try {
                // Any failure leaves the fields null, so isAvailable() reports false.
                this.msimTelephonyManager = ReflectionUtil.invoke(getDefaultMethod, null, new Object[0]);
                if (this.msimTelephonyManager != null) {
                    this.isMultiSimEnabledMethod = ReflectionUtil.findMethod(this.msimTelephonyManager.getClass(), "isMultiSimEnabled", new Class[0]);
                    this.getLine1NumberMethod = ReflectionUtil.findMethod(this.msimTelephonyManager.getClass(), "getLine1Number", new Class[]{Integer.TYPE});
                }
            } catch (Throwable th) {
            }
        }
    }

    @Override
    public final boolean isAvailable() {
        // isMultiSimEnabledMethod is required even for single-line reads, so a manager that lacks
        // it makes the whole backend unavailable.
        return this.msimTelephonyManager != null && this.isMultiSimEnabledMethod != null && this.getLine1NumberMethod != null;
    }

    @Override
    public final boolean isMultiSim() {
        try {
            // A null result fails to unbox with a NullPointerException, which the catch turns into
            // false.
            return ((Boolean) ReflectionUtil.invoke(this.isMultiSimEnabledMethod, this.msimTelephonyManager, new Object[0])).booleanValue();
        } catch (Throwable th) {
            return false;
        }
    }

    @Override
    public final String getLine1Number(int simSlot) {
        try {
            return (String) ReflectionUtil.invoke(this.getLine1NumberMethod, this.msimTelephonyManager, new Object[]{Integer.valueOf(simSlot)});
        } catch (Throwable th) {
            return null;
        }
    }
}
