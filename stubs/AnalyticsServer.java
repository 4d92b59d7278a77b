// Stand-in for the analytics server that AnalyticsAgent posts to (none is served): accepts a POST
// on any path, prints its body on stdout and answers 200. Point the manifest's ANALYTICS_URL at it.
// Run: java stubs/AnalyticsServer.java [port]   (default port 8099)

import com.sun.net.httpserver.HttpServer;

import java.io.InputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;

public class AnalyticsServer {

    public static void main(String[] args) throws Exception {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8099;
        HttpServer server = HttpServer.create(new InetSocketAddress("localhost", port), 0);
        server.createContext("/", exchange -> {
            try (InputStream in = exchange.getRequestBody()) {
                String body = new String(in.readAllBytes(), StandardCharsets.UTF_8);
                if ("POST".equals(exchange.getRequestMethod())) {
                    System.out.println(body);
                    exchange.sendResponseHeaders(200, -1);
                } else {
                    exchange.sendResponseHeaders(405, -1);
                }
            } finally {
                exchange.close();
            }
        });
        server.start();
        System.out.println("AnalyticsServer listening on port " + port);
    }
}
