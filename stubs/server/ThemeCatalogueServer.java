/*
 * Stand-in for the app maker's theme catalogue server, which cannot be had here and whose address
 * the code does not hold. GetMoreThemesActivity asks it for the catalogue of downloadable themes by
 * path ("themes"). It answers with the documents it holds, each a data file in its folder
 * (stubs/server/<path>.json): the catalogue lists two themes, whose screenshots the web stand-in
 * (WebServer) serves. A path it does not hold is refused.
 */
package server;

import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;

public final class ThemeCatalogueServer {

    private ThemeCatalogueServer() {
    }

    /**
     * Fetches the document at the path and returns its body.
     *
     * @param timeoutMillis how long a connection waits for the reply
     * @throws IOException when the server holds no document at the path
     */
    public static String get(String path, long timeoutMillis) throws IOException {
        // The timeout is never read; the relative name resolves inside this class's package, so a
        // path such as "themes" loads themes.json beside it with no wait.
        InputStream document = ThemeCatalogueServer.class.getResourceAsStream(path + ".json");
        if (document == null) {
            throw new IOException("Not found: " + path);
        }
        try (document) {
            return new String(document.readAllBytes(), StandardCharsets.UTF_8);
        }
    }
}
