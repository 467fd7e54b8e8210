/*
 * Always reports itself available and multi-SIM, and returns the same fixed number string for
 * every slot, ignoring the context.
 */
package com.p1.tornenix.sms.telephony;

import android.content.Context;

public final class LegacySmsBackend extends SmsBackend {
    public LegacySmsBackend(Context context) {
    }

    @Override
    public final boolean isAvailable() {
        return true;
    }

    @Override
    public final boolean isMultiSim() {
        return true;
    }

    @Override
    public final String getLine1Number(int simSlot) {
        return "+15555550123";
    }
}
