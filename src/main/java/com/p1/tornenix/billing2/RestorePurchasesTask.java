/*
 * Queries the bound billing service off the main thread for every purchase of each requested type.
 * It follows continuation tokens page by page and keeps the product ids that pass verification.
 * Back on the main thread, it sets the advert controller's trial and promo flags from that list.
 * restorePurchases gathers ids across types and unbinds the connection in a finally block, so the
 * connection must already be bound when the task starts. A null result leaves the flags untouched
 * and only runs the completion runnable.
 */
package com.p1.tornenix.billing2;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import com.android.vending.billing.IInAppBillingService;
import com.p1.tornenix.adverts.AdvertController;
import com.p1.tornenix.billing.SignatureVerifier;
import com.p1.tornenix.billing.BillingManager.BillingCallback;
import com.tornenix.system.logging.Logger2;
import com.tornenix.util.TextHelper;
import com.tornenix.util.Util;

import java.util.ArrayList;

public final class RestorePurchasesTask extends AsyncTask<String, Void, String[]> {
    private final Context context;
    private final BillingServiceConnection connection;
    /**
     * Failure callback, invoked when an exception interrupts restoring.
     */
    private final BillingCallback helper;
    /**
     * Completion runnable; may be null, and when present it runs after both null and non-null
     * results.
     */
    private final Runnable callback;

    protected final String[] doInBackground(String... params) {
        return restorePurchases(params);
    }

    protected final void onPostExecute(String[] ids) {
        // Null means the restore did not complete, so the flags are kept as they were rather than
        // cleared.
        if (ids == null) {
            if (this.callback != null) {
                this.callback.run();
            }
            return;
        }
        Logger2.debug("TorneNix", "ProcessPendingPurchasesTask.class: onPostExecute(%s)", TextHelper.join((CharSequence[]) ids, "," ));
        AdvertController advertController = Util.getTorneNix(this.context).advertManager;
        // Any remove_ads_yearly_ id turns the trial flag on, and any license or license_2 id turns
        // the promo flag on; an empty list turns both off. For example, ids {license,
        // remove_ads_yearly_1} set both to true.
        advertController.setTrialExpired(Util.anyStartsWith(ids, "remove_ads_yearly_"));
        advertController.setPromoExpired(Util.containsEither(ids, new String[]{"license_2", "license"}));
        Logger2.debug("TorneNix", "ProcessPendingPurchasesTask.class: onPostExecute() - %b, %b", Boolean.valueOf(advertController.isPromoExpired()), Boolean.valueOf(advertController.isTrialExpired()));
        if (this.callback != null) {
            this.callback.run();
        }
        super.onPostExecute(ids);
    }

    public RestorePurchasesTask(Context context, BillingServiceConnection connection, BillingCallback helper, Runnable callback) {
        this.context = context;
        this.connection = connection;
        this.helper = helper;
        this.callback = callback;
    }

    /**
     * @param types purchase types to restore, such as inapp and subs
     * @return Restored SKU ids.
     */
    private String[] restorePurchases(String... types) {
        ArrayList<String> restoredSkuIds = new ArrayList();
        try {
            for (String type : types) {
                ArrayList<String> skuIds = restorePurchase2(type);
                // Null from any type discards the ids already gathered from earlier types.
                if (skuIds == null) {
                    return null;
                }
                restoredSkuIds.addAll(skuIds);
            }
            return (String[]) restoredSkuIds.toArray(new String[restoredSkuIds.size()]);
        } catch (Exception e) {
            Log.e("TorneNix", e.getMessage(), e);
            this.helper.onFailure();
            return null;
        } finally {
            // Unbinding here releases the service before onPostExecute, whether or not the restore
            // succeeded.
            if (this.connection != null) {
                this.connection.unbind();
            }
        }
    }

    private ArrayList<String> restorePurchase2(String type) {
        Logger2.debug("TorneNix", "ProcessPendingPurchasesTask.class: restorePurchase(%s)", type);
        PurchaseVerifier verifier = new PurchaseVerifier();
        ArrayList<String> skuIds = new ArrayList();
        
        try {
            // Reads the interface stored by onServiceConnected; it becomes null if the service
            // disconnects.
            IInAppBillingService billingService = this.connection.billingService;
            String continuationToken = null;
            do {
                Logger2.debug("TorneNix", "ProcessPendingPurchasesTask.class: restorePurchase() - Querying purchases with continuation token %s", continuationToken);
                Bundle purchasedItemsBundle = billingService.getPurchases(3, this.context.getPackageName(), type, continuationToken);
                Logger2.debug("TorneNix", "ProcessPendingPurchasesTask.class: restorePurchase() - Bundle: %s", purchasedItemsBundle);
                int response = ResponseCodes.getResponseCode(purchasedItemsBundle);
                // A non-OK page, or a page missing any of the three lists, returns null and
                // discards ids from earlier pages.
                if (response != 0) {
                    Log.e("TorneNix", "Failed with " + response, new Exception());
                    return null;
                } else if (!purchasedItemsBundle.containsKey("INAPP_PURCHASE_ITEM_LIST") || !purchasedItemsBundle.containsKey("INAPP_PURCHASE_DATA_LIST")
                        || !purchasedItemsBundle.containsKey("INAPP_DATA_SIGNATURE_LIST")) {
                    Logger2.error("TorneNix", "Bundle returned doesn\'t contain required fields.", new Exception());
                    return null;
                } else {
                    ArrayList<String> purchaseDataList = purchasedItemsBundle.getStringArrayList("INAPP_PURCHASE_DATA_LIST");
                    ArrayList<String> signatureList = purchasedItemsBundle.getStringArrayList("INAPP_DATA_SIGNATURE_LIST");
                    for (int i = 0; i < purchaseDataList.size(); i++) {
                        String purchaseData = (String) purchaseDataList.get(i);
                        // The data and signature lists are index-aligned; each signature belongs
                        // to the purchase at the same position.
                        String signature = (String) signatureList.get(i);
                        if (!SignatureVerifier.verifySignature(signature, purchaseData)) {
                            Logger2.warn("TorneNix", "ProcessPendingPurchasesTask.class: restorePurchase() - signed data verify failed");
                        } else {
                            String skuId = verifier.verifyPurchase(billingService, this.context, purchaseData, signature);
                            if (skuId != null) {
                                skuIds.add(skuId);
                            }
                        }
                    }
                    // A missing or empty token ends the loop; otherwise the next call fetches the
                    // following page.
                    continuationToken = purchasedItemsBundle.getString("INAPP_CONTINUATION_TOKEN");
                }
            } while (!TextUtils.isEmpty(continuationToken));
        } catch (Exception e) {
            Log.e("TorneNix", e.getMessage(), e);
            // An exception reports failure but still returns the ids gathered so far, not null.
            this.helper.onFailure();
        }

        Logger2.debug("TorneNix", "ProcessPendingPurchasesTask.class: restorePurchase(%s) returning %s", type, skuIds);
        return skuIds;
    }
}
