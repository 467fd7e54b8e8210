/*
 * Audio media with the SMIL tag "audio", built by MediaModel.create for audio content types.
 */
package com.android.mms.model;

import android.content.Context;
import android.net.Uri;

/**
 * The sound of a slide, read from its URI.
 */
public class AudioModel extends MediaModel {
    public AudioModel(Context context, String contentType, String fileName, Uri uri) {
        super(context, "audio", contentType, fileName, uri);
    }

    /**
     * Asks the player to stop this sound.
     */
    public void stop() {
        // Records the stop only; no data changed, so no sizes are recounted.
        appendAction(MediaAction.STOP);
        notifyModelChanged(false);
    }
}
