// Stand-in for the app's backend: the endpoints check_user.php, the random, live, most-downloaded,
// editor-choice and double wallpaper lists, search_wallpaper.php, the Remote Config key/values and
// the image and video host. It runs in-process on 127.0.0.1 (JDK HTTP server) for the start runner
// and the tests, and answers from catalog.json and config.json in this folder.
package backend;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executors;
import java.util.zip.CRC32;
import java.util.zip.Deflater;

/**
 * Serves every request through handle on a daemon thread pool: the path's hit count goes up first,
 * paths switched on with setFailing answer 500, and answer maps the rest to JSON built from the
 * catalog, a cached generated PNG or the clip bytes, with null becoming 404. answer, reset and the
 * setters are synchronized on the instance, while hits, failing and the image cache use concurrent
 * collections. Each full-size image request adds one to that wallpaper's download count, which
 * orders the most-downloaded list. reset reloads the data files and clears hits and failing.
 */
public class Backend {
    /** Lists that take no limit parameter answer at most this many wallpapers. */
    public static final int MOST_DOWNLOADED_DEFAULT_LIMIT = 20;

    public final HttpServer server;
    /** Base URL with a trailing slash, e.g. http://127.0.0.1:PORT/ */
    public final String base;
    private final File dataDir;
    private JSONObject catalog;
    private JSONObject config;
    private byte[] video;
    private final Map<String, Integer> downloads = new HashMap<>();
    private final Map<String, Integer> hits = new ConcurrentHashMap<>();
    private final Set<String> failing = ConcurrentHashMap.newKeySet();
    private final Map<String, byte[]> images = new ConcurrentHashMap<>();

    private Backend(int port, File dataDir) throws IOException {
        this.dataDir = dataDir;
        reset();
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/", this::handle);
        server.setExecutor(Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "backend-stand-in");
            t.setDaemon(true);
            return t;
        }));
        server.start();
        base = "http://127.0.0.1:" + server.getAddress().getPort() + "/";
    }

    /** Starts a backend on 127.0.0.1 at port (0: a free one) with the data files of this folder. */
    public static Backend start(int port) throws IOException {
        return new Backend(port, findDataDir());
    }

    public void stop() {
        server.stop(0);
    }

    /** Puts catalog, config and download counts back as the data files give them. */
    public synchronized void reset() throws IOException {
        try {
            catalog = new JSONObject(read("catalog.json"));
            config = new JSONObject(read("config.json"));
        } catch (JSONException e) {
            throw new IOException(e);
        }
        video = Files.readAllBytes(new File(dataDir, "clip.mp4").toPath());
        downloads.clear();
        JSONArray walls = catalog.optJSONArray("wallpapers");
        for (int i = 0; i < walls.length(); i++) {
            JSONObject w = walls.optJSONObject(i);
            downloads.put(w.optString("id"), w.optInt("downloads"));
        }
        hits.clear();
        failing.clear();
    }

    /** Sets one key of the app config ("extra" of check_user.php). */
    public synchronized void setConfig(String key, String value) {
        put(config.optJSONObject("extra"), key, value);
    }

    /** Sets one Remote Config key; {base} in value stands for this backend's address. */
    public synchronized void setRemoteConfig(String key, String value) {
        put(config.optJSONObject("remote_config"), key, value);
    }

    /** Makes requests to path (e.g. "/get_live_wallpapers.php") answer HTTP 500 while on. */
    public void setFailing(String path, boolean on) {
        if (on) failing.add(path); else failing.remove(path);
    }

    /** How many requests reached path since the last reset. */
    public int hits(String path) {
        return hits.getOrDefault(path, 0);
    }

    /** How many times the full image of wallpaper id was downloaded, the seed count included. */
    public synchronized int downloads(String id) {
        return downloads.getOrDefault(id, 0);
    }

    private void handle(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getPath();
        hits.merge(path, 1, Integer::sum);
        try {
            if (failing.contains(path)) {
                send(ex, 500, "application/json", "{\"error\":\"failing\"}".getBytes(StandardCharsets.UTF_8));
                return;
            }
            Map<String, String> q = query(ex.getRequestURI().getRawQuery());
            Object answer = answer(path, q);
            if (answer instanceof byte[]) {
                send(ex, 200, path.endsWith(".mp4") ? "video/mp4" : "image/png", (byte[]) answer);
            } else if (answer != null) {
                send(ex, 200, "application/json", answer.toString().getBytes(StandardCharsets.UTF_8));
            } else {
                send(ex, 404, "application/json", "{\"error\":\"not found\"}".getBytes(StandardCharsets.UTF_8));
            }
        } catch (RuntimeException | JSONException e) {
            send(ex, 500, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
        }
    }

    private synchronized Object answer(String path, Map<String, String> q) throws JSONException {
        int limit = parseLimit(q.get("limit"), Integer.MAX_VALUE);
        switch (path) {
            case "/remote_config":
                return withBase(config.getJSONObject("remote_config"));
            case "/check_user.php":
                return new JSONObject().put("extra", withBase(config.getJSONObject("extra")));
            case "/get_random_wallpapers.php":
                return list(wallpapers(q.get("cat"), null, false), limit);
            case "/get_editor_choice_wallpaper.php":
                return list(wallpapers(q.get("cat"), null, true), limit);
            case "/get_most_download_wallpaper.php": {
                List<JSONObject> all = wallpapers(q.get("cat"), null, false);
                // Most downloads first; equal counts keep catalog order (the sort is stable)
                all.sort((a, b) -> downloads.get(b.optString("id")) - downloads.get(a.optString("id")));
                return list(all, parseLimit(q.get("limit"), MOST_DOWNLOADED_DEFAULT_LIMIT));
            }
            case "/search_wallpaper.php": {
                String text = q.getOrDefault("text", "").trim();
                return list(text.isEmpty() ? new ArrayList<>() : wallpapers(null, text, false), limit);
            }
            case "/get_live_wallpapers.php": {
                JSONArray out = new JSONArray();
                JSONArray live = catalog.getJSONArray("live");
                for (int i = 0; i < live.length() && out.length() < limit; i++) {
                    String id = live.getJSONObject(i).getString("id");
                    out.put(new JSONObject().put("video_path", base + "Video/" + id + ".mp4")
                            .put("thumb_img", base + "Video/" + id + ".png"));
                }
                return new JSONObject().put("list", out);
            }
            case "/get_double_wallpapers.php": {
                JSONArray out = new JSONArray();
                JSONArray pairs = catalog.getJSONArray("doubles");
                for (int i = 0; i < pairs.length() && out.length() < limit; i++) {
                    JSONObject p = pairs.getJSONObject(i);
                    out.put(new JSONObject().put("img1", base + "wallpapers/full/" + p.getString("lock"))
                            .put("img2", base + "wallpapers/full/" + p.getString("home")));
                }
                return new JSONObject().put("list", out);
            }
        }
        if (path.startsWith("/wallpapers/full/") || path.startsWith("/wallpapers/thumb/")) {
            String id = path.substring(path.lastIndexOf('/') + 1);
            JSONObject w = find("wallpapers", id);
            if (w == null) return null;
            boolean full = path.startsWith("/wallpapers/full/");
            if (full) downloads.merge(id, 1, Integer::sum);
            return image(w.getString("color"), full ? 270 : 90, full ? 480 : 160);
        }
        if (path.startsWith("/Video/")) {
            String name = path.substring("/Video/".length());
            int dot = name.lastIndexOf('.');
            JSONObject live = dot < 0 ? null : find("live", name.substring(0, dot));
            if (live == null) return null;
            if (name.endsWith(".mp4")) return video;
            if (name.endsWith(".png")) return image(live.getString("color"), 90, 160);
        }
        return null;
    }

    /**
     * Wallpapers of the catalog in its order: of category cat when given, whose name or category
     * holds every word of text when given, only editor's picks when editor.
     */
    private List<JSONObject> wallpapers(String cat, String text, boolean editor) throws JSONException {
        List<JSONObject> out = new ArrayList<>();
        JSONArray walls = catalog.getJSONArray("wallpapers");
        for (int i = 0; i < walls.length(); i++) {
            JSONObject w = walls.getJSONObject(i);
            if (cat != null && !cat.equalsIgnoreCase(w.getString("cat"))) continue;
            if (editor && !w.optBoolean("editor")) continue;
            if (text != null && !matches(w, text)) continue;
            out.add(w);
        }
        return out;
    }

    private static boolean matches(JSONObject w, String text) throws JSONException {
        String hay = (w.getString("name") + " " + w.getString("cat")).toLowerCase(Locale.ROOT);
        for (String word : text.toLowerCase(Locale.ROOT).split("\\s+")) {
            if (!hay.contains(word)) return false;
        }
        return true;
    }

    /** {"list":[{"full_img","thumb_img","cat_name"}, ...]} of at most limit wallpapers. */
    private JSONObject list(List<JSONObject> walls, int limit) throws JSONException {
        JSONArray out = new JSONArray();
        for (int i = 0; i < walls.size() && i < limit; i++) {
            JSONObject w = walls.get(i);
            out.put(new JSONObject().put("full_img", base + "wallpapers/full/" + w.getString("id"))
                    .put("thumb_img", base + "wallpapers/thumb/" + w.getString("id"))
                    .put("cat_name", w.getString("cat")));
        }
        return new JSONObject().put("list", out);
    }

    private JSONObject find(String kind, String id) throws JSONException {
        JSONArray items = catalog.getJSONArray(kind);
        for (int i = 0; i < items.length(); i++) {
            if (items.getJSONObject(i).getString("id").equals(id)) return items.getJSONObject(i);
        }
        return null;
    }

    private JSONObject withBase(JSONObject values) throws JSONException {
        JSONObject out = new JSONObject();
        for (Iterator<String> it = values.keys(); it.hasNext(); ) {
            String key = it.next();
            out.put(key, values.getString(key).replace("{base}", base));
        }
        return out;
    }

    /** A limit that is missing or not a positive number gives fallback. */
    private static int parseLimit(String value, int fallback) {
        try {
            int n = Integer.parseInt(value);
            return n > 0 ? n : fallback;
        } catch (NumberFormatException e) {
            return fallback;
        }
    }

    /**
     * Query parameters. The app appends its own "?user_device_serial_no=..." to URLs that may
     * already hold a query (search), so both '&' and '?' separate parameters.
     */
    private static Map<String, String> query(String raw) {
        Map<String, String> q = new HashMap<>();
        if (raw == null) return q;
        for (String part : raw.split("[&?]")) {
            int eq = part.indexOf('=');
            if (eq > 0) {
                q.put(URLDecoder.decode(part.substring(0, eq), StandardCharsets.UTF_8),
                        URLDecoder.decode(part.substring(eq + 1), StandardCharsets.UTF_8));
            }
        }
        return q;
    }

    /** A solid-colour PNG (8-bit RGB) of w x h for colour "#RRGGBB". */
    private byte[] image(String color, int w, int h) {
        return images.computeIfAbsent(color + w + "x" + h, k -> {
            int rgb = Integer.parseInt(color.substring(1), 16);
            byte[] row = new byte[1 + 3 * w];
            for (int x = 0; x < w; x++) {
                row[1 + 3 * x] = (byte) (rgb >> 16);
                row[2 + 3 * x] = (byte) (rgb >> 8);
                row[3 + 3 * x] = (byte) rgb;
            }
            ByteArrayOutputStream raw = new ByteArrayOutputStream();
            for (int y = 0; y < h; y++) raw.write(row, 0, row.length);
            Deflater deflater = new Deflater();
            deflater.setInput(raw.toByteArray());
            deflater.finish();
            ByteArrayOutputStream idat = new ByteArrayOutputStream();
            byte[] buf = new byte[8192];
            while (!deflater.finished()) idat.write(buf, 0, deflater.deflate(buf));
            ByteArrayOutputStream png = new ByteArrayOutputStream();
            png.write(new byte[] {(byte) 0x89, 'P', 'N', 'G', '\r', '\n', 0x1a, '\n'}, 0, 8);
            chunk(png, "IHDR", new byte[] {(byte) (w >> 24), (byte) (w >> 16), (byte) (w >> 8), (byte) w,
                    (byte) (h >> 24), (byte) (h >> 16), (byte) (h >> 8), (byte) h, 8, 2, 0, 0, 0});
            chunk(png, "IDAT", idat.toByteArray());
            chunk(png, "IEND", new byte[0]);
            return png.toByteArray();
        });
    }

    private static void chunk(ByteArrayOutputStream out, String type, byte[] data) {
        byte[] t = type.getBytes(StandardCharsets.US_ASCII);
        int n = data.length;
        out.write(new byte[] {(byte) (n >> 24), (byte) (n >> 16), (byte) (n >> 8), (byte) n}, 0, 4);
        out.write(t, 0, 4);
        out.write(data, 0, n);
        CRC32 crc = new CRC32();
        crc.update(t);
        crc.update(data);
        long c = crc.getValue();
        out.write(new byte[] {(byte) (c >> 24), (byte) (c >> 16), (byte) (c >> 8), (byte) c}, 0, 4);
    }

    private static void send(HttpExchange ex, int code, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(code, body.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(body);
        }
    }

    private static void put(JSONObject o, String key, String value) {
        try {
            o.put(key, value);
        } catch (JSONException e) {
            throw new IllegalArgumentException(e);
        }
    }

    private String read(String name) throws IOException {
        return new String(Files.readAllBytes(new File(dataDir, name).toPath()), StandardCharsets.UTF_8);
    }

    /**
     * The data folder: the system property blackwalls.backend.data, else stubs/backend in the
     * working directory or one of its parents (Maven runs tests from the project folder).
     */
    static File findDataDir() throws IOException {
        String given = System.getProperty("blackwalls.backend.data");
        if (given != null) return new File(given);
        for (File dir = new File(System.getProperty("user.dir")).getAbsoluteFile(); dir != null; dir = dir.getParentFile()) {
            File data = new File(dir, "stubs/backend");
            if (new File(data, "catalog.json").isFile()) return data;
        }
        throw new IOException("stubs/backend/catalog.json not found from " + System.getProperty("user.dir")
                + "; set -Dblackwalls.backend.data=<project>/stubs/backend");
    }

    /** java backend.Backend [port]: serves until the process is stopped. */
    public static void main(String[] args) throws Exception {
        Backend backend = start(args.length > 0 ? Integer.parseInt(args[0]) : 0);
        System.out.println("backend stand-in at " + backend.base);
        Thread.currentThread().join();
    }
}
