/*
 * A TextureView for video that can take focus, including in touch mode, so key events reach it.
 */
package com.p1.tornenix.activities.conversation.partgallery;

import android.content.Context;
import android.util.AttributeSet;
import android.view.TextureView;

public class MediaView extends TextureView {
    public MediaView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setFocusable(true);
        setFocusableInTouchMode(true);
    }
}
