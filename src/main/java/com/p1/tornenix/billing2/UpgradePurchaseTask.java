/*
 * Verifies a just-completed purchase in the background, then applies it on the main thread. A
 * remove_ads_yearly_ id sets the trial flag, while license_2 stores the license key and sets the
 * promo flag. Either of these opens the upgraded screen. Other ids, including license, and null
 * results do nothing.
 */
package com.p1.tornenix.billing2;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.AsyncTask;

import com.p1.tornenix.activities.billing.UpgradedToProActivity;
import com.tornenix.util.RandomIdManager;
import com.tornenix.util.Util;

public final class UpgradePurchaseTask extends AsyncTask<StringPair, Void, String> {
    @SuppressLint({"StaticFieldLeak"})
    private final Activity activity;

    /**
     * Must be bound; its billingService goes to the verifier, and it is unbound after this single
     * use.
     */
    private final BillingServiceConnection connection;

    public UpgradePurchaseTask(Activity activity, BillingServiceConnection connection) {
        this.activity = activity;
        this.connection = connection;
    }

    protected final String doInBackground(StringPair... params) {
        return verifyPurchase(params);
    }

    protected final void onPostExecute(String skuId) {
        if (skuId != null && (skuId.startsWith("remove_ads_yearly_") || skuId.equals("license_2"))) {
            if (skuId.startsWith("remove_ads_yearly_")) {
                Util.getTorneNix(this.activity).advertManager.setTrialExpired(true);
            } else {
                new RandomIdManager(this.activity).storeDerivedKey("license_2");
                Util.getTorneNix(this.activity).advertManager.setPromoExpired(true);
            }
            this.activity.startActivity(UpgradedToProActivity.createIntent(this.activity));
        }
    }

    private String verifyPurchase(StringPair... purchaseDataAndSignature) {
        // Only the first pair is used, and the connection is unbound afterwards even if
        // verification throws.
        String jsonString = purchaseDataAndSignature[0].first;
        String signature = purchaseDataAndSignature[0].second;
        try {
            return new PurchaseVerifier().verifyPurchase(this.connection.billingService, this.activity, jsonString, signature);
        } finally {
            if (this.connection != null) {
                this.connection.unbind();
            }
        }
    }

}
