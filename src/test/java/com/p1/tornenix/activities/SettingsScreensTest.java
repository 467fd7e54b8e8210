package com.p1.tornenix.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlarmManager;
import android.app.AlertDialog;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.preference.PreferenceScreen;
import android.telephony.SmsManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.Spinner;

import com.p1.tornenix.host.JobRunner;
import com.p1.tornenix.views.pluspanel.PlusPanelToolsAdapter;
import com.tornenix.ResourceIds;
import com.tornenix.util.Recipient;
import com.tornenix.util.RecipientList;
import com.tornenix.util.ResourceUtil;

import host.HostStores;

import java.time.Duration;
import java.util.ArrayList;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowAlertDialog;

import host.HostRunner;

/** The settings screens reached from the hub: templates and scheduled messages. */
@RunWith(HostRunner.class)
// The app's clock reads are run on the host's clock, which the test moves on.
@Config(instrumentedPackages = {"com.p1.tornenix.activities", "com.p1.tornenix.sms"})
public class SettingsScreensTest {

    private Application app;

    @Before
    public void setUp() {
        HostStores.register();
        app = RuntimeEnvironment.getApplication();
    }

    @Test
    public void aTemplateAddedOnItsScreenIsOfferedByThePlusPanel() {
        TemplatesSettings templates = openFromHub(TemplatesSettings.class);
        templates.findViewById(ResourceIds.Id.add_button).performClick();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        ((EditText) find(dialog.getWindow().getDecorView(), EditText.class)).setText("  On my way ");
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, templates.getListView().getCount());
        // A tap on it edits it.
        shadowOf(templates.getListView()).performItemClick(0);
        dialog = ShadowAlertDialog.getLatestAlertDialog();
        EditText text = (EditText) find(dialog.getWindow().getDecorView(), EditText.class);
        assertEquals("On my way", text.getText().toString());
        text.setText("On my way home");
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        Conversation conversation = Robolectric.buildActivity(Conversation.class,
                new Intent(app, Conversation.class)).setup().get();
        conversation.findViewById(ResourceIds.Id.plus_panel_button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        AdapterView<?> tools = findTools(conversation.plusPanelDialog.getWindow().getDecorView());
        ListAdapter adapter = (ListAdapter) tools.getAdapter();
        int templatesIcon = ResourceUtil.getThemeResourceId(conversation, ResourceIds.Attr.plusPanel_oldSmileyTab_iconTemplates_image);
        int position = 0;
        while (!adapter.getItem(position).equals(templatesIcon)) {
            position++;
        }
        adapter.getView(position, null, tools).performClick();
        AlertDialog offered = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("On my way home", offered.getListView().getAdapter().getItem(0).toString());
    }

    @Test
    public void aScheduledMessageCancelledOnItsScreenIsNotSentWhenItsAlarmFires() throws Exception {
        shadowOf(app).grantPermissions(Manifest.permission.READ_SMS, Manifest.permission.SEND_SMS);
        HostStores.registerSmsService();
        RecipientList recipients = new RecipientList();
        recipients.add(new Recipient(-1, null, "5551234"));
        // Scheduled from a conversation's plus panel, for an hour from now.
        ScheduledSms schedule = Robolectric.buildActivity(ScheduledSms.class,
                ScheduledSms.newIntent(app, recipients, "See you at noon", "carrier", -1)).setup().get();
        find(schedule.getWindow().getDecorView(), "OK").performClick();
        JobRunner.runPending();
        ShadowAlarmManager.ScheduledAlarm alarm = shadowOf((AlarmManager) app.getSystemService(AlarmManager.class)).getNextScheduledAlarm();

        ScheduledMessagesSettings screen = openFromHub(ScheduledMessagesSettings.class);
        ListView list = screen.getListView();
        assertEquals(1, list.getCount());
        assertTrue(list.getItemAtPosition(0).toString().startsWith("5551234: See you at noon"));
        // Edit its schedule: it repeats every day.
        chooseItem(list, 0, 0);
        Intent edit = shadowOf(app).getNextStartedActivity();
        ScheduledSms dialog = Robolectric.buildActivity(ScheduledSms.class, edit).setup().get();
        ((Spinner) find(dialog.getWindow().getDecorView(), Spinner.class)).setSelection(1);
        find(dialog.getWindow().getDecorView(), "OK").performClick();
        JobRunner.runPending();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(list.getItemAtPosition(0).toString().endsWith("Every day"));

        // Cancel it; the time comes and the alarm goes off.
        chooseItem(list, 0, 1);
        JobRunner.runPending();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(0, list.getCount());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(61));
        alarm.operation.send();
        shadowOf(Looper.getMainLooper()).idle();
        JobRunner.runPending();
        assertNull(shadowOf(SmsManager.getDefault()).getLastSentMultipartTextMessageParams());
    }

    /** Taps the row at position and picks the item of the dialog it opens. */
    private static void chooseItem(ListView list, int position, int item) {
        shadowOf(list).performItemClick(position);
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(item);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Opens the settings hub and, through its entry, the given screen. */
    static <T extends Activity> T openFromHub(Class<T> screen) {
        Settings hub = Robolectric.buildActivity(Settings.class).setup().get();
        PreferenceScreen entries = hub.getPreferenceScreen();
        for (int i = 0; i < entries.getPreferenceCount(); i++) {
            Intent intent = entries.getPreference(i).getIntent();
            if (intent != null && intent.getComponent().getClassName().equals(screen.getName())) {
                return Robolectric.buildActivity(screen, intent).setup().get();
            }
        }
        throw new AssertionError("no entry for " + screen);
    }

    private static View find(View view, final String text) {
        ArrayList<View> found = new ArrayList<View>();
        view.findViewsWithText(found, text, View.FIND_VIEWS_WITH_TEXT);
        return found.get(0);
    }

    static View find(View view, Class<?> type) {
        if (type.isInstance(view)) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = find(((ViewGroup) view).getChildAt(i), type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    private static AdapterView<?> findTools(View view) {
        if (view instanceof AdapterView && ((AdapterView<?>) view).getAdapter() instanceof PlusPanelToolsAdapter) {
            return (AdapterView<?>) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                AdapterView<?> found = findTools(((ViewGroup) view).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
