// Backend stand-in for the app's server (the real one cannot be had): concrete orders, drivers and delivery forms.
package com.calroria.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

/**
 * Tables "concreteOrders" {orgId, type, orderCode, name, planVolume, state (0 waiting, 1 sent),
 * form {orderId, orderCode, orderName, sendVolumn, driver, filePathList}} and "concreteDrivers"
 * {orgId, name}.
 */
final class ConcreteRoutes {
    private ConcreteRoutes() {
    }

    static void register(BackendServer server) {
        server.store().seed("seed-concrete.json");
        // Each order with its sent form, or a form prepared from the order.
        server.route("GET", "/api/concrete/org/{orgId}/orders", req -> {
            JsonArray out = new JsonArray();
            for (JsonObject order : req.server().store().where("concreteOrders", "orgId", ReportRoutes.ownOrg(req))) {
                JsonObject copy = order.deepCopy();
                if (!copy.has("form")) {
                    JsonObject form = new JsonObject();
                    form.addProperty("orderId", Store.str(order, "id"));
                    form.addProperty("orderCode", Store.str(order, "orderCode"));
                    form.add("sendVolumn", order.get("planVolume"));
                    copy.add("form", form);
                }
                out.add(copy);
            }
            return out;
        });
        server.route("GET", "/api/concrete/org/{orgId}/drivers", req -> drivers(req.server().store(), ReportRoutes.ownOrg(req)));
        server.route("DELETE", "/api/concrete/org/{orgId}/drivers/{name}", req -> {
            String orgId = ReportRoutes.ownOrg(req);
            if (!req.server().store().table("concreteDrivers")
                    .removeIf(d -> orgId.equals(Store.str(d, "orgId")) && req.path("name").equals(Store.str(d, "name")))) {
                throw new ApiException("司机不存在");
            }
            return null;
        });
        server.route("POST", "/api/concrete/approval/{approvalId}/form", ConcreteRoutes::sendForm);
    }

    private static JsonArray drivers(Store store, String orgId) {
        JsonArray out = new JsonArray();
        store.where("concreteDrivers", "orgId", orgId).forEach(d -> out.add(Store.str(d, "name")));
        return out;
    }

    /** Stores the form on its order, marks the order sent and remembers the driver's name. */
    private static Object sendForm(Request req) {
        Store store = req.server().store();
        JsonObject order = store.require("concreteOrders", req.path("approvalId"), "审批");
        String orgId = Store.str(order, "orgId");
        if (!orgId.equals(Store.str(req.user(), "orgId")) || !String.valueOf(req.queryInt("type", -1)).equals(Store.str(order, "type"))) {
            throw new ApiException("无权操作该审批");
        }
        JsonObject body = req.body();
        JsonObject form = new JsonObject();
        form.addProperty("orderId", Store.str(order, "id"));
        form.addProperty("orderCode", Store.text(body, "orderCode", "发料单编号不可为空"));
        form.addProperty("orderName", Store.str(body, "orderName"));
        double volume = body.has("sendVolumn") ? body.get("sendVolumn").getAsDouble() : 0;
        if (volume <= 0) {
            throw new ApiException("本次方量必须大于0");
        }
        form.addProperty("sendVolumn", volume);
        String driver = Store.str(body, "driver") == null ? "" : Store.str(body, "driver").trim();
        form.addProperty("driver", driver);
        JsonArray photos = ReportRoutes.array(body.get("filePathList"));
        photos.forEach(e -> ReportRoutes.uploaded(req, e.getAsString()));
        form.add("filePathList", photos);
        order.add("form", form);
        order.addProperty("state", 1);
        if (!driver.isEmpty() && !drivers(store, orgId).contains(new JsonPrimitive(driver))) {
            JsonObject row = new JsonObject();
            row.addProperty("orgId", orgId);
            row.addProperty("name", driver);
            store.insert("concreteDrivers", row);
        }
        return order;
    }
}
