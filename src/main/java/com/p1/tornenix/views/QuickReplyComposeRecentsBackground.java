/*
 * A background image view that masks its image with a nine-patch once the view is at least 22 dp
 * tall, keeping only the pixels where the mask is opaque. Shorter views draw the image unmasked.
 */
package com.p1.tornenix.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.drawable.NinePatchDrawable;
import android.util.AttributeSet;

import com.tornenix.ResourceIds;
import com.tornenix.util.Util;

public class QuickReplyComposeRecentsBackground extends BackgroundImageView {

    private NinePatchDrawable maskDrawable;
    private PorterDuffXfermode maskXfermode;

    public QuickReplyComposeRecentsBackground(Context context, AttributeSet attrs) {
        super(context, attrs);
        maskDrawable = (NinePatchDrawable)getContext().getResources().getDrawable(ResourceIds.Drawable2.quick_reply_draw_down_mask);
        maskXfermode = new PorterDuffXfermode(PorterDuff.Mode.DST_IN);
    }
    
    @Override
    protected void onDraw(Canvas canvas) {
        int width = getRight() - getLeft() - getPaddingLeft() - getPaddingRight();
        int height = getBottom() - getTop() - getPaddingBottom() - getPaddingTop();
        
        if (height >= Util.dpToPx(22.0F)) {
            // The offscreen layer isolates the image, so DST_IN scales the image's alpha by the
            // mask's alpha and leaves what is already on the canvas untouched. restoreToCount
            // composites the result back.
            final int count = canvas.saveLayer(0, 0, width, height, null, Canvas.ALL_SAVE_FLAG);
            super.onDraw(canvas);
            maskDrawable.setBounds(0, 0, width, height);
            Paint paint = maskDrawable.getPaint();
            paint.setFilterBitmap(false);
            paint.setXfermode(maskXfermode);
            maskDrawable.draw(canvas);
            // The xfermode is cleared again because the mask drawable's paint is reused on later
            // draws.
            paint.setXfermode(null);
            canvas.restoreToCount(count);
            canvas.save();
        }
        else {
            super.onDraw(canvas);
        }
    }
}
