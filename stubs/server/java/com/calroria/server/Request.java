// Backend stand-in for the app's server (the real one cannot be had): one incoming request.
package com.calroria.server;

import static java.nio.charset.StandardCharsets.UTF_8;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import java.net.URLDecoder;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

/** One request as a handler sees it. */
public final class Request {
    private final BackendServer server;
    private final HttpExchange ex;
    private final Map<String, String> params;
    private final byte[] bytes;
    private Map<String, String> query;
    private JsonElement body;

    Request(BackendServer server, HttpExchange ex, Map<String, String> params, byte[] bytes) {
        this.server = server;
        this.ex = ex;
        this.params = params;
        this.bytes = bytes;
    }

    public BackendServer server() {
        return server;
    }

    /** A path parameter ("{name}" in the route's pattern), URL-decoded. */
    public String path(String name) {
        return params.get(name);
    }

    /** A query parameter, URL-decoded; null when absent. */
    public String query(String name) {
        if (query == null) {
            query = new HashMap<>();
            String raw = ex.getRequestURI().getRawQuery();
            for (String pair : raw == null ? new String[0] : raw.split("&")) {
                String[] kv = pair.split("=", 2);
                String v = kv.length < 2 ? "" : kv[1];
                query.putIfAbsent(URLDecoder.decode(kv[0], UTF_8), URLDecoder.decode(v, UTF_8));
            }
        }
        return query.get(name);
    }

    public int queryInt(String name, int def) {
        try {
            String v = query(name);
            return v == null ? def : Integer.parseInt(v.trim());
        } catch (NumberFormatException e) {
            return def;
        }
    }

    public byte[] bytes() {
        return bytes;
    }

    /** The body parsed as JSON (an empty object when there is none). */
    public JsonElement bodyElement() {
        if (body == null) {
            String text = new String(bytes, UTF_8).trim();
            try {
                body = text.isEmpty() ? new JsonObject() : JsonParser.parseString(text);
            } catch (JsonParseException e) {
                throw new ApiException("请求体不是合法的 JSON");
            }
        }
        return body;
    }

    /** The JSON body when it is an object, else an empty object. */
    public JsonObject body() {
        JsonElement e = bodyElement();
        return e.isJsonObject() ? e.getAsJsonObject() : new JsonObject();
    }

    public String header(String name) {
        return ex.getRequestHeaders().getFirst(name);
    }

    /** The SESSION cookie's value, or null. */
    public String sessionToken() {
        List<String> cookies = ex.getRequestHeaders().get("Cookie");
        for (String header : cookies == null ? List.<String>of() : cookies) {
            for (String c : header.split(";")) {
                if (c.trim().startsWith("SESSION=")) {
                    return c.trim().substring("SESSION=".length());
                }
            }
        }
        return null;
    }

    /** The signed-in user's row in the store (the live row, password included), or null. */
    public JsonObject user() {
        String token = sessionToken();
        return token == null ? null : server.store().find("users", server.sessions.get(token));
    }

    /** orgId when it is the signed-in user's organisation; otherwise ApiException(refusal). */
    public String ownOrg(String orgId, String refusal) {
        if (orgId == null || !orgId.equals(Store.str(user(), "orgId"))) {
            throw new ApiException(refusal);
        }
        return orgId;
    }

    /** Starts a session for the user and sets its cookie on the answer. */
    public void signIn(String userId) {
        String token = UUID.randomUUID().toString().replace("-", "");
        server.sessions.put(token, userId);
        ex.getResponseHeaders().add("Set-Cookie", "SESSION=" + token + "; Path=/");
    }
}
