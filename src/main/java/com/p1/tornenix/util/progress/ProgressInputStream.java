package com.p1.tornenix.util.progress;

import com.tornenix.util.Util;
import com.tornenix.util.HttpFetcher;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URISyntaxException;

/**
 * An InputStream which supports notifying a {@link ProgressListener} of its
 * progress.
 */
public final class ProgressInputStream extends InputStream {

    private InputStream         stream;
	private final ProgressListener listener;
	private int                 bytesRead = 0;
    private HttpURLConnection   connection;

    /**
     * Constructor.
     * @param connection The connection that the input stream is reading from.
     * @param stream The stream to notify a ProgressListener of.  The
     *            ProgressInputStream takes responsibility for closing this.
     * @param listener The listener to notify of progress of stream.  Note that
     *            you should do all processing and cleanup that is necessary
     *            on your own in response to the download finishing.  This
     *            method can be called by any thread it likes.
     */
    public ProgressInputStream(HttpURLConnection connection, InputStream stream, ProgressListener listener) throws URISyntaxException, IOException {
        this.connection = connection;
        this.stream = stream;
        // A null listener is replaced with a no-op, so the read methods can notify without null
        // checks.
        this.listener = (listener == null) ? new NoOpProgressListener() : listener;
    }
    
    
    @Override
    public int read() throws IOException {
        int result = stream.read();
        // -1 marks end of stream. It is not counted and sends no notification, so the last call
        // the listener gets carries the final total.
        if (result != -1) {
            bytesRead++;
            listener.onProgress(bytesRead);
        }
        return result;
    }


    @Override
    public long skip(long byteCount) throws IOException {
        return stream.skip(byteCount);
    }


    @Override
    public synchronized void reset() throws IOException {
        stream.reset();
    	listener.onProgress(0);
    }


    @Override
    public int read(byte[] buffer, int offset, int length) throws IOException {
        int result = stream.read(buffer, offset, length);
        if (result != -1) {
        	// A zero-length read returns 0, so the listener is notified again with an unchanged
        	// total.
        	bytesRead += result; 
        	listener.onProgress(bytesRead);
        }
        return result;
    }


    @Override
    public int read(byte[] buffer) throws IOException {
        int result = stream.read(buffer);
        if (result != -1) {
        	bytesRead += result; 
        	listener.onProgress(bytesRead);
        }
        return result;
    }


    @Override
    public boolean markSupported() {
        return stream.markSupported();
    }


    @Override
    public void mark(int readlimit) {
        stream.mark(readlimit);
    }


    @Override
    public void close() throws IOException {
        // Closing releases both the stream and its connection. The stream passed in belongs to
        // this object once constructed.
        Util.closeInputStream(stream);
        HttpFetcher.disconnect(connection);
    }


    @Override
    public int available() throws IOException {
        return stream.available();
    }

    /**
     * Stands in for a null listener and ignores every update.
     */
    public static final class NoOpProgressListener implements ProgressListener {
    	@Override
    	public void onProgress(int bytesDownloaded) {
    	}
    }
}
