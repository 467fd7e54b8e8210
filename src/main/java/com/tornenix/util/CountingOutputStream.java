/*
 * Passes every write, flush and close straight to a wrapped stream and adds the size of each write
 * to a public counter, so the total size is known without buffering a copy.
 */
package com.tornenix.util;

import java.io.IOException;
import java.io.OutputStream;

/**
 * An {@link OutputStream} that counts the number of bytes written to it so that
 * you can easily find out how large the data is without needing an intermediate copy.
 */
public final class CountingOutputStream extends OutputStream
{
    /**
     * A counter of how many bytes have been written to the stream so far.
     */
    public long bytesWritten = 0;
    
    /**
     * The {@link OutputStream} that this {@link CountingOutputStream} is counting for.
     */
    private OutputStream out;
    
    /**
     * @param out The {@link OutputStream} that this {@link CountingOutputStream} is counting for.
     */
    public CountingOutputStream(OutputStream out)
    {
        this.out = out;
    }

    @Override
    public final void close() throws IOException
    {
        out.close();
    }

    @Override
    public final void flush() throws IOException
    {
        out.flush();
    }

    @Override
    public final void write(byte[] buffer) throws IOException
    {
        // The count is updated only after the wrapped write returns, so a write that throws leaves
        // bytesWritten unchanged.
        out.write(buffer);
        if (buffer != null)
        {
            bytesWritten += buffer.length;
        }
    }

    @Override
    public final void write(byte[] buffer, int offset, int length) throws IOException
    {
        // Only the requested range is counted: write(buf, 4, 10) adds 10, whatever buf's length
        // is.
        out.write(buffer, offset, length);
        bytesWritten += length;
    }

    @Override
    public final void write(int b) throws IOException
    {
        // Each overload forwards directly to out instead of calling this stream's other write
        // methods, so no byte is counted twice.
        out.write(b);
        bytesWritten += 1;
    }
}
