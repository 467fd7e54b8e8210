/*
 * Stand-in for the Flurry SDK's ObjectSerializer (com.flurry.sdk): writes an object to a stream
 * and reads it back. The in-tree ByteBlob.ByteBlobSerializer implements it.
 */
package com.flurry.sdk;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public interface ObjectSerializer {
    void serialize(OutputStream outputStream, Object object) throws IOException;

    Object deserialize(InputStream inputStream) throws IOException;
}
