/*
 * Sends one request to an advert's tracking URL on a new thread, so the caller never waits on the
 * network, and reports only through the log.
 */
package com.p1.tornenix.tracking;

import android.util.Log;

import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Reports an advert conversion by requesting its tracking URL on a background thread.
 */
public final class ClickTracker {
    /**
     * The single shared instance has no fields, so concurrent trackClick calls share no state.
     */
    public static final ClickTracker instance = new ClickTracker();

    private ClickTracker() {
    }

    /**
     * placement names the advert, for the log. A failed request is only logged.
     */
    public void trackClick(final String placement, final String url) {
        // Every call starts its own thread, with no queue or limit, and the caller gets no result
        // back.
        new Thread(new Runnable() {
            @Override
            public void run() {
                HttpURLConnection connection = null;
                try {
                    connection = (HttpURLConnection) new URL(url).openConnection();
                    connection.setInstanceFollowRedirects(true);
                    // getResponseCode sends the request and reads the status. An invalid URL or an
                    // I/O error throws here or at openConnection, and the catch below logs it.
                    int status = connection.getResponseCode();
                    // Only a 2xx status counts as success once redirects have been followed. For
                    // example, 204 passes silently and 404 is logged.
                    if (status < 200 || status >= 300) {
                        Log.w("TorneNix", "Tracking " + placement + " returned " + status);
                    }
                } catch (Exception e) {
                    Log.w("TorneNix", "Tracking " + placement + " failed", e);
                } finally {
                    if (connection != null) {
                        // Runs on success and on failure alike. connection is still null if
                        // building the URL threw.
                        connection.disconnect();
                    }
                }
            }
        }, "click tracker").start();
    }
}
