/*
 * Serves canned bytes over HTTP on localhost for tests. A test puts content into files under a
 * request path, builds addresses with url, and afterwards reads any POST bodies from posts. The
 * handler runs on the server's threads while the test reads and writes the same two collections,
 * so both are concurrent types. The server listens from the constructor until close, so
 * try-with-resources bounds its life.
 */
package com.drararia;

import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * A server on this machine for the tests: GET answers the bytes put under a path (else 404), POST
 * bodies are kept in posts.
 */
public class TestServer implements AutoCloseable {
    public final Map<String, byte[]> files = new ConcurrentHashMap<>();
    public final List<String> posts = new CopyOnWriteArrayList<>();
    private final HttpServer server;

    public TestServer() throws IOException {
        // Port 0 has the system choose a free port; url reads the one actually bound.
        server = HttpServer.create(new InetSocketAddress("localhost", 0), 0);
        server.createContext("/", exchange -> {
            try (InputStream in = exchange.getRequestBody(); OutputStream out = exchange.getResponseBody()) {
                byte[] body = in.readAllBytes();
                byte[] file = files.get(exchange.getRequestURI().getPath());
                // POST is checked before files, so a POST to a stored path is recorded, not
                // served; -1 means no response body.
                if ("POST".equals(exchange.getRequestMethod())) {
                    posts.add(new String(body, "UTF-8"));
                    exchange.sendResponseHeaders(200, -1);
                } else if (file != null) {
                    exchange.sendResponseHeaders(200, file.length);
                    out.write(file);
                } else {
                    exchange.sendResponseHeaders(404, -1);
                }
            }
        });
        server.start();
    }

    public String url(String path) {
        return "http://localhost:" + server.getAddress().getPort() + path;
    }

    @Override
    public void close() {
        server.stop(0);
    }
}
