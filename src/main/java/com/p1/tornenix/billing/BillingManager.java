/*
 * Routes billing requests through an ordered list of BillingApi backends and finds the newest
 * yearly subscription product. Each WithFallback method calls one backend with a wrapping
 * callback. Results and failures pass straight to the caller, while tryNext moves on to the next
 * backend in billingApis; past the last backend, tryNext is forwarded to the caller. The
 * subscription search queries product ids in batches of twenty through queryWithFallback, starting
 * at the first backend, and asks for the next batch as long as a batch returns a product. The
 * constructor fills billingApis with a single InAppBilling backend.
 */
package com.p1.tornenix.billing;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;

import com.tornenix.system.logging.Logger2;

import java.util.ArrayList;

public final class BillingManager {
    /**
     * Billing callbacks.
     */
    public interface BillingCallback {
        /**
         * The billing request failed.
         */
        public void onFailure();

        /**
         * Try the next billing API.
         */
        public void tryNext();
    }

    /**
     * Generic purchase callback
     */
    public interface PurchaseCallback extends BillingCallback {
        /**
         * onResult with {@code true} if the purchase succeeded. onResult with
         * {@code false} if the user cancels.
         * <p>
         * Relies on {@link #onFailure()} being called for any error conditions.
         * 
         * @param success Whether or not the purchase succeeded, false if user cancels.
         */
        public void onResult(boolean success);
    }

    /**
     * Generic restore callback
     */
    public interface RestoreCallback extends BillingCallback {
        
    }

    /**
     * Generic products callback
     */
    public interface ProductsCallback extends BillingCallback {
        /**
         * @param products
         *        The available products, in no defined order.
         */
        public void onProductsLoaded(ArrayList<ProductInfo> products);
    }

    /**
     * Receives the one product chosen by queryYearlyProducts; it is not called when no product is
     * found or a query fails.
     */
    public interface ProductCallback extends BillingCallback {
        /**
         * @param product
         *        The product that is being highlighted to the user.
         */
        public void onProductSelected(ProductInfo product);
    }

    /**
     * The order of this list is the fallback order; every tryNext handler looks up the current
     * backend with indexOf and moves to the following index.
     */
    public ArrayList<BillingApi> billingApis = new ArrayList<BillingApi>();
    /**
     * Used for restore calls and subscription queries; purchases use the Activity passed in
     * instead.
     */
    public Context context;

    public BillingManager(Context context)
    {
        this.context = context;

        // This is the only backend registered here, so by default a tryNext from it goes straight
        // back to the caller.
        billingApis.add(new InAppBilling());
    }

    /**
     * Queries the yearly subscription products and passes the one with the
     * highest version number to the callback.
     * @param cb
     *        Callback called when the best subscription is found.
     */
    public void queryYearlyProducts(final ProductCallback cb) {
        findLatestSubscription(1, null, cb);
    }

    /*
     * Determines which yearly subscription to show/use, querying the ids in batches of 20.
     */
    void findLatestSubscription(final int current, final ProductInfo best, final ProductCallback callback) {
        // For current = 1 this builds remove_ads_yearly_1 through remove_ads_yearly_20; the next
        // call covers 21 to 40.
        ArrayList<String> subscriptionIds = new ArrayList<String>();
        for (int i = current; i < current + 20; i++) {
            subscriptionIds.add("remove_ads_yearly_" + Integer.toString(i));
        }
        queryWithFallback(billingApis.get(0), context, "subs",
                subscriptionIds, new ProductsCallback() {
                    public void onProductsLoaded(ArrayList<ProductInfo> products) {
                        // A null list ends the search without calling the callback.
                        if (products == null) {
                            return;
                        }
                        ProductInfo latest = null;
                        for (ProductInfo p: products) {
                            if (p != null) {
                                // Picks the product with the highest numeric suffix; ids whose
                                // suffix is not a number score -1, so they only win when nothing
                                // else parses.
                                if (latest == null || getSubscriptionVersion2(p) > getSubscriptionVersion2(latest)) {
                                    latest = p;
                                }
                            }
                        }
                        
                        // The batch's own latest product becomes the new best without being
                        // compared to the previous best. Example: batch 1-20 returns _3 and _7, so
                        // the search continues at 21 with _7; if batch 21-40 returns nothing, the
                        // callback receives _7.
                        if (latest != null) {
                            // There might be a later subscription, try looking for them.
                            findLatestSubscription(current + 20, latest, callback);
                        } else {
                            // There are no more subscriptions to try looking for.
                            if (best != null) {
                                // If the very first batch is empty, best is still null and the
                                // callback is never called.
                                if (callback != null) {
                                    callback.onProductSelected(best);
                                }
                            }
                        }
                    }

                    // Failures and tryNext are ignored here, so the search stops silently and the
                    // callback is not called.
                    public void onFailure() {
                    }

                    public void tryNext() {
                    }
                });
    }

    /**
     * Starts a purchase on api; if that backend asks to try the next one, the same purchase is
     * retried on the following entry of billingApis. productName is passed on as the developer
     * payload.
     */
    public void purchaseWithFallback(final BillingApi api, final Activity uiContext, final String productId,
            final String type, final String productName, final PurchaseCallback callback) {
        api.purchaseItem(uiContext, productId, type, productName,
                new PurchaseCallback() {
                    public void onResult(boolean success) {
                        if (callback != null) {
                            callback.onResult(success);
                        }
                    }

                    public void onFailure() {
                        if (callback != null) {
                            callback.onFailure();
                        }
                    }

                    @Override
                    public void tryNext() {
                        BillingApi nextApi = null;
                        // An api missing from the list gives -1 here, so the retry starts at the
                        // first entry.
                        int currentIndex = billingApis.indexOf(api);
                        int nextIndex = currentIndex + 1;
                        if (nextIndex < billingApis.size()) {
                            nextApi = billingApis.get(nextIndex);
                        }

                        if (nextApi != null) {
                            // Try purchasing with the next API
                            purchaseWithFallback(nextApi, uiContext, productId, type, productName,
                                    callback);
                        } else {
                            // With no backend left, the caller's own tryNext signals that no
                            // backend could take the purchase.
                            if (callback != null) {
                                callback.tryNext();
                            }
                        }
                    }
                });
    }

    /**
     * Works like purchaseWithFallback for restoring purchases, using the manager's stored context.
     * This method itself runs onResult only after every backend has passed with tryNext, not on
     * failure.
     */
    public void restoreWithFallback(final BillingApi api, final Runnable onResult,
            final Handler handler, final RestoreCallback callback) {
        Logger2.debug("TorneNix", "%s: restoreTransactions(%s, %s, %s, %s)", this, api, onResult, handler, callback);
        api.restorePurchases2(context, onResult, handler,
                new RestoreCallback() {
                    public void onFailure() {
                        if (callback != null) {
                            callback.onFailure();
                        }
                        Logger2.debug("TorneNix", "%s: restoreTransactions() - Failure", this);
                    }

                    public void tryNext() {
                        BillingApi nextProvider = null;
                        int currentIndex = billingApis.indexOf(api);
                        int nextIndex = currentIndex + 1;
                        if (nextIndex < billingApis.size()) {
                            nextProvider = billingApis.get(nextIndex);
                        }

                        if (nextProvider != null) {
                            // Try the next billing provider
                            restoreWithFallback(nextProvider, onResult, handler, callback);
                        } else {
                            if (callback != null) {
                                callback.tryNext();
                            }
                            Logger2.debug("TorneNix", "%s: restoreTransactions() - Billing isn't supported at all, failed to find a billing API to restore purchases",
                                    this);
                            // The finish callback runs after the caller's tryNext, since the chain
                            // ends here.
                            if (onResult != null) {
                                onResult.run();
                            }
                        }
                    }
                });
    }

    /**
     * Runs the same fallback chain for product detail queries; the type string, such as subs, and
     * the id list go unchanged to each backend.
     */
    void queryWithFallback(final BillingApi api, final Context uiContext, final String type,
            final ArrayList<String> prodIds, final ProductsCallback callback) {
        api.querySkuDetails(uiContext, type, prodIds, new ProductsCallback() {
            public void onFailure() {
                if (callback != null) {
                    callback.onFailure();
                }
            }

            public void onProductsLoaded(ArrayList<ProductInfo> products) {
                if (callback != null) {
                    callback.onProductsLoaded(products);
                }
            }

            @Override
            public void tryNext() {
                BillingApi nextApi = null;
                int currentIndex = billingApis.indexOf(api);
                int nextIndex = currentIndex + 1;
                if (nextIndex < billingApis.size()) {
                    nextApi = billingApis.get(nextIndex);
                }

                if (nextApi != null) {
                    // Try querying with the next API
                    queryWithFallback(nextApi, uiContext, type, prodIds, callback);
                } else {
                    if (callback != null) {
                        callback.tryNext();
                    }
                }
            }
        });
    }

    /**
     * Reads the number after the last underscore of the product id: remove_ads_yearly_12 gives 12.
     * A null product or id, an id with no underscore, or a non-numeric suffix such as _abc gives
     * -1.
     */
    int getSubscriptionVersion2(ProductInfo prod) {
        int versionNum = -1;
        if (prod != null && prod.productId != null) {
            int underscore = prod.productId.lastIndexOf('_');
            if (underscore >= 0) {
                String version = null;
                try {
                    version = prod.productId.substring(underscore + 1);
                    versionNum = Integer.parseInt(version);
                } catch (NumberFormatException e) {
                    Logger2.warn("TorneNix", "%s: getSubscriptionVersion(%s) failed to determine version", this, prod.productId);
                }
            }
        }
        return versionNum;
    }
}
