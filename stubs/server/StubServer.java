/*
 * Stand-in for the app's backend, which can't be had: a small HTTP server for running and testing
 * the app locally. It serves the routes the app calls from the data in seed.json beside
 * this file, keeps its state in memory (each start loads a fresh copy of the seed) and does the
 * real work: logins, shelf, history, comments, votes, sign-in, tasks. Payment always answers
 * unpaid. SMS codes are not sent; the test code is always 1234.
 *
 * The JDK's HttpServer itself answers 400 to a request line that is not a valid URI (a raw
 * { } | \ ^ ` " < > or space, raw UTF-8 text such as most Chinese, or a % not followed by two
 * hex digits): clients must percent-encode such query values.
 *
 * Run: java -cp <classes>:<gson jar> server.StubServer [port, default 8099] [seed path]
 */
package server;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.Color;
import java.awt.GradientPaint;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Map.Entry;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import javax.imageio.ImageIO;

/**
 * Serves each request through exchange, which parses the path and the query, form or multipart
 * body into a Req, then dispatch tries the last three, two and one path segments against the
 * routes that the five route classes registered in the constructor before the server started.
 * Paths not routed fall back to a PNG drawn from the name's hash and cached in memory for paths
 * containing img/ and ending in .png, then to an HTML page looked up in the seed's pages for paths
 * containing page/, and otherwise to a 404 envelope. A handler returns either a Resp, sent as is,
 * or a JSON envelope: an optional _status member becomes the HTTP status, and strings starting
 * with /img/ or /page/ in a copy of the envelope become full URLs on this server. An exception in
 * parsing or a handler gives a 500 envelope. All handlers run on one daemon worker thread, so the
 * shared db, route map and image cache are used one request at a time.
 */
public final class StubServer {

    public static final String DEFAULT_SEED = "stubs/server/seed.json";
    public static final int DEFAULT_PORT = 8099;

    /** One route: takes the request, answers a JSON envelope (JsonObject) or a {@link Resp}. */
    interface Handler {
        Object handle(Req r) throws Exception;
    }

    static final Gson GSON = new GsonBuilder().disableHtmlEscaping().serializeNulls().create();

    private final HttpServer http;
    private final ExecutorService pool;
    private final Map<String, Handler> routes = new HashMap<>();
    private final Map<String, byte[]> images = new HashMap<>();
    final Db db;

    private StubServer(int port, String seedPath) throws IOException {
        System.setProperty("java.awt.headless", "true");
        db = new Db(seedPath);
        http = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), port), 0);
        new UserRoutes(this).register();
        new BookRoutes(this).register();
        new SocialRoutes(this).register();
        new TaskRoutes(this).register();
        new PayRoutes(this).register();
        // One worker: handlers touch the shared in-memory state, so they run one at a time.
        pool = Executors.newSingleThreadExecutor(r -> {
            Thread t = new Thread(r, "stub-server");
            t.setDaemon(true);
            return t;
        });
        http.setExecutor(pool);
        http.createContext("/", this::exchange);
        http.start();
    }

    /** Starts a server on 127.0.0.1 (port 0 = a free port) with a fresh copy of the default seed. */
    public static StubServer start(int port) {
        return start(port, DEFAULT_SEED);
    }

    public static StubServer start(int port, String seedPath) {
        try {
            return new StubServer(port, seedPath);
        } catch (IOException e) {
            throw new IllegalStateException("stub server could not start: " + e.getMessage(), e);
        }
    }

    public int port() {
        return http.getAddress().getPort();
    }

    public String url() {
        return "http://127.0.0.1:" + port();
    }

    public void stop() {
        http.stop(0);
        pool.shutdownNow();
    }

    public static void main(String[] args) {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : DEFAULT_PORT;
        String seed = args.length > 1 ? args[1] : DEFAULT_SEED;
        StubServer s = start(port, seed);
        System.out.println("Stub server listening on " + s.url());
    }

    void route(String path, Handler h) {
        routes.put(path, h);
    }

    // ---------------------------------------------------------------------------------------------
    // Requests

    /** A request: its path (no leading slash) and its parameters from the query and the body. */
    static final class Req {
        final String method;
        final String path;
        final Map<String, String> p = new LinkedHashMap<>();
        final Map<String, Integer> files = new LinkedHashMap<>();

        Req(String method, String path) {
            this.method = method;
            this.path = path;
        }

        String get(String k) {
            String v = p.get(k);
            return v == null ? "" : v.trim();
        }

        boolean has(String k) {
            return !get(k).isEmpty();
        }

        int num(String k, int def) {
            try {
                return Integer.parseInt(get(k));
            } catch (NumberFormatException e) {
                return def;
            }
        }
    }

    private static Req parse(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getRawPath();
        while (path.startsWith("/")) {
            path = path.substring(1);
        }
        Req r = new Req(ex.getRequestMethod(), decode(path));
        parseForm(ex.getRequestURI().getRawQuery(), r.p);
        byte[] body = readAll(ex.getRequestBody());
        if (body.length > 0) {
            String type = String.valueOf(ex.getRequestHeaders().getFirst("Content-Type"));
            if (type.toLowerCase().startsWith("multipart/")) {
                parseMultipart(body, type, r);
            } else {
                parseForm(new String(body, StandardCharsets.UTF_8), r.p);
            }
        }
        return r;
    }

    private static void parseForm(String s, Map<String, String> into) {
        if (s == null || s.isEmpty()) {
            return;
        }
        for (String pair : s.split("&")) {
            if (pair.isEmpty()) {
                continue;
            }
            int eq = pair.indexOf('=');
            String k = eq < 0 ? pair : pair.substring(0, eq);
            String v = eq < 0 ? "" : pair.substring(eq + 1);
            into.put(decode(k), decode(v));
        }
    }

    /** Lenient UTF-8 decoding: values the app appends unencoded stay as they are. */
    private static String decode(String s) {
        try {
            return URLDecoder.decode(s, "UTF-8");
        } catch (IllegalArgumentException | java.io.UnsupportedEncodingException e) {
            return s;
        }
    }

    /** multipart/form-data by hand: text parts become parameters, file parts are only counted. */
    private static void parseMultipart(byte[] body, String type, Req r) {
        int b = type.indexOf("boundary=");
        if (b < 0) {
            return;
        }
        String boundary = type.substring(b + 9).split(";")[0].trim();
        if (boundary.startsWith("\"")) {
            boundary = boundary.substring(1, boundary.length() - 1);
        }
        byte[] delim = ("--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
        int pos = indexOf(body, delim, 0);
        while (pos >= 0) {
            int start = pos + delim.length;
            if (start + 1 < body.length && body[start] == '-' && body[start + 1] == '-') {
                break;
            }
            int next = indexOf(body, delim, start);
            if (next < 0) {
                break;
            }
            byte[] crlf2 = {'\r', '\n', '\r', '\n'};
            int headEnd = indexOf(body, crlf2, start);
            if (headEnd > 0 && headEnd < next) {
                String head = new String(body, start, headEnd - start, StandardCharsets.UTF_8);
                int dataEnd = next - 2; // the CRLF before the next delimiter
                String name = attr(head, "name");
                if (name != null) {
                    if (attr(head, "filename") != null) {
                        r.files.merge(name, 1, Integer::sum);
                    } else {
                        r.p.put(name, new String(body, headEnd + 4, Math.max(0, dataEnd - headEnd - 4),
                                StandardCharsets.UTF_8));
                    }
                }
            }
            pos = next;
        }
    }

    private static String attr(String head, String key) {
        String k = " " + key + "=\"";
        int i = head.indexOf(k);
        if (i < 0) {
            k = ";" + key + "=\"";
            i = head.indexOf(k);
        }
        if (i < 0) {
            return null;
        }
        int s = i + k.length();
        int e = head.indexOf('"', s);
        return e < 0 ? null : head.substring(s, e);
    }

    private static int indexOf(byte[] hay, byte[] needle, int from) {
        outer:
        for (int i = from; i <= hay.length - needle.length; i++) {
            for (int j = 0; j < needle.length; j++) {
                if (hay[i + j] != needle[j]) {
                    continue outer;
                }
            }
            return i;
        }
        return -1;
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        for (int n; (n = in.read(buf)) > 0; ) {
            out.write(buf, 0, n);
        }
        return out.toByteArray();
    }

    // ---------------------------------------------------------------------------------------------
    // Responses

    /** A non-envelope answer: an HTML page or an image. */
    static final class Resp {
        final int status;
        final String type;
        final byte[] body;

        Resp(int status, String type, byte[] body) {
            this.status = status;
            this.type = type;
            this.body = body;
        }
    }

    static Resp html(String title, String body) {
        String page = "<!DOCTYPE html><html><head><meta charset=\"utf-8\">"
                + "<meta name=\"viewport\" content=\"width=device-width,initial-scale=1\">"
                + "<title>" + title + "</title></head><body style=\"font-family:sans-serif;padding:16px\">"
                + "<h2>" + title + "</h2><p>" + body + "</p></body></html>";
        return new Resp(200, "text/html; charset=utf-8", page.getBytes(StandardCharsets.UTF_8));
    }

    private void exchange(HttpExchange ex) {
        try {
            Object out;
            int status = 200;
            try {
                out = dispatch(parse(ex));
            } catch (Exception e) {
                e.printStackTrace();
                status = 500;
                out = Routes.envelope(500, "服务器内部错误: " + e, new JsonObject());
            }
            if (out instanceof Resp) {
                Resp resp = (Resp) out;
                send(ex, resp.status, resp.type, resp.body);
            } else {
                JsonObject env = (JsonObject) out;
                if (env.has("_status")) {
                    status = env.remove("_status").getAsInt();
                }
                String json = GSON.toJson(absolute(env.deepCopy()));
                send(ex, status, "application/json; charset=utf-8", json.getBytes(StandardCharsets.UTF_8));
            }
        } catch (IOException e) {
            // the client went away
        } finally {
            ex.close();
        }
    }

    private static void send(HttpExchange ex, int status, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, body.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(body);
        }
    }

    private Object dispatch(Req r) throws Exception {
        String[] seg = r.path.split("/");
        // Route on the path only; the app uses several placeholder hosts and may add a prefix.
        for (int n = Math.min(3, seg.length); n >= 1; n--) {
            StringBuilder key = new StringBuilder();
            for (int i = seg.length - n; i < seg.length; i++) {
                key.append(key.length() > 0 ? "/" : "").append(seg[i]);
            }
            Handler h = routes.get(key.toString());
            if (h != null) {
                return h.handle(r);
            }
        }
        int img = r.path.indexOf("img/");
        if (img >= 0 && r.path.endsWith(".png")) {
            return new Resp(200, "image/png", image(r.path.substring(img + 4)));
        }
        int at = r.path.indexOf("page/");
        if (at >= 0) {
            // links in the seed (banners, topics, share) open /page/... in a WebView
            String name = r.path.substring(at);
            JsonObject page = db.pages().has(name) ? db.pages().getAsJsonObject(name) : null;
            return page != null ? html(page.get("title").getAsString(), page.get("body").getAsString())
                    : html("活动", "本地测试页面：" + name.substring(5));
        }
        JsonObject env = Routes.envelope(404, "接口不存在: /" + r.path, new JsonObject());
        env.addProperty("_status", 404);
        return env;
    }

    /** Paths of this server's own images and pages (/img/..., /page/...) go out as full URLs. */
    private JsonElement absolute(JsonElement e) {
        if (e.isJsonObject()) {
            for (Entry<String, JsonElement> en : e.getAsJsonObject().entrySet()) {
                en.setValue(absolute(en.getValue()));
            }
        } else if (e.isJsonArray()) {
            JsonArray a = e.getAsJsonArray();
            for (int i = 0; i < a.size(); i++) {
                a.set(i, absolute(a.get(i)));
            }
        } else if (e.isJsonPrimitive() && e.getAsJsonPrimitive().isString()) {
            String s = e.getAsString();
            if (s.startsWith("/img/") || s.startsWith("/page/")) {
                return new JsonPrimitive(url() + s);
            }
        }
        return e;
    }

    // ---------------------------------------------------------------------------------------------
    // Images, drawn at request time: covers, banners, avatars, adverts and comic pages.

    private byte[] image(String name) throws IOException {
        byte[] cached = images.get(name);
        if (cached != null) {
            return cached;
        }
        String kind = name.contains("/") ? name.substring(0, name.indexOf('/')) : name;
        int w = 240, h = 320;
        switch (kind) {
            case "banner": w = 720; h = 300; break;
            case "avatar": w = 120; h = 120; break;
            case "ad": w = 720; h = 1280; break;
            case "comic": w = 720; h = 960; break;
            default: break;
        }
        int hash = name.hashCode();
        Color c1 = Color.getHSBColor((hash & 0xff) / 255f, 0.45f, 0.85f);
        Color c2 = Color.getHSBColor(((hash >> 8) & 0xff) / 255f, 0.55f, 0.55f);
        BufferedImage img = new BufferedImage(w, h, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = img.createGraphics();
        g.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
        g.setPaint(new GradientPaint(0, 0, c1, w, h, c2));
        g.fillRect(0, 0, w, h);
        g.setColor(new Color(255, 255, 255, 170));
        if (kind.equals("comic")) {
            // three panels with a round figure in each
            int ph = (h - 40) / 3;
            for (int i = 0; i < 3; i++) {
                int y = 10 + i * (ph + 10);
                g.setColor(Color.WHITE);
                g.fillRect(10, y, w - 20, ph);
                g.setColor(c2);
                int d = ph / 2;
                g.fillOval(40 + ((hash >> i) & 7) * 60, y + ph / 4, d, d);
                g.setColor(c1);
                g.fillRect(w / 2, y + ph - 40, w / 3, 20);
            }
        } else if (kind.equals("avatar")) {
            g.fillOval(w / 4, h / 6, w / 2, w / 2);
            g.fillOval(w / 8, h * 2 / 3, w * 3 / 4, h / 2);
        } else {
            g.fillRoundRect(w / 10, h / 10, w * 8 / 10, h / 5, 20, 20);
            g.setColor(new Color(255, 255, 255, 90));
            g.fillOval(w / 4, h / 2, w / 2, w / 2);
        }
        g.dispose();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(img, "png", out);
        byte[] bytes = out.toByteArray();
        images.put(name, bytes);
        return bytes;
    }
}
