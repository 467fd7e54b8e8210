package com.p1.tornenix.theme;

import android.content.Context;
import android.content.res.Resources;
import android.util.Xml;

import com.tornenix.TorneNix;
import com.p1.tornenix.activities.themesettings.CustomizeFontInfo;
import com.p1.tornenix.system.packagemgr.PackageMonitor;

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
    /**
     * The elements read from theme.xml, in order, so the theme can be written out again.
     */
    private final ArrayList<Element> elements = new ArrayList<Element>();

    private static final class Element
    {
        final String section;
        final String tag;
        final HashMap<String, String> attributes;

        Element(String section, String tag, HashMap<String, String> attributes)
        {
            this.section = section;
            this.tag = tag;
            this.attributes = attributes;
        }
    }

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

    public static boolean isPackagedTheme(Context context, String name)
    {
        if (name == null)
        {
            return false;
        }
        for (String packaged : PACKAGED_THEME_NAMES)
        {
            if (packaged.equalsIgnoreCase(name.trim()))
            {
                return true;
            }
        }
        return false;
    }

    public final boolean isPackaged()
    {
        return packaged;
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
                        theme.elements.add(new Element(section, parser.getName(), attributes));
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
    static Theme fromArchive(Context context, File file)
    {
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
        CustomizeFontInfo[] fonts = {
            conversationListTheme.contactFont, conversationListTheme.messageFont, conversationListTheme.dateFont,
            conversationTheme.dateFont, conversationTheme.incomingFont, conversationTheme.outgoingFont,
            conversationTheme.countersFont,
        };
        for (CustomizeFontInfo font : fonts)
        {
            if (font != null && font.font != null && font.font.packageName != null
                    && TorneNix.getInstance().packageChecker.loadTypeface(font.font) == null)
            {
                return false;
            }
        }
        return true;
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
        for (String section : new String[] { "conversation-list", "conversation", "quick-reply" })
        {
            serializer.startTag(null, section);
            for (Element element : elements)
            {
                if (!section.equals(element.section))
                {
                    continue;
                }
                serializer.startTag(null, element.tag);
                for (String key : element.attributes.keySet())
                {
                    serializer.attribute(null, key, element.attributes.get(key));
                }
                serializer.endTag(null, element.tag);
            }
            serializer.endTag(null, section);
        }
        serializer.endTag(null, "theme");
        serializer.endDocument();
        serializer.flush();
    }

    /**
     * Copies the named image of the theme to destPath.
     *
     * @throws FileNotFoundException when the theme has no such image
     */
    public final void saveImage(Context context, String imageName, String destPath) throws IOException
    {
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
     * Writes a theme archive to zipPath: theme.xml of the theme plus the images given. Each image
     * path may be null when the theme has no such image; the entry takes the file's name.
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
            for (String image : new String[] { conversationListPortrait, conversationListLandscape,
                    conversationPortrait, conversationLandscape })
            {
                if (image == null)
                {
                    continue;
                }
                File file = new File(image);
                zip.putNextEntry(new ZipEntry(file.getName()));
                FileInputStream in = new FileInputStream(file);
                try
                {
                    copy(in, zip);
                }
                finally
                {
                    in.close();
                }
                zip.closeEntry();
            }
        }
        finally
        {
            zip.close();
        }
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
        if (ThemeCache.instance == null || PackageMonitor.getInstance() == null)
        {
            return;
        }
        for (String packageName : PackageMonitor.getInstance().getPackageNames())
        {
            if (packageName.startsWith("com.p1.tornenix.themes."))
            {
                ThemeCache.instance.getOrExtractTheme(packageName);
            }
        }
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

    private static void copyToFile(InputStream in, String destPath) throws IOException
    {
        FileOutputStream out = new FileOutputStream(destPath);
        try
        {
            copy(in, out);
        }
        finally
        {
            out.close();
            in.close();
        }
    }

    private static void copy(InputStream in, OutputStream out) throws IOException
    {
        byte[] buffer = new byte[8192];
        int count;
        while ((count = in.read(buffer)) > 0)
        {
            out.write(buffer, 0, count);
        }
    }
}
