/*
 * Wraps another stream, passes every call straight through, and adds to bytesRead each byte that
 * read or skip actually returns. Once the wrapped data has been consumed, bytesRead holds its
 * length.
 */
package com.tornenix.util;

import java.io.IOException;
import java.io.InputStream;

/**
 * An {@link InputStream} that counts the number of bytes read from it, so that you can find out
 * how large the data was after it has been consumed.
 */
public final class CountingInputStream extends InputStream
{
    /**
     * A counter of how many bytes have been read from the stream so far. Skipped bytes count too.
     */
    public long bytesRead = 0;

    /**
     * The {@link InputStream} that this {@link CountingInputStream} is counting for.
     */
    private InputStream in;

    /**
     * @param in The {@link InputStream} that this {@link CountingInputStream} is counting for.
     */
    public CountingInputStream(InputStream in)
    {
        this.in = in;
    }

    @Override
    public final int available() throws IOException
    {
        return in.available();
    }

    @Override
    public final void close() throws IOException
    {
        in.close();
    }

    @Override
    public final int read() throws IOException
    {
        int b = in.read();
        // -1 marks the end of the stream and adds nothing.
        if (b != -1)
        {
            bytesRead += 1;
        }
        return b;
    }

    @Override
    public final int read(byte[] buffer) throws IOException
    {
        // Goes through the three-argument read, so each byte is counted in one place only.
        return read(buffer, 0, buffer.length);
    }

    @Override
    public final int read(byte[] buffer, int offset, int length) throws IOException
    {
        int count = in.read(buffer, offset, length);
        // A count of -1 at end of stream, or 0 for a zero-length request, leaves the total
        // unchanged.
        if (count > 0)
        {
            bytesRead += count;
        }
        return count;
    }

    @Override
    public final long skip(long count) throws IOException
    {
        // Only what the wrapped stream reports as skipped is counted, which may be fewer bytes
        // than were asked for.
        long skipped = in.skip(count);
        if (skipped > 0)
        {
            bytesRead += skipped;
        }
        return skipped;
    }
}
