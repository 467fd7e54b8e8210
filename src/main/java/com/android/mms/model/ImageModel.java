/*
 * Image media with the SMIL tag "img" and no region; create builds it for image types and then
 * measures its URI.
 */
package com.android.mms.model;

import android.content.Context;
import android.net.Uri;

/**
 * An image of a slide, read from its URI.
 */
public class ImageModel extends RegionMediaModel {
    public ImageModel(Context context, String contentType, String fileName, Uri uri) {
        super(context, "img", contentType, fileName, uri, null);
    }
}
