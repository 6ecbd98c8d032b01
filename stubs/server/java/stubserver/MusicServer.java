// Stand-in for the app's music server: a small HTTP server on 127.0.0.1 that answers every route of
// WeldaNiaAPIService / WeldaNiaFileService (multipart or url-encoded POSTs) from the catalogue in
// stubs/server/data/, and serves artwork, audio, radio playlists and uploaded images.
package stubserver;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class MusicServer {
    private final HttpServer http;
    private final ExecutorService pool = Executors.newCachedThreadPool();
    private final Gson gson = new GsonBuilder().disableHtmlEscaping().create();
    private final Store store;
    private final Api api;
    private final String baseUrl;
    private final Map<String, byte[]> uploads = new ConcurrentHashMap<>();
    private final AtomicInteger uploadCount = new AtomicInteger();

    private MusicServer(int port) throws IOException {
        http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        baseUrl = "http://127.0.0.1:" + http.getAddress().getPort() + "/";
        store = Store.load(dataDir());
        api = new Api(store, baseUrl);
        http.createContext("/", this::handle);
        http.setExecutor(pool);
        http.start();
    }

    /** Starts a server on 127.0.0.1 (port 0 = any free port) with a fresh copy of the catalogue. */
    public static MusicServer start(int port) {
        try {
            return new MusicServer(port);
        } catch (IOException e) {
            throw new IllegalStateException("music server could not start: " + e, e);
        }
    }

    public String baseUrl() { return baseUrl; }

    public void stop() {
        http.stop(0);
        pool.shutdownNow();
    }

    public static void main(String[] args) {
        MusicServer s = start(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
        System.out.println("Music server at " + s.baseUrl());
    }

    /** stubs/server/data, from -Dstubserver.data or searched from the working directory upwards. */
    static File dataDir() {
        String prop = System.getProperty("stubserver.data");
        if (prop != null) return new File(prop);
        for (File d = new File("").getAbsoluteFile(); d != null; d = d.getParentFile())
            for (String sub : new String[] {"stubs/server/data", "server/data", "data"})
                if (new File(d, sub + "/catalogue.json").isFile()) return new File(d, sub);
        throw new IllegalStateException("stubs/server/data not found; set -Dstubserver.data");
    }

    // ---- HTTP ----

    private void handle(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getPath().replaceFirst("^/+", "");
            if (path.startsWith("media/") || path.startsWith("img/") || path.startsWith("uploads/")) {
                serveFile(ex, path);
                return;
            }
            Map<String, String> fields = new HashMap<>();
            Map<String, Object[]> files = new HashMap<>();
            readForm(ex, fields, files);
            Api.Reply r = path.replaceFirst("/+$", "").equals("imageNew/upload")
                    ? upload(ex, fields, files) : api.call(path, fields);
            Map<String, Object> body = new LinkedHashMap<>();
            body.put("status", r.status());
            body.put("msg", r.msg());
            body.put("datas", r.datas());
            send(ex, r.status() == 404 && r.msg().startsWith("Unknown route") ? 404 : 200,
                    "application/json; charset=utf-8", gson.toJson(body).getBytes(StandardCharsets.UTF_8));
        } catch (RuntimeException e) {
            e.printStackTrace();
            send(ex, 500, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
        } finally {
            ex.close();
        }
    }

    /** Fields and files of a multipart/form-data body (the client sends every call so). */
    private static void readForm(HttpExchange ex, Map<String, String> fields, Map<String, Object[]> files) throws IOException {
        byte[] body = ex.getRequestBody().readAllBytes();
        String type = String.valueOf(ex.getRequestHeaders().getFirst("Content-Type"));
        Matcher b = Pattern.compile("(?i)boundary=\"?([^\";]+)").matcher(type);
        if (!type.toLowerCase().startsWith("multipart/") || !b.find()) return;
        byte[] delim = ("\r\n--" + b.group(1)).getBytes(StandardCharsets.ISO_8859_1);
        int pos = indexOf(body, Arrays.copyOfRange(delim, 2, delim.length), 0) - 2;
        while (pos >= -2) {
            int start = pos + delim.length;
            if (start + 2 > body.length || body[start] == '-') break;
            int headEnd = indexOf(body, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), start);
            int end = headEnd < 0 ? -1 : indexOf(body, delim, headEnd + 4);
            if (end < 0) break;
            String head = new String(body, start + 2, headEnd - start - 2, StandardCharsets.UTF_8);
            byte[] data = Arrays.copyOfRange(body, headEnd + 4, end);
            String name = attr(head, "(?:^|[;\\s])name"), file = attr(head, "filename");
            if (file != null) files.put(name == null ? "file" : name, new Object[] {file, data});
            else if (name != null) fields.put(name, new String(data, StandardCharsets.UTF_8));
            pos = end;
        }
    }

    private static String attr(String head, String key) {
        Matcher m = Pattern.compile("(?i)" + key + "=\"([^\"]*)\"").matcher(head);
        return m.find() ? m.group(1) : null;
    }

    private static int indexOf(byte[] data, byte[] pat, int from) {
        outer:
        for (int i = Math.max(from, 0); i <= data.length - pat.length; i++) {
            for (int j = 0; j < pat.length; j++) if (data[i + j] != pat[j]) continue outer;
            return i;
        }
        return -1;
    }

    private static void send(HttpExchange ex, int code, String type, byte[] data) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(code, data.length == 0 ? -1 : data.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(data);
        }
    }

    // ---- uploads and files ----

    private Api.Reply upload(HttpExchange ex, Map<String, String> fields, Map<String, Object[]> files) {
        String key = fields.get("X-API-KEY");
        if (!store.api_key.equals(key == null ? null : key.trim())) return new Api.Reply(403, "Invalid API key", List.of());
        if (files.isEmpty()) return new Api.Reply(400, "No file was sent", List.of());
        Object[] file = files.values().iterator().next();
        String original = (String) file[0];
        String ext = original.matches(".*\\.(?i)(png|jpe?g|gif|webp)$") ? original.substring(original.lastIndexOf('.') + 1).toLowerCase() : "jpg";
        Store.Item item = new Store.Item();
        item.id = uploadCount.incrementAndGet();
        item.name = "image_" + item.id + "_" + store.hex(4) + "." + ext;
        uploads.put(item.name, (byte[]) file[1]);
        return new Api.Reply(200, "ok", List.of(Api.row(item, baseUrl + "uploads/" + item.name)));
    }

    private void serveFile(HttpExchange ex, String path) throws IOException {
        String[] part = path.split("/");
        String file = part[part.length - 1];
        String stem = file.contains(".") ? file.substring(0, file.lastIndexOf('.')) : file;
        long id = stem.matches("\\d{1,9}") ? Long.parseLong(stem) : -1;
        Store.Track t = store.items.get(id);
        if (part[0].equals("uploads") && uploads.containsKey(file)) {
            send(ex, 200, file.endsWith(".png") ? "image/png" : file.endsWith(".gif") ? "image/gif" : "image/jpeg", uploads.get(file));
        } else if (part[0].equals("img") && part.length == 3 && id >= 0 && file.endsWith(".png")) {
            send(ex, 200, "image/png", Media.png(96, 96, (part[1] + id).hashCode()));
        } else if (path.equals("media/track/" + id + ".wav") && t != null && !t.radio) {
            send(ex, 200, "audio/wav", Media.wav(8, 220 * Math.pow(2, (id % 12) / 12.0)));
        } else if (part.length == 3 && part[1].equals("radio") && t != null && t.radio) {
            String stream = baseUrl + "media/radio/" + id + ".wav";
            if (file.endsWith(".pls"))
                send(ex, 200, "audio/x-scpls", ("[playlist]\nFile1=" + stream + "\nTitle1=" + t.name + "\nLength1=-1\nNumberOfEntries=1\nVersion=2\n").getBytes(StandardCharsets.UTF_8));
            else if (file.endsWith(".m3u")) send(ex, 200, "audio/x-mpegurl", ("#EXTM3U\n#EXTINF:-1," + t.name + "\n" + stream + "\n").getBytes(StandardCharsets.UTF_8));
            else send(ex, 200, "audio/wav", Media.wav(30, 330 + 20 * (id % 10)));
        } else {
            send(ex, 404, "text/plain", ("not found: " + path).getBytes(StandardCharsets.UTF_8));
        }
    }
}
