// The app's backend stand-in (not part of the app): one HTTP server (JDK com.sun.net.httpserver + Gson) that answers
// every API path under /web/, the Qiniu form and chunked uploads, the media GETs and the static web pages, whatever
// the Host header. Start: java backend.BackendServer [port]; tests: BackendServer.start(0).
package backend;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Arrays;
import java.util.Base64;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.zip.CRC32;
import java.util.zip.DeflaterOutputStream;
import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

public class BackendServer {
    /** A handler: returns the envelope's data, or throws Fail. */
    interface Api { Object handle(Req r) throws Exception; }

    /** An answer with code != 0 (HTTP 200). */
    static class Fail extends RuntimeException {
        final int code;
        Fail(int code, String message) { super(message); this.code = code; }
        Fail(String message) { this(1, message); }
    }

    /** One API request: query and JSON body values, the member of the token (null if none). */
    static class Req {
        final HttpExchange ex;
        final Map<String, String> q;
        final JsonObject body;
        State st;
        State.Member me;
        String token, message = "ok";

        Req(HttpExchange ex, Map<String, String> q, JsonObject body) { this.ex = ex; this.q = q; this.body = body; }

        boolean has(String k) { return body.has(k) && body.get(k).isJsonPrimitive() || q.containsKey(k); }
        String s(String k) {
            JsonElement e = body.get(k);
            return e != null && e.isJsonPrimitive() ? e.getAsString() : q.get(k);
        }
        int i(String k) {
            try { return Integer.parseInt(s(k).trim()); } catch (RuntimeException e) { return 0; }
        }
        int page() { return Math.max(1, i("page")); }
    }

    private static final Map<String, Api> PUBLIC = new HashMap<>(), AUTH = new HashMap<>();
    private static final String AK = "standin-ak", SK = "standin-sk", BUCKET = "qiaole";
    private static final Object LOCK = new Object();
    private static final Map<String, ByteArrayOutputStream> BLOCKS = new HashMap<>();
    private static int blockSeq;
    private static volatile State state;
    private static BackendServer instance;
    private static HttpServer server;

    static {
        MemberApi.register();
        ContentApi.register();
        auth("qiniu/getToken", r -> uploadToken());
    }

    static void pub(String path, Api a) { PUBLIC.put(path, a); AUTH.remove(path); }
    static void auth(String path, Api a) { AUTH.put(path, a); PUBLIC.remove(path); }

    // ---- the API tests use ----
    /** Starts the one server of this JVM on `port` (0 = a free port), seeded; again = the running one. */
    public static synchronized BackendServer start(int port) {
        if (server != null) return instance;
        try {
            state = State.load(System.getProperty("backend.seed", "stubs/server/seed.json"));
            server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
            server.createContext("/", BackendServer::serve);
            server.setExecutor(Executors.newFixedThreadPool(4, r -> { Thread t = new Thread(r, "backend"); t.setDaemon(true); return t; }));
            server.start();
            System.out.println("[backend] listening on " + url());
            return instance = new BackendServer();
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    public static String url() { return "http://127.0.0.1:" + server.getAddress().getPort(); }

    /** Back to the seed: members, posts, tokens, codes, uploads... all as loaded. Re-read state() afterwards. */
    public static void reset() {
        synchronized (LOCK) {
            state = State.load(System.getProperty("backend.seed", "stubs/server/seed.json"));
            BLOCKS.clear();
        }
    }

    public static synchronized void stop() {
        if (server != null) server.stop(0);
        server = null;
        instance = null;
    }

    /** The current in-memory state (public collections), for assertions. */
    public static State state() { return state; }

    /** The SMS code last "sent" to this mobile, or null. */
    public static String smsCode(String phone) {
        synchronized (LOCK) {
            State.Sms s = state.sms.get(phone);
            return s == null ? null : s.code;
        }
    }

    public static void main(String[] args) {
        start(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
    }

    // ---- dispatch ----
    private static void serve(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getRawPath();
            byte[] in = read(ex.getRequestBody());
            synchronized (LOCK) {
                if (path.startsWith("/web/") && path.endsWith(".html")) {
                    send(ex, 200, "text/html; charset=utf-8", page(path).getBytes(StandardCharsets.UTF_8));
                } else if (path.startsWith("/web/")) {
                    api(ex, path.substring(5), in);
                } else if ("POST".equals(ex.getRequestMethod())) {
                    upload(ex, path, in);
                } else {
                    media(ex, path.substring(1), ex.getRequestURI().getRawQuery());
                }
            }
        } catch (RuntimeException e) {
            e.printStackTrace();
            send(ex, 500, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
        } finally {
            ex.close();
        }
    }

    private static void api(HttpExchange ex, String path, byte[] in) throws IOException {
        Api a = AUTH.containsKey(path) ? AUTH.get(path) : PUBLIC.get(path);
        if (a == null) {
            send(ex, 404, "text/plain", ("no such API: " + path).getBytes(StandardCharsets.UTF_8));
            return;
        }
        JsonObject body;
        try {
            body = State.GSON.fromJson(new String(in, StandardCharsets.UTF_8), JsonObject.class);
        } catch (RuntimeException e) {
            body = null;
        }
        Req r = new Req(ex, query(ex.getRequestURI().getRawQuery()), body == null ? new JsonObject() : body);
        r.st = state;
        r.token = token(ex, r.q);
        Integer id = r.token == null ? null : state.tokens.get(r.token);
        r.me = id == null ? null : state.member(id);
        Object data;
        int code = 0;
        try {
            if (r.me == null && AUTH.containsKey(path)) throw new Fail(401, "登录已失效，请重新登录");
            data = a.handle(r);
        } catch (Fail f) {
            code = f.code;
            r.message = f.getMessage();
            data = null;
        } catch (Exception e) {
            e.printStackTrace();
            code = 500;
            r.message = "服务器错误：" + e;
            data = null;
        }
        JsonObject env = new JsonObject();
        env.addProperty("code", code);
        env.addProperty("message", r.message);
        String json = State.GSON.toJson(env);
        json = json.substring(0, json.length() - 1) + ",\"data\":" + State.GSON.toJson(data) + "}";
        send(ex, 200, "application/json; charset=utf-8", json.getBytes(StandardCharsets.UTF_8));
    }

    private static String token(HttpExchange ex, Map<String, String> q) {
        String t = ex.getRequestHeaders().getFirst("token");
        return t == null ? q.get("token") : t;
    }

    private static Map<String, String> query(String raw) {
        Map<String, String> q = new HashMap<>();
        if (raw == null) return q;
        for (String kv : raw.split("&")) {
            String[] p = kv.split("=", 2);
            try {
                q.put(p[0], p.length < 2 ? "" : URLDecoder.decode(p[1], "UTF-8"));
            } catch (Exception e) {
                q.put(p[0], p[1]);
            }
        }
        return q;
    }

    /** Issues a token for the member and answers SimpleResponse {token, isNewMember, member}. */
    static JsonObject login(State.Member m, boolean isNew) {
        String t = java.util.UUID.randomUUID().toString().replace("-", "");
        state.tokens.put(t, m.id);
        JsonObject o = new JsonObject();
        o.addProperty("token", t);
        o.addProperty("isNewMember", isNew);
        o.add("member", state.member(m, m));
        return o;
    }

    static State st() { return state; }

    // ---- Qiniu ----
    private static String sign(String data) {
        try {
            Mac mac = Mac.getInstance("HmacSHA1");
            mac.init(new SecretKeySpec(SK.getBytes(StandardCharsets.UTF_8), "HmacSHA1"));
            return Base64.getUrlEncoder().encodeToString(mac.doFinal(data.getBytes(StandardCharsets.UTF_8)));
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /** AK:urlsafeB64(HMAC-SHA1(SK, policy)):policy, with scope and deadline: what the Qiniu SDK checks. */
    static String uploadToken() {
        String policy = "{\"scope\":\"" + BUCKET + "\",\"deadline\":" + (System.currentTimeMillis() / 1000 + 3600) + "}";
        String encoded = Base64.getUrlEncoder().encodeToString(policy.getBytes(StandardCharsets.UTF_8));
        return AK + ":" + sign(encoded) + ":" + encoded;
    }

    private static boolean validToken(String t) {
        String[] p = t == null ? new String[0] : t.replaceFirst("^UpToken ", "").split(":");
        // Only the access key and the signature are compared here: the policy's deadline and scope
        // are never read, so an expired token or one for another bucket still passes, whereas
        // Qiniu's upload service rejects both.
        return p.length == 3 && p[0].equals(AK) && p[1].equals(sign(p[2]));
    }

    /** Form upload (POST / multipart token,key,file[,crc32]) and chunked upload (mkblk, bput, mkfile). */
    private static void upload(HttpExchange ex, String path, byte[] in) throws IOException {
        Map<String, byte[]> form = path.equals("/") ? multipart(in, ex.getRequestHeaders().getFirst("Content-Type")) : new HashMap<>();
        String token = path.equals("/") ? text(form.get("token")) : ex.getRequestHeaders().getFirst("Authorization");
        if (!validToken(token)) {
            qiniu(ex, 401, "{\"error\":\"bad token\"}");
            return;
        }
        String[] seg = path.split("/");
        JsonObject o = new JsonObject();
        if (path.startsWith("/mkblk/") || path.startsWith("/bput/")) {
            // The block size in a mkblk path and the offset in a bput path are both ignored, so
            // each bput simply appends to the buffer its ctx names, while Qiniu rejects a chunk
            // whose offset does not match what it already holds for that block.
            String ctx = path.startsWith("/bput/") ? seg[2] : "ctx" + ++blockSeq;
            if (!BLOCKS.containsKey(ctx)) BLOCKS.put(ctx, new ByteArrayOutputStream());
            BLOCKS.get(ctx).write(in);
            CRC32 crc = new CRC32();
            crc.update(in);
            o.addProperty("ctx", ctx);
            // The checksum and host come back as empty strings, unlike Qiniu, which fills in the
            // block's checksum and the upload host in this response.
            o.addProperty("checksum", "");
            o.addProperty("crc32", crc.getValue());
            o.addProperty("offset", BLOCKS.get(ctx).size());
            o.addProperty("host", "");
            qiniu(ex, 200, o.toString());
            return;
        }
        byte[] file;
        String key;
        if (path.startsWith("/mkfile/")) {
            ByteArrayOutputStream all = new ByteArrayOutputStream();
            for (String ctx : new String(in, StandardCharsets.UTF_8).split(",")) if (BLOCKS.containsKey(ctx)) all.write(BLOCKS.remove(ctx).toByteArray());
            file = all.toByteArray();
            int k = Arrays.asList(seg).indexOf("key");
            key = k > 0 ? new String(Base64.getUrlDecoder().decode(seg[k + 1]), StandardCharsets.UTF_8) : null;
        } else if (path.equals("/") && form.containsKey("file")) {
            // Any crc32 field in the form is ignored here, whereas Qiniu checks the file against a
            // crc32 that is sent and refuses the upload on a mismatch.
            file = form.get("file");
            key = text(form.get("key"));
        } else {
            qiniu(ex, 400, "{\"error\":\"no file\"}");
            return;
        }
        String hash;
        try {
            // The hash is the URL-safe Base64 of a plain SHA-1 of the whole file, not Qiniu's
            // etag, which puts a prefix byte before the digest, so hashes differ from the real
            // service for the same bytes.
            hash = Base64.getUrlEncoder().encodeToString(MessageDigest.getInstance("SHA-1").digest(file));
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
        if (key == null || key.isEmpty()) key = hash;
        state.media.put(key, file);
        o.addProperty("key", key);
        o.addProperty("hash", hash);
        qiniu(ex, 200, o.toString());
    }

    private static void qiniu(HttpExchange ex, int status, String json) throws IOException {
        ex.getResponseHeaders().add("X-Reqid", "standin" + System.nanoTime());
        send(ex, status, "application/json", json.getBytes(StandardCharsets.UTF_8));
    }

    private static String text(byte[] b) { return b == null ? null : new String(b, StandardCharsets.UTF_8); }

    private static Map<String, byte[]> multipart(byte[] body, String contentType) {
        Map<String, byte[]> parts = new HashMap<>();
        Matcher bm = Pattern.compile("boundary=\"?([^\";]+)").matcher(contentType == null ? "" : contentType);
        if (!bm.find()) return parts;
        byte[] sep = ("--" + bm.group(1)).getBytes(StandardCharsets.ISO_8859_1);
        int pos = indexOf(body, sep, 0);
        while (pos >= 0) {
            int start = pos + sep.length, next = indexOf(body, sep, start);
            int head = indexOf(body, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), start);
            if (next < 0 || head < 0 || head > next) break;
            Matcher m = Pattern.compile("name=\"([^\"]*)\"").matcher(new String(body, start, head - start, StandardCharsets.UTF_8));
            if (m.find()) parts.put(m.group(1), Arrays.copyOfRange(body, head + 4, next - 2));
            pos = next;
        }
        return parts;
    }

    private static int indexOf(byte[] a, byte[] b, int from) {
        outer:
        for (int i = from; i <= a.length - b.length; i++) {
            for (int j = 0; j < b.length; j++) if (a[i + j] != b[j]) continue outer;
            return i;
        }
        return -1;
    }

    // ---- media and pages ----
    /** GET /<key>: an upload, or a seeded key ("s-img-…" a coloured PNG, "s-video-…" a stub MP4, the app's APK); ?vframe/… a cover. */
    private static void media(HttpExchange ex, String key, String query) throws IOException {
        byte[] b = state.media.get(key);
        if (b == null && key.startsWith("s-")) b = key.contains("video") ? mp4() : png(0x808080 | key.hashCode() & 0x7f7f7f, 96);
        if (b == null && key.equals("app-release.apk")) b = apk();
        if (b == null || key.isEmpty()) {
            send(ex, 404, "text/plain", ("no such key: " + key).getBytes(StandardCharsets.UTF_8));
            return;
        }
        // Any query starting with vframe returns the same fixed-colour 160-pixel PNG whatever the
        // key holds, whereas Qiniu's vframe processing extracts an actual frame from the stored
        // video.
        if (query != null && query.startsWith("vframe")) b = png(0x6a8caf, 160);
        send(ex, 200, sniff(b), b);
    }

    static String sniff(byte[] b) {
        String head = new String(b, 0, Math.min(12, b.length), StandardCharsets.ISO_8859_1);
        if (head.startsWith("\u00ff\u00d8")) return "image/jpeg";
        if (head.startsWith("\u0089PNG")) return "image/png";
        if (head.startsWith("GIF8")) return "image/gif";
        if (head.startsWith("RIFF") && head.endsWith("WEBP")) return "image/webp";
        if (head.length() >= 8 && head.substring(4, 8).equals("ftyp")) return "video/mp4";
        return "application/octet-stream";
    }

    /** A solid square PNG (no AWT). */
    static byte[] png(int rgb, int size) {
        try {
            ByteArrayOutputStream raw = new ByteArrayOutputStream();
            try (DeflaterOutputStream z = new DeflaterOutputStream(raw)) {
                for (int y = 0; y < size; y++) {
                    z.write(0);
                    for (int x = 0; x < size; x++) z.write(new byte[]{(byte) (rgb >> 16), (byte) (rgb >> 8), (byte) rgb});
                }
            }
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            out.write(new byte[]{(byte) 0x89, 'P', 'N', 'G', '\r', '\n', 0x1a, '\n'});
            chunk(out, "IHDR", ByteBuffer.allocate(13).putInt(size).putInt(size).put(new byte[]{8, 2, 0, 0, 0}).array());
            chunk(out, "IDAT", raw.toByteArray());
            chunk(out, "IEND", new byte[0]);
            return out.toByteArray();
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    private static void chunk(ByteArrayOutputStream out, String type, byte[] data) throws IOException {
        DataOutputStream d = new DataOutputStream(out);
        byte[] t = type.getBytes(StandardCharsets.ISO_8859_1);
        CRC32 crc = new CRC32();
        crc.update(t);
        crc.update(data);
        d.writeInt(data.length);
        d.write(t);
        d.write(data);
        d.writeInt((int) crc.getValue());
    }

    /** The bare header box of an MP4 (the app's players are stand-ins that decode nothing). */
    private static byte[] mp4() {
        return new byte[]{0, 0, 0, 24, 'f', 't', 'y', 'p', 'i', 's', 'o', 'm', 0, 0, 2, 0, 'i', 's', 'o', 'm', 'm', 'p', '4', '1'};
    }

    /** The app update (Urls.getAppDownloadLink): an empty ZIP archive, all an APK is on the outside. */
    private static byte[] apk() {
        byte[] b = new byte[22];
        b[0] = 'P';
        b[1] = 'K';
        b[2] = 5;
        b[3] = 6;
        return b;
    }

    /** The agreement page, and a small page for any other web link (share, activity). */
    private static String page(String path) {
        boolean privacy = path.endsWith("privacy/index.html");
        return "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>侨乐一族</title></head><body><h2>"
                + (privacy ? "用户协议与隐私政策" : "侨乐一族") + "</h2><p>"
                + (privacy ? "欢迎使用侨乐一族。我们只为提供服务收集您的手机号、昵称和头像，不会向第三方出售您的个人信息。"
                + "您发布的内容请遵守法律法规，文明交流。您可以随时在“设置”中注销账号，注销后相关数据将被删除。"
                : "页面：" + path) + "</p></body></html>";
    }

    private static byte[] read(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        for (int n; (n = in.read(buf)) > 0; ) out.write(buf, 0, n);
        return out.toByteArray();
    }

    private static void send(HttpExchange ex, int status, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        boolean head = "HEAD".equals(ex.getRequestMethod());
        ex.sendResponseHeaders(status, head ? -1 : body.length == 0 ? -1 : body.length);
        if (!head && body.length > 0) try (OutputStream os = ex.getResponseBody()) { os.write(body); }
    }
}
