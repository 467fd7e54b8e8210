/*
 * Adapts a Runnable to a ResultReceiver: any result sent to it runs the runnable on the given
 * handler's thread, whatever the result's code and data.
 */
package com.tornenix.util;

import android.os.Bundle;
import android.os.Handler;
import android.os.ResultReceiver;

public final class RunnableResultReceiver extends ResultReceiver {
    final Runnable runnable;

    public RunnableResultReceiver(Handler handler, final Runnable runnable) {
        super(handler);
        this.runnable = runnable;
    }

    @Override
    protected final void onReceiveResult(int resultCode, Bundle resultData) {
        runnable.run();
    }
}
