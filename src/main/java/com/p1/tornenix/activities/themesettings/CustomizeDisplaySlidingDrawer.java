/*
 * SlidingDrawer subclass with only the inflation constructor, adding no behaviour of its own.
 */
package com.p1.tornenix.activities.themesettings;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.SlidingDrawer;

public class CustomizeDisplaySlidingDrawer extends SlidingDrawer {

    public CustomizeDisplaySlidingDrawer(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

}
