/*
 * Gives SmsBackend a line-number source: each call maps the slot to a subscription id through
 * SubIdResolver, then passes that id to the hidden TelephonyManager getter that the constructor
 * found by reflection. The slot lookup is repeated on every call, so a SIM change shows up without
 * building a new backend.
 */
package com.p1.tornenix.sms.telephony;

import android.content.Context;
import android.telephony.TelephonyManager;

import com.tornenix.util.ReflectionUtil;

import java.lang.reflect.Method;

/**
 * Reads line numbers through the platform's hidden per-subscription getter,
 * getLine1NumberForSubscriber(int), with the subscription of each slot from {@link SubIdResolver}.
 */
public final class BasicSmsBackend extends SmsBackend {
    private TelephonyManager telephonyManager;
    private Method getLine1NumberForSubscriberMethod;

    public BasicSmsBackend(Context context) {
        this.telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        // Stays null where the platform lacks this getter, and that makes isAvailable false.
        this.getLine1NumberForSubscriberMethod = ReflectionUtil.findMethod(TelephonyManager.class, "getLine1NumberForSubscriber", new Class[]{Integer.TYPE});
    }

    @Override
    public final boolean isAvailable() {
        // Available only while slot 0 currently maps to a subscription; for example, getSubId(0)
        // returning -1 when no SIM is inserted gives false.
        return this.telephonyManager != null && this.getLine1NumberForSubscriberMethod != null && SubIdResolver.getSubId(0) != -1;
    }

    @Override
    public final boolean isMultiSim() {
        // Both slots must hold a subscription.
        return SubIdResolver.getSubId(0) != -1 && SubIdResolver.getSubId(1) != -1;
    }

    @Override
    public final String getLine1Number(int simSlot) {
        int subId = SubIdResolver.getSubId(simSlot);
        // -1 is SubIdResolver's "no subscription" result, so an empty slot yields null without any
        // reflective call.
        if (subId == -1) {
            return null;
        }
        try {
            return (String) ReflectionUtil.invoke(this.getLine1NumberForSubscriberMethod, this.telephonyManager, new Object[]{Integer.valueOf(subId)});
        } catch (Throwable th) {
            return null;
        }
    }
}
