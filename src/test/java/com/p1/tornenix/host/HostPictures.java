/*
 * Shadows BitmapFactory's decodeFile so that a decoding exception becomes a null result. A picker
 * chooses between this shadow and Robolectric's native decoder shadow by graphics mode.
 */
package com.p1.tornenix.host;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.GraphicsShadowPicker;
import org.robolectric.shadows.ShadowBitmapFactory;
import org.robolectric.shadows.ShadowNativeBitmapFactory;

/**
 * The phone's picture decoder, for Robolectric's default (legacy) graphics: a phone's decodeFile
 * answers null for a file it cannot decode (a half-written one, say), where Robolectric's throws.
 * Registered in robolectric.properties; native graphics keep Robolectric's own decoder.
 */
@Implements(value = BitmapFactory.class, shadowPicker = HostPictures.Picker.class)
public class HostPictures extends ShadowBitmapFactory {

    @Implementation
    protected static Bitmap decodeFile(String pathName) {
        // The one-argument form passes null options to the two-argument form, so both share the
        // same exception handling.
        return decodeFile(pathName, null);
    }

    @Implementation
    protected static Bitmap decodeFile(String pathName, BitmapFactory.Options opts) {
        try {
            return ShadowBitmapFactory.decodeFile(pathName, opts);
        } catch (RuntimeException e) {
            return null;
        }
    }

    public static class Picker extends GraphicsShadowPicker<Object> {
        public Picker() {
            super(HostPictures.class, ShadowNativeBitmapFactory.class);
        }
    }
}
