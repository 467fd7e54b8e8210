/*
 * Adds a region and a visibility flag (true by default) to media that take space on a slide;
 * TextModel and ImageModel pass a null region.
 */
package com.android.mms.model;

import android.content.Context;
import android.net.Uri;

import com.android.mms.drm.DrmWrapper;

import java.io.IOException;

/**
 * Media shown in a region of the slide (text, image, video), which can be shown or hidden.
 */
public abstract class RegionMediaModel extends MediaModel {
    protected RegionModel region;
    protected boolean visible = true;

    protected RegionMediaModel(Context context, String tag, String contentType, String fileName, Uri uri, RegionModel region) {
        super(context, tag, contentType, fileName, uri);
        this.region = region;
    }

    protected RegionMediaModel(Context context, String tag, String contentType, String fileName, DrmWrapper drmWrapper,
            RegionModel region) throws IOException {
        // The DRM variant passes the wrapper on, so the URI stays null.
        super(context, tag, contentType, fileName, drmWrapper);
        this.region = region;
    }
}
