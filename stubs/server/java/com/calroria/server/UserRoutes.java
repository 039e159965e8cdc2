// Backend stand-in for the app's server (the real one cannot be had): sign-in, users and organisations.
package com.calroria.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

/** Tables "organizations" {id, name} and "users" {id, username, password, nickname, avatar, phone, orgId, ...}. */
public final class UserRoutes {
    private UserRoutes() {
    }

    public static void register(BackendServer server) {
        server.store().seed("seed-user.json");
        server.publicRoute("POST", "/api/user/login", UserRoutes::login);
        server.route("GET", "/api/user/org/{orgId}/user/{userId}", req -> {
            JsonObject user = req.server().store().find("users", req.path("userId"));
            if (user == null || !req.path("orgId").equals(Store.str(user, "orgId"))) {
                throw new ApiException("用户不存在");
            }
            return publicUser(user);
        });
        server.route("GET", "/api/user/org/{orgId}/members", req -> members(req.server().store(), req.path("orgId")));
        server.route("GET", "/api/user/organization", req -> {
            String orgId = Store.str(req.user(), "orgId");
            JsonArray orgs = new JsonArray();
            orgs.add(org(req.server().store(), orgId));
            JsonObject out = new JsonObject();
            out.add("orgList", orgs);
            out.addProperty("homeOrgId", orgId);
            return out;
        });
        server.route("PUT", "/api/user/nickname", setter("nickname", "昵称不能为空"));
        server.route("PUT", "/api/user/avatar", setter("avatar", "头像不能为空"));
    }

    /** Sets body[field], trimmed and not blank, on the signed-in user; answers the public user. */
    private static Handler setter(String field, String blankMessage) {
        return req -> {
            String value = Store.str(req.body(), field);
            if (value == null || value.trim().isEmpty()) {
                throw new ApiException(blankMessage);
            }
            req.user().addProperty(field, value.trim());
            return publicUser(req.user());
        };
    }

    /** A copy of the user without the password: the only form in which users leave the server. */
    public static JsonObject publicUser(JsonObject user) {
        JsonObject copy = user.deepCopy();
        copy.remove("password");
        return copy;
    }

    /** The public users of an organisation (ApiException when it does not exist). */
    public static JsonArray members(Store store, String orgId) {
        store.require("organizations", orgId, "组织");
        JsonArray out = new JsonArray();
        store.where("users", "orgId", orgId).forEach(u -> out.add(publicUser(u)));
        return out;
    }

    /** {id, name} of an organisation. */
    private static JsonObject org(Store store, String orgId) {
        JsonObject org = store.require("organizations", orgId, "组织");
        JsonObject o = new JsonObject();
        o.addProperty("id", orgId);
        o.addProperty("name", Store.str(org, "name"));
        return o;
    }

    private static Object login(Request req) {
        String username = Store.str(req.body(), "username");
        String password = Store.str(req.body(), "password");
        if (username == null || username.trim().isEmpty() || password == null || password.isEmpty()) {
            throw new ApiException("账号或密码不能为空");
        }
        Store store = req.server().store();
        JsonObject user = store.where("users", "username", username.trim()).stream().findFirst().orElse(null);
        if (user == null || !password.equals(Store.str(user, "password"))) {
            throw new ApiException("账号或密码错误");
        }
        req.signIn(Store.str(user, "id"));
        JsonObject out = new JsonObject();
        out.add("user", publicUser(user));
        out.add("organization", org(store, Store.str(user, "orgId")));
        out.add("members", members(store, Store.str(user, "orgId")));
        return out;
    }
}
