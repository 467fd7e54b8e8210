/*
 * Starts the purchase of one fixed in-app product through a BillingManager and routes activity
 * results back to its billing APIs. purchase() hands the request to the manager with a callback
 * that tells the optional listener on success or failure, and shows a toast on failure. When the
 * callback asks to try the next option, a dialog offers to open the donate screen instead.
 * onActivityResult offers each result to the manager's APIs until one claims it.
 */
package com.p1.tornenix.activities;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;

import com.tornenix.ResourceIds.StringIds;
import com.p1.tornenix.billing.BillingApi;
import com.p1.tornenix.billing.BillingManager;
import com.tornenix.util.Util;

/**
 * Starts the in-app purchase of the licence and tells the listener when the request is over.
 * <p>
 * The parent activity must pass its activity results on:
 * <pre>
 * 	&#64;Override
 *  public void onActivityResult(int requestCode, int responseCode, Intent data) {
 *  	if (!billingPurchaser.onActivityResult(requestCode, responseCode, data)) {
 *  		 super.onActivityResult(requestCode, responseCode, data);
 *  	}
 *  }
 * </pre>
 */
public final class BillingPurchaser {

    private BillingManager billing;
    Activity activity;
    
    public BillingPurchaser(Activity activity) {
        this.activity = activity;
    	// The manager is created from the application context, while the activity itself is passed
    	// separately on each purchase call.
    	billing = new BillingManager(activity.getApplicationContext());
    }
    
    public synchronized void purchase() {
        // Always uses the first entry of billingApis, so that list must not be empty when
        // purchase() runs; the product id and type are fixed.
        billing.purchaseWithFallback(billing.billingApis.get(0), activity, "license_2", "inapp", "", new BillingManager.PurchaseCallback() {
			@Override
			public void onResult(boolean purchased) {
				// The listener field is read when the callback runs, not when purchase() was
				// called, so a listener set later is still told; with null, nobody is told.
				if (listener != null) {
				    listener.onPurchaseFinished();
				}
			}

			@Override
			public void onFailure() {
			    // On failure the user sees the toast before the listener is notified.
			    Util.showToastById(activity, StringIds.billing_request_failed_try_again_later);
				if (listener != null) {
				    listener.onPurchaseFinished();
				}
			}

			@Override
			public void tryNext() {
				(new Object[1])[0] = new Exception();
				// runOnUiThread builds and shows the dialog on the main thread whichever thread
				// calls tryNext; unlike the other two outcomes, this path never notifies the
				// listener.
				activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        new AlertDialog.Builder(activity)
                        .setMessage(StringIds.billing_not_supported)
                        .setCancelable(true)
                        .setPositiveButton(StringIds.yes, new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                                // Yes opens the donate screen; No only dismisses the dialog, which
                                // can also be cancelled.
                                activity.startActivity(DonateScreen.donateIntent(activity));
                            }
                        })
                        .setNegativeButton(StringIds.no, null)
                        .show();
                    }
                });
			}
        });
    }

    PurchaseListener listener;
    
    public interface PurchaseListener {
        void onPurchaseFinished();
    }

    public synchronized void setListener(PurchaseListener listener) {
        // Replaces any earlier listener; passing null stops the notices.
        this.listener = listener;
    }

	/**
	 * @return whether one of the billing APIs handled the result.
	 */
	public boolean onActivityResult(int requestCode, int responseCode, Intent data) {
		Object[] logArgs = {this, requestCode, responseCode, data};
		// APIs are asked in list order and the first that handles the result ends the search, so
		// later APIs never see it; false tells the caller to fall back to the activity's own
		// handling.
		for (BillingApi api : billing.billingApis) {
			if (api.handleActivityResult(requestCode, responseCode, data, activity)) {
				return true;
			}
		}
		return false;
	}
}
