/*
 * Binds to the in-app billing service for a single task. connect() checks a config switch and
 * whether any package resolves the bind intent, and only then binds. Once bound,
 * onServiceConnected asks whether billing is supported for the type. If it is, the subclass's
 * onConnected gets the binder; otherwise the owner's tryNext runs. A disabled config, an
 * unresolved service, an unsupported type and a caught exception each lead to tryNext. The bound
 * interface is kept in billingService, which tasks read directly and which is cleared on
 * disconnect.
 */
package com.p1.tornenix.billing2;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.pm.ResolveInfo;
import android.os.IBinder;
import android.util.Log;

import com.android.vending.billing.IInAppBillingService;
import com.tornenix.AppConfig;
import com.p1.tornenix.billing.BillingManager.BillingCallback;

import java.util.List;

public abstract class BillingServiceConnection implements ServiceConnection {
    private final BillingCallback owner;
    private final int apiVersion;
    private final Context context;
    /**
     * Package-private so tasks given this connection can read the bound interface; null before
     * connecting and after a disconnect.
     */
    IInAppBillingService billingService;
    /**
     * Purchase type sent to isBillingSupported; the three-argument constructor sets it to inapp.
     */
    private final String type;
    
    public BillingServiceConnection(Context context, BillingCallback owner, int apiVersion) {
        this(context, owner, apiVersion, "inapp");
    }

    public BillingServiceConnection(Context context, BillingCallback owner, int apiVersion, String type) {
        this.owner = owner;
        this.apiVersion = apiVersion;
        this.context = context;
        this.type = type;
    }

    public final void connect() {
        try {
            if (AppConfig.disableInAppBilling) {
                this.owner.tryNext();
                return;
            }
            Intent billingServiceIntent = new Intent("com.android.vending.billing.InAppBillingService.BIND");
            billingServiceIntent.setPackage("com.android.vending");
            // Querying first avoids binding when no package provides the service; a null or empty
            // list is treated as no billing available.
            List<ResolveInfo> info = this.context.getPackageManager().queryIntentServices(billingServiceIntent, 0);
            if (info == null || info.isEmpty()) {
                this.owner.tryNext();
            } else {
                // Flag 1 is BIND_AUTO_CREATE; the outcome arrives later, asynchronously, in
                // onServiceConnected.
                this.context.bindService(billingServiceIntent, this, 1);
            }
        } catch (Exception e) {
            Log.w("TorneNix", e.getMessage(), e);
            this.owner.tryNext();
        }
    }

    public final void unbind() {
        try {
            // Throwables are swallowed because unbindService throws IllegalArgumentException for a
            // connection that is not bound, and several cleanup paths may call this.
            this.context.unbindService(this);
        } catch (Throwable th) {}
    }

    public void onServiceConnected(ComponentName className, IBinder service) {
        int response;
        this.billingService = IInAppBillingService.Stub.asInterface(service);
        try {
            String.format("Calling billingService.isBillingSupported(%d, \"%s\", \"%s\")",
                    Integer.valueOf(this.apiVersion), this.context.getPackageName(), this.type);
            
            response = this.billingService.isBillingSupported(this.apiVersion, this.context.getPackageName(), this.type);
            new StringBuilder("Response: ").append(response);
            // Zero is the service's OK code; any other value means this type is not supported
            // here.
            if (response != 0) {
                this.owner.tryNext();
            } else {
                onConnected(this.billingService);
            }
        } catch (Exception e) {
            Log.e("TorneNix", e.getMessage(), e);
            // Releases the binding before falling back so the failed connection is not left bound.
            unbind();
            this.owner.tryNext();
        }
    }

    public void onServiceDisconnected(ComponentName name) {
        this.billingService = null;
    }
    
    /**
     * Runs on the main thread after support is confirmed; subclasses start their work here and
     * decide when to unbind.
     */
    protected abstract void onConnected(IInAppBillingService billingService);
}
