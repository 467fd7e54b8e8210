/*
 * Gives a source of bytes that can be opened on demand as an InputStream, possibly throwing
 * IOException.
 */
package com.tornenix.util;

import java.io.IOException;
import java.io.InputStream;

public interface StreamSource {
    InputStream openStream() throws IOException;
}
