/*
 * A transparent ColorDrawable that reports the width and height given at construction as its
 * intrinsic size, so layouts reserve that space while nothing visible is drawn.
 */
package com.tornenix.util;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;

public final class FixedSizeColorDrawable extends ColorDrawable
{
  private final int width, height;

  public FixedSizeColorDrawable(final int width, final int height)
  {
    super(Color.TRANSPARENT);
    this.width = width;
    this.height = height;
  }

  @Override
  public final int getIntrinsicWidth()
  {
    return width;
  }

  @Override
  public final int getIntrinsicHeight()
  {
    return height;
  }
}
