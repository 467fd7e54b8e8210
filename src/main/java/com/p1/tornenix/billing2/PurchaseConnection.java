/*
 * Starts a purchase flow once the base connection has confirmed billing support. It asks the
 * service for a buy intent for the stored sku, type and payload. It then launches that intent from
 * the given activity with request code 4029, so the outcome returns through that activity's result
 * handling. A non-OK response or any exception unbinds and reports onFailure on the manager's
 * callback.
 */
package com.p1.tornenix.billing2;

import android.app.Activity;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.IntentSender;
import android.os.Bundle;
import android.util.Log;

import com.android.vending.billing.IInAppBillingService;
import com.p1.tornenix.billing.BillingManager.BillingCallback;

public final class PurchaseConnection extends BillingServiceConnection {
    final BillingManager manager;
    final String sku;
    final String type;
    final String developerPayload;
    final Activity activity;

    public PurchaseConnection(BillingManager manager, Context context, BillingCallback helper, int apiVersion, String sku, String type, String developerPayload, Activity activity) {
        // The apiVersion argument is not forwarded; version 3 is used here and in getBuyIntent.
        super(context, helper, 3);
        this.manager = manager;
        this.sku = sku;
        this.type = type;
        this.developerPayload = developerPayload;
        this.activity = activity;
    }

    @Override
    protected final void onConnected(IInAppBillingService billingService) {
        try {
            // The package name comes from manager.context, so that field must be set before
            // connecting.
            Bundle buyPurchaseBundle = billingService.getBuyIntent(3, manager.context.getPackageName(), this.sku, this.type, this.developerPayload);
            String.format("Calling billingService.getBuyIntent(%d, \"%s\", \"%s\", \"%s\", \"%s\")", Integer.valueOf(3), manager.context.getPackageName(), this.sku, this.type, this.developerPayload);
            int responseCode = ResponseCodes.getResponseCode(buyPurchaseBundle);
            new StringBuilder("Response: ").append(responseCode);
            if (responseCode != 0) {
                unbind();
                manager.callback.onFailure();
                return;
            }
            PendingIntent pendingIntent = (PendingIntent) buyPurchaseBundle.getParcelable("BUY_INTENT");
            new StringBuilder("Launching buy intent for ").append(this.sku).append(". Request code: 4029");
            IntentSender intentSender = pendingIntent.getIntentSender();
            // On this success path the connection is left bound; only the failure paths unbind.
            this.activity.startIntentSenderForResult(intentSender, 4029, new Intent(), 0, 0, 0);
        } catch (Exception e) {
            Log.e("TorneNix", e.getMessage(), e);
            unbind();
            manager.callback.onFailure();
        }
    }
}
