/*
 * Restores owned purchases: once billing support is confirmed, it runs a RestorePurchasesTask over
 * both the inapp and subs types using this connection's bound service.
 */
package com.p1.tornenix.billing2;

import android.content.Context;

import com.android.vending.billing.IInAppBillingService;
import com.p1.tornenix.billing.BillingManager.BillingCallback;
import com.p1.tornenix.billing.BillingManager.RestoreCallback;

public final class RestoreConnection extends BillingServiceConnection {
    final BillingManager manager;
    final RestoreCallback restoreCallback;
    final Runnable onDone;

    public RestoreConnection(BillingManager manager, Context context, BillingCallback helper, int apiVersion, RestoreCallback restoreCallback, Runnable onDone) {
        // The apiVersion argument is ignored and version 3 is used.
        super(context, helper, 3);
        this.manager = manager;
        this.restoreCallback = restoreCallback;
        this.onDone = onDone;
    }

    @Override
    protected final void onConnected(IInAppBillingService billingService) {
        // The restore callback doubles as the task's failure helper, and the task unbinds this
        // connection when it finishes.
        new RestorePurchasesTask(this.manager.context, this, this.restoreCallback, this.onDone).execute(new String[]{"inapp", "subs"});
    }

}
