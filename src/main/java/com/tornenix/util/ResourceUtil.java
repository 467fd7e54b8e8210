/*
 * Reads values from the current theme and from the app's resources, and turns drawables and
 * resource ids into bitmaps and uris. Every theme lookup goes through resolve, which asks the
 * context's theme for an attribute and yields null when the theme leaves it unset. The public
 * getters turn that null into 0, a default or the caller's fallback. The dimension helpers convert
 * between dp and pixels with the context's display density and round to the nearest whole number.
 */
package com.tornenix.util;

import android.content.ContentResolver;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.util.TypedValue;

import com.tornenix.TorneNix;

/**
 * Lookups of resources and of attributes of the current theme.
 */
public final class ResourceUtil {

    private ResourceUtil() {
    }

    /**
     * Resolves a theme attribute; returns null when the theme does not set it.
     */
    private static TypedValue resolve(Context context, int attr) {
        TypedValue value = new TypedValue();
        // Passing true follows references, so an attribute that points to another attribute or
        // resource ends at its final value.
        if (context.getTheme().resolveAttribute(attr, value, true)) {
            return value;
        }
        return null;
    }

    /**
     * The resource id a theme attribute points to (a drawable, a style...), or 0.
     */
    public static int getThemeResourceId(Context context, int attr) {
        TypedValue value = resolve(context, attr);
        return value == null ? 0 : value.resourceId;
    }

    /**
     * The raw data of a theme attribute, e.g. a colour value, or 0.
     */
    public static int getThemeData(Context context, int attr) {
        TypedValue value = resolve(context, attr);
        return value == null ? 0 : value.data;
    }

    public static int getThemeColor(Context context, int attr, int defaultColor) {
        TypedValue value = resolve(context, attr);
        if (value == null) {
            return defaultColor;
        }
        // A resolved colour has a colour type and carries its value in data, which the final
        // return hands back. Any other type that still names a resource (resourceId not 0) has its
        // colour read from that resource instead.
        if (value.resourceId != 0 && value.type != TypedValue.TYPE_NULL
                && !(value.type >= TypedValue.TYPE_FIRST_COLOR_INT && value.type <= TypedValue.TYPE_LAST_COLOR_INT)) {
            return context.getResources().getColor(value.resourceId);
        }
        return value.data;
    }

    public static boolean getThemeBoolean(Context context, int attr, boolean defaultValue) {
        TypedValue value = resolve(context, attr);
        // Only a real boolean type counts. An attribute set to an integer or a string falls back
        // to defaultValue even though the theme sets it.
        if (value == null || value.type != TypedValue.TYPE_INT_BOOLEAN) {
            return defaultValue;
        }
        return value.data != 0;
    }

    /**
     * A dimension theme attribute in pixels, or 0.
     */
    public static float getThemeDimension(Context context, int attr) {
        TypedValue value = resolve(context, attr);
        if (value == null) {
            return 0;
        }
        // getDimension applies the unit stored with the value, e.g. 4dp at density 2.0 gives 8.0
        // pixels.
        return value.getDimension(context.getResources().getDisplayMetrics());
    }

    public static int getColor(Context context, int colorId) {
        return context.getResources().getColor(colorId);
    }

    /**
     * A dimension resource converted back to dp, rounded.
     */
    public static int getDimensionInDp(Context context, int dimenId) {
        float px = context.getResources().getDimension(dimenId);
        // Example: a 36 px dimension at density 1.5 is 24 dp; 37 px gives 24.67, which rounds to
        // 25.
        return Math.round(px / context.getResources().getDisplayMetrics().density);
    }

    public static int dpToPx(Context context, float dp) {
        // Math.round rounds half up: 3 dp at density 1.5 is 4.5, which becomes 5 px.
        return Math.round(dp * context.getResources().getDisplayMetrics().density);
    }

    /**
     * An android.resource uri for one of the app's own resources, e.g. a raw sound.
     */
    public static Uri getResourceUri(int resId) {
        return Uri.parse(ContentResolver.SCHEME_ANDROID_RESOURCE + "://"
                + TorneNix.getInstance().getPackageName() + "/" + resId);
    }

    /**
     * Draws a drawable resource into a new bitmap of its intrinsic size.
     */
    public static Bitmap drawableToBitmap(Context context, int drawableId) {
        Drawable drawable = context.getResources().getDrawable(drawableId);
        if (drawable instanceof BitmapDrawable) {
            // A bitmap drawable hands back its own bitmap, not a new one.
            return ((BitmapDrawable) drawable).getBitmap();
        }
        // Drawables without a size, such as plain colours, report -1. The floor of 1 keeps
        // createBitmap from getting a zero or negative size, which it rejects.
        int width = Math.max(1, drawable.getIntrinsicWidth());
        int height = Math.max(1, drawable.getIntrinsicHeight());
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        drawable.setBounds(0, 0, width, height);
        drawable.draw(canvas);
        return bitmap;
    }
}
