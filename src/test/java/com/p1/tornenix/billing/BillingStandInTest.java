/*
 * Checks that a purchase restore through BillingManager leaves the app unlicensed. One test runs
 * with no store installed and the other with a store service that resolves and binds. Both share
 * assertRestoreFindsNothing, which starts a restore on the first billing API, counts the callbacks
 * that fire and idles the main looper so posted work runs. It then reads the licence and advert
 * state from the app.
 */
package com.p1.tornenix.billing;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.content.pm.ServiceInfo;
import android.os.Binder;
import android.os.Handler;
import android.os.Looper;

import com.tornenix.TorneNix;

import org.junit.Test;
import org.junit.runner.RunWith;
import host.HostRunner;

/**
 * The in-app billing stand-in answers "billing unavailable", so restoring purchases finds nothing
 * and the app stays unlicensed, whether or not a store service can be bound.
 */
@RunWith(HostRunner.class)
public class BillingStandInTest {

    @Test
    public void restoreWithoutStoreLeavesAppUnlicensed() {
        assertRestoreFindsNothing();
    }

    @Test
    public void restoreThroughBoundStoreLeavesAppUnlicensed() {
        // The host's part: a store that resolves and binds, its binder answered by the stand-in.
        TorneNix app = TorneNix.getInstance();
        // Two pieces are needed for a bind: the package manager must resolve the bind intent, and
        // the bind must hand back a binder. The steps below set up both under the same package and
        // class names.
        Intent bind = new Intent("com.android.vending.billing.InAppBillingService.BIND").setPackage("com.android.vending");
        ResolveInfo store = new ResolveInfo();
        store.serviceInfo = new ServiceInfo();
        store.serviceInfo.packageName = "com.android.vending";
        store.serviceInfo.name = "com.android.vending.billing.InAppBillingService";
        shadowOf(app.getPackageManager()).addResolveInfoForIntent(bind, store);
        shadowOf(app).setComponentNameAndServiceForBindService(
                new ComponentName(store.serviceInfo.packageName, store.serviceInfo.name), new Binder());
        assertRestoreFindsNothing();
    }

    private static void assertRestoreFindsNothing() {
        TorneNix app = TorneNix.getInstance();
        // Slot 0 counts the finished runnable, slot 1 onFailure and slot 2 tryNext. An array is
        // used so the anonymous classes can change counts they capture.
        final int[] calls = new int[3];
        BillingManager billing = new BillingManager(app);
        billing.restoreWithFallback(billing.billingApis.get(0), new Runnable() {
            @Override
            public void run() {
                calls[0]++;
            }
        }, new Handler(Looper.getMainLooper()), new BillingManager.RestoreCallback() {
            @Override
            public void onFailure() {
                calls[1]++;
            }

            @Override
            public void tryNext() {
                calls[2]++;
            }
        });
        // Runs whatever the restore posted to the main-looper handler before the counts are read.
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals("restore finished", 1, calls[0]);
        // onFailure is not asserted. The restore must finish once and move on to the next API
        // once.
        assertEquals("no billing to fall back to", 1, calls[2]);
        assertFalse(app.advertManager.isPromoExpired());
        assertFalse(app.advertManager.isTrialExpired());
        assertFalse(app.hasAdverts());
    }
}
