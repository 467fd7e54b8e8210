package com.p1.tornenix.views;

import android.view.ViewGroup;

/**
 * View which can be finished after a delay.
 */
public interface DelayFinishable {

    /**
     * Sets the delay time in millis.
     * 
     * @param delayMillis
     *            The delay time in millis.
     */
    void setDelay(long delayMillis);

    /**
     * @return Whether the delay has been reached such that you can now call
     *         {@link #finishDelayed()}.
     */
    boolean isDelayFinished();

    /**
     * Finishes the delay.
     */
    void finishDelayed();

    /**
     * Retrieves the LayoutParams of the view.
     * 
     * @return The LayoutParams of the view.
     */
    ViewGroup.LayoutParams getLayoutParams();

    /**
     * Sets the ViewGroup.LayoutParams use for the view.
     */
    void setLayoutParams(ViewGroup.LayoutParams params);

    /**
     * Sets the delay finished listener.
     * 
     * @param listener The DelayFinishedListener
     */
    void setDelayFinishedListener(DelayFinishedListener listener);

}
