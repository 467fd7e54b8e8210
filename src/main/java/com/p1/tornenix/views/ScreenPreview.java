/*
 * Previews a conversation background as either the stored colour (mode 1) or the image for the
 * current orientation (mode 2), with separate portrait and landscape paths. Images are decoded
 * from file paths. The shown drawable is tracked so that a replaced BitmapDrawable's bitmap is
 * recycled, and every change goes to an optional listener. saveState and restoreState carry the
 * colour, both paths and the mode through a Bundle.
 */
package com.p1.tornenix.views;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.tornenix.ChompPrefs;
import com.tornenix.util.BitmapUtil;

/**
 * A preview of the conversation background, showing either a colour
 * or an image for the current orientation.
 */
public class ScreenPreview extends ImageView {
    private int backgroundColor;
    private Context context;
    /**
     * Starts in colour mode.
     */
    private int mode = 1;
    private String portraitImagePath;
    private String landscapeImagePath;
    private OnBackgroundChangedListener backgroundListener;
    private Drawable currentDrawable;

    /**
     * @see android.view.View#View(Context, AttributeSet)
     */
    public ScreenPreview(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        this.backgroundColor = ChompPrefs.getBubbleBackgroundColour(this.context);
    }
    
    /**
     * In mode 1 the colour becomes the view background, and a transparent ColorDrawable lets it
     * show through. In mode 2 the image for the current orientation is decoded, or the same colour
     * display is used when that orientation has no path. Any other value is only stored.
     */
    public void setMode(int mode) {
        this.mode = mode;
        if (mode == 1) {
            super.setBackgroundColor(this.backgroundColor);
            setImageDrawable(new ColorDrawable(0));
        } else if (mode == 2) {
            if (isLandscape()) {
                if (this.landscapeImagePath != null) {
                    setImageDrawable(loadBitmap(this.landscapeImagePath));
                } else {
                    super.setBackgroundColor(this.backgroundColor);
                    setImageDrawable(new ColorDrawable(0));
                }
            } else {
                if (this.portraitImagePath != null) {
                    setImageDrawable(loadBitmap(this.portraitImagePath));
                } else {
                    super.setBackgroundColor(this.backgroundColor);
                    setImageDrawable(new ColorDrawable(0));
                }
            }
        }
    }

    public int getMode() {
        return this.mode;
    }

    public int getBackgroundColor() {
        return this.backgroundColor;
    }
    
    public void setLandscapeImage(String path) {
        Drawable d = null;
        // Decodes only when the device is currently landscape. In portrait the path is stored, and
        // the image is decoded later by setMode.
        if (isLandscape() && path != null) {
            d = loadBitmap(path);
        }
        setLandscapeDrawable(path, d);
    }

    public void setLandscapeDrawable(String path, Drawable d) {
        this.landscapeImagePath = path;
        setLandscapeDrawable(d);
    }
    
    public void setOnScreenPreviewBackgroundChangedListener(OnBackgroundChangedListener listener) {
        this.backgroundListener = listener;
    }

    public void setLandscapeDrawable(Drawable d) {
        // A drawable is shown only in landscape and in image mode; otherwise the call leaves the
        // view as it is.
        if (d != null && isLandscape() && this.mode == 2) {
            setImageDrawable(d);
        }
    }

    public void setPortraitImage(String path) {
        Drawable d = null;
        if (!isLandscape() && path != null) {
            d = loadBitmap(path);
        }
        setPortraitDrawable(path, d);
    }
    
    public void setPortraitDrawable(String path, Drawable d) {
        this.portraitImagePath = path;
        setPortraitDrawable(d);
    }
    
    public void setPortraitDrawable(Drawable d) {
        if (d != null && !isLandscape() && this.mode == 2) {
            setImageDrawable(d);
        }
    }

    public final boolean isLandscape() {
        return this.context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;
    }
    
    public String getPortraitImagePath() {
        return this.portraitImagePath;
    }

    public String getLandscapeImagePath() {
        return this.landscapeImagePath;
    }

    public final void clearImage() {
        if (currentDrawable != null) {
            setImageDrawable(null);
        }
    }

    public final void saveState(Bundle outState) {
        outState.putInt("conversationBackgroundColour", this.backgroundColor);
        outState.putString("landscapeImagePath", this.landscapeImagePath);
        outState.putString("portraitImagePath", this.portraitImagePath);
        outState.putInt("screen_preview_mode", this.mode);
    }

    public final void restoreState(Bundle state) {
        // Mode is cleared first so that the two path setters store their paths without showing
        // anything. The final setMode call then displays the restored state.
        this.mode = 0;
        // Falls back to the colour preference when the Bundle has no saved colour.
        this.backgroundColor = state.getInt("conversationBackgroundColour", ChompPrefs.getBubbleBackgroundColour(this.context));
        setLandscapeImage(state.getString("landscapeImagePath"));
        setPortraitImage(state.getString("portraitImagePath"));
        setMode(state.getInt("screen_preview_mode",
                (this.portraitImagePath == null || this.portraitImagePath == null)
                ? 1
                : 2));
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // Goes through the override below, so in colour mode the stored colour is shown as soon as
        // inflation ends.
        setBackgroundColor(this.backgroundColor);
    }
    
    @Override
    public void setImageDrawable(Drawable image) {
        Drawable old = null;
        
        // The previous drawable is released only when it differs from the new one. Setting the
        // same drawable again keeps its bitmap.
        if (currentDrawable != null && currentDrawable != image) {
            old = currentDrawable;
        }
        currentDrawable = image;
        super.setImageDrawable(image);
        // Only BitmapDrawables are recycled, since the ColorDrawables used for colour mode hold no
        // bitmap.
        if (old != null && old instanceof BitmapDrawable) {
            Bitmap bmp = ((BitmapDrawable)old).getBitmap();
            if (bmp != null) {
                bmp.recycle();
            }
            System.gc();
        }
        
        // The listener hears every change, including a null image.
        if (this.backgroundListener != null) {
            backgroundListener.onBackgroundChanged(image);
        }
    }

    @Override
    public void setBackgroundColor(int color) {
        // The colour is always stored but applied only in colour mode. In image mode it takes
        // effect on the next switch to colour mode or fallback.
        this.backgroundColor = color;
        if (this.mode == 1) {
            super.setBackgroundColor(color);
            setImageDrawable(new ColorDrawable(0));
        }
    }

    /**
     * Returns null when the path is null or the bitmap cannot be read. The drawable setters then
     * ignore it, while setMode passes it on and clears the image.
     */
    private BitmapDrawable loadBitmap(String path) {
        BitmapDrawable d = null;

        if (path != null) {
            Bitmap bmp = BitmapUtil.readBitmap(path, this.context);
            if (bmp != null) {
                d = new BitmapDrawable(bmp);
            }
        }
        
        return d;
    }

    /**
     * A listener that can receive changes to the background drawable.
     */
    public static interface OnBackgroundChangedListener {
        /**
         * Tells the listener that the specified drawable is the new background.
         */
        void onBackgroundChanged(Drawable drawable);
    }
}
