// Backend stand-in for the app's server (the real one cannot be had): record templates, records and their sums.
package com.calroria.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import java.util.Calendar;
import java.util.Comparator;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.stream.Collectors;

/**
 * Tables recordTemplates {id, orgId, name, items} and records {id, orgId, structureId, modelId,
 * templateId, creatorId, progress (percent of the model it adds), content, createAt}. Record lists
 * run newest first; pages are numbered from 1.
 */
final class RecordRoutes {
    private RecordRoutes() {
    }

    static void register(BackendServer server) {
        server.store().seed("seed-record.json");
        server.route("GET", "/api/record/v1/template/org/{orgId}", req -> {
            Store s = req.server().store();
            s.require("organizations", req.path("orgId"), "组织");
            return s.where("recordTemplates", "orgId", req.path("orgId"));
        });
        server.route("GET", "/api/record/v1/template/org/{orgId}/{templateId}",
                req -> template(req.server().store(), req.path("orgId"), req.path("templateId")));
        server.route("GET", "/api/record/v1/record/model/{modelId}/progress", req -> {
            Store s = req.server().store();
            ModelRoutes.model(s, req.path("modelId"));
            JsonObject out = new JsonObject();
            out.addProperty("progress", progress(s, req.path("modelId")));
            return out;
        });
        server.route("POST", "/api/record/v1/record/model/{modelId}", RecordRoutes::create);
        server.route("GET", "/api/record/v1/record/model/{modelId}", req -> {
            Store s = req.server().store();
            ModelRoutes.model(s, req.path("modelId"));
            String templateId = req.query("templateId");
            return newestFirst(s.where("records", "modelId", req.path("modelId")).stream()
                    .filter(r -> templateId == null || templateId.equals(Store.str(r, "templateId"))).collect(Collectors.toList()));
        });
        server.route("GET", "/api/record/v1/record/structure/{structureId}/model/{modelId}", req -> {
            Store s = req.server().store();
            s.require("structures", req.path("structureId"), "结构");
            JsonObject model = ModelRoutes.model(s, req.path("modelId"));
            if (!req.path("structureId").equals(Store.str(model, "structureId"))) {
                throw new ApiException("模型不存在");
            }
            Set<String> ids = ModelRoutes.subtree(s, model);
            return page(req, s.where("records", "structureId", req.path("structureId")).stream()
                    .filter(r -> ids.contains(Store.str(r, "modelId"))).collect(Collectors.toList()));
        });
        server.route("GET", "/api/record/v1/record/org/{orgId}", req -> {
            req.server().store().require("organizations", req.path("orgId"), "组织");
            return page(req, req.server().store().where("records", "orgId", req.path("orgId")));
        });
        server.route("GET", "/api/record/v1/record/org/{orgId}/structure/{structureId}/recent-model", RecordRoutes::recentModels);
        server.route("GET", "/api/record/v1/agg/org/{orgId}/quantity-price/metrix/time", RecordRoutes::quota);
    }

    /** The organisation's template, or ApiException. */
    private static JsonObject template(Store s, String orgId, String templateId) {
        JsonObject t = s.find("recordTemplates", templateId);
        if (t == null || orgId == null || !orgId.equals(Store.str(t, "orgId"))) {
            throw new ApiException("记录模版不存在");
        }
        return t;
    }

    /** A model's progress in percent: its records' progress summed, at most 100. */
    static double progress(Store s, String modelId) {
        double sum = s.where("records", "modelId", modelId).stream().mapToDouble(r -> r.get("progress").getAsDouble()).sum();
        return Math.min(100, sum);
    }

    /** Stores the body as a record of the model, after checking its template and progress. */
    private static Object create(Request req) {
        Store s = req.server().store();
        JsonObject model = ModelRoutes.model(s, req.path("modelId"));
        JsonObject row = req.body().deepCopy();
        template(s, Store.str(model, "orgId"), Store.str(row, "templateId"));
        double add;
        try {
            add = row.get("progress").getAsDouble();
        } catch (RuntimeException e) {
            add = -1;
        }
        if (add < 0 || add > 100) {
            throw new ApiException("进度应在0到100之间");
        }
        if (progress(s, Store.str(model, "id")) + add > 100) {
            throw new ApiException("累计进度不能超过100%");
        }
        row.remove("id");
        row.remove("createAt");
        row.addProperty("modelId", Store.str(model, "id"));
        row.addProperty("orgId", Store.str(model, "orgId"));
        row.addProperty("structureId", Store.str(model, "structureId"));
        row.addProperty("creatorId", Store.str(req.user(), "id"));
        return s.insert("records", row);
    }

    private static List<JsonObject> newestFirst(List<JsonObject> rows) {
        rows.sort(Comparator.comparingLong((JsonObject r) -> r.get("createAt").getAsLong()).reversed());
        return rows;
    }

    /** {content, page, size, total} of the rows, newest first, for the query's page (from 1) and size (20). */
    private static Object page(Request req, List<JsonObject> rows) {
        int page = req.queryInt("page", 1);
        int size = req.queryInt("size", 20);
        if (page < 1 || size < 1) {
            throw new ApiException("分页参数有误");
        }
        newestFirst(rows);
        int from = Math.min(rows.size(), (page - 1) * size);
        JsonObject out = new JsonObject();
        out.add("content", BackendServer.GSON.toJsonTree(rows.subList(from, Math.min(rows.size(), from + size))));
        out.addProperty("page", page);
        out.addProperty("size", size);
        out.addProperty("total", rows.size());
        return out;
    }

    /** The structure's models, most recently recorded first (myOnly: by the signed-in user). */
    private static Object recentModels(Request req) {
        Store s = req.server().store();
        s.require("organizations", req.path("orgId"), "组织");
        String me = "true".equals(req.query("myOnly")) ? Store.str(req.user(), "id") : null;
        Set<String> seen = new HashSet<>();
        JsonArray out = new JsonArray();
        for (JsonObject r : newestFirst(s.where("records", "structureId", req.path("structureId")))) {
            if (req.path("orgId").equals(Store.str(r, "orgId")) && (me == null || me.equals(Store.str(r, "creatorId")))
                    && seen.add(Store.str(r, "modelId"))) {
                out.add(ModelRoutes.model(s, Store.str(r, "modelId")));
            }
        }
        return out;
    }

    /** The organisation's output of everything recorded, and of the records made this month. */
    private static Object quota(Request req) {
        Store s = req.server().store();
        String orgId = req.path("orgId");
        s.require("organizations", orgId, "组织");
        double total = 0;
        for (JsonObject m : s.where("models", "orgId", orgId)) {
            total += ModelRoutes.value(s, Store.str(m, "id")) * progress(s, Store.str(m, "id")) / 100;
        }
        Calendar now = Calendar.getInstance();
        Calendar at = Calendar.getInstance();
        double month = 0;
        for (JsonObject r : s.where("records", "orgId", orgId)) {
            at.setTimeInMillis(r.get("createAt").getAsLong());
            if (at.get(Calendar.YEAR) == now.get(Calendar.YEAR) && at.get(Calendar.MONTH) == now.get(Calendar.MONTH)) {
                month += ModelRoutes.value(s, Store.str(r, "modelId")) * r.get("progress").getAsDouble() / 100;
            }
        }
        JsonObject out = new JsonObject();
        out.addProperty("totalOutput", ModelRoutes.round(total));
        out.addProperty("monthOutput", ModelRoutes.round(month));
        return out;
    }
}
