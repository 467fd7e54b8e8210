/*
 * Robolectric tests of theme customisation, all run against "Mine", a saved copy of the default
 * theme that is also the current theme. The colour test goes from the editor's conversation list
 * entry to the screen it starts for a result. There it picks options by their value in the options
 * array, types RGB values, and hands the screen's result back to the editor. Saving the theme must
 * then write the colours both to the theme file and to the preferences the app reads. The other
 * tests check that the font chooser opens and that the theme preview shows a bitmap background.
 */
package com.p1.tornenix.activities.themesettings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.graphics.drawable.BitmapDrawable;
import android.preference.Preference;
import android.preference.PreferenceScreen;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;

import com.p1.tornenix.theme.Theme;
import com.p1.tornenix.theme.ThemeManager;
import com.tornenix.ChompPrefs;
import com.tornenix.ResourceIds;

import host.HostRunner;
import host.HostStores;

import java.io.File;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

/** Customising a theme: a colour picked on the conversation list screen is saved in the theme. */
@RunWith(HostRunner.class)
public class CustomizeThemeTest {
    /**
     * Set fresh in setUp before every test.
     */
    private Application app;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        HostStores.register();
        // Storage writing is granted before the themes directory is created and a theme is saved
        // there.
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // Theme files live in this directory, so it is created before a theme is saved.
        new File(Theme.themesDirectory).mkdirs();
        // A saved copy of the default theme, made the current theme.
        ThemeManager.loadTheme(app, "Default").rename("Mine", app);
        ThemeManager.loadTheme(app, "Mine").apply(app);
        // The applied theme's change notice is delivered before the test opens any screen.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void contactAndUnreadDotColoursPickedOnTheListScreenAreSavedInTheThemeAndApplied() {
        CustomizeTheme editor = Robolectric.buildActivity(CustomizeTheme.class,
                CustomizeTheme.createEditIntent(app, ThemeManager.loadTheme(app, "Mine"))).setup().get();
        // click() calls the preference's click listener directly instead of tapping its row.
        click(editor.getPreferenceScreen(), ResourceIds.StringIds.conversation_list);
        // The captured request is used twice: its intent starts the screen, and it is passed back
        // to the editor with the result.
        ShadowActivity.IntentForResult request = shadowOf(editor).getNextStartedActivityForResult();

        CustomizeConversationList screen = Robolectric.buildActivity(CustomizeConversationList.class,
                request.intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        // The options list: pick "Contact font colour", then type the colour in the RGB entry.
        ListView options = (ListView) screen.drawerContent.getChildAt(0);
        // The option is found by its value in the values array, so a change in the order of
        // options does not break the test.
        int position = indexOf(screen.getResources().getIntArray(ResourceIds.ArrayRes.customize_conversation_list_values), 3);
        options.performItemClick(options.getChildAt(position), position, position);
        screen.findViewById(ResourceIds.Id.rgb).performClick();
        AlertDialog rgb = (AlertDialog) ShadowDialog.getLatestDialog();
        ((EditText) rgb.findViewById(ResourceIds.Id.edit_rgb_value)).setText("123456");
        rgb.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(0xff123456, screen.preview3.getContactFontColour());
        // The unread dot's colour too, which the theme keeps only with its has-colour flag.
        screen.onBackPressed();
        position = indexOf(screen.getResources().getIntArray(ResourceIds.ArrayRes.customize_conversation_list_values), 10);
        options.performItemClick(options.getChildAt(position), position, position);
        screen.findViewById(ResourceIds.Id.rgb).performClick();
        rgb = (AlertDialog) ShadowDialog.getLatestDialog();
        ((EditText) rgb.findViewById(ResourceIds.Id.edit_rgb_value)).setText("654321");
        rgb.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        // Back closes the colour picker first, then leaves the screen with the edited list theme.
        screen.onBackPressed();
        shadowOf(Looper.getMainLooper()).idle();
        screen.onBackPressed();
        // The screen finishes with RESULT_OK, carrying the edited list theme.
        assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());
        // The result is fed to the editor by hand, as the system would deliver it.
        shadowOf(editor).receiveResult(request.intent, Activity.RESULT_OK, shadowOf(screen).getResultIntent());

        // Leaving the editor asks whether to save the changed theme; saving applies it, as it is
        // the current one.
        editor.onBackPressed();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        assertTrue(editor.isFinishing());
        // Checked both in the theme reloaded from storage and in the preferences, since saving the
        // current theme also applies it.
        assertEquals(0xff123456, ThemeManager.loadTheme(app, "Mine").conversationListTheme.contactFontColor);
        assertEquals(0xff123456, ChompPrefs.getContactFontColour(app));
        assertEquals(0xff654321, ThemeManager.loadTheme(app, "Mine").conversationListTheme.unreadDotColor);
        assertEquals(0xff654321, ChompPrefs.getConversationListUnreadDotColor(app));
    }

    @Test
    public void theFontPickerOpensForAThemeWithoutFonts() {
        // "Mine" is a copy of the default theme, which names no fonts.
        CustomizeTheme editor = Robolectric.buildActivity(CustomizeTheme.class,
                CustomizeTheme.createEditIntent(app, ThemeManager.loadTheme(app, "Mine"))).setup().get();
        click(editor.getPreferenceScreen(), ResourceIds.StringIds.conversation_list);
        CustomizeConversationList screen = Robolectric.buildActivity(CustomizeConversationList.class,
                shadowOf(editor).getNextStartedActivityForResult().intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        ListView options = (ListView) screen.drawerContent.getChildAt(0);
        // The option with value 2 opens the font chooser.
        int position = indexOf(screen.getResources().getIntArray(ResourceIds.ArrayRes.customize_conversation_list_values), 2);
        options.performItemClick(options.getChildAt(position), position, position);
        shadowOf(Looper.getMainLooper()).idle();
        // The chooser's view exists, so opening it did not fail for a theme without fonts.
        assertNotNull(screen.findViewById(ResourceIds.Id.font_chooser));
    }

    @Test
    public void aPreviewedThemeShowsItsQuickReplyOverThePhonesWallpaper() {
        PreviewTheme preview = Robolectric.buildActivity(PreviewTheme.class,
                PreviewTheme.createPreviewIntent(app, ThemeManager.loadTheme(app, "Mine"))).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        ImageView background = (ImageView) preview.findViewById(ResourceIds.Id.quick_reply_background);
        // The background is a bitmap taken from the phone's wallpaper.
        assertTrue(background.getDrawable() instanceof BitmapDrawable);
    }

    private static void click(PreferenceScreen screen, int titleId) {
        for (int i = 0; i < screen.getPreferenceCount(); i++) {
            Preference preference = screen.getPreference(i);
            // The title is compared with the text of the string resource; contentEquals accepts
            // the title as any CharSequence.
            if (preference.getContext().getString(titleId).contentEquals(preference.getTitle())) {
                // Throws if the preference has no click listener.
                preference.getOnPreferenceClickListener().onPreferenceClick(preference);
                return;
            }
        }
        throw new AssertionError("no preference " + titleId);
    }

    /**
     * Returns the index of the first match, and throws an AssertionError when the value is absent.
     */
    private static int indexOf(int[] values, int value) {
        for (int i = 0; i < values.length; i++) {
            if (values[i] == value) {
                return i;
            }
        }
        throw new AssertionError("no option " + value);
    }
}
