/*
 * Checkbox preference stored under "showMessagesSentViaCarrier" whose layout also shows a number.
 * setCount stores the number and calls notifyChanged so the row is bound again, and onBindView
 * then writes the count into the counter text view when the layout has one.
 */
package com.p1.tornenix.activities;

import android.content.Context;
import android.preference.CheckBoxPreference;
import android.view.View;
import android.widget.TextView;

import com.tornenix.ResourceIds;

public class MessageCounterPreference extends CheckBoxPreference
{
    /**
     * Stays 0 until setCount is called, so the counter first shows "0".
     */
    private int count;
    
    public MessageCounterPreference(Context context)
    {
        super(context);
        setLayoutResource(ResourceIds.LayoutResources.message_counter_preference);
        setKey("showMessagesSentViaCarrier");
        setTitle(ResourceIds.StringIds.mobile_carrier_counter);
        setSummary(ResourceIds.StringIds.show_counter_summary);
    }
    
    /**
     * Sets the number to display on the counter.
     * 
     * @param count The number to display.
     */
    public final void setCount(int count)
    {
        this.count = count;
        notifyChanged();
    }
    
    @Override
    protected void onBindView(View view)
    {
        super.onBindView(view);
        
        TextView counterTextView = (TextView)view.findViewById(ResourceIds.Id.message_counter);
        // The null check lets the row bind even in a layout that has no counter view.
        if (counterTextView != null)
        {
            counterTextView.setText(Integer.toString(count));
        }
    }
}
