/*
 * Stand-in for the app maker's licence and SMS-relay server, which cannot be had here and whose
 * address the code does not hold. RequestTask and SmsSendTask post their XML requests to it by
 * path ("license", "deliver"). It refuses every connection, so no request gets a reply: a licence
 * check or activation ends in its failure callback and a relayed message fails. No network is used.
 */
package server;

import java.io.IOException;

public final class LicenceServer {

    private LicenceServer() {
    }

    /**
     * Posts the request body to the path and returns the reply body.
     *
     * @param timeoutMillis how long a connection waits for the reply
     * @throws IOException always: the connection is refused
     */
    public static String post(String path, String requestXml, long timeoutMillis) throws IOException {
        // The timeout is never read, so callers get the failure at once rather than after waiting
        // for a reply.
        throw new IOException("Connection refused: " + path);
    }
}
