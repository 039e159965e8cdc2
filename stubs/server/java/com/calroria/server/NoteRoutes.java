// Backend stand-in for the app's server (the real one cannot be had): notes with likes and comments.
package com.calroria.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

/**
 * Table notes {orgId, creator, note, imageList, noteLikeList: [userId], noteComments: [{id,
 * creator, replyor, comment}], createAt (ISO 8601)}. Like, comment and delete answer the note.
 */
final class NoteRoutes {
    private NoteRoutes() {
    }

    static void register(BackendServer server) {
        server.store().seed("seed-note.json");
        server.route("GET", "/api/note/org/{orgId}/notes", req -> NoticeRoutes.newestFirst(req.server().store().where("notes", "orgId", NoticeRoutes.ownOrg(req))));
        server.route("POST", "/api/note/{noteId}/like", req -> {
            JsonObject note = ownNote(req);
            JsonPrimitive userId = new JsonPrimitive(Store.str(req.user(), "id"));
            JsonArray likes = array(note, "noteLikeList");
            if (!likes.remove(userId)) {
                likes.add(userId);
            }
            return note;
        });
        server.route("POST", "/api/note/{noteId}/comment", req -> {
            JsonObject note = ownNote(req);
            String text = Store.text(req.body(), "comment", "评论不能为空");
            String replyId = Store.str(req.body(), "replyId");
            if (replyId != null && req.server().store().find("users", replyId) == null) {
                throw new ApiException("回复的用户不存在");
            }
            JsonObject comment = new JsonObject();
            comment.addProperty("id", req.server().store().newId("noteComment"));
            comment.addProperty("creator", Store.str(req.user(), "id"));
            comment.addProperty("replyor", replyId);
            comment.addProperty("comment", text);
            array(note, "noteComments").add(comment);
            return note;
        });
        server.route("DELETE", "/api/note/{noteId}", req -> {
            JsonObject note = ownNote(req);
            if (!Store.str(req.user(), "id").equals(Store.str(note, "creator"))) {
                throw new ApiException("只能删除自己的随手记");
            }
            req.server().store().delete("notes", Store.str(note, "id"));
            return note;
        });
    }

    /** The path's note when it belongs to the signed-in user's organisation. */
    private static JsonObject ownNote(Request req) {
        JsonObject note = req.server().store().require("notes", req.path("noteId"), "随手记");
        if (!Store.str(req.user(), "orgId").equals(Store.str(note, "orgId"))) {
            throw new ApiException("随手记不存在");
        }
        return note;
    }

    private static JsonArray array(JsonObject row, String field) {
        if (!row.has(field) || !row.get(field).isJsonArray()) {
            row.add(field, new JsonArray());
        }
        return row.getAsJsonArray(field);
    }
}
