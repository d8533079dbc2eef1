package com.elvoria.stubserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Stand-in for the offer wall's server: a unit's setting and page URL (stubs/offerwall/units/UNIT.json),
 * campaigns from stubs/offerwall/campaigns.jsonl (one per line, exclude_ids honoured), a click URL
 * that redirects twice, the report and notice endpoints (kept, like every request) and the offer-wall
 * page. Paths ("/...") in the data become addresses on the host the request came to.
 */
public class OfferWallEndpoints {
    static final Path DIR = Paths.get("stubs", "offerwall");
    static final Pattern ID = Pattern.compile("\"id\"\\s*:\\s*\"([^\"]*)\"");
    static final byte[] OK = "{\"code\":0}".getBytes(StandardCharsets.UTF_8);

    public static void register(HttpServer server) {
        // GET /offerwall/setting?unit_id= : the unit's page URL, cb_type and no-offer text
        server.createContext("/offerwall/setting", exchange -> {
            Path unit = unitFile(query(exchange).get("unit_id"));
            if (unit == null) {
                json(exchange, "{\"code\":-1,\"msg\":\"unknown unit\"}");
                return;
            }
            String setting = new String(Files.readAllBytes(unit), StandardCharsets.UTF_8).trim();
            json(exchange, "{\"code\":0," + setting.substring(1));
        });
        // GET /offerwall/campaigns?unit_id=&exclude_ids=a,b : the campaigns not excluded
        server.createContext("/offerwall/campaigns", exchange -> {
            Map<String, String> query = query(exchange);
            if (unitFile(query.get("unit_id")) == null) {
                json(exchange, "{\"code\":-1,\"msg\":\"unknown unit\"}");
                return;
            }
            List<String> excluded = Arrays.asList(query.getOrDefault("exclude_ids", "").split(","));
            List<String> campaigns = new ArrayList<>();
            for (String line : Files.readAllLines(DIR.resolve("campaigns.jsonl"), StandardCharsets.UTF_8)) {
                Matcher id = ID.matcher(line);
                if (id.find() && !excluded.contains(id.group(1))) campaigns.add(line.trim());
            }
            json(exchange, "{\"code\":0,\"only_impression_url\":\"/offerwall/report?key=impression\","
                    + "\"end_screen_url\":\"/offerwall/page.html\",\"campaigns\":[" + String.join(",", campaigns) + "]}");
        });
        // GET /offerwall/click?id= -> 302 /offerwall/click/hop?id= -> 302 /offerwall/landing?id=
        server.createContext("/offerwall/click", exchange -> {
            String id = query(exchange).getOrDefault("id", "");
            boolean hop = exchange.getRequestURI().getPath().endsWith("/hop");
            exchange.getResponseHeaders().set("Location", (hop ? "/offerwall/landing?id=" : "/offerwall/click/hop?id=") + id);
            StubServer.reply(exchange, 302, null, new byte[0]);
        });
        server.createContext("/offerwall/landing", exchange -> StubServer.reply(exchange, 200, "text/html",
                "<html><body>Landing page</body></html>".getBytes(StandardCharsets.UTF_8)));
        server.createContext("/offerwall/report", exchange -> StubServer.reply(exchange, 200, "application/json", OK));
        server.createContext("/offerwall/notice", exchange -> StubServer.reply(exchange, 200, "application/json", OK));
        server.createContext("/offerwall/page.html", exchange -> StubServer.reply(exchange, 200,
                "text/html; charset=utf-8", Files.readAllBytes(DIR.resolve("page.html"))));
    }

    static Path unitFile(String unitId) {
        if (unitId == null || !unitId.matches("[A-Za-z0-9_]+")) return null;
        Path file = DIR.resolve("units").resolve(unitId + ".json");
        return Files.isRegularFile(file) ? file : null;
    }

    /** Answers the JSON with each path value made an address on this server. */
    static void json(HttpExchange exchange, String json) throws IOException {
        String base = "http://" + exchange.getRequestHeaders().getFirst("Host");
        String body = json.replaceAll("\"/", Matcher.quoteReplacement("\"" + base + "/"));
        StubServer.reply(exchange, 200, "application/json", body.getBytes(StandardCharsets.UTF_8));
    }

    /** The request's query parameters, decoded. */
    public static Map<String, String> query(HttpExchange exchange) {
        return parseQuery(exchange.getRequestURI().getRawQuery());
    }

    /** Decoded parameters of a raw query (also for reading back {@link StubServer.Received#query}). */
    public static Map<String, String> parseQuery(String raw) {
        Map<String, String> map = new HashMap<>();
        if (raw == null) return map;
        for (String pair : raw.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) map.put(pair.substring(0, eq), URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
        }
        return map;
    }
}
