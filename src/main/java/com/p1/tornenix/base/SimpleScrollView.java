package com.p1.tornenix.base;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

/**
 * A FrameLayout that, while scrolling is enabled, measures its child with an
 * unconstrained width and shows horizontal fading edges when scrolled.
 */
public class SimpleScrollView extends FrameLayout {
  /**
   * Scrolling starts enabled, so the child is measured with unbounded width until this is turned
   * off.
   */
  private boolean scrollingEnabled = true;
  private WindowVisibilityListener listener;
  
  public SimpleScrollView(Context context, AttributeSet attrs) {
    super(context, attrs);
    setHorizontalFadingEdgeEnabled(true);
  }
  
  /**
   * Does nothing if the value is unchanged. Otherwise the single child is re-measured at once
   * through the overridden measureChild, so the new mode applies before the next layout pass.
   */
  public void setScrollingEnabled(boolean scrollingEnabled) {
    if (this.scrollingEnabled != scrollingEnabled) {
      this.scrollingEnabled = scrollingEnabled;
      forceLayout();
      invalidate();
      if (getChildCount() == 1) {
        View child = getChildAt(0);
        // Before the first measure pass the measured size is 0, so the child gets AT_MOST 0 in
        // both directions.
        measureChild(child, MeasureSpec.makeMeasureSpec(getMeasuredWidth(), MeasureSpec.AT_MOST), MeasureSpec.makeMeasureSpec(getMeasuredHeight(), MeasureSpec.AT_MOST));
      }
    }
  }
  
  /**
   * Sets a listener to be notified of window visibility changes of the view
   * @param listener A listener to notify
   */
  public void setListener (WindowVisibilityListener listener) {
    // Only one listener is kept; a new one replaces the old, and null stops notifications.
    this.listener = listener;
  }
  
  /**
   * While scrolling is enabled, the width is UNSPECIFIED so the child may grow wider than this
   * view. The height still follows the parent spec minus vertical padding.
   */
  @Override
  protected void measureChild (View child, int parentWidthMeasureSpec, int parentHeightMeasureSpec) {
    if (!scrollingEnabled) {
      super.measureChild(child, parentWidthMeasureSpec, parentHeightMeasureSpec);
    } else {
      ViewGroup.LayoutParams lp = child.getLayoutParams();

      int childWidthMeasureSpec;
      int childHeightMeasureSpec;

      childWidthMeasureSpec = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);

      childHeightMeasureSpec = getChildMeasureSpec(parentHeightMeasureSpec,
              getPaddingTop() + getPaddingBottom(), lp.height);

      child.measure(childWidthMeasureSpec, childHeightMeasureSpec);
    }
  }
  
  /**
   * FrameLayout measures its children through this method. While scrolling, the width spec's size
   * is only the horizontal margins and its mode is UNSPECIFIED, so widthUsed has no effect.
   */
  @Override
  protected void measureChildWithMargins (View child, int parentWidthMeasureSpec, int widthUsed, int parentHeightMeasureSpec, int heightUsed) {
    if (!scrollingEnabled) {
      super.measureChildWithMargins(child, parentWidthMeasureSpec, widthUsed, parentHeightMeasureSpec, heightUsed);
    } else {
      // FrameLayout children carry FrameLayout.LayoutParams, which extend MarginLayoutParams, so
      // this cast holds for them.
      final MarginLayoutParams lp = (MarginLayoutParams) child.getLayoutParams();

      final int childWidthMeasureSpec = MeasureSpec.makeMeasureSpec(
              lp.leftMargin + lp.rightMargin,
              MeasureSpec.UNSPECIFIED);
      final int childHeightMeasureSpec = getChildMeasureSpec(parentHeightMeasureSpec,
              getPaddingTop() + getPaddingBottom() + lp.topMargin + lp.bottomMargin
              + heightUsed, lp.height);

      child.measure(childWidthMeasureSpec, childHeightMeasureSpec);
    }
  }
  
  /**
   * Both edges fade at full strength once scrollX is non-zero, and neither fades at 0, even if the
   * content overflows.
   */
  @Override
  protected float getLeftFadingEdgeStrength () {
    return getScrollX() == 0 ? 0 : 1;
  }
  
  @Override
  protected float getRightFadingEdgeStrength () {
    return getScrollX() == 0 ? 0 : 1;
  }

  @Override
  public int getBaseline () {
    // Returns the baseline of the only child.
    return getChildCount() == 1 ? getChildAt(0).getBaseline() : 0;
  }
  
  /**
   * Interface to listen for a window visibility changes.
   */
  public interface WindowVisibilityListener {
    /**
     * Invoked when the window visibility of the view hierarchy this listener is attached to changes.
     * @param visible Whether or not the window containing this view is visible.
     */
    void onVisibilityChanged (boolean visible);
  }
  
  /**
   * Both INVISIBLE and GONE are reported as not visible.
   */
  @Override
  protected void onWindowVisibilityChanged (int visibility) {
    super.onWindowVisibilityChanged(visibility);
    if (listener != null) {
      listener.onVisibilityChanged(visibility == VISIBLE);
    }
  }
}
