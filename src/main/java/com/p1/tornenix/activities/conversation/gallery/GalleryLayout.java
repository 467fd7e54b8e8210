/*
 * A gallery screen layout type that adds nothing to BaseLinearLayout beyond its inflation
 * constructor.
 */
package com.p1.tornenix.activities.conversation.gallery;

import android.content.Context;
import android.util.AttributeSet;

import com.p1.tornenix.base.BaseLinearLayout;

public class GalleryLayout extends BaseLinearLayout {
    public GalleryLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
