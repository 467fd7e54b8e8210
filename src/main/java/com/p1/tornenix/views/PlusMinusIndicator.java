package com.p1.tornenix.views;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.tornenix.TorneNix;
import com.tornenix.ResourceIds;

/**
 * <p>
 * The PlusMinusIndicator is a simple view consisting of a popup that shows the current value of the plus-minus
 * widget.
 * </p>
 */
public class PlusMinusIndicator extends FrameLayout {

  private TextView valueText;

  /**
   * Constructor.
   * 
   * @param context the context
   * @param attrs attributes
   */
  public PlusMinusIndicator(Context context, AttributeSet attrs) {
    super(context, attrs);
  }

  @Override
  protected void onFinishInflate() {
    super.onFinishInflate();

    // The layout must contain indicator_value. setIndicatorValue depends on this lookup having
    // run.
    valueText = (TextView) findViewById(ResourceIds.Id.indicator_value);

    Context applicationContext = getContext().getApplicationContext();

    boolean useHeroLayout;
    // On an HTC Hero the value label gets a device-specific background. Elsewhere the layout's own
    // background stays.
    if (TorneNix.isHtcHero()) {
      useHeroLayout = true;
    }
    else {
      useHeroLayout = false;
    }

    if (useHeroLayout) {
      valueText.setBackgroundResource(ResourceIds.Drawable2.hero_plus_minus_indicator);
    }
  }

  /**
   * Updates the indicator value
   * 
   * @param value the new indicator value
   */
  public void setIndicatorValue(int value) {
    valueText.setText(Integer.toString(value));
  }

}
