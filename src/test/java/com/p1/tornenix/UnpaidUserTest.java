/*
 * Opens the conversation list as a ready user who has not paid and checks the two things it puts
 * in front of that user. The Before method builds MainActivity and settles, so the consent dialog
 * fragment is already added when each test starts. Answers are stored through ChompPrefs and last
 * for the whole test, which is what keeps a reopened list from asking again.
 */
package com.p1.tornenix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.MenuItem;

import android.support.v4.app.Fragment;

import com.p1.tornenix.activities.DonateScreen;
import com.p1.tornenix.activities.MainActivity;
import com.p1.tornenix.adverts.AdConsentDialog;
import com.tornenix.ChompPrefs;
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

/** The conversation list of a user who has not paid: the ad consent it asks for, the upgrade it offers. */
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
    public void theListAsksForAdConsentAndStoresTheAnswer() {
        AdConsentDialog consent = null;
        // Every fragment is cast to AdConsentDialog and the last one is kept, so the consent
        // dialog is expected to be the only fragment here.
        for (Fragment fragment : list.getSupportFragmentManager().getFragments()) {
            consent = (AdConsentDialog) fragment;
        }
        assertTrue(consent.getDialog().isShowing());
        consent.getView().findViewById(ResourceIds.Id.agreed).performClick();
        StartApp.settle();

        assertTrue(ChompPrefs.isGdprConsent(app));
        // The stored text is the four body strings joined with single spaces, in order.
        assertEquals(app.getString(ResourceIds.StringIds.ad_consent_dialog_body1) + " "
                + app.getString(ResourceIds.StringIds.ad_consent_dialog_body2) + " "
                + app.getString(ResourceIds.StringIds.ad_consent_dialog_body3) + " "
                + app.getString(ResourceIds.StringIds.ad_consent_dialog_body4), ChompPrefs.getGdprText(app));
        assertTrue(list.getSupportFragmentManager().getFragments().isEmpty());
        // answered: the list opened again does not ask
        MainActivity again = Robolectric.buildActivity(MainActivity.class, list.getIntent()).setup().get();
        StartApp.settle();
        assertTrue(again.getSupportFragmentManager().getFragments().isEmpty());
    }

    @Test
    public void theMenuOffersTheUpgradeWhichFallsBackWhenBillingIsUnavailable() {
        // Item 2 of the list's options menu is expected to be the upgrade entry.
        MenuItem upgrade = shadowOf(list).getOptionsMenu().getItem(2);
        assertEquals(app.getString(ResourceIds.StringIds.convolist_upgrade_to_pro), upgrade.getTitle().toString());
        assertTrue(upgrade.isVisible());

        // clickMenuItem returns true only when the activity handled the item. The sheet it opens
        // is read back as the latest dialog.
        assertTrue(shadowOf(list).clickMenuItem(upgrade.getItemId()));
        Dialog sheet = ShadowDialog.getLatestDialog();
        sheet.findViewById(ResourceIds.Id.upgrade_to_pro).performClick();
        StartApp.settle();
        // the billing stand-in answers unpaid: the app offers its fallback, the donate screen
        AlertDialog fallback = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(app.getString(ResourceIds.StringIds.billing_not_supported),
                shadowOf(fallback).getMessage().toString());
        // The fallback dialog's positive button starts DonateScreen from the list.
        fallback.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        StartApp.settle();
        assertEquals(DonateScreen.class.getName(), shadowOf(list).getNextStartedActivity().getComponent().getClassName());
    }
}
