/*
 * Builds a GET_CONTENT intent asking an image picker to return a crop scaled to exactly width by
 * height pixels, with an aspect ratio taken from the same values.
 */
package com.tornenix.util;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;

import com.p1.tornenix.provider.ChompProvider;

public final class ImageCropIntentFactory extends UtilBase {
    public static Intent cropIntent(Context context, int width, int height) {
        IntentBuilder intentBuilder = new IntentBuilder();
        intentBuilder.intent.setAction("android.intent.action.GET_CONTENT");
        intentBuilder.intent.setType("image/*");
        intentBuilder.putString("crop", "true");
        intentBuilder.putInt("outputX", width);
        intentBuilder.putInt("outputY", height);
        // The aspect extras reuse the output size, so 200 by 100 requests a 2:1 crop.
        intentBuilder.putInt("aspectX", width);
        intentBuilder.putInt("aspectY", height)
            .putBoolean("scale", true)
            .putBoolean("scaleUpIfNeeded", true)
            .putBoolean("setWallpaper", false);
        // on high density screens the result is written to a uri instead of being returned inline
        if (context.getResources().getDisplayMetrics().density > 1.0f) {
            // The picker writes a PNG to ChompProvider.scrapeUri, and the caller reads it from
            // there.
            intentBuilder.intent.putExtra("output", ChompProvider.scrapeUri);
            intentBuilder.putString("outputFormat", Bitmap.CompressFormat.PNG.toString());
        } else {
            // Asks for the cropped bitmap to come back inside the result intent.
            intentBuilder.putBoolean("return-data", true);
        }
        return intentBuilder.intent;
    }
}
