/*
 * Answers WallpaperManager.getDrawable with the framework's default wallpaper drawable, which it
 * finds through the internal drawable resource class.
 */
package com.p1.tornenix.host;

import android.app.WallpaperManager;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.util.ReflectionHelpers;

/**
 * The phone's wallpaper service, played for the start and the tests: Robolectric's own wallpaper
 * shadow cannot load on SDK 35 (it names a class of a later release). This one (registered in
 * robolectric.properties) answers as a phone with its default wallpaper does.
 */
@Implements(WallpaperManager.class)
public class HostWallpaper {

    @Implementation
    protected Drawable getDrawable() throws ClassNotFoundException {
        // The resource id is read by reflection at run time. If the internal class is missing,
        // getDrawable throws ClassNotFoundException.
        int defaultWallpaper = ReflectionHelpers.getStaticField(Class.forName("com.android.internal.R$drawable"), "default_wallpaper");
        return Resources.getSystem().getDrawable(defaultWallpaper, null);
    }
}
