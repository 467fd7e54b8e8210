/*
 * Answers through the shared SubscriptionHelper. A slot's number comes from its active
 * SubscriptionInfo, or is null when the slot has none.
 */
package com.p1.tornenix.sms.telephony;

import android.annotation.TargetApi;
import android.content.Context;
import android.telephony.SubscriptionInfo;

import com.tornenix.AppConfig;

@TargetApi(22)
public final class SubscriptionSmsBackend extends SmsBackend {

    public SubscriptionSmsBackend(Context context) {
    }

    @Override
    public final boolean isAvailable() {
        return true;
    }

    @Override
    public final boolean isMultiSim() {
        SubscriptionHelper subscriptionHelper = SubscriptionHelper.getInstance();
        // Uses the maximum supported count rather than the current one, so a dual-slot phone with
        // one SIM still reports multi-SIM. The fake dual-SIM flag forces true.
        return subscriptionHelper.subscriptionManager.getActiveSubscriptionInfoCountMax() > 1 || AppConfig.FAKE_DUAL_SIM;
    }

    @Override
    public final String getLine1Number(int simSlot) {
        SubscriptionInfo subscription = SubscriptionHelper.getInstance().getSubscriptionInfo(simSlot);
        return subscription == null ? null : subscription.getNumber();
    }
}
