/*
 * Stand-in for android-gif-drawable's GifImageView (pl.droidsonroids.gif). The library decodes GIFs
 * in native code that cannot load here, so this ImageView shows the picture as the platform decodes
 * it (the first frame of a GIF) instead of animating it.
 */
package pl.droidsonroids.gif;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

public class GifImageView extends ImageView {
    public GifImageView(Context context, AttributeSet attrs) {
        // Unlike the library's constructor, this builds no GifDrawable from the src or background
        // attributes.
        super(context, attrs);
    }
}
