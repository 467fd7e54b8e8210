/*
 * Static helper that BasicSmsBackend uses for all its slot-to-subscription lookups. Each call
 * looks the method up again and invokes it statically. It then reads the first array element
 * through java.lang.reflect.Array, which handles both the int[] and the long[] result.
 */
package com.p1.tornenix.sms.telephony;

import android.telephony.SubscriptionManager;

import com.tornenix.util.ReflectionUtil;

import java.lang.reflect.Array;
import java.lang.reflect.Method;

/**
 * Maps a SIM slot to its subscription id through the hidden SubscriptionManager.getSubId(int),
 * which returns the ids of the slot as an int[] (a long[] on API 21).
 */
final class SubIdResolver {
    private SubIdResolver() {
    }

    /**
     * Returns the first subscription id of the slot, or -1 when there is none or the lookup fails.
     */
    static int getSubId(int slot) {
        Method getSubIdMethod = ReflectionUtil.findMethod(SubscriptionManager.class, "getSubId", new Class[]{Integer.TYPE});
        if (getSubIdMethod == null) {
            return -1;
        }
        try {
            Object ids = ReflectionUtil.invoke(getSubIdMethod, null, new Object[]{Integer.valueOf(slot)});
            if (ids == null || Array.getLength(ids) == 0) {
                return -1;
            }
            // Array.get boxes the element as an Integer or a Long; reading it through Number works
            // for both, and a long id is narrowed to int.
            return ((Number) Array.get(ids, 0)).intValue();
        } catch (Throwable th) {
            return -1;
        }
    }
}
