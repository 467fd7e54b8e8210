/*
 * Called with an ActivityTask when a result is reported.
 */
package com.p1.tornenix.activities;

import com.tornenix.util.ActivityTask;

public interface ResultCallback {
    void onResult(ActivityTask task);

}
