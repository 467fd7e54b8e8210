/*
 * Static helpers that build color-filtered or tinted drawables from resources, replace a view's
 * background without losing its padding, and center one layer inside a LayerDrawable by computing
 * insets.
 */
package com.tornenix.util;

import android.content.res.Resources;
import android.graphics.ColorFilter;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.LayerDrawable;
import android.view.View;

public class DrawableHelper
{
  public static void setBackgroundKeepPadding(final View view, final Drawable background)
  {
    final int paddingLeft = view.getPaddingLeft();
    final int paddingRight = view.getPaddingRight();
    final int paddingTop = view.getPaddingTop();
    final int paddingBottom = view.getPaddingBottom();

    //noinspection deprecation
    view.setBackgroundDrawable(background);

    view.setPadding(paddingLeft, paddingTop, paddingRight, paddingBottom);
  }

  public static Drawable getColorFilteredDrawable(final Resources resources, final int drawableId, final int color)
  {
    return new ColorFilterDrawable(resources.getDrawable(drawableId), getSrcAtopColorFilter(color));
  }

  public static Drawable getMultipliedDrawable(final Resources resources, final int drawableId, final int multiplyColor)
  {
    // MULTIPLY scales each pixel by the color, whereas the SRC_ATOP filter used elsewhere replaces
    // the color while keeping the source alpha.
    return new ColorFilterDrawable(resources.getDrawable(drawableId), new PorterDuffColorFilter(multiplyColor,
                                                                                               PorterDuff.Mode.MULTIPLY));
  }

  public static ColorFilter getSrcAtopColorFilter(final int color)
  {
    return new PorterDuffColorFilter(color, PorterDuff.Mode.SRC_ATOP);
  }

  /**
   * Centers the content within the parent by insetting the parent's second 
   * layer.
   */
  public static void centerLayerInset(final Drawable content, final LayerDrawable parent, final int layerIndex)
  {
    final Object[] args = {DrawableHelper.class, content, parent};
    // Half the size difference goes on each side, using integer division. Parent width 49 and
    // content width 32 give (49 - 32) / 2 = 8. Content larger than the parent gives a negative
    // inset.
    final int inset0 = (parent.getIntrinsicWidth() - content.getIntrinsicWidth()) / 2;
    final int inset1 = (parent.getIntrinsicHeight() - content.getIntrinsicHeight()) / 2;
    parent.setLayerInset(1, inset0, inset1, inset0, inset1);
  }

  /**
   * Set the color of a Drawable.  Works (perhaps unexpectedly) with 
   * GradientDrawables (to set their solid color).
   */
  public static Drawable getTintedDrawable(final Resources resources, final int drawableId, final int color)
  {
    return tintDrawable(resources.getDrawable(drawableId), color);
  }

  public static Drawable tintDrawable(final Drawable drawable, final int color)
  {
    final Drawable tintedDrawable;
    // A GradientDrawable is recolored in place and the same object is returned. Any other drawable
    // is wrapped together with a SRC_ATOP filter for the color.
    if (drawable instanceof GradientDrawable)
    {
      ((GradientDrawable)drawable).setColor(color);
      tintedDrawable = drawable;
    }
    else
    {
      tintedDrawable = new ColorFilterDrawable(drawable, getSrcAtopColorFilter(color));
    }
    return tintedDrawable;
  }
}
