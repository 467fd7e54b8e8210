/*
 * Links a ColourPicker found in the inflated layout to a CustomizeDisplayController. Colours
 * picked by the user go to the controller, and setColour pushes a colour into the picker.
 */
package com.p1.tornenix.views;

import android.content.Context;
import android.util.AttributeSet;

import com.tornenix.R;
import com.p1.tornenix.activities.themesettings.CustomizeConversationOptionsScreen;
import com.p1.tornenix.activities.themesettings.CustomizeDisplayController;

public class ColourCustomizer extends CustomizeConversationOptionsScreen implements ColourPicker.OnColourChangedListener {

    private ColourPicker colourPicker;
    private CustomizeDisplayController controller;
    
    public ColourCustomizer(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
    
    public void setController(CustomizeDisplayController controller) {
        this.controller = controller;
    }
    
    public void setColour(int colour) {
        // Calls made before inflation finishes are dropped, because the picker is only found in
        // onFinishInflate.
        if (colourPicker != null) {
            colourPicker.setColor(colour);
        }
    }
    
    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();

        // The layout must contain a view with id colour_picker that is a ColourPicker.
        colourPicker = (ColourPicker) findViewById(R.id.colour_picker);
        colourPicker.setOnColourChangedListener(this);
    }

    @Override
    public final void onColourChanged(int color) {
        // Picks made before setController is called are not passed on.
        if (controller != null) {
            controller.setColour(color);
        }
    }
}
