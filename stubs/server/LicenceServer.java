/*
 * Stand-in for the app maker's licence and SMS-relay server, which cannot be had here and whose
 * address the code does not hold. RequestTask and SmsSendTask post their XML requests to it by
 * path ("license", "deliver"). It refuses every request: the reply is an ERROR licence response,
 * which the app's own parser (SmsXml.parseLicenseResponse) turns into a LicenseException. No
 * network is used.
 */
package server;

import java.io.IOException;

public final class LicenceServer {
    /** The refusal, in the form LicenseXmlHandler reads: type ERROR and a message. */
    static final String REFUSAL = "<?xml version=\"1.0\" encoding=\"UTF-8\"?>"
            + "<response><type>ERROR</type><message>The licence server refused the request.</message></response>";

    private LicenceServer() {
    }

    /**
     * Posts the request body to the path and returns the reply body.
     *
     * @param timeoutMillis how long a real connection would wait for the reply
     * @throws IOException when the server cannot be reached (a real connection's failure)
     */
    public static String post(String path, String requestXml, long timeoutMillis) throws IOException {
        return REFUSAL;
    }
}
