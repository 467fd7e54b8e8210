/*
 * A LinearLayout that has only the two-argument constructor XML inflation uses and adds no
 * behaviour of its own.
 */
package com.p1.tornenix.activities.pickcontacts;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

public class PickContactsActivityLayout extends LinearLayout
{
    public PickContactsActivityLayout(Context context, AttributeSet attrs)
    {
        super(context, attrs);
    }
}
