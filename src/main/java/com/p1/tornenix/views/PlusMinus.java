/*
 * Stepper widget that shows an integer and changes it by one with plus and minus buttons. Holding
 * a button repeats the step, and a floating indicator shows the value while pressed. The
 * constructor inflates one of two layouts and reads the min, max and container attributes;
 * onFinishInflate then binds the buttons. The indicator is inflated once into the FrameLayout
 * ancestor named by the container attribute and reused afterwards. The buttons clamp to the range
 * and notify the listener, while setValue does neither.
 */
package com.p1.tornenix.views;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tornenix.TorneNix;
import com.tornenix.ResourceIds;
import com.tornenix.util.Util;

public class PlusMinus extends LinearLayout {

  /**
   * Task to hide the indicator.
   */
  static final class HideIndicatorTask implements Runnable {

    private PlusMinusIndicator indicator;

    /**
     * Constructor.
     * 
     * @param indicatorView The indicator popup to hide
     */
    public HideIndicatorTask(PlusMinusIndicator indicatorView) {
      indicator = indicatorView;
    }

    @Override
    public final void run() {
      // Only makes the indicator invisible; it stays in the container, where showIndicator reuses
      // it.
      indicator.setVisibility(INVISIBLE);
    }

  }

  public interface OnValueChangedListener {
    void onValueChanged();
  }

  /*
   * Attributes
   */
  private int minValue = 0;
  /**
   * Default range 0 to 255, replaced by the minValue and maxValue attributes when present.
   */
  private int maxValue = 255;

  /*
   * Widgets
   */
  private TextView valueText;
  private ImageView minusButton;
  private ImageView plusButton;
  private OnValueChangedListener valueChangedListener;
  private PlusMinusIndicator indicator;

  /*
   * State
   */
  private int value = 0;

  /**
   * Stays -1 unless the container attribute is set. showIndicator casts the ancestor with this id
   * to FrameLayout, so the attribute must name such an ancestor.
   */
  private int containerId = -1;

  /**
   * Set once the indicator has been added and never cleared, so the inflate, position and add
   * steps run only on the first show.
   */
  private boolean indicatorShown = false;

  /** Task to hide the indicator popup */
  private HideIndicatorTask hideIndicatorTask;

  public PlusMinus(Context context, AttributeSet attrs) {
    super(context, attrs);
    Context applicationContext = context.getApplicationContext();

    boolean useHeroLayout;
    // The same device check in PlusMinusIndicator swaps that view's background, so both views
    // follow the same choice.
    if (TorneNix.isHtcHero()) {
      useHeroLayout = true;
    }
    else {
      useHeroLayout = false;
    }

    if (useHeroLayout) {
      inflate(context, ResourceIds.LayoutResources.hero_plus_minus, this);
    }
    else {
      inflate(context, ResourceIds.LayoutResources.plus_minus, this);
    }

    // Read attributes
    TypedArray a = context.obtainStyledAttributes(attrs, ResourceIds.Styleable.PlusMinus);

    // Walks only the attributes actually present; absent ones keep the field defaults.
    int count = a.length();
    for (int i = 0; i < count; ++i) {
      int attr = a.getIndex(i);

      if (attr == ResourceIds.Styleable.PlusMinus_minValue) {
        minValue = a.getInt(attr, 0);
      }
      if (attr == ResourceIds.Styleable.PlusMinus_maxValue) {
        maxValue = a.getInt(attr, 255);
      }
      if (attr == ResourceIds.Styleable.PlusMinus_container) {
        containerId = a.getResourceId(attr, -1);
      }
    }

    a.recycle();
  }

  /**
   * Shows the indicator popup with the current value.
   */
  protected final void showIndicator() {
    if (!indicatorShown) {
      // The position is computed once, from the value text's offsets inside the container, then
      // shifted 18dp left and 87dp up through padding. For example, offsets 100 and 300 at density
      // 2 give padding 64 and 126.
      FrameLayout container = (FrameLayout) Util.findParentWithId(this, containerId);

      // Calculate indicator popup position
      int left = Util.getLeftOffset(valueText, container);
      int top = Util.getTopOffset(valueText, container);

      // Inflate the indicator
      Context context = getContext();
      indicator = (PlusMinusIndicator) inflate(getContext(),
                                               ResourceIds.LayoutResources.plus_minus_indicator,
                                               null);

      // Position indicator
      indicator.setPadding(left - Util.dpToPx(18.0F), top - Util.dpToPx(87.0F), 0, 0);

      // Add indicator to temporary container
      hideIndicatorTask = new HideIndicatorTask(indicator);

      container.addView(indicator);
      indicatorShown = true;
    }

    // Cancels any pending delayed hide, so a new press within 300 ms keeps the indicator visible.
    cancelHide();

    indicator.setVisibility(VISIBLE);
    indicator.setIndicatorValue(getValue());
  }

  /**
   * Hides the indicator popup.
   */
  protected final void hideIndicator() {
    if (indicator != null) {
      indicator.setVisibility(INVISIBLE);
    }

    cancelHide();
  }

  /**
   * Cancel the pending scheduled hide.
   */
  private void cancelHide() {
    if (hideIndicatorTask != null) {
      removeCallbacks(hideIndicatorTask);
    }
  }

  /**
   * Schedule an asynchronous hide.
   */
  protected final void scheduleHide() {
    // Does nothing before the first showIndicator creates the task. Removing the task first means
    // only the latest request runs, 300 ms later.
    if (hideIndicatorTask != null) {
      removeCallbacks(hideIndicatorTask);

      // Wait a little time between down and up to avoid "blinking"
      postDelayed(hideIndicatorTask, 300);
    }
  }

  @Override
  protected void onFinishInflate() {
    super.onFinishInflate();

    plusButton = (ImageView) findViewById(ResourceIds.Id.plus_button);
    minusButton = (ImageView) findViewById(ResourceIds.Id.minus_button);

    valueText = (TextView) findViewById(ResourceIds.Id.plus_minus_content);
    // Shows the initial 0 even when minValue is higher, since value is not clamped at start.
    valueText.setText(Integer.toString(value));

    // A press steps once and shows the indicator; at the maximum it only shows the indicator. With
    // maxValue 255 and value 254, onStart gives 255 and the repeats then change nothing.
    plusButton.setOnTouchListener(new RepeatTouchListener(500L, 50L, plusButton, 5L, 10) {
      @Override
      protected final void onStart() {
        if (value < maxValue) {
          setValue(value + 1);
          notifyValueChanged();
        }
        showIndicator();
      }

      @Override
      protected final void onRepeat() {
        if (value < maxValue) {
          setValue(value + 1);
          notifyValueChanged();
        }
      }

      // Release hides at once, while cancel hides after the delay. Both clear the pressed state of
      // the two buttons.
      @Override
      protected final void onEnd() {
        hideIndicator();
        plusButton.setPressed(false);
        minusButton.setPressed(false);
      }

      @Override
      protected final void onCancel() {
        scheduleHide();
        plusButton.setPressed(false);
        minusButton.setPressed(false);
      }
    });

    plusButton.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        // Outside touch mode the click itself steps the value. In touch mode the touch listener
        // has already stepped, so the click only schedules a hide.
        if (!plusButton.isInTouchMode()) {
          if (value < maxValue) {
            setValue(value + 1);
            notifyValueChanged();
          }
        }
        else {
          scheduleHide();
        }
      }
    });

    // Mirrors the plus button, stepping down while value is above minValue.
    minusButton.setOnTouchListener(new RepeatTouchListener(500L, 50L, minusButton, 5L, 10) {
      @Override
      protected final void onStart() {
        if (value > minValue) {
          setValue(value - 1);
          notifyValueChanged();
        }
        showIndicator();
      }

      @Override
      protected final void onRepeat() {
        if (value > minValue) {
          setValue(value - 1);
          notifyValueChanged();
        }
      }

      @Override
      protected final void onEnd() {
        hideIndicator();
        plusButton.setPressed(false);
        minusButton.setPressed(false);
      }

      @Override
      protected final void onCancel() {
        scheduleHide();
        plusButton.setPressed(false);
        minusButton.setPressed(false);
      }
    });

    minusButton.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        if (!minusButton.isInTouchMode()) {
          if (value > minValue) {
            setValue(value - 1);
            notifyValueChanged();
          }
        }
        else {
          scheduleHide();
        }
      }
    });
  }

  private void notifyValueChanged() {
    if (valueChangedListener != null) {
      valueChangedListener.onValueChanged();
    }
  }

  public void setOnValueChangedListener(OnValueChangedListener listener) {
    valueChangedListener = listener;
  }

  public int getValue() {
    return value;
  }

  /**
   * Stores the value without clamping or notifying the listener. It needs valueText, so it must
   * run after onFinishInflate.
   */
  public void setValue(int value) {
    this.value = value;
    valueText.setText(Integer.toString(value));

    if (indicator != null) {
      indicator.setIndicatorValue(value);
    }
  }

}
