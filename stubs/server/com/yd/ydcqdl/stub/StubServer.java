/*
 * Stand-in for the app's backend server, which can't be had here. It answers HttpInterface's
 * requests from stubs/server/data.json: getRegion the provinces, getShengHuoCat the categories
 * (by catid when given), getShengHuoCatList and getLife the shops that match every non-empty
 * eventid, catid, sub, area and keyword sent, cut to page and size.
 */
package com.yd.ydcqdl.stub;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.HashMap;
import java.util.Map;

public class StubServer {
    private static final String[] SELECTORS = {"eventid", "catid", "sub", "area"};
    private final HttpServer server;
    private final JsonObject data;

    /** Starts on port (0: any free one). */
    public StubServer(int port) throws IOException {
        data = JsonParser.parseString(new String(Files.readAllBytes(Paths.get("stubs/server/data.json")), StandardCharsets.UTF_8))
                .getAsJsonObject();
        server = HttpServer.create(new InetSocketAddress("localhost", port), 0);
        server.createContext("/", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                byte[] body = answer(exchange.getRequestURI().getPath(), query(exchange.getRequestURI().getRawQuery()))
                        .toString().getBytes(StandardCharsets.UTF_8);
                exchange.sendResponseHeaders(200, body.length);
                try (OutputStream out = exchange.getResponseBody()) {
                    out.write(body);
                }
            }
        });
        server.start();
    }

    public String url() {
        return "http://localhost:" + server.getAddress().getPort() + "/";
    }

    private JsonArray answer(String path, Map<String, String> q) {
        if (path.equals("/getRegion")) {
            return data.getAsJsonArray("provinces");
        }
        JsonArray reply = new JsonArray();
        if (path.equals("/getShengHuoCat")) {
            for (JsonElement cat : data.getAsJsonArray("categories")) {
                if (q.get("catid").isEmpty() || q.get("catid").equals(cat.getAsJsonObject().get("id_N").getAsString())) {
                    reply.add(cat);
                }
            }
            return reply;
        }
        int size = Integer.parseInt(q.get("size"));
        int skip = (Integer.parseInt(q.get("page")) - 1) * size;
        for (JsonElement element : data.getAsJsonArray("shops")) {
            JsonObject shop = element.getAsJsonObject();
            boolean match = shop.get("title").getAsString().contains(q.get("keyword"));
            for (String key : SELECTORS) {
                String wanted = q.getOrDefault(key, "");
                match &= wanted.isEmpty() || wanted.equals(shop.get(key).getAsString());
            }
            if (match && skip-- <= 0 && reply.size() < size) {
                reply.add(shop);
            }
        }
        return reply;
    }

    private static Map<String, String> query(String raw) throws IOException {
        Map<String, String> q = new HashMap<String, String>();
        for (String pair : raw.split("&")) {
            String[] kv = pair.split("=", 2);
            q.put(kv[0], URLDecoder.decode(kv[1], "UTF-8"));
        }
        return q;
    }
}
