package com.elvoria.stubserver;

import com.sun.net.httpserver.HttpServer;

import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;

/**
 * Stand-in for the offer wall's media host: serves the campaigns' end-screen image and short video
 * from stubs/media (GET /media/endcard.png, /media/video.mp4); any other name is 404.
 */
public class MediaEndpoints {
    static final Path DIR = Paths.get("stubs", "media");

    public static void register(HttpServer server) {
        server.createContext("/media/", exchange -> {
            String name = exchange.getRequestURI().getPath().substring("/media/".length());
            Path file = DIR.resolve(name).normalize();
            if (name.isEmpty() || !file.startsWith(DIR) || !Files.isRegularFile(file)) {
                StubServer.reply(exchange, 404, null, new byte[0]);
                return;
            }
            String type = name.endsWith(".mp4") ? "video/mp4" : name.endsWith(".png") ? "image/png"
                    : "application/octet-stream";
            StubServer.reply(exchange, 200, type, Files.readAllBytes(file));
        });
    }
}
