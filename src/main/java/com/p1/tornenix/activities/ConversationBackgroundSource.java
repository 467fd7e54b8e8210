/*
 * Supplies the conversation background from ChompPrefs: a bubble background colour, plus a
 * per-orientation image where landscape uses the landscape preference and any other orientation
 * uses portrait. affectsKey lists the three preference keys whose change should make the view
 * reload these values.
 */
package com.p1.tornenix.activities;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Bitmap;

import com.tornenix.ChompPrefs;
import com.p1.tornenix.views.BackgroundImageView;

public final class ConversationBackgroundSource implements BackgroundImageView.BackgroundSource {
    private Context context;

    public ConversationBackgroundSource(Context context) {
        this.context = context;
    }

    @Override
    public int getBackgroundColor() {
        return ChompPrefs.getBubbleBackgroundColour(context);
    }

    @Override
    public boolean affectsKey(String key) {
        return "ConversationBackgroundLandscapeImage".equals(key)
                || "ConversationBackgroundPortraitImage".equals(key)
                || "BubbleBackgroundColour".equals(key);
    }

    @Override
    public boolean hasImage(int orientation) {
        return orientation == Configuration.ORIENTATION_LANDSCAPE
                ? ChompPrefs.hasLandscapeBackgroundImage(context)
                : ChompPrefs.hasPortraitBackgroundImage(context);
    }

    @Override
    public Bitmap getBitmap(int orientation) {
        return orientation == Configuration.ORIENTATION_LANDSCAPE
                ? ChompPrefs.getLandscapeBackgroundImage(context)
                : ChompPrefs.getPortraitBackgroundImage(context);
    }
    
}
