/*
 * Image view that remembers the last bitmap given to setImageBitmap, so releaseBitmap can free it
 * on demand.
 */
package com.p1.tornenix.activities;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.widget.ImageView;

public class ImageViewForLargeBitmap extends ImageView {
    /**
     * Only bitmaps passed through setImageBitmap are tracked; images set by other setters are not
     * recycled.
     */
    private Bitmap bitmap;
    
    public ImageViewForLargeBitmap(Context context) {
        super(context);
    }
    
    public ImageViewForLargeBitmap(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
    
    @Override
    public void setImageBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
        super.setImageBitmap(bitmap);
    }
    
    /**
     * Clears the image, recycles the Bitmap and requests a garbage collection.
     */
    public final void releaseBitmap() {
        // The drawable is detached first, so the view no longer draws a bitmap that is about to be
        // recycled.
        this.setImageDrawable(null);
        if (this.bitmap != null) {
            this.bitmap.recycle();
            this.bitmap = null;
            System.gc();
        }
    }
}
