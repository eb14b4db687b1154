/*
 * Runs a small HTTP server inside the test JVM, bound to the loopback interface on a port the
 * system picks, and answers each request from two maps keyed by request path. Tests call serve to
 * register a body and content type, then hand the returned address to app code; a path never
 * served gets a 404 with no body. The server starts in the constructor, and close stops it at
 * once.
 */
package com.TorleTro.narasimman.whatsappstatusapp;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/** Serves pages and files on this machine for the sites and addresses that tests can't reach. */
public final class LoopbackServer implements AutoCloseable {

    private final HttpServer server;
    /**
     * Bodies and types are looked up by path only (getPath drops the query string). They are
     * concurrent maps because the handler reads them on the server's thread while tests write them
     * from the test thread.
     */
    private final Map<String, byte[]> bodies = new ConcurrentHashMap<>();
    private final Map<String, String> types = new ConcurrentHashMap<>();

    public LoopbackServer() throws IOException {
        // Port 0 lets the system choose a free port, and a backlog of 0 means the system default.
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                String path = exchange.getRequestURI().getPath();
                byte[] body = bodies.get(path);
                if (body == null) {
                    // A length of -1 tells HttpExchange that no response body follows.
                    exchange.sendResponseHeaders(404, -1);
                } else {
                    exchange.getResponseHeaders().set("Content-Type", types.get(path));
                    // The length is fixed to the body size. A zero-length array would turn this
                    // into chunked mode under the HttpExchange contract, which still ends with no
                    // bytes.
                    exchange.sendResponseHeaders(200, body.length);
                    try (OutputStream out = exchange.getResponseBody()) {
                        out.write(body);
                    }
                }
                // Closing the exchange is needed on the 404 path too, since no response stream was
                // opened there to close it.
                exchange.close();
            }
        });
        server.start();
    }

    /** Serves the body at the path and returns its address. */
    public String serve(String path, String contentType, byte[] body) {
        bodies.put(path, body);
        types.put(path, contentType);
        // Serving the same path again replaces the earlier body and type, and the returned address
        // is the same as url(path).
        return url(path);
    }

    public String serve(String path, String html) {
        return serve(path, "text/html; charset=utf-8", html.getBytes(StandardCharsets.UTF_8));
    }

    public String url(String path) {
        // The port is read back from the bound address, so the address matches whatever port was
        // picked. The path is appended as given and should start with a slash.
        return "http://127.0.0.1:" + server.getAddress().getPort() + path;
    }

    @Override
    public void close() {
        // A delay of 0 stops the server without waiting for exchanges still in progress.
        server.stop(0);
    }
}
