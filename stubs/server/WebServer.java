/*
 * Stand-in for the web servers that the app downloads files from (the emoji packs' host and the
 * theme screenshots' host), which cannot be had here. It holds their files in its folder,
 * stubs/server/web/<host>/<path>, and serves them on a free port of this machine's loopback
 * address. The host's part makes it the phone's HTTP proxy, so a request line names the full
 * address that the app asked for, and its host and path pick the file: HEAD and GET answer with
 * the file's length (GET with the file), 404 with what it does not hold.
 */
package server;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URI;
import java.nio.charset.StandardCharsets;

/**
 * Each accepted connection gets its own daemon thread and answers exactly one request before
 * closing. The resource looked up is web/ plus the request URI's host and path, and the request
 * headers are read but ignored. Every method except HEAD, including POST, receives the body. A
 * request line without a URI, or a client that hangs up, is dropped without any response.
 */
public final class WebServer implements Runnable {

    private final Socket client;

    private WebServer(Socket client) {
        this.client = client;
    }

    /**
     * Starts serving on a free port of the loopback address, each connection on its own thread.
     *
     * @return the port
     */
    public static int start() throws IOException {
        final ServerSocket socket = new ServerSocket(0, 50, InetAddress.getLoopbackAddress());
        Thread acceptor = new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    while (true) {
                        Thread connection = new Thread(new WebServer(socket.accept()), "web stand-in connection");
                        connection.setDaemon(true);
                        connection.start();
                    }
                } catch (IOException e) {
                    // the socket is closed: the server stops
                }
            }
        }, "web stand-in");
        acceptor.setDaemon(true);
        acceptor.start();
        return socket.getLocalPort();
    }

    @Override
    public void run() {
        try (Socket socket = client) {
            InputStream in = socket.getInputStream();
            String[] request = readLine(in).split(" ");
            while (!readLine(in).isEmpty()) {
                // the headers: a proxy's request line already names the host
            }
            URI target = URI.create(request[1]);
            InputStream file = WebServer.class.getResourceAsStream("web/" + target.getHost() + target.getPath());
            byte[] body = null;
            if (file != null) {
                try (file) {
                    body = file.readAllBytes();
                }
            }
            String status = body == null ? "404 Not Found" : "200 OK";
            int length = body == null ? 0 : body.length;
            OutputStream out = socket.getOutputStream();
            out.write(("HTTP/1.1 " + status + "\r\nContent-Length: " + length + "\r\nConnection: close\r\n\r\n")
                    .getBytes(StandardCharsets.ISO_8859_1));
            if (body != null && !request[0].equals("HEAD")) {
                out.write(body);
            }
            out.flush();
        } catch (IOException | RuntimeException e) {
            // a broken or unreadable request: the connection is dropped
        }
    }

    private static String readLine(InputStream in) throws IOException {
        StringBuilder line = new StringBuilder();
        for (int c = in.read(); c != '\n'; c = in.read()) {
            if (c == -1) {
                throw new IOException("connection closed");
            }
            if (c != '\r') {
                line.append((char) c);
            }
        }
        return line.toString();
    }
}
