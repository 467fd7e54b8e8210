package com.p1.tornenix.activities.pickcontacts;

/**
 * Both list fragments cast their host activity to this, so the activity must implement it.
 */
public interface SelectionListener
{
    /**
     * Called when the user made any kind of selection (contact or group)
     */
    public void onSelectionChanged();
}
