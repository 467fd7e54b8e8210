/*
 * Turns font specs into Typefaces and lists the fonts a package offers. The package name "System"
 * maps to built-in families; any other name is resolved through the PackageManager, and fonts are
 * read from that package's assets under "fonts". Loaded typefaces are cached through soft
 * references keyed by FontSpec, whose equality uses only package and font name.
 */
package com.tornenix;

import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.graphics.Typeface;
import android.util.Log;

import com.tornenix.util.Util;

import java.io.IOException;
import java.lang.ref.SoftReference;
import java.util.HashMap;

/**
 * A utility class for loading fonts from packages.
 */
public final class FontLoader {
    /**
     * The names offered for "System"; loadTypeface maps "default" to a null family.
     */
    private static final String[] FONT_NAMES =
            new String[] { "default", "sans-serif", "serif", "monospace" };
    
    private PackageManager packageManager;

    /**
     * A cache of font spec => typeface.
     */
    private HashMap<FontSpec,SoftReference<Typeface>> typefaceCache = new HashMap<FontSpec, SoftReference<Typeface>>();
    
    public FontLoader(PackageManager packageManager) {
        this.packageManager = packageManager;
    }

    /**
     * Load a Typeface for the given FontSpec.
     * <p>
     * This method maintains a cache of recently loaded Typefaces.
     * </p>
     */
    public synchronized Typeface loadTypeface(FontSpec fontSpec) {
        Typeface typeface;
        
        String packageName = fontSpec.packageName;
        String fontName = fontSpec.fontName;
        
        // The system may clear soft references under memory pressure; a cleared one falls through
        // to a fresh load that overwrites the mapping.
        SoftReference<Typeface> reference = typefaceCache.get(fontSpec);
        if ((reference != null) && (reference.get() != null)) {
            typeface = reference.get();
        }
        else {
            try {
                // For example, ("System", "serif") gives the built-in serif family, while
                // ("some.pkg", "Foo.ttf") reads assets/fonts/Foo.ttf from that package.
                if (packageName.equals("System")) {
                    if (fontName.equals("default")) {
                        // A null family name gives the default typeface.
                        typeface = Typeface.create((String) null, Typeface.NORMAL);
                    }
                    else {
                        typeface = Typeface.create(fontName, Typeface.NORMAL);
                    }
                }
                else {
                    Resources resources = packageManager.getResourcesForApplication(packageName);
                    typeface = Typeface.createFromAsset(resources.getAssets(), "fonts/" + fontName);
                }

                // A null result is not cached, so a later call tries again.
                if (typeface == null) {
                    return null;
                }

                typefaceCache.put(fontSpec, new SoftReference<Typeface>(typeface));
            }
            catch (PackageManager.NameNotFoundException e) {
                Log.w("TorneNix", "Failed to find package", e);
                return null;
            } catch (RuntimeException e) {
                Log.w("TorneNix", "Bad font: " + packageName + ", " + fontName, e);
                return null;
            }
        }
        return typeface;
    }

    /**
     * Get a list of fonts available in a package.
     */
    public String[] listFonts(String packageName) {
        String[] names;
        try {
            if (packageName.equals("System")) {
                names = FONT_NAMES;
            }
            else {
                Resources resources = packageManager.getResourcesForApplication(packageName);
                names = resources.getAssets().list("fonts");
    
                // Remove the Samsung face.
                int index = Util.indexOfObject("SAMSUNG_CLOCK_NUMERALS.TTF", names);
                // indexOfObject returns -1 when that file is absent, leaving the list unchanged.
                if (index != -1) {
                    names = Util.removeAt(index, names);
                }
            }
        } catch (PackageManager.NameNotFoundException e) {
            // An unknown package and an unreadable fonts folder both yield an empty array, never
            // null.
            Log.w("TorneNix", "No such package", e);
            names = new String[0];
        }
        catch (IOException e) {
            Log.w("TorneNix", "Package doesn't contain any fonts");
            names = new String[0];
        }
        return names;
    }
}
