/*
 * Shows a background that is either an orientation-specific bitmap or a plain colour, both taken
 * from a BackgroundSource. setImageSource and preference changes both lead to setBackgroundImage,
 * which posts the work to the hosting Activity's UI thread. The colour listener receives 0 while
 * an image is shown and the source colour otherwise. Replaced bitmap drawables are recycled, and
 * release undoes the preference registration made in the constructor.
 */
package com.p1.tornenix.views;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.tornenix.ChompPrefs;
import com.tornenix.util.Util;

public class BackgroundImageView extends ImageView implements SharedPreferences.OnSharedPreferenceChangeListener {
    public interface BackgroundSource {
        int getBackgroundColor();
        boolean hasImage(int orientation);
        Bitmap getBitmap(int orientation);
        boolean affectsKey(String key);
    }
    
    public interface ColorChangeListener {
        void onColorChanged(int color);
    }
    
    /**
     * Stays null until setImageSource is called, and release sets it back to null; while null, no
     * background is drawn or updated.
     */
    public BackgroundSource source;
    private ColorChangeListener colorListener;
    
    public void setImageSource(BackgroundSource source) {
        this.source = source;
        setBackgroundImage();
    }
    
    public void setColorChangeListener(ColorChangeListener listener) {
        colorListener = listener;
    }

    @Override
    public void setImageDrawable(Drawable drawable) {
        // The old drawable is captured before the view lets go of it, because its bitmap is
        // recycled afterwards. The view therefore owns any bitmap it shows, and that bitmap must
        // not be used elsewhere once it is replaced.
        Drawable currentDrawable = getDrawable();
        super.setImageDrawable(drawable);

        // Now since the above call should have unassigned the old drawable
        // from the view, we can safely recycle its bitmap.
        if (currentDrawable != null && currentDrawable instanceof BitmapDrawable) {
            Bitmap bitmap = ((BitmapDrawable) currentDrawable).getBitmap();
            if (bitmap != null) {
                bitmap.recycle();
            }
        }
    }

    public BackgroundImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        ChompPrefs.registerPrefsListener(getContext(), this);
    }
    
    /**
     * The listener is unregistered first so that no later preference change can redraw. Then
     * setImageDrawable(null) recycles the current bitmap.
     */
    public final void release() {
        ChompPrefs.unregisterPrefsListener(getContext(), this);
        setImageDrawable(null);
        source = null;
        colorListener = null;
    }

    @Override
    public void onSharedPreferenceChanged(SharedPreferences prefs, String key) {
        // Only keys that the source says it depends on trigger a reload.
        if (source != null && source.affectsKey(key)) {
            setBackgroundImage();
        }
    }

    /**
     * May be called from any thread; the context must be an Activity, because the work is posted
     * with runOnUiThread.
     */
    public void setBackgroundImage() {
        ((Activity) getContext()).runOnUiThread(new Runnable() {
            @Override
            public final void run() {
                // Checked again inside the runnable, because release may have cleared the source
                // before the runnable runs.
                if (source != null) {
                    // The orientation is read when the runnable runs, so each reload picks the
                    // bitmap for the current configuration.
                    int orientation = Util.getConfigOrientation(getContext());
                    if (source.hasImage(orientation)) {
                        setImageBitmap(source.getBitmap(orientation));
                        if (colorListener != null) {
                            colorListener.onColorChanged(0);
                        }
                    } else {
                        // A ColorDrawable is not a BitmapDrawable, so replacing it later recycles
                        // nothing.
                        setImageDrawable(new ColorDrawable(source.getBackgroundColor()));
                        if (colorListener != null) {
                            colorListener.onColorChanged(source.getBackgroundColor());
                        }
                    }
                }
            }
        });
    }

}
