/*
 * Keeps an on-disk copy of each theme package under theme-cache/<packageName> in the app's
 * external cache directory. getOrExtractTheme opens the package's resources, unpacks every archive
 * in its themes assets folder into that directory, then calls loadTheme, which parses theme.xml
 * and records which background images exist; if the package can't be read it falls back to
 * ThemeManager.loadOrDefault. As a registered Cleanable, run() deletes cached directories of theme
 * packages that PackageMonitor no longer lists.
 */
package com.p1.tornenix.theme;

import android.content.Context;
import android.content.res.Resources;

import com.p1.tornenix.system.cleanup.CleanUpManager;
import com.p1.tornenix.system.cleanup.Cleanable;
import com.tornenix.system.logging.Logger2;
import com.p1.tornenix.system.packagemgr.PackageMonitor;
import com.tornenix.util.Util;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.FilenameFilter;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

public final class ThemeCache implements Cleanable
{
    public static ThemeCache instance;
    private Context context;
    private File cacheDir;

    public ThemeCache(Context context)
    {
        this.context = context;
        cacheDir = new File(context.getExternalCacheDir(), "theme-cache");
        if (!cacheDir.exists()) {
            cacheDir.mkdirs();
        }
        
        CleanUpManager.getInstance().register(this);
    }
    
    @Override
    public void run() throws Exception
    {
        final ArrayList<String> installedThemes = PackageMonitor.getInstance().getPackageNames();
        File[] staleThemes = cacheDir.listFiles(new FilenameFilter() {
            @Override
            public boolean accept(File dir, String filename)
            {
                // Only entries carrying the theme package prefix are pruned: with just
                // com.p1.tornenix.themes.Blue installed, a cached com.p1.tornenix.themes.Red
                // directory is deleted while Blue and any unprefixed entry stay.
                return filename.startsWith("com.p1.tornenix.themes")
                    && !installedThemes.contains(filename);
            }
        });
        
        for (File staleTheme : staleThemes) {
            Util.deleteRecursively(staleTheme);
        }
    }
    
    /**
     * Returns null when theme.xml is absent or Theme.readFrom throws anything; the finally block
     * closes the stream even on that early return.
     */
    Theme loadTheme(String packageName)
    {
        File themeXmlFile = themeFile(packageName, "theme.xml");
        if (!themeXmlFile.exists()) {
            return null;
        }
        
        Theme theme = null;
        FileInputStream fin = null;
        try {
            fin = new FileInputStream(themeXmlFile);
            theme = Theme.readFrom(fin);
        } catch (Exception e) {
            return null;
        } finally {
            Util.closeInputStream(fin);
        }
        
        String themeName = themeNameOf(packageName);
        
        // Existence alone sets each flag, and extractThemeArchive creates such entries as empty
        // files.
        theme.conversationListTheme.hasPortraitImage = themeFile(packageName, "conversation-list-portrait.png").exists();
        theme.conversationListTheme.hasLandscapeImage = themeFile(packageName, "conversation-list-landscape.png").exists();

        theme.conversationTheme.hasPortraitImage = themeFile(packageName, "conversation-portrait.png").exists();
        theme.conversationTheme.hasLandscapeImage = themeFile(packageName, "conversation-landscape.png").exists();
        
        theme.packageName = packageName;
        // For example "com.p1.tornenix.themes.Blue" gives "themes/Blue.zip".
        theme.archivePath = "themes/" + themeName + ".zip";
        // prepare runs last, after packageName, archivePath and the image flags are set.
        theme.prepare(context);
        
        return theme;
    }

    // Strips the "com.p1.tornenix.themes." package prefix, leaving the theme name.
    private static String themeNameOf(String packageName)
    {
        // For example "com.p1.tornenix.themes.Blue" gives "Blue". A name shorter than 23
        // characters throws StringIndexOutOfBoundsException.
        return packageName.substring(23);
    }
    
    Theme getOrExtractTheme(String packageName)
    {
        File dir = themeDir(packageName);
        // The package directory is created up front so the extracted files have a parent.
        if (!dir.exists()) {
            dir.mkdirs();
        }

        Theme theme;
        try {
            // If the package isn't installed, getResourcesForApplication throws and control goes
            // to the fallback below.
            Resources themeResources = context.getPackageManager().getResourcesForApplication(packageName);
            String[] themeAssets = themeResources.getAssets().list("themes");
            // Extraction runs on every call; each asset is treated as a zip and all go into the
            // same directory, so a later archive's theme.xml replaces an earlier one.
            for (String asset : themeAssets) {
                String path = "themes/" + asset;
                InputStream zipStream = themeResources.getAssets().open(path);
                extractThemeArchive(zipStream, packageName);
            }
        } catch (Exception e) {
            // Any failure, even after some archives were extracted, returns the
            // ThemeManager.loadOrDefault result instead; it gets prepare but no image flags,
            // packageName or archivePath from this class.
            Logger2.error("TorneNix", "%s: getAndCacheTheme(%s) failed %s", this, packageName, e);
            String themeName = themeNameOf(packageName);
            theme = ThemeManager.loadOrDefault(context, themeName);
            if (theme != null) {
                theme.prepare(context);
            }
            return theme;
        }
        
        theme = loadTheme(packageName);
        return theme;
    }
    
    // Only theme.xml is extracted with its content; other entries are created as empty files.
    private void extractThemeArchive(InputStream stream, String packageName) throws Exception
    {
        ZipInputStream zipStream = null;
        try {
            zipStream = new ZipInputStream(stream);
            ZipEntry entry;
            while ((entry = zipStream.getNextEntry()) != null) {
                String entryName = entry.getName();
                if (!entryName.equals("theme.xml")) {
                    File entryFile = themeFile(packageName, entryName);
                    // Entries resolving outside the package directory, such as "../x.png", are
                    // skipped.
                    if (!isWithin(themeDir(packageName), entryFile)) {
                        continue;
                    }
                    // createNewFile leaves an existing file untouched.
                    entryFile.createNewFile();
                    continue;
                }
                
                FileOutputStream out = null;
                try {
                    // FileOutputStream truncates any earlier theme.xml before the entry is copied
                    // in.
                    out = new FileOutputStream(themeFile(packageName, "theme.xml"));
                    Util.copyStreamAndClose(zipStream, out, false);
                } finally {
                    Util.closeOutputStream(out);
                    // closeEntry runs even when copying fails, after the output is closed.
                    zipStream.closeEntry();
                }
            }
        } finally {
            Util.closeInputStream(zipStream);
        }
    }
    
    /**
     * The trailing separator stops a sibling prefix from matching: with dir /c/pkg, the file
     * /c/pkg2/a doesn't start with /c/pkg/, and the directory itself fails too.
     */
    private static boolean isWithin(File dir, File file) throws IOException
    {
        String dirPath = dir.getCanonicalPath() + File.separator;
        return file.getCanonicalPath().startsWith(dirPath);
    }
    
    private File themeDir(String packageName)
    {
        return new File(cacheDir, packageName);
    }
    
    private File themeFile(String packageName, String entry)
    {
        return new File(themeDir(packageName), entry);
    }
}
