/*
 * Stand-in server (the real ones cannot be had here), run on this machine for the app's tests
 * and its start command:
 * - the Jamendo v3 API paths of APIInterface (albums/tracks, artists/tracks, tracks/), answering
 *   Jamendo's JSON from stubs/server/data/catalogue.json in offset pages of 10; tracks/ filters by
 *   name with the "search" parameter;
 * - the app's media server of R.string.base_url (albums_img/, geners_img/, artist_img/,
 *   songs_img/, mp3/): a small real PNG and MP3, with Content-Length and Range, sent at a modest
 *   pace as over a network.
 * Media URLs in its answers point at itself. Run alone: java standin.StandInServer [port]
 */
package standin;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.Executors;

public class StandInServer {
    public static final int PORT = 8765;
    private static final int PAGE = 10;
    private static final int CHUNK = 4096;
    private static final long CHUNK_PAUSE_MILLIS = 20;
    private static final String[] IMAGE_PATHS = {"/albums_img/", "/geners_img/", "/artist_img/", "/songs_img/"};

    private final HttpServer server;
    private final JsonObject data;
    private final byte[] mp3;
    private final byte[] png;
    private volatile CountDownLatch held = new CountDownLatch(0);
    private volatile int apiStatus;

    private StandInServer(int port, Path dataDir) throws IOException {
        data = new Gson().fromJson(Files.readString(dataDir.resolve("catalogue.json")), JsonObject.class);
        mp3 = Files.readAllBytes(dataDir.resolve("song.mp3"));
        png = Files.readAllBytes(dataDir.resolve("cover.png"));
        server = HttpServer.create(new InetSocketAddress("localhost", port), 0);
        server.setExecutor(Executors.newCachedThreadPool(r -> {
            Thread thread = new Thread(r, "stand-in-server");
            thread.setDaemon(true);
            return thread;
        }));
        server.createContext("/", this::handle);
        server.start();
    }

    /** Serves stubs/server/data (under the working directory, the project's root) on the port. */
    public static StandInServer start(int port) throws IOException {
        return new StandInServer(port, Paths.get("stubs", "server", "data"));
    }

    public void stop() {
        release();
        server.stop(0);
    }

    /** Media sent from now on stall after their first chunk until release, as on a slow network. */
    public void hold() {
        held = new CountDownLatch(1);
    }

    public void release() {
        held.countDown();
    }

    /** The API paths answer this error status from now on, as a server in trouble; 0 serves them. */
    public void answerApiWith(int status) {
        apiStatus = status;
    }

    public static void main(String[] args) throws IOException, InterruptedException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : PORT;
        start(port);
        System.out.println("Stand-in server on http://localhost:" + port + "/");
        Thread.currentThread().join();
    }

    private void handle(HttpExchange exchange) throws IOException {
        try {
            handleRequest(exchange);
        } catch (NumberFormatException e) {
            exchange.sendResponseHeaders(400, -1);
        } finally {
            exchange.close();
        }
    }

    private void handleRequest(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        Map<String, String> query = query(exchange.getRequestURI().getRawQuery());
        String base = "http://" + exchange.getRequestHeaders().getFirst("Host") + "/";
        if (apiStatus != 0 && path.startsWith("/v3.0/")) {
            exchange.sendResponseHeaders(apiStatus, -1);
            return;
        }
        if (path.equals("/v3.0/albums/tracks")) {
            sendJson(exchange, page(albums(base), query));
        } else if (path.equals("/v3.0/artists/tracks")) {
            sendJson(exchange, page(artists(base), query));
        } else if (path.equals("/v3.0/tracks") || path.equals("/v3.0/tracks/")) {
            sendJson(exchange, page(tracks(base, query.get("search")), query));
        } else if (path.startsWith("/mp3/") && path.endsWith(".mp3")) {
            sendMedia(exchange, mp3, "audio/mpeg");
        } else if (isImage(path)) {
            sendMedia(exchange, png, "image/png");
        } else {
            exchange.sendResponseHeaders(404, -1);
        }
    }

    private static boolean isImage(String path) {
        for (String prefix : IMAGE_PATHS) {
            if (path.startsWith(prefix) && path.endsWith(".png")) return true;
        }
        return false;
    }

    private static Map<String, String> query(String rawQuery) {
        Map<String, String> query = new HashMap<>();
        if (rawQuery == null) return query;
        for (String pair : rawQuery.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                query.put(pair.substring(0, eq), URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
            }
        }
        return query;
    }

    /** Jamendo's answer: its headers and the page of results from offset. */
    private static JsonObject page(JsonArray all, Map<String, String> query) {
        // Only offset and search are read from the query. The Jamendo API requires client_id and
        // takes limit as the page size; this stub ignores both and always sends at most 10
        // results.
        int offset = query.containsKey("offset") ? Integer.parseInt(query.get("offset")) : 0;
        JsonArray results = new JsonArray();
        for (int i = Math.max(offset, 0); i < Math.min(all.size(), offset + PAGE); i++) {
            results.add(all.get(i));
        }
        JsonObject headers = new JsonObject();
        headers.addProperty("status", "success");
        headers.addProperty("code", 0);
        headers.addProperty("results_count", results.size());
        JsonObject answer = new JsonObject();
        answer.add("headers", headers);
        answer.add("results", results);
        return answer;
    }

    private JsonObject find(String kind, JsonElement id) {
        for (JsonElement element : data.getAsJsonArray(kind)) {
            if (element.getAsJsonObject().get("id").equals(id)) return element.getAsJsonObject();
        }
        throw new IllegalStateException(kind + " " + id + " is not in the catalogue");
    }

    /** A track in Jamendo's fields, with its album's and artist's. */
    private JsonObject track(JsonObject track, String base) {
        JsonObject album = find("albums", track.get("album"));
        JsonObject artist = find("artists", album.get("artist"));
        JsonObject json = new JsonObject();
        json.addProperty("id", track.get("id").getAsString());
        json.addProperty("name", track.get("name").getAsString());
        json.addProperty("duration", track.get("duration").getAsInt());
        json.addProperty("position", track.get("position").getAsInt());
        json.addProperty("artist_id", artist.get("id").getAsString());
        json.addProperty("artist_name", artist.get("name").getAsString());
        json.addProperty("album_id", album.get("id").getAsString());
        json.addProperty("album_name", album.get("name").getAsString());
        json.addProperty("album_image", base + "albums_img/" + album.get("id").getAsString() + ".png");
        json.addProperty("audio", base + "mp3/" + track.get("id").getAsString() + ".mp3");
        json.addProperty("audiodownload", base + "mp3/" + track.get("id").getAsString() + ".mp3");
        return json;
    }

    private JsonArray tracks(String base, String search) {
        JsonArray tracks = new JsonArray();
        for (JsonElement element : data.getAsJsonArray("tracks")) {
            JsonObject track = element.getAsJsonObject();
            String name = track.get("name").getAsString().toLowerCase(Locale.ROOT);
            // Matches only a case-insensitive substring of the track name, whereas Jamendo's
            // search parameter also searches album and artist names and tags.
            if (search == null || name.contains(search.toLowerCase(Locale.ROOT))) tracks.add(track(track, base));
        }
        return tracks;
    }

    private JsonArray tracksWhere(String field, JsonElement value, String base) {
        JsonArray tracks = new JsonArray();
        for (JsonElement element : data.getAsJsonArray("tracks")) {
            JsonObject track = element.getAsJsonObject();
            JsonObject album = find("albums", track.get("album"));
            JsonElement owner = field.equals("album") ? album.get("id") : album.get("artist");
            if (owner.equals(value)) tracks.add(track(track, base));
        }
        return tracks;
    }

    private JsonArray albums(String base) {
        JsonArray albums = new JsonArray();
        for (JsonElement element : data.getAsJsonArray("albums")) {
            JsonObject album = element.getAsJsonObject();
            JsonObject artist = find("artists", album.get("artist"));
            JsonObject json = new JsonObject();
            json.addProperty("id", album.get("id").getAsString());
            json.addProperty("name", album.get("name").getAsString());
            json.addProperty("artist_id", artist.get("id").getAsString());
            json.addProperty("artist_name", artist.get("name").getAsString());
            json.addProperty("image", base + "albums_img/" + album.get("id").getAsString() + ".png");
            json.add("tracks", tracksWhere("album", album.get("id"), base));
            albums.add(json);
        }
        return albums;
    }

    private JsonArray artists(String base) {
        JsonArray artists = new JsonArray();
        for (JsonElement element : data.getAsJsonArray("artists")) {
            JsonObject artist = element.getAsJsonObject();
            JsonObject json = new JsonObject();
            json.addProperty("id", artist.get("id").getAsString());
            json.addProperty("name", artist.get("name").getAsString());
            json.addProperty("image", base + "artist_img/" + artist.get("id").getAsString() + ".png");
            json.add("tracks", tracksWhere("artist", artist.get("id"), base));
            artists.add(json);
        }
        return artists;
    }

    private static void sendJson(HttpExchange exchange, JsonObject answer) throws IOException {
        byte[] body = answer.toString().getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(200, body.length);
        exchange.getResponseBody().write(body);
    }

    /** The bytes, or the part a "Range: bytes=start-[end]" asks for, in paced chunks. */
    private void sendMedia(HttpExchange exchange, byte[] bytes, String type) throws IOException {
        int start = 0;
        int end = bytes.length - 1;
        String range = exchange.getRequestHeaders().getFirst("Range");
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.getResponseHeaders().set("Accept-Ranges", "bytes");
        if (range != null && range.startsWith("bytes=")) {
            String[] bounds = range.substring(6).split("-", -1);
            start = Integer.parseInt(bounds[0]);
            if (!bounds[1].isEmpty()) end = Math.min(end, Integer.parseInt(bounds[1]));
            if (start > end) {
                exchange.getResponseHeaders().set("Content-Range", "bytes */" + bytes.length);
                exchange.sendResponseHeaders(416, -1);
                return;
            }
            exchange.getResponseHeaders().set("Content-Range", "bytes " + start + "-" + end + "/" + bytes.length);
            exchange.sendResponseHeaders(206, end - start + 1);
        } else {
            exchange.sendResponseHeaders(200, bytes.length);
        }
        OutputStream out = exchange.getResponseBody();
        try {
            for (int at = start; at <= end; at += CHUNK) {
                out.write(bytes, at, Math.min(CHUNK, end + 1 - at));
                out.flush();
                Thread.sleep(CHUNK_PAUSE_MILLIS);
                held.await();
            }
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }
}
