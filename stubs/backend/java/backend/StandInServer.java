package backend;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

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
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executors;

/**
 * Stand-in for the app's backend, which can't be had here: a JDK HTTP server on loopback that
 * answers the app's routes (the "urlparam" of its URLs) from the state in its Store. Replies are
 * JSON with code 0 for success, or code and msg for an error. GET /files/NAME serves the files
 * under resources/backend/files and those uploaded to it.
 */
public class StandInServer {
    /** A route: computes the reply (a map for JSON, or a string sent as it is) from the request. */
    public interface Route {
        Object handle(Req req);
    }

    public final Store store;
    private final HttpServer http;
    private final Map<String, Route> routes = new ConcurrentHashMap<>();
    private final Map<String, String> sessions = new ConcurrentHashMap<>();
    private final Map<String, byte[]> uploads = new ConcurrentHashMap<>();

    private StandInServer(int port) throws IOException {
        http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        store = new Store(base());
        http.createContext("/", this::serve);
        http.setExecutor(Executors.newFixedThreadPool(4, r -> {
            Thread t = new Thread(r, "stand-in backend");
            t.setDaemon(true);
            return t;
        }));
        CoreRoutes.register(this);
        UpdateRoutes.register(this);
        IncomeRoutes.register(this);
        AccountRoutes.register(this);
        PlayerRoutes.register(this);
        CourseRoutes.register(this);
        HomeRoutes.register(this);
        LiveRoutes.register(this);
        PayRoutes.register(this);
        ExamRoutes.register(this);
    }

    /** Starts a server on the port, or on a free one for 0. */
    public static StandInServer start(int port) throws IOException {
        StandInServer server = new StandInServer(port);
        server.http.start();
        return server;
    }

    public static void main(String[] args) throws IOException {
        StandInServer server = start(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
        System.out.println("stand-in backend at " + server.base());
    }

    public String base() {
        return "http://127.0.0.1:" + http.getAddress().getPort() + "/";
    }

    public void stop() {
        http.stop(0);
    }

    public void route(String urlparam, Route route) {
        routes.put(urlparam, route);
    }

    /** Opens a session, for a user or (userId null) for the app alone. */
    public String openSession(String userId) {
        String id = UUID.randomUUID().toString().replace("-", "");
        sessions.put(id, userId == null ? "" : userId);
        return id;
    }

    public void endSession(String id) {
        if (id != null) sessions.remove(id);
    }

    public boolean hasSession(String id) {
        return id != null && sessions.containsKey(id);
    }

    String sessionUser(String id) {
        String user = id == null ? null : sessions.get(id);
        return user == null || user.isEmpty() ? null : user;
    }

    /** Keeps an uploaded file and gives its address. */
    public String keepFile(String name, byte[] data) {
        String stored = UUID.randomUUID().toString().substring(0, 8) + "-" + name.replaceAll("[^A-Za-z0-9._-]", "");
        uploads.put(stored, data);
        return base() + "files/" + stored;
    }

    private void serve(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getPath();
            if (path.startsWith("/files/")) {
                serveFile(ex, path.substring("/files/".length()));
                return;
            }
            Map<String, String> params = new LinkedHashMap<>();
            parseQuery(ex.getRequestURI().getRawQuery(), params);
            String cookie = ex.getRequestHeaders().getFirst("Cookie");
            if (cookie != null && cookie.startsWith("PHPSESSID=")) {
                params.putIfAbsent("PHPSESSID", cookie.substring("PHPSESSID=".length()).split(";")[0]);
            }
            byte[] body = readAll(ex.getRequestBody());
            String type = ex.getRequestHeaders().getFirst("Content-Type");
            // without a urlparam the path names the route (the pay services' notify addresses)
            Req req = new Req(this, params.getOrDefault("urlparam", path.substring(1)), params);
            if (type != null && type.startsWith("multipart/form-data")) {
                Multipart.parse(body, type, req);
            } else {
                parseQuery(new String(body, StandardCharsets.UTF_8), params);
            }
            Route route = req.route == null ? null : routes.get(req.route);
            Object reply;
            int status = 200;
            if (route == null) {
                status = 404;
                reply = Json.obj("code", 404, "msg", "no such route: " + req.route);
            } else {
                try {
                    reply = route.handle(req);
                } catch (ApiError e) {
                    reply = Json.obj("code", e.code, "msg", e.getMessage());
                }
            }
            boolean page = reply instanceof String && ((String) reply).startsWith("<");
            send(ex, status, page ? "text/html; charset=utf-8" : "application/json; charset=utf-8",
                    (reply instanceof String ? (String) reply : Json.write(reply)).getBytes(StandardCharsets.UTF_8));
        } catch (RuntimeException e) {
            send(ex, 500, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
        }
    }

    private void serveFile(HttpExchange ex, String name) throws IOException {
        byte[] data = uploads.get(name);
        if (data == null) {
            InputStream in = StandInServer.class.getResourceAsStream("/backend/files/" + name);
            if (in != null) data = readAll(in);
        }
        if (data == null) {
            send(ex, 404, "text/plain", new byte[0]);
        } else {
            send(ex, 200, name.endsWith(".png") ? "image/png" : "application/octet-stream", data);
        }
    }

    private static void send(HttpExchange ex, int status, String type, byte[] data) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, data.length == 0 ? -1 : data.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(data);
        }
    }

    static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        int n;
        while ((n = in.read(buf)) > 0) out.write(buf, 0, n);
        in.close();
        return out.toByteArray();
    }

    private static void parseQuery(String query, Map<String, String> into) {
        if (query == null || query.isEmpty()) return;
        for (String pair : query.split("&")) {
            int eq = pair.indexOf('=');
            String key = eq < 0 ? pair : pair.substring(0, eq);
            String value = eq < 0 ? "" : pair.substring(eq + 1);
            try {
                into.put(URLDecoder.decode(key, "UTF-8"), URLDecoder.decode(value, "UTF-8"));
            } catch (IOException e) {
                throw new IllegalStateException(e);
            }
        }
    }

    static Map<String, String> headers(String block) {
        Map<String, String> map = new HashMap<>();
        for (String line : block.split("\r\n")) {
            int colon = line.indexOf(':');
            if (colon > 0) map.put(line.substring(0, colon).trim().toLowerCase(), line.substring(colon + 1).trim());
        }
        return map;
    }
}
