/*
 * Runs one licence-server request synchronously inside run, so it blocks whichever thread or
 * executor calls run. The reply string goes to the subclass's handleResponse. An IOException from
 * post, or a SAXException from handleResponse, leads to reportFailure instead. On these paths each
 * run ends in exactly one of the two subclass callbacks, never both.
 */
package com.p1.tornenix.sms;

import android.content.Context;
import android.util.Log;

import java.io.IOException;

import org.xml.sax.SAXException;

import server.LicenceServer;

/**
 * Posts one request to the licence server on the thread that runs it, then hands the reply to
 * handleResponse. A request that gets no reply, or a reply that cannot be parsed, ends in
 * reportFailure.
 */
abstract class RequestTask implements Runnable {

    /**
     * One minute, 60000 ms, passed to post as the wait limit.
     */
    private static final long TIMEOUT = 60000L;

    private final String message;
    protected final Context context;
    private final String uri;

    /**
     * @param message the request body
     * @param uri the server path, for example "license"
     */
    RequestTask(String message, Context context, String uri) {
        this.message = message;
        this.context = context;
        this.uri = uri;
    }

    protected abstract void handleResponse(String result) throws SAXException;

    protected abstract void reportFailure();

    @Override
    public void run() {
        String reply;
        try {
            reply = LicenceServer.post(uri, message, TIMEOUT);
        } catch (IOException e) {
            Log.w("TorneNix", uri + " request failed: " + e);
            reportFailure();
            // Returning here keeps handleResponse from running when there is no reply to hand it.
            return;
        }
        try {
            handleResponse(reply);
        } catch (SAXException e) {
            Log.w("TorneNix", uri + " reply could not be read: " + e);
            reportFailure();
        }
    }
}
