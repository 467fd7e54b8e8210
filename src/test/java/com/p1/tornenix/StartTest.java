/*
 * Drives the app's start-up paths through real activities and through the Application's own
 * onCreate. The first-run test follows MainActivity's redirect to InitialActivity and each step of
 * that screen, playing the system's part by setting the SMS role and answering the permission
 * request itself. The other tests start from StartApp.becomeReadyUser or from stored preferences,
 * then check the conversation list or the settings the upgrade steps rewrite.
 */
package com.p1.tornenix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ContentValues;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.provider.Telephony;
import android.view.View;
import android.widget.TextView;

import com.p1.tornenix.activities.Conversation;
import com.p1.tornenix.activities.InitialActivity;
import com.p1.tornenix.activities.MainActivity;
import com.p1.tornenix.views.ConversationRow;
import com.tornenix.ChompPrefs;
import com.tornenix.ResourceIds;
import com.tornenix.TorneNix;

import host.HostStores;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import host.HostRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowTelephony;

/** The start: first run, a ready user's conversation list, and the upgrade steps. */
@RunWith(HostRunner.class)
public class StartTest {
    private Application app;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        HostStores.register();
    }

    /**
     * Names MainActivity directly instead of resolving the launcher intent as StartApp does.
     */
    private Intent launcher() {
        return new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setClassName(app, MainActivity.class.getName());
    }

    @Test
    public void firstRunAsksForTheDefaultSmsAppThenThePermissionsThenOpensTheList() {
        Robolectric.buildActivity(MainActivity.class, launcher()).setup();
        Intent next = shadowOf(app).getNextStartedActivity();
        // Without the SMS role the list does not stay open: the first screen it starts is
        // InitialActivity.
        assertEquals(InitialActivity.class.getName(), next.getComponent().getClassName());

        ActivityController<InitialActivity> controller = Robolectric.buildActivity(InitialActivity.class, next).setup();
        InitialActivity initial = controller.get();
        StartApp.settle();
        TextView status = initial.findViewById(ResourceIds.Id.permissions_text);
        assertEquals(app.getString(ResourceIds.StringIds.initial_screen_default_sms_app), status.getText().toString());

        initial.findViewById(ResourceIds.Id.start_button).performClick();
        assertEquals(Telephony.Sms.Intents.ACTION_CHANGE_DEFAULT, shadowOf(app).getNextStartedActivity().getAction());
        // Plays the user's answer to the role dialog. Pause then resume makes the screen show the
        // permissions step, as the changed status text confirms.
        ShadowTelephony.ShadowSms.setDefaultSmsPackage(app.getPackageName());
        controller.pause().resume();
        assertEquals(app.getString(ResourceIds.StringIds.initial_screen_need_permissions), status.getText().toString());

        initial.findViewById(ResourceIds.Id.start_button).performClick();
        ShadowActivity.PermissionsRequest request = shadowOf(initial).getLastRequestedPermission();
        // The screen's own request code, passed back unchanged to onRequestPermissionsResult
        // below, as the system would.
        assertEquals(7835, request.requestCode);
        shadowOf(app).grantPermissions(request.requestedPermissions);
        // One PERMISSION_GRANTED entry per requested permission, so the result arrays line up
        // index for index.
        int[] granted = new int[request.requestedPermissions.length];
        java.util.Arrays.fill(granted, PackageManager.PERMISSION_GRANTED);
        initial.onRequestPermissionsResult(7835, request.requestedPermissions, granted);
        assertEquals(MainActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void aReadyUserSeesTheConversationList() {
        StartApp.becomeReadyUser(app);
        ContentValues sms = new ContentValues();
        sms.put("address", "+15551230001");
        sms.put("body", "See you at noon");
        sms.put("date", System.currentTimeMillis());
        sms.put("read", 0);
        // read 0 makes the message unread, which the unread marker check below relies on. No
        // contact is added, so the row's person label is the raw address.
        sms.put("type", 1);
        app.getContentResolver().insert(Uri.parse("content://sms/inbox"), sms);

        MainActivity list = Robolectric.buildActivity(MainActivity.class, launcher()).setup().get();
        StartApp.settle();
        ConversationRow row = findRow(list.getWindow().getDecorView());
        assertEquals("+15551230001", row.personLabel.getText().toString());
        assertEquals("See you at noon", row.subjectLabel.getText().toString());
        assertEquals(View.VISIBLE, row.unreadMarker.getVisibility());

        // the floating button starts a new message; the menu reaches search and settings
        list.findViewById(ResourceIds.Id.new_convo_button).performClick();
        assertEquals(Conversation.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        android.view.Menu menu = shadowOf(list).getOptionsMenu();
        // Positions 3 and 4 of the list's options menu; reordering the menu moves these titles and
        // breaks these checks.
        assertEquals(app.getString(ResourceIds.StringIds.search_messages_title), menu.getItem(3).getTitle().toString());
        assertEquals(app.getString(ResourceIds.StringIds.settings), menu.getItem(4).getTitle().toString());
    }

    @Test
    public void theUpgradeStepsRunOnceForANewVersion() throws Exception {
        TorneNix torneNix = (TorneNix) app;
        // The version code the build reports, before any upgrade step has run.
        assertEquals(9080401, ChompPrefs.getCurrentVersion(app));
        // the user had 6.20 installed, with the old colour-if-blank switch on
        ChompPrefs.setLastVersionCode(app, 9062000);
        // The old boolean key is written straight into the shared preferences, as the earlier
        // version stored it.
        ChompPrefs.sharedPreferences(app).edit().putBoolean("colorizeIfBlank", true).commit();
        // Calling onCreate on the running Application repeats its start-up, including the upgrade
        // steps. These turn the old true boolean into the string "1" under the new setting.
        torneNix.onCreate();
        assertEquals(9080401, ChompPrefs.getCurrentVersion(app));
        assertEquals("1", ChompPrefs.getColorizeIfBlank2(app));

        // the next start of the same version leaves the migrated setting alone
        ChompPrefs.setColorizeIfBlank2(app, "0");
        // The first call already ran the step for this version, so this one finds no upgrade and
        // the user's "0" survives.
        torneNix.onCreate();
        assertEquals("0", ChompPrefs.getColorizeIfBlank2(app));
    }

    @Test
    public void anUpgradeFromAnOldVersionKeepsContactPicturesInConversations() throws Exception {
        // the user had 6.20 installed, where contact pictures showed unless switched off
        ChompPrefs.setLastVersionCode(app, 9062000);
        // Removing the key leaves the setting unset, the state the old version showed pictures in;
        // after the upgrade it reads as true.
        ChompPrefs.sharedPreferences(app).edit().remove("showContactPicsInConversation").commit();
        ((TorneNix) app).onCreate();
        assertTrue(ChompPrefs.isShowContactPicsInConversation(app));
    }

    /**
     * Depth-first search that returns the first ConversationRow, or null; a null surfaces as a
     * NullPointerException at the first row check.
     */
    private static ConversationRow findRow(View view) {
        if (view instanceof ConversationRow) {
            return (ConversationRow) view;
        }
        if (view instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) view).getChildCount(); i++) {
                ConversationRow row = findRow(((android.view.ViewGroup) view).getChildAt(i));
                if (row != null) {
                    return row;
                }
            }
        }
        return null;
    }
}
