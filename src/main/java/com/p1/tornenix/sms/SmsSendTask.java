/*
 * Runs a relay-server request synchronously in attemptSend and turns the outcome into a
 * SendResult. Only a missing reply, an IOException from post, leads to another attempt. Once any
 * reply arrives the loop ends on that attempt, whether deliver accepts it, refuses it or cannot
 * parse it.
 */
package com.p1.tornenix.sms;

import android.content.Context;
import android.util.Log;

import com.tornenix.ResourceIds;

import java.io.IOException;

import org.xml.sax.SAXException;

import server.LicenceServer;

/**
 * Sends one message through the relay server and tells how it went. The reply goes to deliver;
 * a refusal (SmsSendException) fails the message with the server's text, and a request that never
 * got a reply fails it so that it may be tried again.
 */
abstract class SmsSendTask {

    private final String message;
    protected final Context context;
    private final String uri;

    /**
     * @param message the request body
     * @param uri the server path, for example "deliver"
     */
    SmsSendTask(String message, Context context, String uri) {
        this.message = message;
        this.context = context;
        this.uri = uri;
    }

    protected abstract void deliver(String replyMessage) throws SmsSendException, SAXException;

    /**
     * Tries the request up to attempts times while no reply comes, each waiting at most timeout
     * milliseconds. Code 1 is sent, 2 failed for good, 3 failed but may be retried.
     */
    public final SendResult attemptSend(int attempts, long timeout) {
        // With attempts at 0 or below, no request is made and the retryable code 3 comes back at
        // once. Example: with attempts 3 and every post throwing, attempts 1, 2 and 3 are logged
        // and code 3 is returned.
        for (int attempt = 0; attempt < attempts; attempt++) {
            String reply;
            try {
                reply = LicenceServer.post(uri, message, timeout);
            } catch (IOException e) {
                Log.w("TorneNix", uri + " attempt " + (attempt + 1) + " failed: " + e);
                continue;
            }
            try {
                deliver(reply);
                return SendResult.SUCCESS;
            } catch (SmsSendException e) {
                // A refusal ends the loop at once, with no further attempts, even if some remain.
                return new SendResult(2, e.getMessage());
            } catch (SAXException e) {
                Log.w("TorneNix", uri + " reply could not be read: " + e);
                // An unreadable reply also ends the loop; the result here comes from
                // SendResult.createFailure, not from the code-3 path below.
                return SendResult.createFailure(context);
            }
        }
        // Reached only when every attempt threw IOException.
        return new SendResult(3, context.getString(ResourceIds.StringIds.failed_to_send_sms_message));
    }
}
