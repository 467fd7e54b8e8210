package com.p1.tornenix.views;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

/**
 * Container for the details of a message.
 */
public class MessageDetails extends LinearLayout
{
    /**
     * Holds rows added by MessageDetailsDetail.addDetail.
     */
    public MessageDetails(Context context, AttributeSet attrs)
    {
        super(context, attrs);
    }
}
