// Backend stand-in for the app's server (the real one cannot be had): structures and their statistics.
package com.calroria.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Tables: structureGroups {id, orgId, name}, structures {id, groupId, projectId, name},
 * structureModels {structureId, modelType, designCount} and structureProgress {structureId,
 * modelType, year, month, count} (model units completed in that month).
 */
final class StructureRoutes {
    private static final Pattern MONTH = Pattern.compile("(\\d{4})-(\\d{1,2})");

    private StructureRoutes() {
    }

    static void register(BackendServer server) {
        server.store().seed("seed-structure.json");
        server.route("GET", "/api/pmp/structure/org/{orgId}/group", StructureRoutes::groups);
        server.route("GET", "/api/pmp/structure/{structureId}/stat", StructureRoutes::stat);
    }

    /** The organisation's groups, each with its structures {id, name, projectId}. */
    private static Object groups(Request req) {
        Store store = req.server().store();
        String orgId = req.path("orgId");
        store.require("organizations", orgId, "组织");
        req.ownOrg(orgId, "无权查看该组织的结构物");
        JsonArray out = new JsonArray();
        for (JsonObject g : store.where("structureGroups", "orgId", orgId)) {
            JsonArray structures = new JsonArray();
            for (JsonObject s : store.where("structures", "groupId", Store.str(g, "id"))) {
                JsonObject o = new JsonObject();
                o.addProperty("id", Store.str(s, "id"));
                o.addProperty("name", Store.str(s, "name"));
                o.addProperty("projectId", Store.str(s, "projectId"));
                structures.add(o);
            }
            JsonObject group = new JsonObject();
            group.addProperty("id", Store.str(g, "id"));
            group.addProperty("name", Store.str(g, "name"));
            group.add("structures", structures);
            out.add(group);
        }
        return out;
    }

    /**
     * Key "progress" for the month time ("yyyy-M"): per model type its designCount, the count done
     * in the month, the totalCount done up to the month's end and its percentage of designCount.
     */
    private static Object stat(Request req) {
        Store store = req.server().store();
        JsonObject structure = store.require("structures", req.path("structureId"), "结构物");
        req.ownOrg(Store.str(store.find("structureGroups", Store.str(structure, "groupId")), "orgId"), "无权查看该组织的结构物");
        if (!"progress".equals(req.query("key"))) {
            throw new ApiException("不支持的统计类型: " + req.query("key"));
        }
        Matcher m = MONTH.matcher(req.query("time") == null ? "" : req.query("time").trim());
        int month = m.matches() ? Integer.parseInt(m.group(2)) : 0;
        if (month < 1 || month > 12) {
            throw new ApiException("时间格式应为 yyyy-M");
        }
        int until = Integer.parseInt(m.group(1)) * 12 + month;
        String structureId = Store.str(structure, "id");
        JsonArray rows = new JsonArray();
        for (JsonObject model : store.where("structureModels", "structureId", structureId)) {
            String type = Store.str(model, "modelType");
            int design = model.get("designCount").getAsInt();
            int count = 0;
            int total = 0;
            for (JsonObject p : store.where("structureProgress", "structureId", structureId)) {
                int at = p.get("year").getAsInt() * 12 + p.get("month").getAsInt();
                if (type.equals(Store.str(p, "modelType")) && at <= until) {
                    total += p.get("count").getAsInt();
                    count += at == until ? p.get("count").getAsInt() : 0;
                }
            }
            JsonObject row = new JsonObject();
            row.addProperty("modelType", type);
            for (JsonObject m3d : store.where("models", "structureId", structureId)) {
                if (type.equals(Store.str(m3d, "modelType"))) {
                    row.addProperty("modelId", Store.str(m3d, "id"));
                }
            }
            row.addProperty("designCount", design);
            row.addProperty("count", count);
            row.addProperty("totalCount", total);
            row.addProperty("percentage", design > 0 ? Math.round(total * 1000.0 / design) / 10.0 : 0);
            rows.add(row);
        }
        JsonObject out = new JsonObject();
        out.add("header", headers("构件类型", "modelType", "设计数量", "designCount", "本月完成", "count",
                "累计完成", "totalCount", "完成比例(%)", "percentage"));
        out.add("data", rows);
        return out;
    }

    private static JsonArray headers(String... titleAndIndex) {
        JsonArray out = new JsonArray();
        for (int i = 0; i < titleAndIndex.length; i += 2) {
            JsonObject h = new JsonObject();
            h.addProperty("title", titleAndIndex[i]);
            h.addProperty("dataIndex", titleAndIndex[i + 1]);
            out.add(h);
        }
        return out;
    }
}
