package com.p1.tornenix.theme;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.net.Uri;
import android.os.Bundle;
import android.util.Xml;

import com.tornenix.ChompPrefs;
import com.tornenix.TorneNix;
import com.p1.tornenix.activities.themesettings.CustomizeFontInfo;
import com.tornenix.util.ImageSize;
import com.tornenix.util.Util;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;
import java.util.zip.ZipInputStream;
import java.util.zip.ZipOutputStream;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlSerializer;

/**
 * A theme: colours and fonts for the conversation list, the conversation screen and quick reply.
 * <p>
 * A theme is stored as a zip archive holding "theme.xml" and optional background images
 * (conversation-list-portrait.png, conversation-list-landscape.png, conversation-portrait.png,
 * conversation-landscape.png). theme.xml looks like this:
 * <pre>
 * &lt;theme name="Blue" author="..." description="..."&gt;
 *   &lt;conversation-list&gt;
 *     &lt;action-bar-color value="#ff3366cc"/&gt;
 *     &lt;contact-font package="System" file="sans-serif" size="18" style="1"/&gt;
 *   &lt;/conversation-list&gt;
 *   &lt;conversation&gt;...&lt;/conversation&gt;
 *   &lt;quick-reply&gt;...&lt;/quick-reply&gt;
 * &lt;/theme&gt;
 * </pre>
 * Each element inside a section is handed to that section's ThemeAttributeHandler with its
 * "value" attribute and all its attributes. Packaged themes are built into the app and need no
 * file; saved themes live in {@link #themesDirectory}.
 */
public final class Theme implements Comparable<Theme>
{
    static final String DEFAULT_THEME_NAME = "Default";

    /**
     * Themes that come with the app. They are read only.
     */
    public static final String[] PACKAGED_THEME_NAMES = { DEFAULT_THEME_NAME };

    /**
     * Names of the themes of the installed theme packages, as ThemeManager.getDownloadedThemes last
     * listed them. A saved theme may not take one of these names.
     */
    public static String[] downloadedThemeNames = new String[0];

    /**
     * provider.ThemeProvider serves the saved archives under "themes/" + file name.
     */
    private static final String PROVIDER_AUTHORITY = "com.p1.tornenix.provider.ThemeProvider";

    /**
     * Where saved theme archives live, one "name.zip" per theme (see toFileName).
     */
    public static final String themesDirectory = themesDirectoryOf(TorneNix.getInstance());

    /**
     * theme.xml of the default theme. Attributes it leaves out keep the defaults of the section
     * classes.
     */
    private static final String DEFAULT_THEME_XML =
        "<theme name=\"" + DEFAULT_THEME_NAME + "\" author=\"TorneNix\" description=\"The standard theme\">"
        + "<conversation-list>"
        + "<action-bar-color value=\"#ffe5e5e5\"/>"
        + "<action-bar-dark-mode value=\"false\"/>"
        + "<background-color value=\"#ffffffff\"/>"
        + "<contact-font-color value=\"#ff000000\"/>"
        + "<message-text-font-color value=\"#ff676767\"/>"
        + "<date-font-color value=\"#ff676767\"/>"
        + "<list-divider-color value=\"#ffdddddd\"/>"
        + "<unread-dot-color value=\"#ff33b5e5\"/>"
        + "</conversation-list>"
        + "<conversation>"
        + "<action-bar-color value=\"#ffe5e5e5\"/>"
        + "<action-bar-dark-mode value=\"false\"/>"
        + "<send-area-dark-mode value=\"false\"/>"
        + "<background-color value=\"#ffffffff\"/>"
        + "<incoming-bubble-color value=\"#ffe3e3e3\"/>"
        + "<incoming-font-color value=\"#ff000000\"/>"
        + "<outgoing-bubble-color value=\"#ffd7ecf7\"/>"
        + "<outgoing-font-color value=\"#ff000000\"/>"
        + "<date-font-color value=\"#ff676767\"/>"
        + "<counters-font-color value=\"#ff676767\"/>"
        + "</conversation>"
        + "<quick-reply/>"
        + "</theme>";

    private static final String[] IMAGE_NAMES = {
        "conversation-list-portrait.png",
        "conversation-list-landscape.png",
        "conversation-portrait.png",
        "conversation-landscape.png",
    };

    public String name;
    public String author;
    public String description;
    /**
     * The installed theme package this theme comes from, or null.
     */
    public String packageName;
    /**
     * The archive of a saved theme, or null for a packaged one.
     */
    public String path;
    /**
     * For a theme from a package: the archive inside that package's assets.
     */
    public String archivePath;
    public boolean hasAllFonts = true;
    public ConversationTheme conversationTheme = new ConversationTheme();
    public ConversationListTheme conversationListTheme = new ConversationListTheme();
    public QuickReplyTheme quickReplyTheme = new QuickReplyTheme();

    private boolean packaged;

    private static String themesDirectoryOf(Context context)
    {
        File base = context.getExternalFilesDir(null);
        if (base == null)
        {
            base = context.getFilesDir();
        }
        return new File(base, "themes").getAbsolutePath();
    }

    /**
     * The archive file name for a theme name: trimmed, lower case, spaces as underscores, e.g.
     * " Dark Night " gives "dark_night.zip".
     */
    public static String toFileName(String name)
    {
        return name.trim().toLowerCase().replaceAll(" ", "_") + ".zip";
    }

    public static boolean isPackagedTheme(Context context, CharSequence name)
    {
        if (name == null)
        {
            return false;
        }
        for (String packaged : PACKAGED_THEME_NAMES)
        {
            if (packaged.equalsIgnoreCase(name.toString().trim()))
            {
                return true;
            }
        }
        return false;
    }

    /**
     * Built-in themes and themes of installed theme packages are packaged; saved themes are not.
     */
    public final boolean isPackaged()
    {
        return packaged || packageName != null;
    }

    /**
     * Packaged themes cannot be edited, renamed or deleted.
     */
    public final boolean isReadOnly()
    {
        return isPackaged();
    }

    /**
     * The archive path of a saved theme of that name.
     */
    public static String getPath(String name)
    {
        return new File(themesDirectory, toFileName(name)).getAbsolutePath();
    }

    /**
     * The content URI under which provider.ThemeProvider serves the archive at path, so other apps
     * can read it.
     */
    public static Uri getUri(String path)
    {
        return new Uri.Builder().scheme("content").authority(PROVIDER_AUTHORITY).appendPath("themes")
                .appendPath(new File(path).getName()).build();
    }

    /**
     * The URI fromUri reads the theme back from: its archive's URI for a saved theme, else one
     * naming the packaged theme.
     */
    public static Uri toUri(Theme theme)
    {
        if (theme.path != null)
        {
            return getUri(theme.path);
        }
        return new Uri.Builder().scheme("content").authority(PROVIDER_AUTHORITY).appendPath("installed")
                .appendPath(theme.name).build();
    }

    /**
     * Loads the theme a URI names: one made by toUri, or a theme archive from elsewhere (for
     * example a file shared by another app), which is copied to the cache first so its images can
     * be read like a saved theme's. Null when the archive is not a theme.
     */
    public static Theme fromUri(Context context, Uri uri) throws IOException
    {
        if (PROVIDER_AUTHORITY.equals(uri.getAuthority()) && uri.getPathSegments().size() == 2)
        {
            String kind = uri.getPathSegments().get(0);
            if ("themes".equals(kind))
            {
                return fromPath(new File(themesDirectory, uri.getLastPathSegment()).getAbsolutePath(), context);
            }
            if ("installed".equals(kind))
            {
                return ThemeManager.loadTheme(context, uri.getLastPathSegment());
            }
        }
        File copy = new File(context.getCacheDir(), "opened-theme.zip");
        Util.copyUriToFile(context, uri, copy);
        return fromPath(copy.getAbsolutePath(), context);
    }

    /**
     * The name in the theme.xml of a theme archive read from the stream, which is closed.
     */
    public static String readThemeString(InputStream in) throws IOException
    {
        ZipInputStream zip = new ZipInputStream(in);
        try
        {
            for (ZipEntry entry = zip.getNextEntry(); entry != null; entry = zip.getNextEntry())
            {
                if ("theme.xml".equals(entry.getName()))
                {
                    return readFrom(zip).name;
                }
            }
        }
        catch (XmlPullParserException e)
        {
            throw new IOException("Not a theme: " + e.getMessage());
        }
        finally
        {
            zip.close();
        }
        throw new FileNotFoundException("theme.xml");
    }

    /**
     * Themes sort by name, ignoring case.
     */
    @Override
    public int compareTo(Theme other)
    {
        return name.compareToIgnoreCase(other.name);
    }

    /**
     * Reads theme.xml.
     */
    public static Theme readFrom(InputStream in) throws IOException, XmlPullParserException
    {
        XmlPullParser parser = Xml.newPullParser();
        parser.setInput(in, "UTF-8");
        Theme theme = new Theme();
        String section = null;
        int depth = 0;
        for (int event = parser.getEventType(); event != XmlPullParser.END_DOCUMENT; event = parser.next())
        {
            if (event == XmlPullParser.START_TAG)
            {
                depth++;
                HashMap<String, String> attributes = new HashMap<String, String>();
                for (int i = 0; i < parser.getAttributeCount(); i++)
                {
                    attributes.put(parser.getAttributeName(i), parser.getAttributeValue(i));
                }
                if (depth == 1)
                {
                    if (!"theme".equals(parser.getName()))
                    {
                        throw new XmlPullParserException("Not a theme: " + parser.getName());
                    }
                    theme.name = attributes.get("name");
                    theme.author = attributes.get("author");
                    theme.description = attributes.get("description");
                }
                else if (depth == 2)
                {
                    section = parser.getName();
                }
                else if (depth == 3)
                {
                    ThemeAttributeHandler handler = theme.handlerFor(section);
                    // Elements of unknown sections are skipped.
                    if (handler != null)
                    {
                        handler.parseAttribute(parser.getName(), attributes.get("value"), attributes);
                    }
                }
            }
            else if (event == XmlPullParser.END_TAG)
            {
                depth--;
            }
        }
        if (theme.name == null)
        {
            throw new XmlPullParserException("Theme has no name");
        }
        return theme;
    }

    private ThemeAttributeHandler handlerFor(String section)
    {
        if ("conversation-list".equals(section))
        {
            return conversationListTheme;
        }
        if ("conversation".equals(section))
        {
            return conversationTheme;
        }
        if ("quick-reply".equals(section))
        {
            return quickReplyTheme;
        }
        return null;
    }

    /**
     * Builds a packaged theme; null when the name is not a packaged theme.
     */
    static Theme loadPackaged(Context context, String name)
    {
        if (!DEFAULT_THEME_NAME.equalsIgnoreCase(name.trim()))
        {
            return null;
        }
        try
        {
            Theme theme = readFrom(new ByteArrayInputStream(DEFAULT_THEME_XML.getBytes("UTF-8")));
            theme.packaged = true;
            theme.prepare(context);
            return theme;
        }
        catch (Exception e)
        {
            // The built-in XML is fixed; reaching this is a programming error.
            throw new IllegalStateException("Default theme does not parse", e);
        }
    }

    /**
     * Reads a saved theme archive; null when it cannot be read.
     */
    public static Theme fromPath(String path, Context context)
    {
        File file = new File(path);
        ZipFile zip = null;
        try
        {
            zip = new ZipFile(file);
            ZipEntry entry = zip.getEntry("theme.xml");
            if (entry == null)
            {
                return null;
            }
            InputStream in = zip.getInputStream(entry);
            Theme theme;
            try
            {
                theme = readFrom(in);
            }
            finally
            {
                in.close();
            }
            theme.path = file.getAbsolutePath();
            theme.conversationListTheme.hasPortraitImage = zip.getEntry(IMAGE_NAMES[0]) != null;
            theme.conversationListTheme.hasLandscapeImage = zip.getEntry(IMAGE_NAMES[1]) != null;
            theme.conversationTheme.hasPortraitImage = zip.getEntry(IMAGE_NAMES[2]) != null;
            theme.conversationTheme.hasLandscapeImage = zip.getEntry(IMAGE_NAMES[3]) != null;
            theme.prepare(context);
            return theme;
        }
        catch (Exception e)
        {
            return null;
        }
        finally
        {
            if (zip != null)
            {
                try
                {
                    zip.close();
                }
                catch (IOException ignore)
                {
                }
            }
        }
    }

    /**
     * Checks the fonts, setting hasAllFonts.
     */
    public final void prepare(Context context)
    {
        hasAllFonts = hasFonts(context);
    }

    /**
     * Whether every font the theme names can be loaded.
     */
    public final boolean hasFonts(Context context)
    {
        for (CustomizeFontInfo font : fonts())
        {
            if (isMissing(font))
            {
                return false;
            }
        }
        return true;
    }

    /**
     * The font packages the theme needs that are not installed, each once: name is the package,
     * label the font's display name.
     */
    public final ArrayList<ThemeName> getMissingFonts(Context context)
    {
        ArrayList<ThemeName> missing = new ArrayList<ThemeName>();
        for (CustomizeFontInfo font : fonts())
        {
            if (isMissing(font))
            {
                ThemeName fontPackage = new ThemeName(font.font.packageName, font.font.displayName());
                if (!missing.contains(fontPackage))
                {
                    missing.add(fontPackage);
                }
            }
        }
        return missing;
    }

    private CustomizeFontInfo[] fonts()
    {
        return new CustomizeFontInfo[] {
            conversationListTheme.contactFont, conversationListTheme.messageFont, conversationListTheme.dateFont,
            conversationTheme.dateFont, conversationTheme.incomingFont, conversationTheme.outgoingFont,
            conversationTheme.countersFont, quickReplyTheme.contactFont, quickReplyTheme.messageFont,
            quickReplyTheme.dateFont, quickReplyTheme.buttonFont, quickReplyTheme.characterCounterFont,
        };
    }

    private static boolean isMissing(CustomizeFontInfo font)
    {
        return font != null && font.font != null && font.font.packageName != null
                && TorneNix.getInstance().packageChecker.loadTypeface(font.font) == null;
    }

    /**
     * Writes theme.xml, under the given theme name, into the directory.
     */
    public final void exportTo(String name, Context context, File dir) throws IOException
    {
        FileOutputStream out = new FileOutputStream(new File(dir, "theme.xml"));
        try
        {
            writeXml(out, name);
        }
        finally
        {
            out.close();
        }
    }

    /**
     * Writes theme.xml from the section fields, in the format readFrom reads. Action bar and unread
     * dot colours the theme does not set, and fonts it leaves out, are left out again.
     */
    private void writeXml(OutputStream out, String name) throws IOException
    {
        XmlSerializer serializer = Xml.newSerializer();
        serializer.setOutput(out, "UTF-8");
        serializer.startDocument("UTF-8", null);
        serializer.startTag(null, "theme");
        serializer.attribute(null, "name", name);
        if (author != null)
        {
            serializer.attribute(null, "author", author);
        }
        if (description != null)
        {
            serializer.attribute(null, "description", description);
        }

        ConversationListTheme list = conversationListTheme;
        serializer.startTag(null, "conversation-list");
        if (list.hasActionBarColor)
        {
            writeColor(serializer, "action-bar-color", list.actionBarColor);
        }
        writeValue(serializer, "action-bar-dark-mode", String.valueOf(list.actionBarDarkMode));
        writeColor(serializer, "background-color", list.backgroundColor);
        writeColor(serializer, "contact-font-color", list.contactFontColor);
        writeColor(serializer, "message-text-font-color", list.messageTextFontColor);
        writeColor(serializer, "date-font-color", list.dateFontColor);
        writeColor(serializer, "list-divider-color", list.listDividerColor);
        if (list.hasUnreadDotColor)
        {
            writeColor(serializer, "unread-dot-color", list.unreadDotColor);
        }
        writeFont(serializer, "contact-font", list.contactFont);
        writeFont(serializer, "message-font", list.messageFont);
        writeFont(serializer, "date-font", list.dateFont);
        serializer.endTag(null, "conversation-list");

        ConversationTheme conversation = conversationTheme;
        serializer.startTag(null, "conversation");
        if (conversation.hasActionBarColor)
        {
            writeColor(serializer, "action-bar-color", conversation.actionBarColor);
        }
        writeValue(serializer, "action-bar-dark-mode", String.valueOf(conversation.actionBarDarkMode));
        writeValue(serializer, "send-area-dark-mode", String.valueOf(conversation.sendAreaDarkMode));
        writeColor(serializer, "background-color", conversation.backgroundColor);
        writeColor(serializer, "incoming-bubble-color", conversation.incomingBubbleColor);
        writeColor(serializer, "incoming-font-color", conversation.incomingFontColor);
        writeColor(serializer, "incoming-hyperlink-color", conversation.incomingHyperlinkColor);
        writeColor(serializer, "outgoing-bubble-color", conversation.outgoingBubbleColor);
        writeColor(serializer, "outgoing-font-color", conversation.outgoingFontColor);
        writeColor(serializer, "outgoing-hyperlink-color", conversation.outgoingHyperlinkColor);
        writeColor(serializer, "date-font-color", conversation.dateFontColor);
        writeColor(serializer, "counters-font-color", conversation.countersFontColor);
        writeValue(serializer, "incoming-bubble-style", String.valueOf(conversation.incomingBubbleStyle));
        writeValue(serializer, "outgoing-bubble-style", String.valueOf(conversation.outgoingBubbleStyle));
        writeFont(serializer, "date-font", conversation.dateFont);
        writeFont(serializer, "incoming-font", conversation.incomingFont);
        writeFont(serializer, "outgoing-font", conversation.outgoingFont);
        writeFont(serializer, "counters-font", conversation.countersFont);
        serializer.endTag(null, "conversation");

        QuickReplyTheme quickReply = quickReplyTheme;
        serializer.startTag(null, "quick-reply");
        writeColor(serializer, "background-color", quickReply.backgroundColor);
        writeColor(serializer, "recents-handle-color", quickReply.recentsHandleColor);
        writeColor(serializer, "separator-color", quickReply.separatorColor);
        writeColor(serializer, "contact-font-color", quickReply.contactFontColor);
        writeColor(serializer, "message-font-color", quickReply.messageFontColor);
        writeColor(serializer, "message-hyperlink-color", quickReply.messageHyperlinkColor);
        writeColor(serializer, "date-font-color", quickReply.dateFontColor);
        writeColor(serializer, "button-font-color", quickReply.buttonFontColor);
        writeColor(serializer, "character-counter-font-color", quickReply.characterCounterFontColor);
        writeValue(serializer, "plus-panel-dark-mode", String.valueOf(quickReply.plusPanelDarkMode));
        writeFont(serializer, "contact-font", quickReply.contactFont);
        writeFont(serializer, "message-font", quickReply.messageFont);
        writeFont(serializer, "date-font", quickReply.dateFont);
        writeFont(serializer, "button-font", quickReply.buttonFont);
        writeFont(serializer, "character-counter-font", quickReply.characterCounterFont);
        serializer.endTag(null, "quick-reply");

        serializer.endTag(null, "theme");
        serializer.endDocument();
        serializer.flush();
    }

    private static void writeValue(XmlSerializer serializer, String tag, String value) throws IOException
    {
        serializer.startTag(null, tag);
        serializer.attribute(null, "value", value);
        serializer.endTag(null, tag);
    }

    private static void writeColor(XmlSerializer serializer, String tag, int color) throws IOException
    {
        writeValue(serializer, tag, String.format("#%08x", color));
    }

    private static void writeFont(XmlSerializer serializer, String tag, CustomizeFontInfo font) throws IOException
    {
        if (font == null || font.font == null)
        {
            return;
        }
        serializer.startTag(null, tag);
        serializer.attribute(null, "package", font.font.packageName);
        serializer.attribute(null, "file", font.font.fontName);
        serializer.attribute(null, "size", String.valueOf(font.size));
        serializer.attribute(null, "style", String.valueOf(font.style));
        serializer.endTag(null, tag);
    }

    /**
     * Whether the theme has the named background image (one of IMAGE_NAMES).
     */
    private boolean hasImage(String imageName)
    {
        if (IMAGE_NAMES[0].equals(imageName))
        {
            return conversationListTheme.hasPortraitImage;
        }
        if (IMAGE_NAMES[1].equals(imageName))
        {
            return conversationListTheme.hasLandscapeImage;
        }
        if (IMAGE_NAMES[2].equals(imageName))
        {
            return conversationTheme.hasPortraitImage;
        }
        if (IMAGE_NAMES[3].equals(imageName))
        {
            return conversationTheme.hasLandscapeImage;
        }
        return false;
    }

    /**
     * Copies the named image of the theme to destPath. Nothing is written when the theme has no
     * such image.
     *
     * @throws FileNotFoundException when the theme should have the image but it cannot be found
     */
    public final void saveImage(Context context, String imageName, String destPath) throws IOException
    {
        if (!hasImage(imageName))
        {
            return;
        }
        if (path != null)
        {
            ZipFile zip = new ZipFile(path);
            try
            {
                ZipEntry entry = zip.getEntry(imageName);
                if (entry == null)
                {
                    throw new FileNotFoundException(imageName + " in " + path);
                }
                copyToFile(zip.getInputStream(entry), destPath);
            }
            finally
            {
                zip.close();
            }
        }
        else if (packageName != null && archivePath != null)
        {
            try
            {
                Resources resources = context.getPackageManager().getResourcesForApplication(packageName);
                ZipInputStream zip = new ZipInputStream(resources.getAssets().open(archivePath));
                try
                {
                    for (ZipEntry entry = zip.getNextEntry(); entry != null; entry = zip.getNextEntry())
                    {
                        if (entry.getName().equals(imageName))
                        {
                            copyToFile(zip, destPath);
                            return;
                        }
                    }
                }
                finally
                {
                    zip.close();
                }
            }
            catch (android.content.pm.PackageManager.NameNotFoundException e)
            {
                throw new FileNotFoundException(packageName);
            }
            throw new FileNotFoundException(imageName + " in " + packageName);
        }
        else
        {
            throw new FileNotFoundException(imageName + " in " + name);
        }
    }

    /**
     * Writes a theme archive to zipPath: theme.xml of the theme plus the images given, stored under
     * the names IMAGE_NAMES gives their places. An image path may be null, or name no file, when
     * the theme has no such image. The theme then lives in that archive: its path and image flags
     * follow what was written.
     */
    public static void writeZip(Context context, String zipPath, Theme theme, String conversationListPortrait,
            String conversationListLandscape, String conversationPortrait, String conversationLandscape)
            throws IOException
    {
        ZipOutputStream zip = new ZipOutputStream(new FileOutputStream(zipPath));
        try
        {
            zip.putNextEntry(new ZipEntry("theme.xml"));
            theme.writeXml(zip, theme.name);
            zip.closeEntry();
            String[] images = { conversationListPortrait, conversationListLandscape, conversationPortrait,
                    conversationLandscape };
            for (int i = 0; i < images.length; i++)
            {
                if (images[i] == null || !new File(images[i]).isFile())
                {
                    continue;
                }
                File file = new File(images[i]);
                zip.putNextEntry(new ZipEntry(IMAGE_NAMES[i]));
                FileInputStream in = new FileInputStream(file);
                try
                {
                    Util.copyStream(in, zip);
                }
                finally
                {
                    in.close();
                }
                zip.closeEntry();
            }
            theme.conversationListTheme.hasPortraitImage = images[0] != null && new File(images[0]).isFile();
            theme.conversationListTheme.hasLandscapeImage = images[1] != null && new File(images[1]).isFile();
            theme.conversationTheme.hasPortraitImage = images[2] != null && new File(images[2]).isFile();
            theme.conversationTheme.hasLandscapeImage = images[3] != null && new File(images[3]).isFile();
        }
        finally
        {
            zip.close();
        }
        theme.path = zipPath;
        theme.packaged = false;
        theme.packageName = null;
        theme.archivePath = null;
    }

    /**
     * Saves the theme under a new name: a new archive with the same contents, at getPath(newName).
     * The old archive is left where it is.
     */
    public final void rename(CharSequence newName, Context context) throws IOException
    {
        File dir = new File(context.getCacheDir(), "theme-rename");
        dir.mkdirs();
        String[] images = new String[IMAGE_NAMES.length];
        try
        {
            for (int i = 0; i < IMAGE_NAMES.length; i++)
            {
                if (hasImage(IMAGE_NAMES[i]))
                {
                    images[i] = new File(dir, IMAGE_NAMES[i]).getAbsolutePath();
                    saveImage(context, IMAGE_NAMES[i], images[i]);
                }
            }
            new File(themesDirectory).mkdirs();
            name = newName.toString();
            writeZip(context, getPath(name), this, images[0], images[1], images[2], images[3]);
        }
        finally
        {
            for (String image : images)
            {
                if (image != null)
                {
                    new File(image).delete();
                }
            }
        }
    }

    /**
     * Stores the theme in the bundle (as fromBundle reads it) and returns the bundle.
     */
    public final Bundle toBundle(Bundle bundle)
    {
        bundle.putString("theme.name", name);
        bundle.putString("theme.author", author);
        bundle.putString("theme.description", description);
        bundle.putString("theme.packageName", packageName);
        bundle.putString("theme.path", path);
        bundle.putString("theme.archivePath", archivePath);
        bundle.putBoolean("theme.packaged", packaged);
        bundle.putBoolean("theme.hasAllFonts", hasAllFonts);
        conversationListTheme.toBundle(bundle);
        conversationTheme.toBundle(bundle);
        quickReplyTheme.toBundle(bundle);
        return bundle;
    }

    /**
     * The theme toBundle stored, or null when the bundle holds none.
     */
    public static Theme fromBundle(Bundle bundle)
    {
        if (bundle == null || !bundle.containsKey("theme.name"))
        {
            return null;
        }
        Theme theme = new Theme();
        theme.name = bundle.getString("theme.name");
        theme.author = bundle.getString("theme.author");
        theme.description = bundle.getString("theme.description");
        theme.packageName = bundle.getString("theme.packageName");
        theme.path = bundle.getString("theme.path");
        theme.archivePath = bundle.getString("theme.archivePath");
        theme.packaged = bundle.getBoolean("theme.packaged");
        theme.hasAllFonts = bundle.getBoolean("theme.hasAllFonts", true);
        theme.conversationListTheme = ConversationListTheme.fromBundle(bundle);
        theme.conversationTheme = ConversationTheme.fromBundle(bundle);
        theme.quickReplyTheme = QuickReplyTheme.fromBundle(bundle);
        return theme;
    }

    /**
     * Makes this the current theme: writes its colours, fonts, bubble styles and background images
     * to the preferences the screens read (ChompPrefs' getters, FontPreferences), stores its name
     * as the current theme, and gives system.ThemeManager the new action bar colour and tells its
     * listeners. A colour the theme does not set, or a font it leaves out, goes back to the app's
     * default.
     *
     * @throws IOException when a background image cannot be copied or the preferences not stored
     */
    public final void apply(Context context) throws IOException
    {
        SharedPreferences.Editor editor = ChompPrefs.sharedPreferences(context).edit();

        ConversationListTheme list = conversationListTheme;
        putColor(editor, "conversationListActionBarColour", list.hasActionBarColor, list.actionBarColor);
        editor.putBoolean("conversationListActionBarDarkMode", list.actionBarDarkMode);
        editor.putInt("conversationListBackgroundColour", list.backgroundColor);
        editor.putInt("contactFontColour", list.contactFontColor);
        editor.putInt("messageTextFontColour", list.messageTextFontColor);
        editor.putInt("conversationListDateFontColour", list.dateFontColor);
        putColor(editor, "conversationListUnreadDotColour", list.hasUnreadDotColor, list.unreadDotColor);
        putFont(editor, "ContactFont.", list.contactFont);
        putFont(editor, "MessageFont.", list.messageFont);
        putFont(editor, "ConversationListDateFont.", list.dateFont);

        ConversationTheme conversation = conversationTheme;
        putColor(editor, "conversationActionBarColour", conversation.hasActionBarColor, conversation.actionBarColor);
        editor.putBoolean("conversationActionBarDarkMode", conversation.actionBarDarkMode);
        editor.putInt("BubbleBackgroundColour", conversation.backgroundColor);
        editor.putInt("incomingBubbleColour", conversation.incomingBubbleColor);
        editor.putInt("incomingFontColour", conversation.incomingFontColor);
        editor.putInt("incomingHyperlinkColor", conversation.incomingHyperlinkColor);
        editor.putInt("outgoingBubbleColour", conversation.outgoingBubbleColor);
        editor.putInt("outgoingFontColour", conversation.outgoingFontColor);
        editor.putInt("outgoingHyperlinkColor", conversation.outgoingHyperlinkColor);
        editor.putInt("dateFontColour", conversation.dateFontColor);
        editor.putInt("countersFontColour", conversation.countersFontColor);
        editor.putInt("incomingBubbleStyle", conversation.incomingBubbleStyle);
        editor.putInt("outgoingBubbleStyle", conversation.outgoingBubbleStyle);
        putFont(editor, "ConversationDateFont.", conversation.dateFont);
        putFont(editor, "IncomingBubbleFont.", conversation.incomingFont);
        putFont(editor, "OutgoingBubbleFont.", conversation.outgoingFont);
        putFont(editor, "CountersFont.", conversation.countersFont);

        QuickReplyTheme quickReply = quickReplyTheme;
        editor.putBoolean("quickReplyPlusPanelDarkMode", quickReply.plusPanelDarkMode);
        editor.putInt("quickReplyBackgroundColour", quickReply.backgroundColor);
        editor.putInt("quickReplyRecentsHandleColour", quickReply.recentsHandleColor);
        editor.putInt("quickReplyContactFontColour", quickReply.contactFontColor);
        editor.putInt("quickReplySeparatorColour", quickReply.separatorColor);
        editor.putInt("quickReplyMessageFontColour", quickReply.messageFontColor);
        editor.putInt("quickReplyHyperlinkColour", quickReply.messageHyperlinkColor);
        editor.putInt("quickReplyDateFontColour", quickReply.dateFontColor);
        editor.putInt("quickReplyButtonFontColour", quickReply.buttonFontColor);
        editor.putInt("quickReplyCharacterCounterFontColour", quickReply.characterCounterFontColor);
        putFont(editor, "QuickReplyContactFont.", quickReply.contactFont);
        putFont(editor, "QuickReplyMessageFont.", quickReply.messageFont);
        putFont(editor, "QuickReplyDateFont.", quickReply.dateFont);
        putFont(editor, "QuickReplyButtonFont.", quickReply.buttonFont);
        putFont(editor, "QuickReplyCounterFont.", quickReply.characterCounterFont);

        // The background images are copied out of the theme before anything is stored, so a
        // failed copy leaves the current theme as it was.
        String[] imageKeys = { "ConversationListBackgroundPortraitImage", "ConversationListBackgroundLandscapeImage",
                "ConversationBackgroundPortraitImage", "ConversationBackgroundLandscapeImage" };
        for (int i = 0; i < IMAGE_NAMES.length; i++)
        {
            if (hasImage(IMAGE_NAMES[i]))
            {
                String imagePath = context.getFileStreamPath("theme-" + IMAGE_NAMES[i]).getAbsolutePath();
                saveImage(context, IMAGE_NAMES[i], imagePath);
                editor.putString(imageKeys[i], imagePath);
            }
            else
            {
                editor.remove(imageKeys[i]);
            }
        }

        if (!editor.commit())
        {
            throw new IOException("Failed to store theme " + name);
        }
        ChompPrefs.setTheme(context, name);

        com.p1.tornenix.system.ThemeManager themeManager = com.p1.tornenix.system.ThemeManager.instance;
        themeManager.actionBarColor = ChompPrefs.getConversationListActionBarColor(context);
        themeManager.darkMode = ChompPrefs.isConversationListDarkMode(context);
        themeManager.notifyThemeChanged();
    }

    private static void putColor(SharedPreferences.Editor editor, String key, boolean set, int color)
    {
        if (set)
        {
            editor.putInt(key, color);
        }
        else
        {
            editor.remove(key);
        }
    }

    /**
     * Stores a font the way ChompPrefs reads it: prefix + packageName, fontName, displayName, size
     * and style.
     */
    private static void putFont(SharedPreferences.Editor editor, String prefix, CustomizeFontInfo font)
    {
        if (font == null || font.font == null)
        {
            editor.remove(prefix + "packageName").remove(prefix + "fontName").remove(prefix + "displayName")
                    .remove(prefix + "size").remove(prefix + "style");
            return;
        }
        editor.putString(prefix + "packageName", font.font.packageName)
                .putString(prefix + "fontName", font.font.fontName)
                .putString(prefix + "displayName", font.font.displayName())
                .putInt(prefix + "size", font.size)
                .putInt(prefix + "style", font.style);
    }

    /**
     * Copies the named image of the theme into the cache and returns its path; null when the
     * theme has no such image or it cannot be read.
     */
    public static String getImagePath(Context context, Theme theme, String imageName)
    {
        File file = new File(context.getCacheDir(), "preview-" + imageName);
        file.delete();
        try
        {
            theme.saveImage(context, imageName, file.getAbsolutePath());
        }
        catch (IOException e)
        {
            return null;
        }
        return file.isFile() ? file.getAbsolutePath() : null;
    }

    /**
     * Draws the three thumbnails of the theme list, in the order of ThemeListItem's thumbnail
     * types: conversation list, conversation and quick reply. Each is size.width wide with the
     * 360:640 shape of a phone screen, in the theme's colours and background images.
     *
     * @throws IOException when a background image cannot be read
     */
    public final Bitmap[] createThumbnails(Context context, ImageSize size) throws IOException
    {
        int width = Math.max(1, size.width);
        int height = Math.max(1, width * 640 / 360);
        float bar = height / 12f;
        float line = height / 60f;
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

        Bitmap listThumbnail = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(listThumbnail);
        ConversationListTheme list = conversationListTheme;
        drawBackground(context, canvas, paint, list.backgroundColor, IMAGE_NAMES[0]);
        paint.setColor(list.actionBarColor);
        canvas.drawRect(0, 0, width, bar, paint);
        for (float top = bar; top + bar <= height; top += bar)
        {
            paint.setColor(list.contactFontColor);
            canvas.drawRect(width * 0.05f, top + line, width * 0.55f, top + 2 * line, paint);
            paint.setColor(list.dateFontColor);
            canvas.drawRect(width * 0.75f, top + line, width * 0.95f, top + 2 * line, paint);
            paint.setColor(list.messageTextFontColor);
            canvas.drawRect(width * 0.05f, top + 3 * line, width * 0.85f, top + 4 * line, paint);
            paint.setColor(list.listDividerColor);
            canvas.drawRect(0, top + bar - 1, width, top + bar, paint);
        }

        Bitmap conversationThumbnail = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        canvas = new Canvas(conversationThumbnail);
        ConversationTheme conversation = conversationTheme;
        drawBackground(context, canvas, paint, conversation.backgroundColor, IMAGE_NAMES[2]);
        paint.setColor(conversation.actionBarColor);
        canvas.drawRect(0, 0, width, bar, paint);
        boolean incoming = true;
        for (float top = bar * 1.5f; top + bar <= height; top += bar * 1.5f)
        {
            float left = incoming ? width * 0.05f : width * 0.35f;
            paint.setColor(incoming ? conversation.incomingBubbleColor : conversation.outgoingBubbleColor);
            canvas.drawRoundRect(new RectF(left, top, left + width * 0.6f, top + bar), line, line, paint);
            paint.setColor(incoming ? conversation.incomingFontColor : conversation.outgoingFontColor);
            canvas.drawRect(left + line * 2, top + bar / 2 - line / 2, left + width * 0.5f, top + bar / 2 + line / 2, paint);
            incoming = !incoming;
        }

        Bitmap quickReplyThumbnail = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        canvas = new Canvas(quickReplyThumbnail);
        QuickReplyTheme quickReply = quickReplyTheme;
        canvas.drawColor(0xff808080);
        RectF panel = new RectF(width * 0.05f, height * 0.25f, width * 0.95f, height * 0.75f);
        paint.setColor(quickReply.backgroundColor);
        canvas.drawRect(panel, paint);
        paint.setColor(quickReply.contactFontColor);
        canvas.drawRect(panel.left + line * 2, panel.top + line * 2, panel.centerX(), panel.top + line * 3, paint);
        paint.setColor(quickReply.dateFontColor);
        canvas.drawRect(panel.right - width * 0.25f, panel.top + line * 2, panel.right - line * 2, panel.top + line * 3, paint);
        paint.setColor(quickReply.separatorColor);
        canvas.drawRect(panel.left, panel.top + bar, panel.right, panel.top + bar + 1, paint);
        paint.setColor(quickReply.messageFontColor);
        canvas.drawRect(panel.left + line * 2, panel.top + bar + line * 2, panel.right - line * 4, panel.top + bar + line * 3, paint);
        paint.setColor(quickReply.separatorColor);
        canvas.drawRect(panel.left, panel.bottom - bar, panel.right, panel.bottom - bar + 1, paint);
        paint.setColor(quickReply.buttonFontColor);
        canvas.drawRect(panel.left + line * 2, panel.bottom - bar / 2 - line / 2, panel.centerX() - line * 2, panel.bottom - bar / 2 + line / 2, paint);

        return new Bitmap[] { listThumbnail, conversationThumbnail, quickReplyThumbnail };
    }

    /**
     * Fills the canvas with the colour, then draws the theme's image of that name over it, scaled
     * to fill, when the theme has one.
     */
    private void drawBackground(Context context, Canvas canvas, Paint paint, int color, String imageName)
            throws IOException
    {
        canvas.drawColor(color);
        if (!hasImage(imageName))
        {
            return;
        }
        File file = File.createTempFile("thumbnail", ".png", context.getCacheDir());
        try
        {
            saveImage(context, imageName, file.getAbsolutePath());
            Bitmap image = BitmapFactory.decodeFile(file.getAbsolutePath());
            if (image == null)
            {
                throw new IOException("Cannot decode " + imageName + " of " + name);
            }
            canvas.drawBitmap(image, null, new RectF(0, 0, canvas.getWidth(), canvas.getHeight()), paint);
            image.recycle();
        }
        finally
        {
            file.delete();
        }
    }

    /**
     * Moves the themes of earlier versions to where this one keeps them: archives from the app's
     * private files go to the themes directory and the themes of installed theme packages are
     * unpacked. Marks the migration done.
     *
     * @throws IOException when the themes directory cannot be made
     */
    public static void migrateFromLegacy(Context context) throws IOException
    {
        File dir = new File(themesDirectory);
        if (!dir.isDirectory() && !dir.mkdirs())
        {
            throw new IOException("Cannot create " + dir);
        }
        copyThemesToExternalStorage(context);
        migrateInstalledThemes(context);
        ChompPrefs.sharedPreferences(context).edit().putBoolean("themesMigrationDone", true).apply();
    }

    /**
     * Makes sure the themes directory exists, so saved themes have a place.
     */
    public static void ensureDefaultThemes(Context context)
    {
        new File(themesDirectory).mkdirs();
    }

    /**
     * Unpacks the themes of the installed theme packages into the theme cache.
     */
    public static void migrateInstalledThemes(Context context)
    {
        ThemeManager.getDownloadedThemes(context);
    }

    /**
     * Copies theme archives that older versions kept in the app's private files into the themes
     * directory. Archives already there are kept.
     */
    public static void copyThemesToExternalStorage(Context context)
    {
        File[] legacy = new File(context.getFilesDir(), "themes").listFiles();
        if (legacy == null)
        {
            return;
        }
        File dir = new File(themesDirectory);
        dir.mkdirs();
        for (File file : legacy)
        {
            File target = new File(dir, file.getName());
            if (!file.getName().endsWith(".zip") || target.exists())
            {
                continue;
            }
            try
            {
                copyToFile(new FileInputStream(file), target.getAbsolutePath());
            }
            catch (IOException e)
            {
                // Leave the archive where it is; the next upgrade may try again.
                target.delete();
            }
        }
    }

    /**
     * Copies the stream to the file at destPath, then closes both.
     */
    private static void copyToFile(InputStream in, String destPath) throws IOException
    {
        Util.copyStreamAndClose(in, new FileOutputStream(destPath), true);
    }
}
