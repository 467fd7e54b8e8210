/*
 * Collects every available theme and looks themes up by name, then parses colour and font values
 * from theme XML. getThemes lists packaged themes and then saved archives in the themes directory.
 * loadTheme checks a name against packaged themes first, then a saved archive, and only then
 * installed theme packages, using themes that ThemeCache has already unpacked. Installed packages
 * are found by prefix from PackageMonitor's package list, and their lookups go through one shared
 * ThemeCache that is created lazily. The parse helpers turn bad values into XmlPullParserException
 * so XML readers handle one exception type.
 */
package com.p1.tornenix.theme;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;

import com.tornenix.FontSpec;
import com.p1.tornenix.activities.themesettings.CustomizeFontInfo;
import com.p1.tornenix.system.packagemgr.PackageMonitor;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;

import org.xmlpull.v1.XmlPullParserException;

/**
 * Finds and loads themes: the packaged themes built into the app, the theme archives saved in
 * {@link Theme#themesDirectory} and the themes of installed theme packages. Also parses the colour and font values of theme XML for the
 * ThemeAttributeHandler classes. Not to be confused with system.ThemeManager, which holds the
 * colours of the running screens.
 */
public final class ThemeManager
{
    /**
     * Installed theme packages are named this prefix plus the theme's name.
     */
    private static final String THEME_PACKAGE_PREFIX = "com.p1.tornenix.themes.";

    /**
     * All members are static, so the class is never instantiated.
     */
    private ThemeManager()
    {
    }

    /**
     * All themes, packaged ones first, then the saved ones sorted by name. Archives that cannot be
     * read are left out.
     */
    public static ArrayList<Theme> getThemes(Context context)
    {
        ArrayList<Theme> themes = new ArrayList<Theme>();
        // Packaged themes keep the order of PACKAGED_THEME_NAMES, and any that fail to load are
        // skipped.
        for (String name : Theme.PACKAGED_THEME_NAMES)
        {
            Theme theme = loadTheme(context, name);
            if (theme != null)
            {
                themes.add(theme);
            }
        }

        ArrayList<Theme> saved = new ArrayList<Theme>();
        // listFiles returns null when the directory is missing or unreadable, which leaves only
        // the packaged themes.
        File[] files = new File(Theme.themesDirectory).listFiles();
        if (files != null)
        {
            for (File file : files)
            {
                // The suffix test is case-sensitive, so "x.ZIP" is ignored.
                if (!file.getName().endsWith(".zip"))
                {
                    continue;
                }
                Theme theme = Theme.fromPath(file.getAbsolutePath(), context);
                // A saved archive may not take the name of a packaged theme.
                if (theme != null && !Theme.isPackagedTheme(context, theme.name))
                {
                    saved.add(theme);
                }
            }
        }
        // Only the saved list is sorted, so the packaged themes added earlier stay at the front.
        Collections.sort(saved);
        themes.addAll(saved);
        return themes;
    }

    /**
     * Loads the named theme, or returns null when there is no such theme or it cannot be read. A
     * theme of an installed theme package is found once ThemeCache has unpacked it.
     */
    public static Theme loadTheme(Context context, String name)
    {
        if (TextUtils.isEmpty(name))
        {
            return null;
        }
        // The packaged check runs before the file lookup, so a packaged name always wins over an
        // archive of the same name.
        if (Theme.isPackagedTheme(context, name))
        {
            return Theme.loadPackaged(context, name);
        }
        File file = new File(Theme.themesDirectory, Theme.toFileName(name));
        if (!file.exists())
        {
            // Installed packages are searched only when no archive exists; an archive that exists
            // but fails to load returns fromPath's result without this fallback.
            return findDownloadedTheme(context, name);
        }
        return Theme.fromPath(file.getAbsolutePath(), context);
    }

    /**
     * The themes of the installed theme packages, unpacked by ThemeCache, in package order. Also
     * updates Theme.downloadedThemeNames.
     */
    public static ArrayList<Theme> getDownloadedThemes(Context context)
    {
        ArrayList<Theme> themes = new ArrayList<Theme>();
        ArrayList<String> names = new ArrayList<String>();
        for (String packageName : themePackages())
        {
            // Null results are skipped, so names stays index-aligned with themes.
            Theme theme = themeCache(context).getOrExtractTheme(packageName);
            if (theme != null)
            {
                themes.add(theme);
                names.add(theme.name);
            }
        }
        // The array is replaced on every call, and it becomes empty when no theme packages are
        // installed.
        Theme.downloadedThemeNames = names.toArray(new String[names.size()]);
        return themes;
    }

    /**
     * Looks only at themes ThemeCache has already unpacked, since unpacking falls back to
     * loadTheme.
     */
    private static Theme findDownloadedTheme(Context context, String name)
    {
        for (String packageName : themePackages())
        {
            Theme theme = themeCache(context).loadTheme(packageName);
            // Only the requested name is trimmed, and case is ignored, so " Ocean " matches a
            // theme named "ocean".
            if (theme != null && name.trim().equalsIgnoreCase(theme.name))
            {
                return theme;
            }
        }
        return null;
    }

    private static ArrayList<String> themePackages()
    {
        ArrayList<String> packages = new ArrayList<String>();
        // Without a PackageMonitor instance the list is empty and no installed themes are ever
        // found.
        if (PackageMonitor.getInstance() != null)
        {
            for (String packageName : PackageMonitor.getInstance().getPackageNames())
            {
                if (packageName.startsWith(THEME_PACKAGE_PREFIX))
                {
                    packages.add(packageName);
                }
            }
        }
        return packages;
    }

    /**
     * Synchronized so concurrent callers share one cache, which holds the application context
     * rather than a shorter-lived Activity.
     */
    private static synchronized ThemeCache themeCache(Context context)
    {
        if (ThemeCache.instance == null)
        {
            ThemeCache.instance = new ThemeCache(context.getApplicationContext());
        }
        return ThemeCache.instance;
    }

    /**
     * Loads the named theme, falling back to the packaged default theme, which needs no file.
     */
    public static Theme loadOrDefault(Context context, String name)
    {
        Theme theme = loadTheme(context, name);
        if (theme == null)
        {
            theme = Theme.loadPackaged(context, Theme.DEFAULT_THEME_NAME);
        }
        return theme;
    }

    /**
     * Whether a theme of that name is packaged or saved.
     */
    public static boolean themeExists(String name)
    {
        // Installed theme packages are not checked here, unlike in loadTheme.
        if (TextUtils.isEmpty(name))
        {
            return false;
        }
        for (String packaged : Theme.PACKAGED_THEME_NAMES)
        {
            if (packaged.equalsIgnoreCase(name.trim()))
            {
                return true;
            }
        }
        // Unlike the packaged comparison above, the untrimmed name is passed to toFileName.
        return new File(Theme.themesDirectory, Theme.toFileName(name)).exists();
    }

    /**
     * Parses a colour value such as "#ff336699" or "#336699".
     *
     * @throws XmlPullParserException when the value is missing or not a colour
     */
    public static int parseColor(String name, String value) throws XmlPullParserException
    {
        if (value == null)
        {
            throw new XmlPullParserException("Missing colour value for " + name);
        }
        try
        {
            // Trimming lets "  #336699 " parse as well; six hex digits give an opaque colour,
            // 0xff336699.
            return Color.parseColor(value.trim());
        }
        catch (IllegalArgumentException e)
        {
            // Color.parseColor throws IllegalArgumentException for unknown formats, and that cause
            // is not kept in the new exception.
            throw new XmlPullParserException("Invalid colour for " + name + ": " + value);
        }
    }

    /**
     * Parses a font element: attributes "package" and "file" name the font (absent, they give the
     * "System" package and its "default" font, as FontLoader names them), "size" is the size and
     * "style" the Typeface style (0 when absent).
     *
     * @throws XmlPullParserException when size or style is not a number
     */
    public static CustomizeFontInfo parseFont(String name, HashMap<String, String> attributes)
        throws XmlPullParserException
    {
        String packageName = attributes.containsKey("package") ? attributes.get("package") : "System";
        String fileName = attributes.containsKey("file") ? attributes.get("file") : "default";
        try
        {
            // A missing "size" makes get return null, and the resulting NullPointerException is
            // caught below along with NumberFormatException; for example, size " 14 " gives 14.
            int size = Integer.parseInt(attributes.get("size").trim());
            String style = attributes.get("style");
            return new CustomizeFontInfo(new FontSpec(packageName, fileName), size,
                    style == null ? 0 : Integer.parseInt(style.trim()));
        }
        catch (RuntimeException e)
        {
            // The message includes the whole attribute map, so the offending value can be seen.
            throw new XmlPullParserException("Invalid font for " + name + ": " + attributes);
        }
    }
}
