// Backend stand-in for the app's server (the real one cannot be had): in-memory tables and files.
package com.calroria.server;

import static java.nio.charset.StandardCharsets.UTF_8;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UncheckedIOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;

/** Tables of JSON rows with a string "id", and uploaded files. Handlers already hold the store's lock. */
public final class Store {
    private final Map<String, List<JsonObject>> tables = new HashMap<>();
    private final Map<String, Integer> counters = new HashMap<>();
    private final Map<String, byte[]> files = new HashMap<>();
    private final Set<String> seeds = new LinkedHashSet<>();

    /** The live rows of a table (created empty on first use). */
    public synchronized List<JsonObject> table(String name) {
        return tables.computeIfAbsent(name, k -> new ArrayList<>());
    }

    public synchronized JsonObject find(String table, String id) {
        return id == null ? null : where(table, "id", id).stream().findFirst().orElse(null);
    }

    /** The row, or ApiException(what + "不存在"). */
    public synchronized JsonObject require(String table, String id, String what) {
        JsonObject row = find(table, id);
        if (row == null) {
            throw new ApiException(what + "不存在");
        }
        return row;
    }

    /** Rows whose field, as a string, equals value (value null: field absent or null). */
    public synchronized List<JsonObject> where(String table, String field, String value) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject row : table(table)) {
            if (Objects.equals(value, str(row, field))) {
                out.add(row);
            }
        }
        return out;
    }

    /** Appends the row, giving it an "id" ("table-n") and a "createAt" (epoch millis) when it has none. */
    public synchronized JsonObject insert(String table, JsonObject row) {
        if (str(row, "id") == null) {
            String id;
            do {
                id = newId(table);
            } while (find(table, id) != null);
            row.addProperty("id", id);
        }
        if (str(row, "createAt") == null) {
            row.addProperty("createAt", System.currentTimeMillis());
        }
        table(table).add(row);
        return row;
    }

    public synchronized boolean delete(String table, String id) {
        return table(table).removeIf(row -> id != null && id.equals(str(row, "id")));
    }

    /** "prefix-n" with n counting up from 1 per prefix. */
    public synchronized String newId(String prefix) {
        return prefix + "-" + counters.merge(prefix, 1, Integer::sum);
    }

    /** Appends the rows of a class-path JSON file {"table": [rows]}; reset() reloads it. */
    public synchronized void seed(String resourceName) {
        String name = resourceName.startsWith("/") ? resourceName : "/" + resourceName;
        if (seeds.add(name)) {
            load(name);
        }
    }

    /** Empties every table and file, then reloads all seed files. */
    public synchronized void reset() {
        tables.clear();
        counters.clear();
        files.clear();
        seeds.forEach(this::load);
    }

    public synchronized void putFile(String name, byte[] bytes) {
        files.put(name, bytes);
    }

    /** An uploaded file's bytes, or null. */
    public synchronized byte[] file(String name) {
        return files.get(name);
    }

    /** A field as a string (numbers and booleans too); null when absent, JSON null or not a primitive. */
    public static String str(JsonObject o, String field) {
        JsonElement e = o == null ? null : o.get(field);
        return e != null && e.isJsonPrimitive() ? e.getAsString() : null;
    }

    /** o[field] trimmed; ApiException(blankMessage) when it is missing or blank. */
    public static String text(JsonObject o, String field, String blankMessage) {
        String value = str(o, field);
        if (value == null || value.trim().isEmpty()) {
            throw new ApiException(blankMessage);
        }
        return value.trim();
    }

    private void load(String name) {
        try (InputStream in = Store.class.getResourceAsStream(name)) {
            if (in == null) {
                throw new IllegalStateException("seed file not on the class path: " + name);
            }
            JsonObject root = JsonParser.parseReader(new InputStreamReader(in, UTF_8)).getAsJsonObject();
            for (Map.Entry<String, JsonElement> t : root.entrySet()) {
                for (JsonElement row : t.getValue().getAsJsonArray()) {
                    JsonObject o = row.getAsJsonObject();
                    if (str(o, "id") == null) {
                        o.addProperty("id", newId(t.getKey()));
                    }
                    table(t.getKey()).add(o);
                }
            }
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }
}
