/*
 * Stand-in for the app maker's theme catalogue server, which cannot be had here and whose address
 * the code does not hold. GetMoreThemesActivity asks it for the catalogue of downloadable themes by
 * path ("themes"). It refuses every connection, as a phone without a network would see it, so the
 * screen shows its check-the-connection message. No network is used.
 */
package server;

import java.io.IOException;

public final class ThemeCatalogueServer {

    private ThemeCatalogueServer() {
    }

    /**
     * Fetches the document at the path and returns its body.
     *
     * @param timeoutMillis how long a connection waits for the reply
     * @throws IOException always: the connection is refused
     */
    public static String get(String path, long timeoutMillis) throws IOException {
        throw new IOException("Connection refused: " + path);
    }
}
