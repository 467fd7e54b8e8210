/*
 * Singleton that opens HTTP connections with a 10 s connect timeout and a 60 s read timeout. Every
 * connection it opens is added to a shared list, guarded by the list's own monitor, and removed
 * again in disconnect. Stream requests go through openConnectionStream, which wraps the response
 * body and the connection in a ProgressInputStream. getContentLength sends a HEAD request and
 * disconnects in its finally block.
 */
package com.tornenix.util;

import android.net.Uri;
import android.net.http.HttpResponseCache;
import android.os.Build;

import com.p1.tornenix.util.progress.ProgressInputStream;
import com.p1.tornenix.util.progress.ProgressListener;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URISyntaxException;
import java.net.URL;
import java.util.ArrayList;

public class HttpFetcher {
    public static final HttpFetcher instance = new HttpFetcher();
    /**
     * Connections currently in use; every access is synchronized on this list.
     */
    private final ArrayList<HttpURLConnection> connections = new ArrayList<HttpURLConnection>();

    private HttpFetcher() {
    }

    /**
     * MalformedURLException from the URL constructor is an IOException and reaches the caller; no
     * progress listener is attached.
     */
    public final InputStream openStream(String url) throws IOException {
        return openUrlStream(new URL(url), null);
    }

    /**
     * Sends HEAD and returns the header's length widened to long, or -1 when the server gives
     * none. The finally block disconnects on success too, so the connection leaves the list.
     */
    public final long getContentLength(Uri uri) throws IOException {
        Object[] logArgs = {this, uri};
        HttpURLConnection conn = null;
        try {
            conn = createConnection(new URL(uri.toString()));
            synchronized (connections) {
                connections.add(conn);
                Object[] countArgs = {HttpFetcher.class, Integer.valueOf(connections.size())};
            }
            conn.setRequestMethod("HEAD");
            conn.connect();
            long length = (long) conn.getContentLength();
            return length;
        } finally {
            disconnect(conn);
        }
    }

    /**
     * getResponseCode sends the request if it has not been sent yet. A 204 response counts as a
     * failure. On any exception the connection is removed and disconnected before the error
     * propagates. URISyntaxException is rethrown as an IOException, so callers handle one
     * exception type.
     */
    public final InputStream openConnectionStream(HttpURLConnection conn, ProgressListener progress) throws IOException {
        try {
            synchronized (connections) {
                connections.add(conn);
                Object[] countArgs = {HttpFetcher.class, Integer.valueOf(connections.size())};
            }
            if (conn.getResponseCode() == 204)
            {
                throw new IOException("No Content");
            }
            return new ProgressInputStream(conn, conn.getInputStream(), progress);
        } catch (IOException e) {
            disconnect(conn);
            throw e;
        } catch (URISyntaxException e) {
            disconnect(conn);
            throw new IOException(e.toString());
        }
    }

    /**
     * Static, so code holding only a connection can release it. A null connection is ignored. The
     * list update happens under the lock, and conn.disconnect runs after the lock is released.
     */
    public static void disconnect(HttpURLConnection conn) {
        HttpFetcher instance = HttpFetcher.instance;
        if (conn != null) {
            synchronized (instance.connections) {
                instance.connections.remove(conn);
                Object[] countArgs = {HttpFetcher.class, Integer.valueOf(instance.connections.size())};
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
                    HttpResponseCache installed = HttpResponseCache.getInstalled();
                    if (installed != null) {
                        Object[] cacheStats = {HttpFetcher.class, Integer.valueOf(installed.getNetworkCount()), Integer.valueOf(installed.getHitCount()), Integer.valueOf(installed.getRequestCount())};
                    }
                }
            }
            conn.disconnect();
        }
    }

    public InputStream openUrlStream(URL url, ProgressListener progress) throws IOException {
        return openConnectionStream(createConnection(url), progress);
    }

    /**
     * Only configures the connection; no network contact happens until it is connected or its
     * response is read.
     */
    private static HttpURLConnection createConnection(URL url) throws IOException {
        HttpURLConnection conn = (HttpURLConnection) url.openConnection();
        conn.setConnectTimeout(10000);
        conn.setReadTimeout(60000);
        return conn;
    }
}
