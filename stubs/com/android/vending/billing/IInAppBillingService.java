/*
 * Stand-in for the Play Store's in-app billing service interface (AIDL IInAppBillingService,
 * billing API v3). There is no billing service here: a binder that is not a local Stub answers
 * every call with RESULT_BILLING_UNAVAILABLE (3), so nothing is ever paid. Only a test that binds
 * its own Stub can answer otherwise.
 */
package com.android.vending.billing;

import android.os.Binder;
import android.os.Bundle;
import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;

public interface IInAppBillingService extends IInterface {
    int isBillingSupported(int apiVersion, String packageName, String type) throws RemoteException;

    Bundle getSkuDetails(int apiVersion, String packageName, String type, Bundle skusBundle) throws RemoteException;

    Bundle getBuyIntent(int apiVersion, String packageName, String sku, String type, String developerPayload) throws RemoteException;

    Bundle getPurchases(int apiVersion, String packageName, String type, String continuationToken) throws RemoteException;

    /**
     * Binder's default onTransact is kept here, so a remote client calling this Stub reaches none
     * of the methods below. A generated AIDL Stub decodes each call in onTransact.
     */
    abstract class Stub extends Binder implements IInAppBillingService {
        private static final String DESCRIPTOR = "com.android.vending.billing.IInAppBillingService";

        /** BILLING_RESPONSE_RESULT_BILLING_UNAVAILABLE */
        static final int RESULT_BILLING_UNAVAILABLE = 3;

        public Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        /**
         * A local Stub is returned as it is; any other binder gets the unavailable service.
         */
        public static IInAppBillingService asInterface(IBinder obj) {
            if (obj == null) {
                return null;
            }
            IInterface local = obj.queryLocalInterface(DESCRIPTOR);
            if (local instanceof IInAppBillingService) {
                return (IInAppBillingService) local;
            }
            // The remote binder is never called. A generated AIDL asInterface would wrap it in a
            // Proxy that forwards each method by transact.
            return new Unavailable(obj);
        }

        private static final class Unavailable implements IInAppBillingService {
            private final IBinder remote;

            Unavailable(IBinder remote) {
                this.remote = remote;
            }

            @Override
            public IBinder asBinder() {
                return remote;
            }

            @Override
            public int isBillingSupported(int apiVersion, String packageName, String type) {
                return RESULT_BILLING_UNAVAILABLE;
            }

            @Override
            public Bundle getSkuDetails(int apiVersion, String packageName, String type, Bundle skusBundle) {
                return unavailable();
            }

            @Override
            public Bundle getBuyIntent(int apiVersion, String packageName, String sku, String type, String developerPayload) {
                return unavailable();
            }

            @Override
            public Bundle getPurchases(int apiVersion, String packageName, String type, String continuationToken) {
                return unavailable();
            }

            private static Bundle unavailable() {
                Bundle bundle = new Bundle();
                bundle.putInt("RESPONSE_CODE", RESULT_BILLING_UNAVAILABLE);
                return bundle;
            }
        }
    }
}
