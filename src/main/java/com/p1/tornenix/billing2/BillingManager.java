/*
 * Holds the context, purchase callback and current service connection that the billing connections
 * and tasks read from.
 */
package com.p1.tornenix.billing2;

import android.content.Context;

import com.p1.tornenix.billing.BillingManager.PurchaseCallback;

public final class BillingManager {
    public Context context;
    public PurchaseCallback callback;
    public BillingServiceConnection connection;

    /**
     * Clearing the field after unbinding makes a second call a no-op.
     */
    public void release() {
        if (connection != null) {
            connection.unbind();
            connection = null;
        }
    }
}
