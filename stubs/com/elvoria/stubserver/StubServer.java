package com.elvoria.stubserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the SDK's and the offer wall's servers: one small HTTP server on 127.0.0.1 (the port
 * the manifest's server addresses name). It keeps every request it receives, so a run can read back
 * what arrived. Start it in-process with {@link #start(int)}, or alone with {@code main [port]}.
 */
public class StubServer {
    public static final int DEFAULT_PORT = 18931;

    /** One request as it arrived. */
    public static class Received {
        public final String method;
        public final String path;
        public final String query;
        public final String body;

        Received(String method, String path, String query, String body) {
            this.method = method;
            this.path = path;
            this.query = query;
            this.body = body;
        }
    }

    private static HttpServer server;
    private static final List<Received> RECEIVED = new ArrayList<>();

    public static synchronized void start(int port) throws IOException {
        if (server != null) return;
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        // the SDK's track-log and callback servers: keep what arrives, answer success
        server.createContext("/track/log", exchange -> reply(exchange, 200, "application/json",
                "{\"code\":0,\"msg\":\"ok\"}".getBytes(StandardCharsets.UTF_8)));
        server.createContext("/callback", exchange -> reply(exchange, 200, "application/json",
                "{\"code\":0,\"msg\":\"ok\"}".getBytes(StandardCharsets.UTF_8)));
        MediaEndpoints.register(server);
        OfferWallEndpoints.register(server);
        server.start();
    }

    public static synchronized void stop() {
        if (server != null) {
            server.stop(0);
            server = null;
        }
    }

    /** What arrived on paths starting with the prefix, oldest first. */
    public static synchronized List<Received> received(String pathPrefix) {
        List<Received> list = new ArrayList<>();
        for (Received r : RECEIVED) {
            if (r.path.startsWith(pathPrefix)) list.add(r);
        }
        return list;
    }

    public static synchronized void clear() {
        RECEIVED.clear();
    }

    /** Keeps the request, then answers it. */
    static void reply(HttpExchange exchange, int status, String contentType, byte[] body) throws IOException {
        String requestBody = new String(readAll(exchange.getRequestBody()), StandardCharsets.UTF_8);
        synchronized (StubServer.class) {
            RECEIVED.add(new Received(exchange.getRequestMethod(), exchange.getRequestURI().getPath(),
                    exchange.getRequestURI().getRawQuery(), requestBody));
        }
        if (contentType != null) exchange.getResponseHeaders().set("Content-Type", contentType);
        exchange.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        int n;
        while ((n = in.read(buffer)) > 0) out.write(buffer, 0, n);
        return out.toByteArray();
    }

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : DEFAULT_PORT;
        start(port);
        System.out.println("stub server on http://127.0.0.1:" + port);
    }
}
