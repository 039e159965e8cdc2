// Backend stand-in for the app's server (the real one cannot be had): HTTP core, routing, envelope, sessions.
package com.calroria.server;

import static java.nio.charset.StandardCharsets.UTF_8;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * In-memory HTTP backend on 127.0.0.1. Every answer is HTTP 200 with {"code","message","data"}.
 * Handlers run one at a time under the store's lock, so they may read and change the store freely.
 */
public final class BackendServer {
    static final Gson GSON = new GsonBuilder().serializeNulls().disableHtmlEscaping().create();

    /** A handler result sent as-is, outside the envelope (e.g. a file's bytes). */
    public static final class Raw {
        final int status;
        final String contentType;
        final byte[] bytes;

        public Raw(int status, String contentType, byte[] bytes) {
            this.status = status;
            this.contentType = contentType;
            this.bytes = bytes;
        }
    }

    private static final class Route {
        String method;
        String[] segments;
        Handler handler;
        boolean needsSession;
    }

    private final Store store = new Store();
    private final List<Route> routes = new CopyOnWriteArrayList<>();
    /** Session token → user id. */
    final Map<String, String> sessions = new ConcurrentHashMap<>();
    private HttpServer http;
    private int port;
    private ExecutorService executor;

    private BackendServer() {
        registerAll();
    }

    /** The route classes, one line each. */
    private void registerAll() {
        UserRoutes.register(this);
        FileRoutes.register(this);
        ProjectRoutes.register(this);
        StructureRoutes.register(this);
        HomeRoutes.register(this);
        RecordRoutes.register(this);
        ModelRoutes.register(this);
        NoticeRoutes.register(this);
        NoteRoutes.register(this);
        ReportRoutes.register(this);
        ConcreteRoutes.register(this);
    }

    /** Starts listening on 127.0.0.1:port (0 = any free port). */
    public static BackendServer start(int port) {
        BackendServer s = new BackendServer();
        s.listen(port);
        return s;
    }

    private void listen(int port) {
        try {
            http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        executor = Executors.newFixedThreadPool(4);
        http.setExecutor(executor);
        http.createContext("/", this::dispatch);
        http.start();
        this.port = http.getAddress().getPort();
    }

    public static void main(String[] args) {
        BackendServer s = start(args.length > 0 ? Integer.parseInt(args[0]) : 18080);
        System.out.println(s.baseUrl());
    }

    public int port() {
        return port;
    }

    public String baseUrl() {
        return "http://127.0.0.1:" + port() + "/";
    }

    public void stop() {
        http.stop(0);
        executor.shutdownNow();
    }

    /** After stop(): listens again on the same port, keeping the data and the sessions (a server back up). */
    public void restart() {
        listen(port);
    }

    /** Reloads every seed file from scratch, drops all sessions and uploaded files. */
    public synchronized void reset() {
        synchronized (store) {
            store.reset();
            sessions.clear();
        }
    }

    public Store store() {
        return store;
    }

    /** Adds a route that needs a signed-in user; "{name}" segments are path parameters. */
    public void route(String method, String pattern, Handler handler) {
        add(method, pattern, handler, true);
    }

    /** Adds a route open to anyone. */
    public void publicRoute(String method, String pattern, Handler handler) {
        add(method, pattern, handler, false);
    }

    private void add(String method, String pattern, Handler handler, boolean needsSession) {
        Route r = new Route();
        r.method = method;
        r.segments = split(pattern);
        r.handler = handler;
        r.needsSession = needsSession;
        routes.removeIf(o -> o.method.equalsIgnoreCase(method) && Arrays.equals(o.segments, r.segments));
        routes.add(r);
    }

    /** A path's non-empty segments, URL-decoded. */
    private static String[] split(String path) {
        return Arrays.stream(path.split("/")).filter(s -> !s.isEmpty())
                .map(s -> URLDecoder.decode(s.replace("+", "%2B"), UTF_8)).toArray(String[]::new);
    }

    /** The best matching route (most literal segments), filling params; null when none. */
    private Route match(String method, String[] segs, Map<String, String> params) {
        Route best = null;
        int bestScore = -1;
        for (Route r : routes) {
            if (!r.method.equalsIgnoreCase(method) || r.segments.length != segs.length) {
                continue;
            }
            Map<String, String> p = new HashMap<>();
            int score = 0;
            for (int i = 0; i < segs.length && score >= 0; i++) {
                String s = r.segments[i];
                if (s.startsWith("{") && s.endsWith("}")) {
                    p.put(s.substring(1, s.length() - 1), segs[i]);
                } else {
                    score = s.equals(segs[i]) ? score + 1 : -1;
                }
            }
            if (score > bestScore) {
                best = r;
                bestScore = score;
                params.clear();
                params.putAll(p);
            }
        }
        return best;
    }

    private static JsonObject envelope(String code, String message, JsonElement data) {
        JsonObject o = new JsonObject();
        o.addProperty("code", code);
        o.addProperty("message", message);
        o.add("data", data);
        return o;
    }

    private void dispatch(HttpExchange ex) throws IOException {
        Object out;
        try {
            String rawPath = ex.getRequestURI().getRawPath();
            Map<String, String> params = new HashMap<>();
            Route route = match(ex.getRequestMethod(), split(rawPath), params);
            byte[] body = ex.getRequestBody().readAllBytes();
            if (route == null) {
                out = envelope("not_found", "接口不存在: " + ex.getRequestMethod() + " " + rawPath, null);
            } else {
                Request req = new Request(this, ex, params, body);
                synchronized (store) {
                    if (route.needsSession && req.user() == null) {
                        out = envelope("unauthorized", "请先登录", null);
                    } else {
                        Object result = route.handler.handle(req);
                        out = result instanceof Raw ? result : envelope("success", "ok", GSON.toJsonTree(result));
                    }
                }
            }
        } catch (ApiException e) {
            out = envelope("error", e.getMessage(), null);
        } catch (Exception e) {
            e.printStackTrace();
            out = envelope("error", e.getMessage() != null ? e.getMessage() : e.toString(), null);
        }
        Raw raw = out instanceof Raw ? (Raw) out
                : new Raw(200, "application/json; charset=utf-8", GSON.toJson(out).getBytes(UTF_8));
        try {
            ex.getResponseHeaders().set("Content-Type", raw.contentType);
            ex.sendResponseHeaders(raw.status, raw.bytes.length == 0 ? -1 : raw.bytes.length);
            ex.getResponseBody().write(raw.bytes);
        } finally {
            ex.close();
        }
    }
}
