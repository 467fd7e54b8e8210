/*
 * Checks that a saved theme archive can be loaded, applied, copied under a new name, and refused
 * when its archive is missing. Before each test, a "Night" theme is parsed from inline XML and
 * written as a zip, together with a small PNG portrait image, into Theme.themesDirectory. The
 * tests then load it by name through this package's ThemeManager and check the values that
 * ChompPrefs, FontPreferences and the system ThemeManager report. The archive must be written
 * before any loadTheme call.
 */
package com.p1.tornenix.theme;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.graphics.Bitmap;
import android.os.Looper;

import com.tornenix.ChompPrefs;
import com.tornenix.util.FontPreferences;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import host.HostRunner;
import org.robolectric.RuntimeEnvironment;

/** Applying a theme makes it the current theme, and the screens' readers see its values. */
@RunWith(HostRunner.class)
public class ThemeApplyTest {
    /**
     * Every element carries its own distinct value, so each assertion shows which element it came
     * from; an #AARRGGBB colour such as #ff112233 is read back as the int 0xff112233.
     */
    private static final String NIGHT_XML = "<theme name=\"Night\" author=\"Test\">"
            + "<conversation-list>"
            + "<action-bar-color value=\"#ff112233\"/>"
            + "<action-bar-dark-mode value=\"true\"/>"
            + "<background-color value=\"#ff000000\"/>"
            + "</conversation-list>"
            + "<conversation>"
            + "<incoming-bubble-color value=\"#ff445566\"/>"
            + "<date-font-color value=\"#ff778899\"/>"
            + "<outgoing-bubble-style value=\"2\"/>"
            + "<date-font package=\"System\" file=\"serif\" size=\"14\" style=\"2\"/>"
            + "</conversation>"
            + "<quick-reply><background-color value=\"#ff010203\"/></quick-reply>"
            + "</theme>";

    private Application app;

    @Before
    public void saveNightTheme() throws Exception {
        app = RuntimeEnvironment.getApplication();
        // The themes directory is created first so that writeZip has somewhere to write.
        new File(Theme.themesDirectory).mkdirs();
        File image = new File(app.getCacheDir(), "portrait.png");
        FileOutputStream out = new FileOutputStream(image);
        Bitmap.createBitmap(4, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        // The stream is closed before writeZip reads the image path, so the PNG on disk is
        // complete.
        out.close();
        Theme night = Theme.readFrom(new ByteArrayInputStream(NIGHT_XML.getBytes("UTF-8")));
        // The image path passed here is what later makes hasPortraitImage and
        // hasConversationListPortraitBackgroundImage true.
        Theme.writeZip(app, Theme.getPath("Night"), night, image.getPath(), null, null, null);
    }

    @Test
    public void applyingMakesTheThemeCurrentAndTheReadersSeeItsValues() throws Exception {
        // This reader is created before the theme is applied, yet it is expected to show the new
        // date colour and bubble style afterwards.
        FontPreferences fonts = new FontPreferences(app);
        // A one-element array is used because the anonymous listener can only capture an
        // effectively final local, but it still has to record that it was called.
        final boolean[] told = new boolean[1];
        // Two classes are named ThemeManager: the unqualified one in this package loads themes,
        // and the fully qualified system one holds the listeners and the current action bar
        // colour.
        com.p1.tornenix.system.ThemeManager.ThemeListener listener = new com.p1.tornenix.system.ThemeManager.ThemeListener() {
            @Override
            public void onThemeChanged() {
                told[0] = true;
            }
        };
        com.p1.tornenix.system.ThemeManager.instance.addListener(listener);

        ThemeManager.loadTheme(app, "Night").apply(app);
        // The main looper is drained so that any work apply posted to the main thread, such as
        // telling listeners, has run before the checks.
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals("Night", ChompPrefs.getTheme(app));
        assertEquals(0xff112233, ChompPrefs.getConversationListActionBarColor(app));
        assertTrue(ChompPrefs.isConversationListDarkMode(app));
        assertEquals(0xff445566, ChompPrefs.getIncomingBubbleColour(app));
        assertEquals(0xff010203, ChompPrefs.getQuickReplyBackgroundColour(app));
        // 14 comes from the size attribute of the date-font element.
        assertEquals(14, ChompPrefs.getConversationDateFont(app).size);
        assertTrue(ChompPrefs.hasConversationListPortraitBackgroundImage(app));
        assertEquals(0xff778899, fonts.dateFontColor);
        assertEquals(2, fonts.outgoingBubbleStyle);
        // The system ThemeManager picks up the conversation-list action bar colour, 0xff112233.
        assertEquals(0xff112233, com.p1.tornenix.system.ThemeManager.instance.actionBarColor);
        assertTrue(told[0]);

        // The default theme has no background image and no date font: both go back to the defaults.
        ThemeManager.loadTheme(app, "Default").apply(app);
        assertEquals("Default", ChompPrefs.getTheme(app));
        // 0xffe5e5e5 and a date font size of 12 are what the Default theme leaves after Night's
        // values are replaced.
        assertEquals(0xffe5e5e5, ChompPrefs.getConversationListActionBarColor(app));
        assertFalse(ChompPrefs.hasConversationListPortraitBackgroundImage(app));
        assertEquals(12, ChompPrefs.getConversationDateFont(app).size);
    }

    @Test
    public void aCopyUnderANewNameKeepsTheColoursAndImages() throws Exception {
        // Renaming leaves Night's archive in place (checked below), so the result is a second
        // theme that carries the same colours, font and image.
        ThemeManager.loadTheme(app, "Night").rename("Night Copy", app);

        Theme copy = ThemeManager.loadTheme(app, "Night Copy");
        assertEquals(0xff112233, copy.conversationListTheme.actionBarColor);
        assertEquals(0xff445566, copy.conversationTheme.incomingBubbleColor);
        assertEquals(14, copy.conversationTheme.dateFont.size);
        assertTrue(copy.conversationListTheme.hasPortraitImage);
        assertTrue(new File(Theme.getPath("Night")).isFile());
    }

    @Test
    public void aThemeWhoseImageCannotBeReadIsNotApplied() throws Exception {
        Theme night = ThemeManager.loadTheme(app, "Night");
        // Deleting the archive makes apply fail with an IOException instead of applying part of
        // the theme.
        new File(night.path).delete();
        try {
            night.apply(app);
            fail("applied a theme whose archive is gone");
        } catch (IOException expected) {
        }
        // Once apply has failed, the current theme is still Default and no portrait image has been
        // recorded.
        assertEquals("Default", ChompPrefs.getTheme(app));
        assertFalse(ChompPrefs.hasConversationListPortraitBackgroundImage(app));
    }
}
