/*
 * A frame layout that holds one photo view made by a ContactPhotoRenderer and sized from this
 * layout's params minus padding. The renderer is fetched in the constructor. The child view is
 * created on the first setLayoutParams call that finds params. setClickable and updatePhoto hand
 * that child to the renderer, so before params are set they pass a null photoView.
 */
package com.p1.tornenix.activities.conversationlist;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.tornenix.util.RecipientList;

public class ContactPhoto extends FrameLayout {
    private ContactPhotoRenderer renderer;
    private View photoView;
    
    public ContactPhoto(Context context, AttributeSet attrs) {
        super(context, attrs);
        renderer = ContactPhotoRenderer.getInstance();
    }
    
    @Override
    public void setLayoutParams(ViewGroup.LayoutParams params) {
        super.setLayoutParams(params);
        ViewGroup.LayoutParams layoutParams = getLayoutParams();
        if (layoutParams == null) {
            Log.e("TorneNix", "Layout params are null");
            return;
        }
        // Made once: inflating from a ViewStub sets the layout params twice, and a second photo
        // view would be left without a picture under the first.
        if (photoView != null) {
            return;
        }
        // The photo fills the space inside the padding; a 48-pixel width with 4 pixels of padding
        // on each side gives a 40-pixel-wide photo view.
        photoView = renderer.createView(getContext(),
                layoutParams.width - getPaddingLeft() - getPaddingRight(),
                layoutParams.height - getPaddingTop() - getPaddingBottom());
        addView(photoView);
    }
    
    @Override
    public void setClickable(boolean clickable) {
        super.setClickable(clickable);
        // Forwarded so the renderer can also set clickability on the child photo view, not only on
        // this frame.
        renderer.setViewClickable(photoView, clickable);
    }
    
    public final boolean updatePhoto(String displayName, String number, boolean everythingMatchingCsp,
            Bitmap cachedBitmap, boolean requestUpdate, long thumbnailUri, String photoUri,
            RecipientList recipients) {
        return renderer.updateView(photoView, number, cachedBitmap,
                requestUpdate, thumbnailUri, photoUri, recipients);
    }
}
