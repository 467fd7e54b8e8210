/*
 * Adapts a byte array to StreamSource: each openStream call wraps the same array in a fresh stream
 * that starts at its first byte.
 */
package com.tornenix.util;

import java.io.ByteArrayInputStream;
import java.io.InputStream;

public final class ByteArrayStreamSource implements StreamSource {
    private byte[] bytes;

    public ByteArrayStreamSource(byte[] bytes) {
        this.bytes = bytes;
    }

    @Override
    public final InputStream openStream() {
        return new ByteArrayInputStream(this.bytes);
    }
}
