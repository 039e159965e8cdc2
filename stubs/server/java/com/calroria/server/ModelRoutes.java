// Backend stand-in for the app's server (the real one cannot be had): models, procedures, quantities, labour teams.
package com.calroria.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import java.util.Comparator;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Tables models {id, orgId, structureId ("structure-1".."structure-3"), parentId, name, modelType,
 * state: 0 not started, 1 in progress, 2 finished}, procedures {id, modelId, name, sort, state},
 * quantities {id, modelId, quantityCode, quantityName, unit, designQuantity, unitPrice, material}
 * and laborTeams {id, orgId, name, leader, memberCount}. A model's completed quantities follow its
 * progress accumulated from its records.
 */
final class ModelRoutes {
    private ModelRoutes() {
    }

    static void register(BackendServer server) {
        server.store().seed("seed-model.json");
        server.route("GET", "/api/model/v1/model/{structureId}/tree", req -> {
            Store s = req.server().store();
            s.require("structures", req.path("structureId"), "结构");
            List<JsonObject> models = s.where("models", "structureId", req.path("structureId"));
            JsonArray out = new JsonArray();
            models.stream().filter(m -> Store.str(m, "parentId") == null).forEach(m -> out.add(tree(s, m)));
            return out;
        });
        server.route("GET", "/api/model/v1/model/{modelId}", req -> tree(req.server().store(), model(req.server().store(), req.path("modelId"))));
        server.route("PUT", "/api/model/v1/model/{modelId}/state/{state}", req -> {
            JsonObject m = model(req.server().store(), req.path("modelId"));
            if (!req.path("state").matches("[012]")) {
                throw new ApiException("模型状态有误");
            }
            m.addProperty("state", Integer.parseInt(req.path("state")));
            return tree(req.server().store(), m);
        });
        server.route("GET", "/api/model/v1/model/{modelId}/procedure", req -> procedures(req.server().store(), req.path("modelId")));
        server.route("POST", "/api/model/v1/model/org/{orgId}/model/{modelId}", ModelRoutes::uploadProcedure);
        server.route("GET", "/api/model/v1/model-quantity/model/{modelId}", req -> quantities(req.server().store(), req.path("modelId"), false));
        server.route("GET", "/api/model/v1/model-quantity/model/{modelId}/model-quantity-material",
                req -> quantities(req.server().store(), req.path("modelId"), true));
        server.route("GET", "/api/model/v1/labor/team/org/{orgId}", req -> {
            req.server().store().require("organizations", req.path("orgId"), "组织");
            return req.server().store().where("laborTeams", "orgId", req.path("orgId"));
        });
    }

    static JsonObject model(Store s, String id) {
        return s.require("models", id, "模型");
    }

    /** A copy of the model with its child models under "children". */
    private static JsonObject tree(Store s, JsonObject model) {
        JsonObject t = model.deepCopy();
        JsonArray children = new JsonArray();
        s.where("models", "parentId", Store.str(model, "id")).forEach(c -> children.add(tree(s, c)));
        t.add("children", children);
        return t;
    }

    /** The ids of the model and of every model under it. */
    static Set<String> subtree(Store s, JsonObject model) {
        Set<String> ids = new HashSet<>();
        ids.add(Store.str(model, "id"));
        s.where("models", "parentId", Store.str(model, "id")).forEach(c -> ids.addAll(subtree(s, c)));
        return ids;
    }

    private static List<JsonObject> procedures(Store s, String modelId) {
        model(s, modelId);
        List<JsonObject> rows = s.where("procedures", "modelId", modelId);
        rows.sort(Comparator.comparingInt(p -> p.get("sort").getAsInt()));
        return rows;
    }

    /** Marks body.procedureId done with what the body carries; the model is finished once all are. */
    private static Object uploadProcedure(Request req) {
        Store s = req.server().store();
        JsonObject m = model(s, req.path("modelId"));
        if (!req.path("orgId").equals(Store.str(m, "orgId"))) {
            throw new ApiException("模型不存在");
        }
        JsonObject p = s.find("procedures", Store.str(req.body(), "procedureId"));
        if (p == null || !req.path("modelId").equals(Store.str(p, "modelId"))) {
            throw new ApiException("工序不存在");
        }
        for (Map.Entry<String, JsonElement> e : req.body().entrySet()) {
            if (!List.of("id", "modelId", "procedureId", "state").contains(e.getKey())) {
                p.add(e.getKey(), e.getValue());
            }
        }
        p.addProperty("state", 1);
        p.addProperty("userId", Store.str(req.user(), "id"));
        boolean done = s.where("procedures", "modelId", req.path("modelId")).stream().allMatch(q -> q.get("state").getAsInt() == 1);
        m.addProperty("state", done ? 2 : 1);
        return tree(s, m);
    }

    /** The model's quantities (or materials) with the completed quantity and output at its progress. */
    private static JsonArray quantities(Store s, String modelId, boolean material) {
        model(s, modelId);
        double progress = RecordRoutes.progress(s, modelId) / 100;
        JsonArray out = new JsonArray();
        for (JsonObject q : s.where("quantities", "modelId", modelId)) {
            if (q.get("material").getAsBoolean() == material) {
                JsonObject o = new JsonObject();
                for (String key : new String[]{"id", "quantityCode", "quantityName", "unit", "designQuantity"}) {
                    o.add(key, q.get(key));
                }
                double done = q.get("designQuantity").getAsDouble() * progress;
                o.addProperty("completeQuantity", round(done));
                o.addProperty("quantityOutput", round(done * q.get("unitPrice").getAsDouble()));
                out.add(o);
            }
        }
        return out;
    }

    /** The model's full output: design quantity times unit price over its quantities (not materials). */
    static double value(Store s, String modelId) {
        return s.where("quantities", "modelId", modelId).stream().filter(q -> !q.get("material").getAsBoolean())
                .mapToDouble(q -> q.get("designQuantity").getAsDouble() * q.get("unitPrice").getAsDouble()).sum();
    }

    static double round(double v) {
        return Math.round(v * 100) / 100.0;
    }
}
