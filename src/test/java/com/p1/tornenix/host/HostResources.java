/*
 * Intercepts the three-argument Resources constructor. The real constructor runs first through
 * Shadow.invokeConstructor, and then the class loader field of the finished object is overwritten.
 */
package com.p1.tornenix.host;

import static org.robolectric.util.ReflectionHelpers.ClassParameter.from;

import android.content.res.AssetManager;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.util.DisplayMetrics;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowResources;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.shadow.api.Shadow;

/**
 * The phone's part for Resources that an app makes itself (the app's ThemedResources): on a phone
 * their class loader, the system one, holds the framework, so the framework's drawables inflate.
 * Under Robolectric the system class loader is not the sandbox's; this shadow (registered in
 * robolectric.properties) gives such Resources the loader that holds the framework's classes.
 */
@Implements(Resources.class)
public class HostResources extends ShadowResources {

    @RealObject
    private Resources resources;

    @Implementation
    protected void __constructor__(AssetManager assets, DisplayMetrics metrics, Configuration config) {
        // Runs the real constructor with the same three arguments, so the object is fully built
        // before its loader is replaced.
        Shadow.invokeConstructor(Resources.class, resources, from(AssetManager.class, assets),
                from(DisplayMetrics.class, metrics), from(Configuration.class, config));
        // Resources.class.getClassLoader() is the loader that loaded the framework's own Resources
        // class inside the sandbox. The field is set by name through reflection.
        ReflectionHelpers.setField(resources, "mClassLoader", Resources.class.getClassLoader());
    }
}
