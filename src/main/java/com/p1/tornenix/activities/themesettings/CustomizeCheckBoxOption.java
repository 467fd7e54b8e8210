/*
 * Wraps one labelled checkbox whose label and state are set by the caller. Changes reach
 * controller.setDarkMode only if a caller passes this object to setOnCheckChangedListener; any
 * other listener passed there takes its place.
 */
package com.p1.tornenix.activities.themesettings;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.CheckBox;
import android.widget.CompoundButton;

import com.tornenix.ResourceIds;

public class CustomizeCheckBoxOption extends CustomizeConversationOptionsScreen
    implements CompoundButton.OnCheckedChangeListener {
    
    private CheckBox checkBox;
    private CustomizeDisplayController controller;
    
    public CustomizeCheckBoxOption(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Requires onFinishInflate to have run; changing the state also fires whichever listener is
     * registered.
     */
    public void setChecked(boolean darkMode) {
        this.checkBox.setChecked(darkMode);
    }

    public void setController(CustomizeDisplayController controller) {
        this.controller = controller;
    }

    public void setOnCheckChangedListener(CompoundButton.OnCheckedChangeListener listener) {
        checkBox.setOnCheckedChangeListener(listener);
    }

    public void setCheckBoxLabel(int label) {
        checkBox.setText(label);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        checkBox = (CheckBox)findViewById(ResourceIds.Id.checkbox);
    }

    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        controller.setDarkMode(isChecked);
    }
}
