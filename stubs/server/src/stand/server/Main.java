/*
 * Server stand-in (stubs/server), replacing the app maker's server, which cannot be had.
 * Plain JDK HTTP server on 127.0.0.1: speaks the app's wire format (framework/http/EncryptInterceptor:
 * 3DES/CBC/PKCS5 + base64 bodies unless the request carries HEADER_KEY_DONT_ENCRYPT: true) and answers
 * every reply as a BaseResultModel JSON {code, desc, result}.
 */
package stand.server;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Base64;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.Executors;

import javax.crypto.Cipher;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESedeKeySpec;
import javax.crypto.spec.IvParameterSpec;

public class Main {
    static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();
    /** path -> handler: the Api* classes' handlers by method name, at the paths Paths names */
    static final Map<String, Handler> TABLE = new LinkedHashMap<>();
    static Store store;
    static File uploadDir;

    public interface Handler {
        Object run(Req r) throws Exception;
    }

    /** A business failure: answered as {code, desc} */
    public static class Fail extends RuntimeException {
        final int code;
        Fail(int code, String desc) { super(desc); this.code = code; }
        Fail(String desc) { this(10001, desc); }
    }

    /** A reply with extra top-level fields beside result (LoginResult.isAuth, UserAuthResp.isAuth...) */
    public static class Reply {
        final JsonObject body = new JsonObject();
        Reply(Object result) { body.add("result", GSON.toJsonTree(result)); }
        Reply put(String key, Object value) { body.add(key, GSON.toJsonTree(value)); return this; }
    }

    public static void main(String[] args) throws Exception {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 0;
        String portFile = args.length > 1 ? args[1] : null;
        File seed = new File(System.getProperty("stand.seed", "seed.json"));
        store = new Store(new String(Files.readAllBytes(seed.toPath()), StandardCharsets.UTF_8));
        Paths.load(new File(System.getProperty("stand.app", new File(seed.getAbsoluteFile().getParentFile(), "../../src/main").getPath())));
        uploadDir = Files.createTempDirectory("stand-uploads").toFile();
        Map<String, Handler> byMethod = new LinkedHashMap<>();
        ApiAccount.register(byMethod);
        ApiContent.register(byMethod);
        ApiService.register(byMethod);
        ApiShop.register(byMethod);
        ApiSocial.register(byMethod);
        for (Map.Entry<String, Handler> e : byMethod.entrySet()) {
            String path = Paths.PATHS.get(e.getKey());
            if (path == null) System.out.println("no HttpApi path for handler " + e.getKey());
            else TABLE.put(path, e.getValue());
        }
        for (Map.Entry<String, String> e : Paths.PATHS.entrySet())
            if (!byMethod.containsKey(e.getKey())) System.out.println("no handler for " + e.getKey() + " (" + e.getValue() + ")");
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", Main::handle);
        server.setExecutor(Executors.newFixedThreadPool(8));
        server.start();
        int actual = server.getAddress().getPort();
        System.out.println("stand-in server on http://127.0.0.1:" + actual + "/ serving " + TABLE.size() + " API paths");
        if (portFile != null) {
            // written then renamed, so a reader never sees a half-written file
            File tmp = new File(portFile + ".tmp");
            Files.write(tmp.toPath(), String.valueOf(actual).getBytes(StandardCharsets.UTF_8));
            Files.move(tmp.toPath(), new File(portFile).toPath(), java.nio.file.StandardCopyOption.REPLACE_EXISTING, java.nio.file.StandardCopyOption.ATOMIC_MOVE);
        }
    }

    // ---------------------------------------------------------------- crypto (HttpEncryptor's format)

    private static Cipher cipher(int mode) throws Exception {
        Cipher c = Cipher.getInstance("desede/CBC/PKCS5Padding");
        c.init(mode, SecretKeyFactory.getInstance("desede").generateSecret(new DESedeKeySpec("REPLACE_WITH_24_BYTE_KEY".getBytes(StandardCharsets.UTF_8))),
                new IvParameterSpec("01234567".getBytes(StandardCharsets.UTF_8)));
        return c;
    }

    public static String encrypt(String plain) throws Exception {
        return Base64.getEncoder().encodeToString(cipher(Cipher.ENCRYPT_MODE).doFinal(plain.getBytes(StandardCharsets.UTF_8)));
    }

    public static String decrypt(String text) throws Exception {
        // the app's encoder puts a space after every 60 chars; the app's decoder normalizes -_ to +/
        String s = text.replace('-', '+').replace('_', '/').replaceAll("\\s", "");
        return new String(cipher(Cipher.DECRYPT_MODE).doFinal(Base64.getDecoder().decode(s)), StandardCharsets.UTF_8);
    }

    // ---------------------------------------------------------------- dispatch

    static String baseOf(HttpExchange ex) {
        String host = ex.getRequestHeaders().getFirst("Host");
        return "http://" + (host == null ? "127.0.0.1:" + ex.getLocalAddress().getPort() : host) + "/";
    }

    /** Table key for a request path: exact, else the longest key the path ends with (any context prefix) */
    static String route(String path) {
        String p = path.replaceAll("/+", "/");
        if (p.startsWith("/")) p = p.substring(1);
        if (TABLE.containsKey(p)) return p;
        String best = null;
        for (String key : TABLE.keySet()) {
            if ((p.endsWith("/" + key) || p.endsWith(key.startsWith("/") ? key : "/" + key)) && (best == null || key.length() > best.length())) best = key;
        }
        return best;
    }

    static void handle(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getPath();
            Map<String, String> query = parseQuery(ex.getRequestURI().getRawQuery());
            String contentType = String.valueOf(ex.getRequestHeaders().getFirst("Content-Type"));
            boolean plain = "true".equals(ex.getRequestHeaders().getFirst("HEADER_KEY_DONT_ENCRYPT"));
            String base = baseOf(ex);
            if ("GET".equals(ex.getRequestMethod())) {
                if (path.startsWith("/files/")) {
                    File f = new File(uploadDir, new File(path.substring(7)).getName());
                    if (f.isFile()) {
                        send(ex, 200, guessType(f.getName()), Files.readAllBytes(f.toPath()));
                        return;
                    }
                } else if (path.startsWith("/img/")) {
                    send(ex, 200, "image/png", placeholder(path));
                    return;
                } else {
                    String html = Pages.render(path, query, base);
                    if (html != null) {
                        send(ex, 200, "text/html; charset=utf-8", html.getBytes(StandardCharsets.UTF_8));
                        return;
                    }
                }
                if (route(path) == null) {
                    send(ex, 404, "text/plain; charset=utf-8", ("not found: " + path).getBytes(StandardCharsets.UTF_8));
                    return;
                }
            }
            byte[] raw = readAll(ex.getRequestBody());
            JsonObject body = new JsonObject();
            Map<String, byte[]> files = new LinkedHashMap<>();
            if (contentType.startsWith("multipart/form-data")) {
                Multipart.parse(raw, contentType, body, files);
            } else if (raw.length > 0) {
                String text = new String(raw, StandardCharsets.UTF_8);
                if (!plain) text = decrypt(text);
                JsonElement e = new JsonParser().parse(text);
                if (e.isJsonObject()) body = e.getAsJsonObject();
            }
            for (Map.Entry<String, String> q : query.entrySet()) if (!body.has(q.getKey())) body.addProperty(q.getKey(), q.getValue());
            String key = route(path);
            JsonObject reply;
            if (key == null) {
                reply = error(404, "未知接口: " + path);
            } else {
                Req r = new Req(store, body, files, base);
                try {
                    Object out;
                    synchronized (store) {
                        out = TABLE.get(key).run(r);
                    }
                    if (out instanceof Reply) reply = ((Reply) out).body;
                    else {
                        reply = new JsonObject();
                        reply.add("result", out == null ? null : GSON.toJsonTree(out));
                    }
                    if (!reply.has("code")) reply.addProperty("code", 10000);
                    if (!reply.has("desc")) reply.addProperty("desc", "成功");
                } catch (Fail f) {
                    reply = error(f.code, f.getMessage());
                } catch (RuntimeException e) {
                    e.printStackTrace();
                    reply = error(10002, "请求参数错误");
                }
            }
            String json;
            synchronized (store) {
                json = GSON.toJson(reply).replace("{base}", base);
            }
            System.out.println((plain ? "" : "[enc] ") + path + " " + GSON.toJson(body) + "\n   -> " + (json.length() > 300 ? json.substring(0, 300) + "..." : json));
            String out = plain ? json : encrypt(json);
            send(ex, 200, "application/json; charset=utf-8", out.getBytes(StandardCharsets.UTF_8));
        } catch (Exception e) {
            e.printStackTrace();
            send(ex, 500, "text/plain; charset=utf-8", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
        }
    }

    static JsonObject error(int code, String desc) {
        JsonObject o = new JsonObject();
        o.addProperty("code", code);
        o.addProperty("desc", desc);
        return o;
    }

    static Map<String, String> parseQuery(String q) throws IOException {
        Map<String, String> m = new HashMap<>();
        if (q == null) return m;
        for (String kv : q.split("&")) {
            int i = kv.indexOf('=');
            if (i > 0) m.put(URLDecoder.decode(kv.substring(0, i), "UTF-8"), URLDecoder.decode(kv.substring(i + 1), "UTF-8"));
        }
        return m;
    }

    static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        int n;
        while ((n = in.read(buf)) > 0) bos.write(buf, 0, n);
        return bos.toByteArray();
    }

    static void send(HttpExchange ex, int status, String type, byte[] bytes) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, bytes.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(bytes);
        }
    }

    /** the seed's pictures: one solid colour each, picked by name */
    static byte[] placeholder(String name) throws IOException {
        int[] palette = {0x4A90D9, 0x50B87A, 0xE8A33D, 0xD9534F, 0x8E6CC4, 0x3DB3B8};
        java.awt.image.BufferedImage img = new java.awt.image.BufferedImage(64, 48, java.awt.image.BufferedImage.TYPE_INT_RGB);
        java.awt.Graphics2D g = img.createGraphics();
        g.setColor(new java.awt.Color(palette[Math.abs(name.hashCode()) % palette.length]));
        g.fillRect(0, 0, 64, 48);
        g.dispose();
        java.io.ByteArrayOutputStream bos = new java.io.ByteArrayOutputStream();
        javax.imageio.ImageIO.write(img, "png", bos);
        return bos.toByteArray();
    }

    static String guessType(String name) {
        String n = name.toLowerCase();
        return n.endsWith(".png") ? "image/png" : n.endsWith(".gif") ? "image/gif" : n.endsWith(".jpg") || n.endsWith(".jpeg") ? "image/jpeg" : "application/octet-stream";
    }
}
