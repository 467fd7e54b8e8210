/*
 * Fans one RadioGroup checked-change callback out to every listener in a public list, in the order
 * they were added.
 */
package com.tornenix.util;

import android.widget.RadioGroup;

import java.util.ArrayList;

/**
 * An {@link RadioGroup.OnCheckedChangeListener} that delegates to several listeners.
 */
public final class CompositeCheckedChangeListener implements RadioGroup.OnCheckedChangeListener
{
    public ArrayList<RadioGroup.OnCheckedChangeListener> listeners;
    
    public CompositeCheckedChangeListener()
    {
        this.listeners = new ArrayList<RadioGroup.OnCheckedChangeListener>();
    }
    
    @Override
    public final void onCheckedChanged(RadioGroup group, int checkedId)
    {
        // An empty list makes this a no-op; adding or removing listeners from inside a callback
        // makes the ArrayList iterator throw ConcurrentModificationException.
        for (RadioGroup.OnCheckedChangeListener listener : listeners)
        {
            listener.onCheckedChanged(group, checkedId);
        }
    }
}
