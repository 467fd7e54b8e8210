/*
 * A focusable SurfaceView for video whose surface events go to listeners added through
 * setSurfaceListener.
 */
package com.p1.tornenix.activities.conversation.partgallery;

import android.content.Context;
import android.util.AttributeSet;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

public class OldMediaView extends SurfaceView
{
    public OldMediaView(Context context, AttributeSet attrs)
    {
        super(context, attrs);

        SurfaceHolder holder = getHolder();
        // Push buffers are needed for MediaPlayer output on old platforms; newer Android versions
        // ignore this setting.
        holder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
        setFocusable(true);
        setFocusableInTouchMode(true);
    }

    public void setSurfaceListener(SurfaceHolder.Callback eventsListener) {
        // Adds a callback rather than replacing one, so each listener passed in receives the
        // surface events.
        getHolder().addCallback(eventsListener);
    }
}
