/*
 * Image view for MMS content that behaves as BaseImageView and also builds a SizedColorDrawable
 * from 0 at construction.
 */
package com.p1.tornenix.views;

import android.content.Context;
import android.util.AttributeSet;

import com.p1.tornenix.base.BaseImageView;

public class MmsImageView extends BaseImageView {

  SizedColorDrawable helper;

  public MmsImageView(final Context context, final AttributeSet attrs) {
    super(context, attrs);

    helper = new SizedColorDrawable(0);
  }

}
