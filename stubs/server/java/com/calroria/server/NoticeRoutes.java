// Backend stand-in for the app's server (the real one cannot be had): notices and their labels.
package com.calroria.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import java.time.OffsetDateTime;
import java.time.format.DateTimeFormatter;
import java.util.Comparator;
import java.util.List;

/**
 * Tables: noticeLabels {orgId, label} and notices {orgId, title, content, label, imageList,
 * creatorId, createAt}. Times are ISO 8601 texts, which the app's Gson reads into a Date.
 */
final class NoticeRoutes {
    private static final DateTimeFormatter ISO = DateTimeFormatter.ofPattern("yyyy-MM-dd'T'HH:mm:ss.SSSXXX");

    private NoticeRoutes() {
    }

    static void register(BackendServer server) {
        server.store().seed("seed-notice.json");
        server.route("GET", "/api/notice/org/{orgId}/labels", req -> req.server().store().where("noticeLabels", "orgId", ownOrg(req)));
        server.route("GET", "/api/notice/org/{orgId}/notices", req -> newestFirst(req.server().store().where("notices", "orgId", ownOrg(req))));
        server.route("POST", "/api/notice/org/{orgId}/notices", NoticeRoutes::create);
        server.route("DELETE", "/api/notice/{noticeId}", NoticeRoutes::delete);
    }

    private static Object create(Request req) {
        String orgId = ownOrg(req);
        JsonObject body = req.body();
        JsonObject row = new JsonObject();
        row.addProperty("orgId", orgId);
        row.addProperty("title", Store.text(body, "title", "标题不能为空"));
        row.addProperty("content", Store.text(body, "content", "内容不能为空"));
        String label = Store.str(body, "label");
        row.addProperty("label", label == null ? "" : label.trim());
        JsonElement images = body.get("imageList");
        row.add("imageList", images != null && images.isJsonArray() ? images : new JsonArray());
        row.addProperty("creatorId", Store.str(req.user(), "id"));
        row.addProperty("createAt", now());
        return req.server().store().insert("notices", row);
    }

    /** Only the creator or a project manager of the organisation may delete; answers the deleted notice. */
    private static Object delete(Request req) {
        JsonObject user = req.user();
        JsonObject notice = req.server().store().require("notices", req.path("noticeId"), "公告");
        if (!Store.str(user, "orgId").equals(Store.str(notice, "orgId"))) {
            throw new ApiException("公告不存在");
        }
        boolean manager = user.has("proManager") && user.get("proManager").getAsBoolean();
        if (!manager && !Store.str(user, "id").equals(Store.str(notice, "creatorId"))) {
            throw new ApiException("只有发布人或项目经理可以删除");
        }
        req.server().store().delete("notices", Store.str(notice, "id"));
        return notice;
    }

    /** The path's orgId when it is the signed-in user's organisation. */
    static String ownOrg(Request req) {
        return req.ownOrg(req.path("orgId"), "无权查看该组织");
    }

    static String now() {
        return OffsetDateTime.now().format(ISO);
    }

    /** The rows ordered by createAt, newest first. */
    static List<JsonObject> newestFirst(List<JsonObject> rows) {
        rows.sort(Comparator.comparing((JsonObject r) -> OffsetDateTime.parse(Store.str(r, "createAt")).toInstant()).reversed());
        return rows;
    }
}
