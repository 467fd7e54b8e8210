package com.p1.tornenix.views;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.View;

/**
 * A View whose draw method is a no-op, used where all that is needed is blank space.
 * It starts out invisible.
 */
public final class Space extends View
{
  /**
   * Constructor used when constructing Space programmatically.
   */
  public Space(Context context)
  {
    this(context, null );
  }
  
  /**
   * Constructor used when inflating from XML.
   */
  public Space(Context context,
               AttributeSet attrs)
  {
    this(context, attrs, 0);
  }
  
  /**
   * Constructor used when inflating from XML with styles.
   */
  public Space(Context context,
               AttributeSet attrs,
               int defStyle)
  {
    super( context, attrs, defStyle);
    
    // Only a VISIBLE view is switched, so a GONE set in XML is kept. INVISIBLE still takes up
    // layout space, which is what a spacer needs.
    if(this.getVisibility() == View.VISIBLE)
    {
      this.setVisibility(View.INVISIBLE);
    }
  }
  
  /**
   * Draws nothing.
   */
  @Override
  public final void draw(Canvas canvas ){}
  
  /**
   * Resolves one dimension from its MeasureSpec. For example, desired 40 with AT_MOST 30 gives 30,
   * with EXACTLY 30 gives 30, and with UNSPECIFIED gives 40.
   */
  private static int measureDimension( int desiredSize,
                                       int measureSpec)
  {
    int result = 0;
    int specMode = MeasureSpec.getMode(measureSpec);
    int specSize = MeasureSpec.getSize(measureSpec);
    switch(specMode)
    {
    case MeasureSpec.EXACTLY:
    {
      result = specSize;
      break;
    }
    case MeasureSpec.AT_MOST:
    {
      result = Math.min(desiredSize, specSize);
      break;
    }
    case MeasureSpec.UNSPECIFIED:
    default:
    {
      result = desiredSize;
      break;
    }      
    }
    
    return result;
  }
  
  @Override
  protected final void onMeasure( int widthMeasureSpec,
                                  int heightMeasureSpec)
  {
    // The desired size is the suggested minimum (minWidth/minHeight or the background's size).
    // With neither set, the view measures 0 unless the spec is EXACTLY.
    int desiredWidth  = this.getSuggestedMinimumWidth();
    int desiredHeight = this.getSuggestedMinimumHeight();
    
    int calculatedHeight = measureDimension( desiredHeight,
                                             heightMeasureSpec );
    int calculatedWidth  = measureDimension( desiredWidth,
                                             widthMeasureSpec );
    this.setMeasuredDimension( calculatedWidth, calculatedHeight );
  }
}
