package com.p1.tornenix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.view.MenuItem;

import com.p1.tornenix.activities.MainActivity;
import com.tornenix.ResourceIds;

import host.HostStores;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import host.HostRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

/** The conversation list of a user who has not paid: the upgrade it offers. */
@RunWith(HostRunner.class)
public class UnpaidUserTest {
    private Application app;
    private MainActivity list;

    @Before
    public void openTheList() {
        app = RuntimeEnvironment.getApplication();
        HostStores.register();
        StartApp.becomeReadyUser(app);
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setClassName(app, MainActivity.class.getName());
        list = Robolectric.buildActivity(MainActivity.class, launcher).setup().get();
        StartApp.settle();
    }

    @Test
    public void theMenuOffersTheUpgradeWhichFallsBackWhenBillingIsUnavailable() {
        MenuItem upgrade = shadowOf(list).getOptionsMenu().getItem(2);
        assertEquals(app.getString(ResourceIds.StringIds.convolist_upgrade_to_pro), upgrade.getTitle().toString());
        assertTrue(upgrade.isVisible());

        assertTrue(shadowOf(list).clickMenuItem(upgrade.getItemId()));
        Dialog sheet = ShadowDialog.getLatestDialog();
        sheet.findViewById(ResourceIds.Id.upgrade_to_pro).performClick();
        StartApp.settle();
        // the billing stand-in answers unpaid: the app offers its fallback, the donate screen
        AlertDialog fallback = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(app.getString(ResourceIds.StringIds.billing_not_supported),
                shadowOf(fallback).getMessage().toString());
    }
}
