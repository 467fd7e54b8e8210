/*
 * Fetches product details for a list of ids in the background and delivers them to a listener on
 * the main thread: a list on success, or onFailure on null. When a config switch is on,
 * querySkuDetails builds fake entries. Otherwise it sends the ids to getSkuDetails and parses each
 * returned JSON string into a ProductInfo. The connection is unbound in a finally block either
 * way, so it cannot be reused afterwards.
 */
package com.p1.tornenix.billing2;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;

import com.android.vending.billing.IInAppBillingService;
import com.tornenix.AppConfig;
import com.p1.tornenix.billing.ProductInfo;
import com.p1.tornenix.billing.BillingManager.ProductsCallback;
import com.tornenix.system.logging.Logger2;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public final class SkuDetailsTask extends AsyncTask<ArrayList, Void, ArrayList<ProductInfo>> {
    private final Context context;
    /**
     * Must be bound before execute; its billingService is read on the background thread.
     */
    private final BillingServiceConnection connection;
    private final ProductsCallback listener;
    private final String type;

    public SkuDetailsTask(Context context, String type, BillingServiceConnection connection, ProductsCallback listener) {
        this.context = context;
        this.connection = connection;
        this.listener = listener;
        this.type = type;
    }

    private ArrayList<ProductInfo> querySkuDetails(ArrayList<String>... params) {
        try {
            if (AppConfig.fakeSkuDetails) {
                ArrayList<String> ids = params[0];
                ArrayList<ProductInfo> products = new ArrayList<ProductInfo>();
                for (String productId : ids) {
                    // Fake mode keeps ids whose trailing number is at most 22, plus ids with no
                    // numeric suffix (-1). For example, sub_12 and plain are kept, while sub_30 is
                    // dropped.
                    if (parseSuffixNumber(productId) <= 22) {
                        products.add(new ProductInfo(productId, "SUB", "1.00", "Test", "N/A"));
                    }
                }
                return products;
            }
            
            IInAppBillingService billingService = this.connection.billingService;
            Bundle query = new Bundle();
            query.putStringArrayList("ITEM_ID_LIST", params[0]);
            
            Bundle skuDetails = billingService.getSkuDetails(3, this.context.getPackageName(), this.type, query);
            // Bundle.getInt returns 0 for a missing key or a value that is not an Integer.
            int response = skuDetails.getInt("RESPONSE_CODE");
            ArrayList<ProductInfo> productDetails = null;
            if (response != 0) {
                Logger2.warn("TorneNix", "%s: doInBackground() Failed to getSkuDetails failed with error code %d", this, Integer.valueOf(skuDetails.getInt("RESPONSE_CODE")));
            } else {
                productDetails = parseSkuDetails(skuDetails.getStringArrayList("DETAILS_LIST"));
            }
            // Null here signals failure to onPostExecute, while an empty list counts as success.
            return productDetails;
        } catch (Exception e) {
            Logger2.warn("TorneNix", "%s: doInBackground() Failed to getSkuDetails %s", this, e); 
            return null;
        } finally {
            if (this.connection != null) {
                this.connection.unbind();
            }
        }
    }

    /**
     * Returns the number after the last underscore of the product id, or -1 if there is none or it is not a number.
     */
    private int parseSuffixNumber(String productId) {
        // For example, remove_ads_yearly_12 gives 12, license gives -1, and license_x gives -1
        // through the parse failure.
        final int suffixNumber;
        if (productId == null) {
            suffixNumber = -1;
        } else {
            final int idIndex = productId.lastIndexOf('_');
            if (idIndex < 0) {
                suffixNumber = -1;
            } else {
                try {
                    suffixNumber = Integer.parseInt(productId.substring(idIndex + 1));
                } catch (final NumberFormatException e) {
                    return -1;
                }
            }
        }
        return suffixNumber;
    }

    private ArrayList<ProductInfo> parseSkuDetails(ArrayList<String> listOfJsons) throws JSONException {
        ArrayList<ProductInfo> details = new ArrayList();
        // A null or empty DETAILS_LIST yields an empty list, so the listener sees success with no
        // products.
        if (listOfJsons != null && !listOfJsons.isEmpty()) {
            for (String json : listOfJsons) {
                // A missing field or bad JSON throws JSONException, which querySkuDetails catches
                // and turns into null.
                JSONObject object = new JSONObject(json);
                details.add(new ProductInfo(object.getString("productId"), object.getString("type"), object.getString("price"), object.getString("title"), object
                        .getString("description")));
            }
        }
        return details;
    }
    
    protected final ArrayList<ProductInfo> doInBackground(ArrayList... params) {
        return querySkuDetails(params);
    }

    protected final void onPostExecute(ArrayList<ProductInfo> productDetails) {
        Object[] objArr = new Object[] {this, productDetails};
        // With no listener the result is dropped.
        if (this.listener != null) {
            if (productDetails == null) {
                this.listener.onFailure();
            } else {
                this.listener.onProductsLoaded(productDetails);
            }
        }
    }
    
}
