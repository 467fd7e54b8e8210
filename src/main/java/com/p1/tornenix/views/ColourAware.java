package com.p1.tornenix.views;

/**
 * For views that can reapply their colours from saved preferences.
 */
public interface ColourAware {
    /**
     * Set the colors on the aware component.
     */
    public void setColoursFromPreferences();
}
