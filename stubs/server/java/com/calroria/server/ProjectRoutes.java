// Backend stand-in for the app's server (the real one cannot be had): projects and their output values.
package com.calroria.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.Calendar;
import java.util.List;

/**
 * Tables: projects {id, orgId, name, aliasName, state, maintainers: [userId], contract and actual
 * dates, contractSum, projectCom, designCom, controlCom, constructionCom, description, images},
 * outputs {projectId, year, month, planValue, actualValue} (one row per project and month) and
 * yearPlans {projectId, year, planValue}.
 */
final class ProjectRoutes {
    /** The keys the project form sends besides maintainers and images. */
    private static final String[] FIELDS = {"name", "aliasName", "contractStartDate", "contractEndDate",
        "actualStartDate", "actualEndDate", "contractSum", "projectCom", "designCom", "controlCom",
        "constructionCom", "description"};

    private ProjectRoutes() {
    }

    static void register(BackendServer server) {
        server.store().seed("seed-project.json");
        server.route("GET", "/api/pmp/project/org/{orgId}", req -> {
            JsonArray out = new JsonArray();
            req.server().store().where("projects", "orgId", req.ownOrg(req.path("orgId"), "组织不存在")).forEach(p -> out.add(withUsers(req, p)));
            return out;
        });
        server.route("GET", "/api/pmp/project/{projectId}", req -> withUsers(req, project(req)));
        server.route("POST", "/api/pmp/project/org/{orgId}", req -> {
            String orgId = req.ownOrg(req.path("orgId"), "组织不存在");
            if (!manager(req)) {
                throw new ApiException("只有项目经理可以新建项目");
            }
            JsonObject p = new JsonObject();
            p.addProperty("orgId", orgId);
            p.addProperty("state", 0);
            p.add("maintainers", new JsonArray());
            p.add("images", new JsonArray());
            apply(req, p);
            return req.server().store().insert("projects", p);
        });
        server.route("PUT", "/api/pmp/project/{projectId}", req -> {
            JsonObject p = project(req);
            if (!manager(req) && !maintainer(req, p)) {
                throw new ApiException("只有项目经理或负责人可以修改项目");
            }
            apply(req, p);
            return null;
        });
        server.route("POST", "/api/pmp/outputValue/project/{projectId}/month", req -> {
            JsonObject p = maintained(req);
            JsonObject b = req.body();
            BigDecimal actual = value(b, "actualValue");
            BigDecimal plan = value(b, "planValue");
            if (actual == null && plan == null) {
                throw new ApiException("请输入本月产值或下月计划产值");
            }
            if (actual != null) {
                output(req, p, intOf(b, "year"), intOf(b, "month"), true).addProperty("actualValue", actual);
            }
            if (plan != null) {
                output(req, p, intOf(b, "planYear"), intOf(b, "planMonth"), true).addProperty("planValue", plan);
            }
            return null;
        });
        server.route("POST", "/api/pmp/outputValue/project/{projectId}/year", req -> {
            JsonObject p = maintained(req);
            BigDecimal plan = value(req.body(), "planValue");
            if (plan == null) {
                throw new ApiException("请输入年计划产值");
            }
            int year = intOf(req.body(), "year");
            JsonObject row = yearPlan(req, p, year);
            if (row == null) {
                row = new JsonObject();
                row.addProperty("projectId", Store.str(p, "id"));
                row.addProperty("year", year);
                req.server().store().insert("yearPlans", row);
            }
            row.addProperty("planValue", plan);
            return null;
        });
        server.route("GET", "/api/pmp/outputValue/{projectId}/data", req -> {
            JsonObject p = project(req);
            int year = req.queryInt("year", -1);
            int month = req.queryInt("month", -1);
            if (year < 0 || month < 1 || month > 12) {
                throw new ApiException("请选择年月");
            }
            JsonObject out = new JsonObject();
            out.addProperty("yearPlanValue", text(num(yearPlan(req, p, year), "planValue")));
            out.addProperty("actualValue", text(num(output(req, p, year, month, false), "actualValue")));
            JsonObject next = month == 12 ? output(req, p, year + 1, 1, false) : output(req, p, year, month + 1, false);
            out.addProperty("planValue", text(num(next, "planValue")));
            JsonArray list = new JsonArray();
            for (int m = 1; m <= 12; m++) {
                JsonObject row = output(req, p, year, m, false);
                if (row != null) {
                    JsonObject o = new JsonObject();
                    o.addProperty("year", year);
                    o.addProperty("month", m);
                    o.addProperty("planValue", text(num(row, "planValue")));
                    o.addProperty("actualValue", text(num(row, "actualValue")));
                    o.addProperty("percentage", percent(zero(num(row, "actualValue")), num(row, "planValue")));
                    list.add(o);
                }
            }
            out.add("outputData", list);
            return out;
        });
        server.route("GET", "/api/pmp/project/{projectId}/value", req -> {
            JsonObject p = project(req);
            int year = Calendar.getInstance().get(Calendar.YEAR);
            BigDecimal yearPlan = num(yearPlan(req, p, year), "planValue");
            BigDecimal planSum = BigDecimal.ZERO;
            BigDecimal actualSum = BigDecimal.ZERO;
            JsonArray out = new JsonArray();
            for (int m = 1; m <= 12; m++) {
                JsonObject row = output(req, p, year, m, false);
                BigDecimal plan = zero(num(row, "planValue"));
                BigDecimal actual = zero(num(row, "actualValue"));
                planSum = planSum.add(plan);
                actualSum = actualSum.add(actual);
                JsonObject o = new JsonObject();
                o.addProperty("month", m);
                o.addProperty("planValue", text(plan));
                o.addProperty("actualValue", text(actual));
                o.addProperty("planCumulative", text(planSum));
                o.addProperty("actualCumulative", text(actualSum));
                o.addProperty("actualPercentage", String.valueOf(percent(actualSum, planSum)));
                o.addProperty("planPercentage", String.valueOf(percent(actualSum, yearPlan)));
                o.addProperty("yearPlanValue", text(yearPlan));
                out.add(o);
            }
            return out;
        });
    }


    /** The path's project, when it belongs to the user's organisation. */
    private static JsonObject project(Request req) {
        JsonObject p = req.server().store().require("projects", req.path("projectId"), "项目");
        req.ownOrg(Store.str(p, "orgId"), "组织不存在");
        return p;
    }

    private static boolean manager(Request req) {
        JsonElement e = req.user().get("proManager");
        return e != null && e.isJsonPrimitive() && e.getAsBoolean();
    }

    private static boolean maintainer(Request req, JsonObject p) {
        return p.getAsJsonArray("maintainers").contains(req.user().get("id"));
    }

    /** The path's project, when the user is one of its persons in charge. */
    private static JsonObject maintained(Request req) {
        JsonObject p = project(req);
        if (!maintainer(req, p)) {
            throw new ApiException("只有项目负责人可以填报产值");
        }
        return p;
    }

    /** A copy of the project with "users": its maintainers' public user rows. */
    private static JsonObject withUsers(Request req, JsonObject p) {
        JsonObject out = p.deepCopy();
        JsonArray users = new JsonArray();
        for (JsonElement id : p.getAsJsonArray("maintainers")) {
            JsonObject user = req.server().store().find("users", id.getAsString());
            if (user != null) {
                users.add(UserRoutes.publicUser(user));
            }
        }
        out.add("users", users);
        return out;
    }

    /** Copies the form's keys that the body holds into the project: names not blank, persons in charge of its org. */
    private static void apply(Request req, JsonObject p) {
        JsonObject b = req.body();
        for (String key : new String[] {"name", "aliasName"}) {
            String v = Store.str(b, key);
            if ((v == null && !p.has(key)) || (v != null && v.trim().isEmpty())) {
                throw new ApiException(key.equals("name") ? "请输入全称" : "请输入简称");
            }
        }
        if (b.has("maintainers") && b.get("maintainers").isJsonArray()) {
            JsonArray ids = new JsonArray();
            for (JsonElement id : b.getAsJsonArray("maintainers")) {
                JsonObject user = req.server().store().find("users", id.getAsString());
                if (user == null || !Store.str(user, "orgId").equals(Store.str(p, "orgId"))) {
                    throw new ApiException("负责人不存在");
                }
                ids.add(id.getAsString());
            }
            p.add("maintainers", ids);
        }
        for (String key : FIELDS) {
            if (Store.str(b, key) != null) {
                p.addProperty(key, Store.str(b, key).trim());
            }
        }
        if (b.has("images") && b.get("images").isJsonArray()) {
            p.add("images", b.getAsJsonArray("images").deepCopy());
        }
    }

    /** The project's output row of that month; with create, a new empty one when there is none. */
    private static JsonObject output(Request req, JsonObject p, int year, int month, boolean create) {
        for (JsonObject row : req.server().store().where("outputs", "projectId", Store.str(p, "id"))) {
            if (String.valueOf(year).equals(Store.str(row, "year")) && String.valueOf(month).equals(Store.str(row, "month"))) {
                return row;
            }
        }
        if (!create) {
            return null;
        }
        if (month < 1 || month > 12) {
            throw new ApiException("月份不正确");
        }
        JsonObject row = new JsonObject();
        row.addProperty("projectId", Store.str(p, "id"));
        row.addProperty("year", year);
        row.addProperty("month", month);
        return req.server().store().insert("outputs", row);
    }

    private static JsonObject yearPlan(Request req, JsonObject p, int year) {
        List<JsonObject> rows = req.server().store().where("yearPlans", "projectId", Store.str(p, "id"));
        return rows.stream().filter(r -> String.valueOf(year).equals(Store.str(r, "year"))).findFirst().orElse(null);
    }

    private static int intOf(JsonObject b, String key) {
        BigDecimal v = value(b, key);
        if (v == null) {
            throw new ApiException("缺少 " + key);
        }
        return v.intValue();
    }

    /** A number the app sent (as a number or text); null when absent or blank. */
    private static BigDecimal value(JsonObject b, String key) {
        String v = Store.str(b, key);
        if (v == null || v.trim().isEmpty()) {
            return null;
        }
        try {
            return new BigDecimal(v.trim());
        } catch (NumberFormatException e) {
            throw new ApiException("产值必须是数字");
        }
    }

    /** A stored number, or null. */
    private static BigDecimal num(JsonObject row, String key) {
        String v = Store.str(row, key);
        return v == null || v.isEmpty() ? null : new BigDecimal(v);
    }

    private static BigDecimal zero(BigDecimal v) {
        return v == null ? BigDecimal.ZERO : v;
    }

    /** "1160" or "12.5"; "" for none. */
    private static String text(BigDecimal v) {
        return v == null ? "" : v.stripTrailingZeros().toPlainString();
    }

    /** part / whole in percent, two decimals; 0 without a whole. */
    private static double percent(BigDecimal part, BigDecimal whole) {
        if (whole == null || whole.signum() == 0) {
            return 0;
        }
        return part.multiply(BigDecimal.valueOf(100)).divide(whole, 2, RoundingMode.HALF_UP).doubleValue();
    }
}
