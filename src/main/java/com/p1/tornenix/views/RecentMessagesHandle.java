/*
 * Holds the touch handle of the sliding panel, built from an inflated layout, and lets callers
 * tint its icon.
 */
package com.p1.tornenix.views;

import android.content.Context;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.util.AttributeSet;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.tornenix.ResourceIds;

/**
 * The image that the user touches to move the
 * slider.
 */
public class RecentMessagesHandle extends FrameLayout {
    private ImageView icon;

    public RecentMessagesHandle(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Inflates the handle layout into this frame, so the icon view can be found once
        // onFinishInflate runs.
        inflate(context, ResourceIds.LayoutResources.recent_messages_drawer_handle, this);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        this.icon = (ImageView)findViewById(ResourceIds.Id.main_image);
    }
    
    public void setColor(int color) {
        // MULTIPLY scales each icon channel by the colour. For example, white pixels take on the
        // colour and black pixels stay black.
        this.icon.getDrawable().setColorFilter(new PorterDuffColorFilter(color, PorterDuff.Mode.MULTIPLY));
        this.icon.invalidate();
    }
}
