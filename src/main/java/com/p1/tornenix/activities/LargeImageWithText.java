/*
 * Lays out a large image above or beside a detail text. Once inflation finishes, both child views
 * are looked up by id. Callers then set the text from a string resource and the image from a
 * drawable resource that BitmapUtil decodes scaled to the display width. Both setters rely on
 * onFinishInflate having run first; before that the fields are still null.
 */
package com.p1.tornenix.activities;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tornenix.ResourceIds;
import com.tornenix.util.BitmapUtil;

/**
 * Shows a large image, scaled to the screen width, together with a detail text.
 */
public class LargeImageWithText extends LinearLayout
{
    private TextView           detailText;
    ImageViewForLargeBitmap    image;

    public LargeImageWithText(Context ctx, AttributeSet attrs)
    {
        super(ctx, attrs);
    }

    @Override
    protected void onFinishInflate()
    {
        // The children exist only after inflation, which is why the lookup happens here and not in
        // the constructor.
        detailText = (TextView) findViewById(ResourceIds.Id.detail_text);
        image = (ImageViewForLargeBitmap) findViewById(ResourceIds.Id.large_image);
        super.onFinishInflate();
    }

    public void setDetailText(int resId)
    {
        detailText.setText(resId);
    }

    public void setImage(int resId)
    {
        // The target width is the full display width in pixels, for example 1080 on a
        // 1080-pixel-wide screen, whatever width this view itself ends up with.
        final Bitmap bitmap = BitmapUtil.readBitmapResourceScaledUsingWidth(getResources(), resId,
                getResources().getDisplayMetrics().widthPixels);
        image.setImageBitmap(bitmap);
    }
}
