/*
 * Width and height pair in pixels, with factories for a square size and for the system display
 * size.
 */
package com.tornenix.util;

import android.content.res.Resources;
import android.util.DisplayMetrics;

public class ImageSize {
    public int height;
    public int width;

    public ImageSize(int width, int height) {
        this.width = width;
        this.height = height;
    }

    public static ImageSize screenSize() {
        // Uses the system Resources' display metrics, so no Context is needed.
        DisplayMetrics metrics = Resources.getSystem().getDisplayMetrics();
        return new ImageSize(metrics.widthPixels, metrics.heightPixels);
    }

    public static ImageSize square(int size) {
        return new ImageSize(size, size);
    }

    @Override
    public String toString() {
        // For example, width 640 and height 480 print as "Image Size: (640x480)".
        return "Image Size: (" + width + "x" + height + ")";
    }
}
