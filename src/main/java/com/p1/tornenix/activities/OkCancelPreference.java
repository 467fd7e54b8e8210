/*
 * A preference row laid out with OK and Cancel buttons: its owner sets the two listeners, and
 * onBindView attaches them to the buttons each time the row's view is bound.
 */
package com.p1.tornenix.activities;

import android.content.Context;
import android.preference.Preference;
import android.view.View;
import android.widget.Button;

import com.tornenix.ResourceIds.Id;
import com.tornenix.ResourceIds.LayoutResources;

public class OkCancelPreference
extends Preference
{
    /**
     * Read at bind time, so they should be assigned before the row is shown; a null clears the
     * button's handler.
     */
    View.OnClickListener okListener;
    View.OnClickListener cancelListener;
    
    public OkCancelPreference(Context context){
        super(context);
        setLayoutResource(LayoutResources.ok_cancel_preference);
    }

    @Override
    protected void onBindView(View view) {
        super.onBindView(view);
        Button okButton = (Button)view.findViewById(Id.ok);
        Button cancelButton = (Button)view.findViewById(Id.cancel);
        // The null checks let a layout that lacks either button still bind.
        if (okButton != null) {
            okButton.setOnClickListener(okListener);
        }
        if (cancelButton != null) {
            cancelButton.setOnClickListener(cancelListener);
        }
    }
}
