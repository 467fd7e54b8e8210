/*
 * Checks a single purchase record and returns its product id, or null. It verifies the signature
 * against the raw JSON and requires purchaseState 0. It then accepts only license, license_2 and
 * ids starting with remove_ads_yearly_. Accepting either license id also stores a derived key
 * under license_2.
 */
package com.p1.tornenix.billing2;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.android.vending.billing.IInAppBillingService;
import com.p1.tornenix.billing.SignatureVerifier;
import com.tornenix.util.RandomIdManager;

public final class PurchaseVerifier {
    public final String verifyPurchase(IInAppBillingService billingService, Context context, String purchaseDataJson, String signature) {
        String ret = null;
        try {
            new StringBuilder("Purchase data: ").append(purchaseDataJson);
            // Parsing runs before the signature check, so malformed JSON reaches the catch and
            // yields null.
            PurchaseData purchaseData = new PurchaseData(purchaseDataJson);
            if (!SignatureVerifier.verifySignature(signature, purchaseDataJson)) {
                Object[] objArr = new Object[] {this, billingService, context, purchaseDataJson, signature};
            } else if (purchaseData.json.getInt("purchaseState") == 0) {
                String productId = purchaseData.json.getString("productId");
                if (!TextUtils.isEmpty(productId)) {
                    // For example, remove_ads_yearly_12 is returned without storing a key, while
                    // license stores the license_2 key and returns license.
                    if (TextUtils.equals(productId, "license_2") || TextUtils.equals(productId, "license") || productId.startsWith("remove_ads_yearly_")) {
                        if (TextUtils.equals(productId, "license_2") || TextUtils.equals(productId, "license")) {
                            new RandomIdManager(context).storeDerivedKey("license_2");
                        }
                        ret = productId;
                    } else {
                        Log.w("TorneNix", "Unknown ID " + productId);
                    }
                }
            }
        } catch (Exception e) {
            Log.e("TorneNix", e.getMessage(), e);
        }
        return ret;
    }
}
