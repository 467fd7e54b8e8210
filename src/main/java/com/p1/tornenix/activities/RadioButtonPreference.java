/*
 * A preference shown with a radio button widget that, together with the others sharing its group
 * list, lets one member be checked at a time. Clicking an unchecked member clears every member of
 * the group, then checks this one only if the change listener allows it. The checked state is
 * persisted as a boolean and pushed to the widget each time the view is bound.
 */
package com.p1.tornenix.activities;

import android.content.Context;
import android.preference.Preference;
import android.view.View;
import android.widget.Checkable;

import com.tornenix.ResourceIds.Id;
import com.tornenix.ResourceIds.LayoutResources;

import java.util.ArrayList;

class RadioButtonPreference extends Preference {

    public static final class RadioButtonGroup extends ArrayList<RadioButtonPreference> {
    }
    
    private boolean checked;
    private RadioButtonGroup group;
    
    public RadioButtonPreference(Context context, RadioButtonGroup group) {
        super(context);
        setWidgetLayoutResource(LayoutResources.radio_button_preference);
        this.group = group;
        // The constructor adds itself to the group, so each instance must be created with the one
        // group list its siblings share.
        group.add(this);
    }
    
    @Override
    protected void onBindView(View view) {
        super.onBindView(view);
        View radioButton = view.findViewById(Id.radio_button);
        if (radioButton != null && radioButton instanceof Checkable) {
            ((Checkable)radioButton).setChecked(checked);
        }
    }
    
    @Override
    protected void onClick() {
        super.onClick();
        // If we're currently checked, do nothing
        if (isChecked()) {
            return;
        }
        
        // Uncheck all other buttons in our group
        for (RadioButtonPreference preference : group) {
            // Every member is cleared before the listener is asked, so if the listener rejects the
            // change no member of the group stays checked.
            preference.setChecked2(false);
        }

        // Ask the listener if we can be checked now
        if (callChangeListener(true)) {
            setChecked2(true);
        }
    }
    
    public void setChecked2(boolean checked) {
        // Only a real change persists, notifies dependents and redraws; repeating the current
        // value does nothing.
        if (this.checked != checked) {
            this.checked = checked;
            persistBoolean(checked);
            notifyDependencyChange(shouldDisableDependents());
            notifyChanged();
        }
    }
    
    public boolean isChecked() {
        return checked;
    }
    
}
