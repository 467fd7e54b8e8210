/*
 * Dialog click listener base whose enabled flag subclasses read on click; volatile, so setEnabled
 * from another thread is seen.
 */
package com.p1.tornenix.activities.delete;

import android.content.DialogInterface;

public abstract class DeleteClickListener implements DialogInterface.OnClickListener
{
    protected volatile boolean enabled = true;

    public final void setEnabled(boolean enabled)
    {
        this.enabled = enabled;
    }
    
}
