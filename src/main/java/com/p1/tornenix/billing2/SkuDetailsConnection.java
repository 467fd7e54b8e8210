/*
 * Loads product details: once billing support is confirmed for the given type, it starts a
 * SkuDetailsTask for the sku list, which reports to the products callback.
 */
package com.p1.tornenix.billing2;

import android.content.Context;

import com.android.vending.billing.IInAppBillingService;
import com.p1.tornenix.billing.BillingManager.BillingCallback;
import com.p1.tornenix.billing.BillingManager.ProductsCallback;

import java.util.ArrayList;

public final class SkuDetailsConnection extends BillingServiceConnection {
    final BillingManager manager;
    final Context skuContext;
    final String skuType;
    final ProductsCallback productsCallback;
    final ArrayList skus;

    public SkuDetailsConnection(
            BillingManager manager, Context context, BillingCallback helper, int apiVersion, String type, Context skuContext, String skuType, ProductsCallback productsCallback, ArrayList skus) {
        // The type argument drives the support check here, while skuType is what the task queries.
        super(context, helper, 3, type);
        this.manager = manager;
        this.skuContext = skuContext;
        this.skuType = skuType;
        this.productsCallback = productsCallback;
        this.skus = skus;
    }

    @Override
    protected final void onConnected(IInAppBillingService billingService) {
        // The task reads the billing service from manager.connection and unbinds that connection,
        // not this object, so the field must refer to this connection.
        new SkuDetailsTask(this.skuContext, this.skuType, manager.connection, this.productsCallback).execute(this.skus);
    }
}
