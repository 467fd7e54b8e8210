/*
 * Abstract contract for creating, setting clickability on and refreshing a contact photo view.
 * getInstance returns a new ConversationPhotoFactory on every call, and all subclasses share one
 * static ContactPhotoFactory for drawing photos and placeholders.
 */
package com.p1.tornenix.activities.conversationlist;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;

import com.tornenix.util.RecipientList;

public abstract class ContactPhotoRenderer {
    
    public abstract View createView(Context context, int width, int height);

    public abstract void setViewClickable(View photoView, boolean clickable);
    
    public abstract boolean updateView(View photoView, String displayName,
            Bitmap cachedBitmap, boolean requestUpdate, long thumbnailUri, String photoUri,
            RecipientList recipients);
    
    public static ContactPhotoRenderer getInstance() {
        return new ConversationPhotoFactory();
    }
    
    /** Shared factory to create photos and placeholders. */
    protected static final ContactPhotoFactory factory = new ContactPhotoFactory();
}
