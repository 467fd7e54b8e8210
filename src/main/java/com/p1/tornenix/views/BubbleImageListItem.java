package com.p1.tornenix.views;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Checkable;
import android.widget.LinearLayout;
import android.widget.RadioButton;

import com.tornenix.R;
import com.tornenix.util.Util;

/**
 * Checkable list item with a bubble image, an optional shine and a radio
 * button that shows whether it is selected.
 */
public class BubbleImageListItem extends LinearLayout implements Checkable {
    private RadioButton radioButton;
    public LinearLayoutWithOverlay overlayWrapper;
    public Context context;
    
    public BubbleImageListItem(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        
        // Both views must exist in the inflated layout, since the other methods use them without
        // checks.
        radioButton = findViewById(R.id.radio_button);
        overlayWrapper = findViewById(R.id.bubble_text_wrapper);

        // The radio button takes neither focus nor clicks
        radioButton.setFocusable(false);
        radioButton.setClickable(false);
    }
    
    @Override
    public void setChecked(boolean checked) {
        radioButton.setChecked(checked);
    }
    
    @Override
    public boolean isChecked() {
        return radioButton.isChecked();
    }
    
    @Override
    public void toggle() {
        radioButton.toggle();
    }
    
    public void setShine(int shineId) {
        // On 1.5-density screens any shine except -1 is shown; elsewhere only the two 2.0 bubble
        // shines are, and any other value clears the overlay.
        if (Util.isDensity1_5(context) && shineId != -1) {
            overlayWrapper.setOverlay(context.getResources().getDrawable(shineId));
        } else if (shineId == R.drawable.incoming_bubble_2_shine || shineId == R.drawable.outgoing_bubble_2_shine) {
            // The 2.0 bubble shines are shown in any case
            overlayWrapper.setOverlay(context.getResources().getDrawable(shineId));
        } else {
            overlayWrapper.setOverlay(null);
        }
    }
}
