/*
 * Drawer handle frame that inflates its handle layout into itself at construction and finds the
 * handle image once inflation completes. setColor tints that image's background by multiplying it
 * with the given color. So it must run after onFinishInflate, on an image that has a background.
 */
package com.p1.tornenix.views;

import android.content.Context;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.tornenix.ResourceIds;

public class PanelDrawerHandle extends FrameLayout {
  private ImageView handleImage;

  public PanelDrawerHandle(Context context, AttributeSet attrs) {
    super(context, attrs);

    inflate(context, ResourceIds.LayoutResources.mmedia_drawer_handle, this);
  }

  @Override
  protected void onFinishInflate() {
    super.onFinishInflate();

    handleImage = (ImageView) findViewById(ResourceIds.Id.main_image);
  }

  public void setColor(int color) {
    Drawable background = handleImage.getBackground();

    PorterDuffColorFilter colorFilter = new PorterDuffColorFilter(color, PorterDuff.Mode.MULTIPLY);
    background.setColorFilter(colorFilter);

    handleImage.invalidate();
  }
}
