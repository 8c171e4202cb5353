/*
 * Stand-in for the shop's back-office server (not the real one): a small HTTP server on a loopback
 * port that keeps its data in memory, seeded from stubs/server/seed.json, and answers the app's two
 * Retrofit interfaces (com.dranevio.usermodule.Api, com.zenrilix.Api) on the paths they declare.
 * Every answer is worked out from the data it holds; sign-in checks the accounts it holds and refuses
 * an account past its expiry date.
 *
 *   java -cp <test class path> stubserver.ShopServer [port]     (default port 8090)
 */
package stubserver;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Random;
import java.util.UUID;
import java.util.function.Function;

public class ShopServer {

    public static final int DEFAULT_PORT = 8090;

    /** One call: its query parameters, headers and JSON body. */
    public static class Call {
        public final Map<String, String> query = new HashMap<>();
        public final Map<String, String> headers = new HashMap<>();
        public JsonElement body;
        /** The body as sent (a multipart upload is not parsed as JSON), and the HTTP status to answer with. */
        public byte[] raw = new byte[0];
        public int status = 200;
        /** The account of the token the call carries, or null. */
        public JsonObject account;

        public String q(String name) {
            String v = query.get(name);
            return v == null ? "" : v;
        }

        public JsonObject bodyObject() {
            return body != null && body.isJsonObject() ? body.getAsJsonObject() : new JsonObject();
        }
    }

    final Gson gson = new Gson();
    final JsonObject data;
    final Map<String, JsonObject> tokens = new HashMap<>();
    final Map<String, String> smsCodes = new HashMap<>();
    private final Map<String, Function<Call, Object>> routes = new LinkedHashMap<>();
    private final Random random = new Random();
    private HttpServer http;

    public ShopServer(JsonObject seed) {
        this.data = seed;
        UserRoutes.register(this);
        ShopRoutes.register(this);
    }

    public static ShopServer fromSeedFile() throws IOException {
        String path = System.getProperty("shop.server.seed", "stubs/server/seed.json");
        String text = new String(Files.readAllBytes(Paths.get(path)), StandardCharsets.UTF_8);
        return new ShopServer(JsonParser.parseString(text).getAsJsonObject());
    }

    /** Registers a handler for "VERB path" (path without the leading slash). */
    void route(String verbAndPath, Function<Call, Object> handler) {
        routes.put(verbAndPath, handler);
    }

    public ShopServer start(int port) throws IOException {
        http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        http.createContext("/", this::handle);
        http.start();
        return this;
    }

    public int port() {
        return http.getAddress().getPort();
    }

    public void stop() {
        http.stop(0);
    }

    /** The SMS code last "sent" to a phone (the stand-in prints it instead of sending it). */
    public String smsCode(String phone) {
        return smsCodes.get(phone);
    }

    /** Offers this app version to the version check. */
    public void offerVersion(String version) {
        data.getAsJsonObject("version").addProperty("appVersion", version);
    }

    public JsonArray table(String name) {
        JsonObject tables = data.getAsJsonObject("tables");
        if (!tables.has(name)) {
            tables.add(name, new JsonArray());
        }
        return tables.getAsJsonArray(name);
    }

    public JsonArray list(String name) {
        if (!data.has(name)) {
            data.add(name, new JsonArray());
        }
        return data.getAsJsonArray(name);
    }

    long nextId() {
        long id = data.get("nextId").getAsLong();
        data.addProperty("nextId", id + 1);
        return id;
    }

    String newSmsCode(String phone) {
        String code = String.format("%06d", random.nextInt(1000000));
        smsCodes.put(phone, code);
        System.out.println("[shop server] SMS code for " + phone + ": " + code);
        return code;
    }

    String newToken(JsonObject account) {
        String token = UUID.randomUUID().toString();
        tokens.put(token, account);
        return token;
    }

    static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
    }

    /** The usual envelope {code, msg, data}. */
    static JsonObject ok(Object data) {
        JsonObject o = new JsonObject();
        o.addProperty("code", 200);
        o.addProperty("msg", "操作成功");
        o.add("data", data instanceof JsonElement ? (JsonElement) data : new Gson().toJsonTree(data));
        return o;
    }

    static JsonObject fail(int code, String msg) {
        JsonObject o = new JsonObject();
        o.addProperty("code", code);
        o.addProperty("msg", msg);
        return o;
    }

    private void handle(HttpExchange ex) throws IOException {
        Call call = new Call();
        String raw = ex.getRequestURI().getRawQuery();
        if (raw != null) {
            for (String pair : raw.split("&")) {
                int eq = pair.indexOf('=');
                if (eq > 0) {
                    call.query.put(decode(pair.substring(0, eq)), decode(pair.substring(eq + 1)));
                }
            }
        }
        for (Map.Entry<String, java.util.List<String>> h : ex.getRequestHeaders().entrySet()) {
            call.headers.put(h.getKey().toLowerCase(), h.getValue().get(0));
        }
        try (InputStream in = ex.getRequestBody()) {
            call.raw = in.readAllBytes();
            if (call.raw.length > 0 && !call.headers.getOrDefault("content-type", "").startsWith("multipart/")) {
                call.body = JsonParser.parseString(new String(call.raw, StandardCharsets.UTF_8));
            }
        }
        String token = call.headers.containsKey("token") ? call.headers.get("token") : call.headers.get("authorization");
        call.account = token == null ? null : tokens.get(token);
        String path = ex.getRequestURI().getPath().replaceFirst("^/+", "");
        Function<Call, Object> handler = routes.get(ex.getRequestMethod() + " " + path);
        Object answer;
        int status = 200;
        if (handler == null) {
            status = 404;
            answer = fail(404, "no such call: " + path);
        } else {
            synchronized (this) {
                answer = handler.apply(call);
            }
            status = call.status;
        }
        boolean file = answer instanceof byte[];
        byte[] out = file ? (byte[]) answer : (answer instanceof JsonElement ? answer.toString() : gson.toJson(answer)).getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", file ? "application/vnd.android.package-archive" : "application/json; charset=utf-8");
        ex.sendResponseHeaders(status, out.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(out);
        }
    }

    private static String decode(String s) {
        try {
            return URLDecoder.decode(s, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : DEFAULT_PORT;
        fromSeedFile().start(port);
        System.out.println("[shop server] listening on http://127.0.0.1:" + port + "/");
    }
}
