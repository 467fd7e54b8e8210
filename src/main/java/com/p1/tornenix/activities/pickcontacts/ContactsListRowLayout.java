/*
 * A contact row that looks up its checkbox, name, type label and number views once after inflation
 * and exposes them as public fields to whatever fills the row. The fields are null until
 * onFinishInflate has run.
 */
package com.p1.tornenix.activities.pickcontacts;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tornenix.ResourceIds;

public class ContactsListRowLayout extends LinearLayout
{
    public CheckBox checkBox;
    public TextView displayNameView;
    public TextView typeLabelView;
    public TextView numberView;
    
    public ContactsListRowLayout(Context context, AttributeSet attrs)
    {
        super(context, attrs);
    }

    @Override
    protected void onFinishInflate()
    {
        super.onFinishInflate();
        checkBox = (CheckBox)findViewById(ResourceIds.Id.contactCheckbox);
        displayNameView = (TextView)findViewById(ResourceIds.Id.contactDisplayName);
        typeLabelView = (TextView)findViewById(ResourceIds.Id.contactTypeLabel);
        numberView = (TextView)findViewById(ResourceIds.Id.contactNumber);
    }
}
