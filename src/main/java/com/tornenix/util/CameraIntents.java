/*
 * Builds the intent that asks a camera app to capture one photo. The output uri comes from
 * ChompProvider, and the read and write grant flags give the camera app access to that uri without
 * holding the provider's own permissions.
 */
package com.tornenix.util;

import android.content.Intent;
import android.provider.MediaStore;

import com.p1.tornenix.provider.ChompProvider;

/**
 * Intents that open the camera.
 */
public final class CameraIntents {

    /**
     * Asks the camera app to take one photo and write it to ChompProvider.scrapeUri, where the
     * result handlers read it back. The camera app is allowed to write to that uri.
     */
    public static Intent createImageCaptureIntent() {
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, ChompProvider.scrapeUri);
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        return intent;
    }
}
