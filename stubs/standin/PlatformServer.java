// Stand-in for the video platform (its center host and its platform host): the real platform commands
// cameras and is not rebuilt. This plain server on this machine answers the app's requests from one data
// file (stubs/standin/platform-data.json), computing each answer from the request.
package standin;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

public class PlatformServer {
    public static final int PORT = 18080;
    static final Gson GSON = new Gson();

    /** What a handler sees of one request. */
    public static class Req {
        public String method, name, host, body;
        public String[] pathParams;
        public Map<String, String> query = new HashMap<>(), headers = new HashMap<>();

        /** A JSON body (or form body) as an object; empty when there is none. */
        public JsonObject json() {
            if (body == null || body.isEmpty()) return new JsonObject();
            if (body.trim().startsWith("{")) return JsonParser.parseString(body).getAsJsonObject();
            JsonObject o = new JsonObject();
            parseForm(body, o);
            return o;
        }

        /** A parameter from the query, else the body. */
        public String param(String key) {
            if (query.containsKey(key)) return query.get(key);
            JsonElement e = json().get(key);
            return e == null || e.isJsonNull() ? null : e.isJsonPrimitive() ? e.getAsString() : e.toString();
        }
    }

    /** An answer: status, content type and body. */
    public static class Resp {
        final int status; final String type; final byte[] body;
        public Resp(int status, String type, byte[] body) { this.status = status; this.type = type; this.body = body; }
        public static Resp json(int status, Object o) {
            return new Resp(status, "application/json;charset=UTF-8", GSON.toJson(o).getBytes(StandardCharsets.UTF_8));
        }
    }

    public interface Handler { Object handle(Req r) throws Exception; }

    /** Thrown by a handler to answer with another status, e.g. 401 for a bad token. */
    public static class Status extends Exception {
        final int status; final Object body;
        public Status(int status, Object body) { super(String.valueOf(status)); this.status = status; this.body = body; }
    }

    /** The server the tests and the start command run (one per JVM). */
    public static PlatformServer current;

    public final JsonObject data;
    final Map<String, Handler> routes = new HashMap<>();
    /** Issued tokens and the user each stands for. */
    final Map<String, String> tokens = new ConcurrentHashMap<>();
    private final HttpServer server;

    public PlatformServer(int port, String dataFile) throws IOException {
        data = JsonParser.parseString(new String(Files.readAllBytes(Paths.get(dataFile)), StandardCharsets.UTF_8)).getAsJsonObject();
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", this::serve);
        CenterApi.register(this);
        AccountApi.register(this);
        DeviceApi.register(this);
        VideoApi.register(this);
        TalkApi.register(this);
        RecordApi.register(this);
        V2Api.register(this);
        PersonalApi.register(this);
    }

    public static PlatformServer start() throws IOException {
        PlatformServer s = new PlatformServer(PORT, "stubs/standin/platform-data.json");
        s.server.start();
        return current = s;
    }

    public void stop() { server.stop(0); }

    private void serve(HttpExchange ex) throws IOException {
        Req r = new Req();
        r.method = ex.getRequestMethod();
        String[] parts = ex.getRequestURI().getRawPath().replaceFirst("^/", "").split("/");
        r.name = parts.length > 1 && parts[0].equals("app") ? parts[0] + "/" + parts[1] : parts[0];
        int skip = r.name.contains("/") ? 2 : 1;
        r.pathParams = new String[Math.max(0, parts.length - skip)];
        for (int i = 0; i < r.pathParams.length; i++) r.pathParams[i] = decode(parts[i + skip]);
        r.host = ex.getRequestHeaders().getFirst("Host");
        for (Map.Entry<String, java.util.List<String>> h : ex.getRequestHeaders().entrySet()) {
            r.headers.put(h.getKey().toLowerCase(), h.getValue().get(0));
        }
        String q = ex.getRequestURI().getRawQuery();
        if (q != null) {
            JsonObject o = new JsonObject();
            parseForm(q, o);
            for (String k : o.keySet()) r.query.put(k, o.get(k).getAsString());
        }
        r.body = new String(readAll(ex.getRequestBody()), StandardCharsets.UTF_8);
        Resp resp;
        Handler h = routes.get(r.name);
        try {
            Object out = h == null ? Resp.json(404, error("404", "no such endpoint: " + r.name)) : h.handle(r);
            resp = out instanceof Resp ? (Resp) out : Resp.json(200, out);
        } catch (Status e) {
            resp = Resp.json(e.status, e.body);
        } catch (Exception e) {
            resp = Resp.json(500, error("500", String.valueOf(e)));
        }
        ex.getResponseHeaders().set("Content-Type", resp.type);
        ex.sendResponseHeaders(resp.status, resp.body.length == 0 ? -1 : resp.body.length);
        try (OutputStream os = ex.getResponseBody()) { os.write(resp.body); }
    }

    /** Issues a new token for a user of the data file. */
    public String issueToken(String username) {
        String token = UUID.randomUUID().toString();
        tokens.put(token, username);
        return token;
    }

    /** The user of the data file with this name (or phone), or null. */
    public JsonObject findUser(String name) {
        for (JsonElement e : data.getAsJsonArray("users")) {
            JsonObject u = e.getAsJsonObject();
            if (u.get("username").getAsString().equals(name) || u.get("phone").getAsString().equals(name)) return u;
        }
        return null;
    }

    /** The signed-in user of a request: a missing, unknown or logged-out token answers 401. */
    public JsonObject user(Req r) throws Status {
        String auth = r.headers.get("authorization");
        String name = auth == null ? null : tokens.get(auth.replaceFirst("(?i)^bearer ", "").trim());
        if (name == null) throw new Status(401, error("401", "Token已过期"));
        return findUser(name);
    }

    /** The device of the data file with this id or number, or null. */
    public JsonObject findDevice(String idOrNum) {
        for (JsonElement e : data.getAsJsonArray("devices")) {
            JsonObject d = e.getAsJsonObject();
            if (d.get("deviceId").getAsString().equals(idOrNum) || d.get("deviceNum").getAsString().equals(idOrNum)) return d;
        }
        return null;
    }

    /** The platform's usual answer shape: code, msg and data. */
    public static JsonObject ok(Object data) {
        JsonObject o = error("0", "success");
        o.add("data", GSON.toJsonTree(data));
        return o;
    }

    public static JsonObject error(String code, String msg) {
        JsonObject o = new JsonObject();
        o.addProperty("code", code);
        o.addProperty("msg", msg);
        return o;
    }

    static void parseForm(String s, JsonObject into) {
        for (String kv : s.split("&")) {
            if (kv.isEmpty()) continue;
            int i = kv.indexOf('=');
            into.addProperty(decode(i < 0 ? kv : kv.substring(0, i)), i < 0 ? "" : decode(kv.substring(i + 1)));
        }
    }

    static String decode(String s) {
        try { return URLDecoder.decode(s, "UTF-8"); } catch (Exception e) { return s; }
    }

    static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        for (int n; (n = in.read(buf)) > 0; ) out.write(buf, 0, n);
        return out.toByteArray();
    }
}
