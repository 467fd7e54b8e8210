/*
 * A group row that stores its checkbox, name and count views in public fields after inflation. The
 * checkbox and name reuse the contact row ids, and all fields stay null until onFinishInflate has
 * run.
 */
package com.p1.tornenix.activities.pickcontacts;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tornenix.ResourceIds;

public class GroupsListRowLayout extends LinearLayout
{
    public CheckBox checkBox;
    public TextView nameView;
    public TextView countView;
    
    public GroupsListRowLayout(Context context, AttributeSet attrs)
    {
        super(context, attrs);
    }

    @Override
    protected void onFinishInflate()
    {
        super.onFinishInflate();
        checkBox = (CheckBox)findViewById(ResourceIds.Id.contactCheckbox);
        nameView = (TextView)findViewById(ResourceIds.Id.contactDisplayName);
        countView = (TextView)findViewById(ResourceIds.Id.contactCount);
    }
}
