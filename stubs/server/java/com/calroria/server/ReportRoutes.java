// Backend stand-in for the app's server (the real one cannot be had): reports and tasks.
package com.calroria.server;

import static java.nio.charset.StandardCharsets.UTF_8;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import java.net.URLDecoder;

/**
 * Tables "reports" {orgId, creatorId, content, label, userIds, fileList: [{name, ossPath}]} and
 * "tasks" {orgId, creatorId, content, deadline, operatorId, allowState (0 public, 1 private,
 * 2 chosen), allowUserIds, imageList}. Users must be members and files uploaded here.
 */
final class ReportRoutes {
    private ReportRoutes() {
    }

    static void register(BackendServer server) {
        server.route("POST", "/api/report/org/{orgId}/report", req -> {
            JsonObject body = req.body();
            JsonObject row = row(req, "content", Store.text(body, "content", "汇报内容不能为空"));
            row.addProperty("label", Store.text(body, "label", "请选择汇报标签"));
            row.add("userIds", members(req, body.get("userIds"), "请选择汇报对象"));
            JsonArray files = array(body.get("fileList"));
            files.forEach(f -> uploaded(req, Store.str(f.getAsJsonObject(), "ossPath")));
            row.add("fileList", files);
            return req.server().store().insert("reports", row);
        });
        server.route("POST", "/api/task/org/{orgId}/task", req -> {
            JsonObject body = req.body();
            String operatorId = Store.text(body, "operatorId", "执行人不可为空");
            JsonArray operator = new JsonArray();
            operator.add(operatorId);
            members(req, operator, null);
            JsonArray images = array(body.get("imageList"));
            images.forEach(e -> uploaded(req, e.getAsString()));
            String content = Store.str(body, "content") == null ? "" : Store.str(body, "content").trim();
            if (content.isEmpty() && images.size() == 0) {
                throw new ApiException("任务内容不能为空");
            }
            JsonObject row = row(req, "content", content);
            row.addProperty("deadline", Store.text(body, "deadline", "请选择截止时间"));
            row.addProperty("operatorId", operatorId);
            int allowState = body.has("allowState") ? body.get("allowState").getAsInt() : 0;
            row.addProperty("allowState", allowState);
            row.add("allowUserIds", allowState == 2 ? members(req, body.get("allowUserIds"), "请选择可见人员") : new JsonArray());
            row.add("imageList", images);
            return req.server().store().insert("tasks", row);
        });
    }

    /** A new row of the path's organisation (the signed-in user's) by the user, with one field. */
    private static JsonObject row(Request req, String field, String value) {
        JsonObject row = new JsonObject();
        row.addProperty("orgId", ownOrg(req));
        row.addProperty("creatorId", Store.str(req.user(), "id"));
        row.addProperty(field, value);
        return row;
    }

    /** The path's orgId when it is the signed-in user's organisation. */
    static String ownOrg(Request req) {
        return req.ownOrg(req.path("orgId"), "无权访问该组织");
    }

    static JsonArray array(JsonElement e) {
        return e != null && e.isJsonArray() ? e.getAsJsonArray() : new JsonArray();
    }

    /** The user ids, each a member of the user's organisation; ApiException(emptyMessage) when none. */
    private static JsonArray members(Request req, JsonElement ids, String emptyMessage) {
        JsonArray out = array(ids);
        if (out.size() == 0 && emptyMessage != null) {
            throw new ApiException(emptyMessage);
        }
        for (JsonElement id : out) {
            JsonObject user = req.server().store().find("users", id.getAsString());
            if (user == null || !Store.str(user, "orgId").equals(Store.str(req.user(), "orgId"))) {
                throw new ApiException("用户不存在: " + id.getAsString());
            }
        }
        return out;
    }

    /** Refuses a URL that names no file uploaded to this server. */
    static void uploaded(Request req, String url) {
        int at = url == null ? -1 : url.indexOf("/files/");
        if (at < 0 || req.server().store().file(URLDecoder.decode(url.substring(at + 7), UTF_8)) == null) {
            throw new ApiException("文件未上传: " + url);
        }
    }
}
