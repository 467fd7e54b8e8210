/*
 * Implements BillingApi on top of the billing2 helper, with one helper instance shared by every
 * request. Each purchase, restore or detail query releases the helper's current connection, stores
 * a context, builds the matching connection object and connects it, so a new request replaces any
 * earlier one. A purchase ends in handleActivityResult, which reads the response from the returned
 * Intent and reports to the callback that purchaseItem left on the helper.
 */
package com.p1.tornenix.billing;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;

import com.p1.tornenix.billing.BillingManager.ProductsCallback;
import com.p1.tornenix.billing.BillingManager.PurchaseCallback;
import com.p1.tornenix.billing.BillingManager.RestoreCallback;
import com.p1.tornenix.billing2.SkuDetailsConnection;
import com.p1.tornenix.billing2.PurchaseConnection;
import com.p1.tornenix.billing2.RestoreConnection;
import com.p1.tornenix.billing2.StringPair;
import com.p1.tornenix.billing2.UpgradePurchaseTask;
import com.tornenix.system.logging.Logger2;

import java.util.ArrayList;

public final class InAppBilling implements BillingApi {
    /**
     * Holds the context, the active connection and the purchase callback across calls;
     * handleActivityResult depends on the callback and connection set here by purchaseItem.
     */
    private com.p1.tornenix.billing2.BillingManager helper = new com.p1.tornenix.billing2.BillingManager();

    @Override
    public final void purchaseItem(Activity activity, String productId, String itemType, String developerPayload, PurchaseCallback callback) {
        // The application context is stored rather than the Activity, while the Activity itself
        // goes to the connection for the purchase flow.
        helper.context = activity.getApplicationContext();
        com.p1.tornenix.billing2.BillingManager billingHelper = helper;
        billingHelper.release();
        // Saved so handleActivityResult can report the outcome later.
        billingHelper.callback = callback;
        billingHelper.connection = new PurchaseConnection(billingHelper, billingHelper.context, billingHelper.callback, 3,
                productId, itemType, developerPayload, activity);
        billingHelper.connection.connect();
    }

    @Override
    public final boolean handleActivityResult(int requestCode, int resultCode, Intent data, Activity activity) {
        com.p1.tornenix.billing2.BillingManager billingHelper = helper;
        boolean handled = false;
        // Result of the purchase flow
        if (requestCode == 4029) {
            // Any result with this request code counts as handled, even when no callback is
            // waiting.
            handled = true;
            if (billingHelper.callback == null) {
                return handled;
            }
            if (data == null) {
                Log.w("TorneNix", "No data", new Exception());
                billingHelper.release();
                billingHelper.callback.onFailure();
            } else if (billingHelper.connection == null || billingHelper.callback == null) {
                Log.w("TorneNix", "No connection or listener " + billingHelper.connection + ", " + billingHelper.callback);
                if (billingHelper.callback != null) {
                    billingHelper.callback.onFailure();
                }
            } else {
                Bundle bundle = data.getExtras();
                Object responseCodeObj = bundle.get("RESPONSE_CODE");
                int responseCode = 0;
                // A missing code is treated as 0, the same as success.
                if (responseCodeObj == null) {
                    Log.e("TorneNix", "Intent with no response code, assuming OK (known issue)");
                } else if (responseCodeObj instanceof Integer) {
                    responseCode = ((Integer) responseCodeObj).intValue();
                } else if (responseCodeObj instanceof Long) {
                    responseCode = (int) ((Long) responseCodeObj).longValue();
                } else {
                    Log.e("TorneNix", "Unexpected type for intent response code.");
                    Log.e("TorneNix", responseCodeObj.getClass().getName());
                    throw new RuntimeException("Unexpected type for intent response code: " + responseCodeObj.getClass().getName());
                }
                String purchaseData = data.getStringExtra("INAPP_PURCHASE_DATA");
                String dataSignature = data.getStringExtra("INAPP_DATA_SIGNATURE");
                // RESULT_OK (-1) with response 0 starts UpgradePurchaseTask with the purchase data
                // and signature, then reports success, since handled is true here. The helper is
                // not released in this branch.
                if (resultCode == -1 && responseCode == 0) {
                    new UpgradePurchaseTask(activity, billingHelper.connection).execute(new StringPair[]{new StringPair(purchaseData, dataSignature)});
                    billingHelper.callback.onResult(handled);
                } else if (resultCode != 0) {
                    billingHelper.release();
                    Log.e("TorneNix", "Failed responseCode " + responseCode, new Exception());
                    billingHelper.callback.onFailure();
                } else {
                    billingHelper.release();
                    billingHelper.callback.onResult(false);
                }
            }
        }
        return handled;
    }

    @Override
    public final void restorePurchases2(Context context, Runnable finishLoadingCallback, Handler handler, RestoreCallback callback) {
        Logger2.debug("TorneNix", "%s: restorePurchases(%s, %s, %s, %s)", this, context, finishLoadingCallback, handler, callback);
        helper.context = context.getApplicationContext();
        com.p1.tornenix.billing2.BillingManager billingHelper = helper;
        billingHelper.release();
        // Unlike purchaseItem, this does not store the callback on the helper; only the connection
        // receives it.
        billingHelper.connection = new RestoreConnection(billingHelper, billingHelper.context, callback, 3, callback,
                finishLoadingCallback);
        billingHelper.connection.connect();
    }

    @Override
    public final void querySkuDetails(Context context, String itemType, ArrayList<String> productIds, ProductsCallback callback) {
        // The given context is stored as is, not its application context.
        helper.context = context;
        com.p1.tornenix.billing2.BillingManager billingHelper = helper;
        billingHelper.release();
        billingHelper.connection = new SkuDetailsConnection(billingHelper, context, callback, 3, itemType, context,
                itemType, callback, productIds);
        billingHelper.connection.connect();
    }
}
