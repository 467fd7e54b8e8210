/*
 * Forwards the user's dark-mode checkbox and colour picker changes to the controller's setDarkMode
 * and setColour, while setActionTextDark and setActionBarColor push stored values back into the
 * widgets. Both widgets are looked up in onFinishInflate, so the setters work only after
 * inflation, and setController must be called before the user can interact.
 */
package com.p1.tornenix.activities.themesettings;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.CheckBox;
import android.widget.CompoundButton;

import com.tornenix.ResourceIds;
import com.p1.tornenix.views.ColourPicker;

public class CustomizeActionBar extends CustomizeConversationOptionsScreen
    implements CompoundButton.OnCheckedChangeListener, ColourPicker.OnColourChangedListener {
    
    private CheckBox darkModeCheckBox;
    private CustomizeDisplayController controller;
    private ColourPicker colourPicker;
    
    public CustomizeActionBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setController(CustomizeDisplayController controller) {
        this.controller = controller;
    }

    public void setActionBarColor(int mainBarColour) {
        this.colourPicker.setColor(mainBarColour);
    }

    public void setActionTextDark(boolean darkMode) {
        // setChecked notifies this listener when the state actually changes, so loading a value
        // also calls controller.setDarkMode.
        this.darkModeCheckBox.setChecked(darkMode);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        darkModeCheckBox = (CheckBox)findViewById(ResourceIds.Id.checkbox);
        colourPicker = (ColourPicker)findViewById(ResourceIds.Id.colour_picker);
        darkModeCheckBox.setOnCheckedChangeListener(this);
        colourPicker.setOnColourChangedListener(this);
    }

    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        controller.setDarkMode(isChecked);
    }

    @Override
    public final void onColourChanged(int newColour) {
        controller.setColour(newColour);
    }
}
