/*
 * Defines the operations a billing backend offers to BillingManager: purchasing, restoring,
 * querying product details, and handling the activity result of a purchase flow. Each operation
 * reports through the BillingManager callbacks, where tryNext lets the manager fall through to the
 * next backend.
 */
package com.p1.tornenix.billing;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;

import com.p1.tornenix.billing.BillingManager.ProductsCallback;
import com.p1.tornenix.billing.BillingManager.PurchaseCallback;
import com.p1.tornenix.billing.BillingManager.RestoreCallback;

import java.util.ArrayList;

public interface BillingApi {
    void purchaseItem(Activity activity, String itemId, String itemType,
            String developerPayload, PurchaseCallback callback);
    boolean handleActivityResult(int requestCode, int resultCode, Intent data, Activity context);
    void restorePurchases2(Context context, Runnable finishLoadingCallback,
            Handler handler, RestoreCallback callback);
    void querySkuDetails(Context context, String itemType, ArrayList<String> productIds,
            ProductsCallback callback);
}
