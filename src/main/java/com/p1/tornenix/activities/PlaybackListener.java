/*
 * Receives time changes as millisecond deltas, delay stops and cancellation.
 */
package com.p1.tornenix.activities;

public interface PlaybackListener {

    void onTimeChanged(long deltaMillis);

    void onDelayStopped();

    void onCancel();

}
