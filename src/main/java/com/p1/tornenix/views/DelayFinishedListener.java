package com.p1.tornenix.views;

import android.view.View;

/**
 * Callback for a DelayFinishable, which receives the finished view itself.
 */
public interface DelayFinishedListener {
    
    /**
     * Called when the delay of the given view has finished.
     * 
     * @param delayFinish The view whose delay has finished.
     */
    void delayFinished(View delayFinish);

}
