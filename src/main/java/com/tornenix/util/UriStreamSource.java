/*
 * Adapts a Uri to StreamSource; each openStream call asks Util.openUriStream for a new stream on
 * the same uri.
 */
package com.tornenix.util;

import android.net.Uri;

import java.io.IOException;
import java.io.InputStream;

public final class UriStreamSource implements StreamSource {
    private Uri uri;

    public UriStreamSource(Uri uri) {
        this.uri = uri;
    }

    @Override
    public final InputStream openStream() throws IOException {
        return Util.openUriStream(this.uri);
    }
}
