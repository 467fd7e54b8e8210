package com.p1.tornenix.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.preference.PreferenceScreen;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListAdapter;

import com.p1.tornenix.views.pluspanel.PlusPanelToolsAdapter;
import com.tornenix.ResourceIds;
import com.tornenix.util.ResourceUtil;

import host.HostStores;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import host.HostRunner;

/** The settings screens reached from the hub: templates and scheduled messages. */
@RunWith(HostRunner.class)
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
