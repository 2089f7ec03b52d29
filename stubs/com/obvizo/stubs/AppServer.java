// Stands in for the app's own server API (its content lists, push and loyalty calls), which cannot be had here: a small
// HTTP server (JDK com.sun.net.httpserver) on 127.0.0.1 that answers from the JSON data files kept
// beside it (data/<sectionId>.json), computing each answer from the request. gbsettings.json points
// every content source at it (http://127.0.0.1:8765, the default port).
package com.obvizo.stubs;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.node.ArrayNode;
import com.fasterxml.jackson.databind.node.ObjectNode;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.Executors;

/**
 * GET /api/sections/{sectionId}/items (or /api/search?sections=id,id): the section's items, with
 * the query parameters category_index (the item's "category"; -1 for all), keyword (words split by
 * commas or spaces, any of them in the title, summary or content), sort (date: newest first,
 * date_asc, alpha; the file's order otherwise), page (from 1) and per_page (10). Answer:
 * {"page", "perPage", "total", "items": [...], "nextPage": url while more remain, "pageInfos"}.
 * Push and loyalty (data/push.json, data/loyalty.json, by the "app" parameter): GET /push/geofences
 * and /push/geopushes (the app's areas and geopushes, [] for an unknown app); POST
 * /push/geopushes/trigger (geopushId: 200 for a known geopush, 404 otherwise); GET /loyalty/geotarget (the app's geotarget reward, 404 without one); POST
 * /loyalty/geotarget/reward (lat, lng: 200 inside the reward's circle, 403 outside).
 * Newsletter: POST /newsletter/register (email: 200 with {"registered": email} for an address
 * of the form a@b.c, 400 otherwise).
 * Internal ads: GET /ads/<file> gives data/ads/<file> (the campaign JSON and its images).
 * Images: GET /images/<name>.png gives a plain 160x90 PNG of one colour computed from the name (the
 * articles' thumbnails). An "id" parameter keeps only the item of that id (an item link's item).
 * Every POST is kept in getPosts().
 * Audio (data/itunes.json's tracks): GET /audio/{name}.wav (one second of generated silence);
 * GET /stream/{name}, an Icecast-style stream of silence that, asked with "Icy-MetaData: 1", sends
 * "icy-metaint: 8192" and a metadata block (StreamTitle='Artist - Track';) after every 8192 bytes,
 * the catalogue's tracks in turn, 4 blocks each, 24 blocks in all; GET /itunes/search?term=&limit=
 * (iTunes-style: the tracks whose artist and title hold every word of the term, with
 * artworkUrl100, trackTimeMillis and trackViewUrl); GET /itunes/art/{id}/{n}x{n}bb.png (an n-pixel image).
 * Port: -Dappserver.port (8765); data folder: -Dappserver.data (stubs/com/obvizo/stubs/data).
 */
public class AppServer {

    public static final int DEFAULT_PORT = 8765;

    private static final ObjectMapper MAPPER = new ObjectMapper();
    private static HttpServer sServer;

    /** Starts the server once (later calls keep it) and returns its base URL. */
    public static synchronized String start() throws IOException {
        if (sServer == null) {
            int port = Integer.getInteger("appserver.port", DEFAULT_PORT);
            File data = new File(System.getProperty("appserver.data", "stubs/com/obvizo/stubs/data"));
            HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
            server.createContext("/api/", exchange -> handle(exchange, data));
            server.createContext("/push/", exchange -> handlePush(exchange, data));
            server.createContext("/loyalty/", exchange -> handleLoyalty(exchange, data));
            server.createContext("/images/", AppServer::sendImage);
            server.createContext("/ads/", exchange -> sendFile(exchange, new File(data, exchange.getRequestURI().getPath().substring(1))));
            server.createContext("/audio/", AppServer::handleAudio);
            server.createContext("/stream/", exchange -> handleStream(exchange, data));
            server.createContext("/itunes/", exchange -> handleItunes(exchange, data));
            server.createContext("/newsletter/register", exchange -> {
                String email = parseParams(exchange).getOrDefault("email", "");
                boolean valid = "POST".equals(exchange.getRequestMethod()) && email.matches("[^@\\s]+@[^@\\s]+\\.[^@\\s]+");
                send(exchange, valid ? 200 : 400, MAPPER.createObjectNode().put(valid ? "registered" : "error", valid ? email : "invalid e-mail"));
            });
            server.setExecutor(Executors.newCachedThreadPool(r -> {
                Thread thread = new Thread(r, "AppServer");
                thread.setDaemon(true);
                return thread;
            }));
            server.start();
            sServer = server;
        }
        return "http://127.0.0.1:" + sServer.getAddress().getPort();
    }

    /** Runs the server until the process is stopped. */
    public static void main(String[] args) throws Exception {
        System.out.println("App server on " + start());
        Thread.currentThread().join();
    }

    private static void handle(HttpExchange exchange, File data) throws IOException {
        Map<String, String> query = parseQuery(exchange.getRequestURI().getRawQuery());
        String path = exchange.getRequestURI().getPath();
        String[] segments = path.split("/");
        List<String> sectionIds = new ArrayList<>();
        if (segments.length == 5 && segments[2].equals("sections") && segments[4].equals("items")) {
            sectionIds.add(segments[3]);
        } else if (path.equals("/api/search") && query.containsKey("sections")) {
            sectionIds.addAll(List.of(query.get("sections").split(",")));
        }
        List<JsonNode> items = new ArrayList<>();
        JsonNode pageInfos = null;
        for (String sectionId : sectionIds) {
            File file = new File(data, sectionId + ".json");
            if (sectionId.contains(".") || !file.isFile()) {
                send(exchange, 404, MAPPER.createObjectNode().put("error", "unknown section " + sectionId));
                return;
            }
            JsonNode section = MAPPER.readTree(file);
            section.path("items").forEach(items::add);
            pageInfos = section.get("pageInfos");
        }
        if (sectionIds.isEmpty()) {
            send(exchange, 404, MAPPER.createObjectNode().put("error", "unknown request " + path));
            return;
        }

        String category = query.getOrDefault("category_index", "-1");
        if (!category.equals("-1") && !category.isEmpty()) {
            items.removeIf(item -> !category.equals(item.path("category").asText()));
        }
        String id = query.get("id");
        if (id != null) {
            items.removeIf(item -> !id.equals(item.path("id").asText()));
        }
        String keyword = query.getOrDefault("keyword", "").toLowerCase(Locale.ROOT);
        if (!keyword.isBlank()) {
            items.removeIf(item -> {
                String text = (item.path("title").asText() + " " + item.path("summary").asText() + " "
                        + item.path("content").asText()).toLowerCase(Locale.ROOT);
                for (String word : keyword.split("[,\\s]+")) {
                    if (!word.isEmpty() && text.contains(word)) {
                        return false;
                    }
                }
                return true;
            });
        }
        Comparator<JsonNode> byDate = Comparator.comparing(item -> item.path("date").asText());
        switch (query.getOrDefault("sort", "")) {
            case "date":
                items.sort(byDate.reversed());
                break;
            case "date_asc":
                items.sort(byDate);
                break;
            case "alpha":
                items.sort(Comparator.comparing(item -> item.path("title").asText().toLowerCase(Locale.ROOT)));
                break;
            default:
                break;
        }

        int page = Math.max(1, parseInt(query.get("page"), 1));
        int perPage = Math.max(1, parseInt(query.get("per_page"), 10));
        int from = Math.min(items.size(), (page - 1) * perPage);
        int to = Math.min(items.size(), from + perPage);
        ObjectNode answer = MAPPER.createObjectNode().put("page", page).put("perPage", perPage).put("total", items.size());
        ArrayNode pageItems = answer.putArray("items");
        items.subList(from, to).forEach(pageItems::add);
        if (to < items.size()) {
            query.put("page", String.valueOf(page + 1));
            StringBuilder next = new StringBuilder("http://").append(exchange.getRequestHeaders().getFirst("Host")).append(path);
            for (Map.Entry<String, String> entry : query.entrySet()) {
                next.append(next.indexOf("?") < 0 ? '?' : '&').append(entry.getKey()).append('=')
                        .append(URLEncoder.encode(entry.getValue(), StandardCharsets.UTF_8));
            }
            answer.put("nextPage", next.toString());
        }
        if (pageInfos != null) {
            answer.set("pageInfos", pageInfos);
        }
        send(exchange, 200, answer);
    }

    private static final List<String> sPosts = new java.util.concurrent.CopyOnWriteArrayList<>();

    /** Every POST received, as "path params", in order: the server's log of what the app sent. */
    public static List<String> getPosts() {
        return sPosts;
    }

    /** The request's parameters, from its query or, for a POST, its form body. */
    private static Map<String, String> parseParams(HttpExchange exchange) throws IOException {
        Map<String, String> params = parseQuery(exchange.getRequestURI().getRawQuery());
        if ("POST".equals(exchange.getRequestMethod())) {
            params.putAll(parseQuery(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8)));
            sPosts.add(exchange.getRequestURI().getPath() + " " + new java.util.TreeMap<>(params));
        }
        return params;
    }

    private static void handlePush(HttpExchange exchange, File data) throws IOException {
        Map<String, String> params = parseParams(exchange);
        JsonNode app = MAPPER.readTree(new File(data, "push.json")).path(params.getOrDefault("app", ""));
        switch (exchange.getRequestURI().getPath()) {
            case "/push/geofences":
                send(exchange, 200, app.has("geofences") ? app.get("geofences") : MAPPER.createArrayNode());
                return;
            case "/push/geopushes":
                send(exchange, 200, app.has("geopushes") ? app.get("geopushes") : MAPPER.createArrayNode());
                return;
            case "/push/geopushes/trigger":
                for (JsonNode geopush : app.path("geopushes")) {
                    if (geopush.path("id").asText().equals(params.get("geopushId"))) {
                        send(exchange, 200, MAPPER.createObjectNode().put("sent", true));
                        return;
                    }
                }
                send(exchange, 404, MAPPER.createObjectNode().put("error", "unknown geopush"));
                return;
            default:
                send(exchange, 404, MAPPER.createObjectNode().put("error", "unknown request"));
        }
    }

    private static void handleLoyalty(HttpExchange exchange, File data) throws IOException {
        Map<String, String> params = parseParams(exchange);
        JsonNode reward = MAPPER.readTree(new File(data, "loyalty.json")).path(params.getOrDefault("app", "")).get("geotarget");
        if (reward == null) {
            send(exchange, 404, MAPPER.createObjectNode().put("error", "no geotarget reward"));
        } else if (exchange.getRequestURI().getPath().equals("/loyalty/geotarget")) {
            send(exchange, 200, reward);
        } else if (exchange.getRequestURI().getPath().equals("/loyalty/geotarget/reward")) {
            double lat = Double.parseDouble(params.getOrDefault("lat", "NaN"));
            double lng = Double.parseDouble(params.getOrDefault("lng", "NaN"));
            boolean inside = distanceInMetres(lat, lng, reward.path("manualLat").asDouble(), reward.path("manualLng").asDouble())
                    <= reward.path("manualRadius").asDouble();
            send(exchange, inside ? 200 : 403, MAPPER.createObjectNode().put("rewarded", inside));
        } else {
            send(exchange, 404, MAPPER.createObjectNode().put("error", "unknown request"));
        }
    }

    private static final int ICY_METAINT = 8192;

    /** One second of 8 kHz 8-bit mono silence as a WAV file. */
    private static void handleAudio(HttpExchange exchange) throws IOException {
        java.nio.ByteBuffer wav = java.nio.ByteBuffer.allocate(44 + 8000).order(java.nio.ByteOrder.LITTLE_ENDIAN);
        wav.put("RIFF".getBytes()).putInt(36 + 8000).put("WAVEfmt ".getBytes()).putInt(16).putShort((short) 1)
                .putShort((short) 1).putInt(8000).putInt(8000).putShort((short) 1).putShort((short) 8)
                .put("data".getBytes()).putInt(8000);
        while (wav.hasRemaining()) {
            wav.put((byte) 0x80);
        }
        exchange.getResponseHeaders().set("Content-Type", "audio/wav");
        exchange.sendResponseHeaders(200, wav.capacity());
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(wav.array());
        }
    }

    private static void handleStream(HttpExchange exchange, File data) throws IOException {
        JsonNode tracks = MAPPER.readTree(new File(data, "itunes.json")).path("tracks");
        boolean icy = "1".equals(exchange.getRequestHeaders().getFirst("Icy-MetaData"));
        exchange.getResponseHeaders().set("Content-Type", "audio/mpeg");
        if (icy) {
            exchange.getResponseHeaders().set("icy-metaint", String.valueOf(ICY_METAINT));
        }
        exchange.sendResponseHeaders(200, 0);
        try (OutputStream out = exchange.getResponseBody()) {
            // The stream ends after 24 blocks of zero bytes (24 × 8192 = 196,608 bytes), where a
            // live Icecast stream runs on with real MPEG audio.
            for (int block = 0; block < 24; block++) {
                out.write(new byte[ICY_METAINT]);
                if (icy) {
                    JsonNode track = tracks.get(block / 4 % tracks.size());
                    byte[] text = ("StreamTitle='" + track.path("artistName").asText() + " - " + track.path("trackName").asText()
                            + "';").getBytes(StandardCharsets.UTF_8);
                    byte[] meta = new byte[1 + (text.length + 15) / 16 * 16];
                    meta[0] = (byte) ((meta.length - 1) / 16);
                    System.arraycopy(text, 0, meta, 1, text.length);
                    out.write(meta);
                }
            }
        } catch (IOException e) {
            // the listener hung up
        }
    }

    private static void handleItunes(HttpExchange exchange, File data) throws IOException {
        String path = exchange.getRequestURI().getPath();
        String base = "http://" + exchange.getRequestHeaders().getFirst("Host") + "/itunes/";
        if (path.startsWith("/itunes/art/")) {
            int size = parseInt(path.replaceAll(".*/(\\d+)x\\d+[^/]*$", "$1"), 100);
            sendPng(exchange, new java.awt.image.BufferedImage(size, size, java.awt.image.BufferedImage.TYPE_INT_RGB));
            return;
        }
        Map<String, String> query = parseQuery(exchange.getRequestURI().getRawQuery());
        // An empty term splits to one empty word, which every track contains, so it matches all
        // tracks; the iTunes Search API gives no results for it.
        String[] words = query.getOrDefault("term", "").toLowerCase(Locale.ROOT).split("[^\\p{L}\\p{N}]+");
        ArrayNode results = MAPPER.createArrayNode();
        for (JsonNode track : MAPPER.readTree(new File(data, "itunes.json")).path("tracks")) {
            String text = (track.path("artistName").asText() + " " + track.path("trackName").asText()).toLowerCase(Locale.ROOT);
            boolean all = true;
            for (String word : words) {
                all &= text.contains(word);
            }
            if (all && results.size() < parseInt(query.get("limit"), 50)) {
                String id = track.path("trackId").asText();
                results.add(((ObjectNode) track.deepCopy()).put("artworkUrl100", base + "art/" + id + "/100x100bb.png")
                        .put("trackViewUrl", base + "track/" + id));
            }
        }
        ObjectNode answer = MAPPER.createObjectNode().put("resultCount", results.size());
        answer.set("results", results);
        send(exchange, 200, answer);
    }

    /** Great-circle distance (haversine, mean Earth radius). */
    private static double distanceInMetres(double lat1, double lng1, double lat2, double lng2) {
        double dLat = Math.toRadians(lat2 - lat1);
        double dLng = Math.toRadians(lng2 - lng1);
        double a = Math.pow(Math.sin(dLat / 2), 2)
                + Math.cos(Math.toRadians(lat1)) * Math.cos(Math.toRadians(lat2)) * Math.pow(Math.sin(dLng / 2), 2);
        return 2 * 6371000 * Math.asin(Math.sqrt(a));
    }

    private static Map<String, String> parseQuery(String rawQuery) {
        Map<String, String> query = new LinkedHashMap<>();
        for (String pair : rawQuery == null ? new String[0] : rawQuery.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                query.put(pair.substring(0, eq), URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
            }
        }
        return query;
    }

    private static int parseInt(String value, int defaultValue) {
        try {
            return value == null ? defaultValue : Integer.parseInt(value);
        } catch (NumberFormatException e) {
            return defaultValue;
        }
    }

    private static void sendFile(HttpExchange exchange, File file) throws IOException {
        if (file.getPath().contains("..") || !file.isFile()) {
            send(exchange, 404, MAPPER.createObjectNode().put("error", "no file " + file.getName()));
            return;
        }
        byte[] bytes = java.nio.file.Files.readAllBytes(file.toPath());
        exchange.getResponseHeaders().set("Content-Type", file.getName().endsWith(".png") ? "image/png" : "application/json; charset=utf-8");
        exchange.sendResponseHeaders(200, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    private static void sendImage(HttpExchange exchange) throws IOException {
        java.awt.image.BufferedImage image = new java.awt.image.BufferedImage(160, 90, java.awt.image.BufferedImage.TYPE_INT_RGB);
        int rgb = exchange.getRequestURI().getPath().hashCode() & 0xFFFFFF;
        for (int x = 0; x < 160; x++) {
            for (int y = 0; y < 90; y++) {
                image.setRGB(x, y, rgb);
            }
        }
        sendPng(exchange, image);
    }

    private static void sendPng(HttpExchange exchange, java.awt.image.BufferedImage image) throws IOException {
        java.io.ByteArrayOutputStream bytes = new java.io.ByteArrayOutputStream();
        javax.imageio.ImageIO.write(image, "png", bytes);
        exchange.getResponseHeaders().set("Content-Type", "image/png");
        exchange.sendResponseHeaders(200, bytes.size());
        try (OutputStream out = exchange.getResponseBody()) {
            bytes.writeTo(out);
        }
    }

    private static void send(HttpExchange exchange, int code, JsonNode body) throws IOException {
        byte[] bytes = MAPPER.writeValueAsBytes(body);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(code, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }
}
