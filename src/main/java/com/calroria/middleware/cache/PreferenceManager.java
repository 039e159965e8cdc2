/*
 * Groups the app's stored values into four holders, each backed by its own private
 * SharedPreferences file and reached through one eagerly created singleton. Every getter and
 * setter opens its file through the application context, so that context must be available before
 * first use. Missing strings and lists come back as null. Lists are stored as JSON and parsed back
 * with the element class the caller supplies. Writes use apply, so reads in the same process see
 * them at once while the disk write is queued.
 */
package com.calroria.middleware.cache;

import android.content.Context;
import android.content.SharedPreferences;

import com.calroria.pms_lib.context.ApplicationContext;
import com.calroria.pms_lib.utils.JsonUtil;

import java.util.List;

/**
 * The app's cached preferences: the signed-in user, app flags, the organisation's members and
 * the last report recipients.
 */
public class PreferenceManager {
    /**
     * Created when the class loads. The holders keep no state beyond their static file names, so
     * sharing one instance is enough.
     */
    private static final PreferenceManager instance = new PreferenceManager();
    private final UserPreferences userPreferences = new UserPreferences();
    private final AppPreferences appPreferences = new AppPreferences();
    private final MemberPreferences memberPreferences = new MemberPreferences();
    private final ReportPreferences reportPreferences = new ReportPreferences();

    public static PreferenceManager getInstance() {
        return instance;
    }

    public UserPreferences getUserPreferences() {
        return userPreferences;
    }

    public AppPreferences getAppPreferences() {
        return appPreferences;
    }

    public MemberPreferences getMemberPreferences() {
        return memberPreferences;
    }

    public ReportPreferences getReportPrefersences() {
        return reportPreferences;
    }

    private static SharedPreferences prefs(String name) {
        // Android caches a SharedPreferences object per name within a process, so calling this on
        // every access does not reread the file.
        return ApplicationContext.getInstance().getContext().getSharedPreferences(name, Context.MODE_PRIVATE);
    }

    private static <T> List<T> readList(String name, String key, Class<T> cls) {
        String json = prefs(name).getString(key, null);
        // A missing key returns null without calling the parser.
        return json == null ? null : JsonUtil.toList(json, cls);
    }

    public static class UserPreferences {
        private static final String NAME = "calroria_user";

        private String get(String key) {
            return prefs(NAME).getString(key, null);
        }

        private void set(String key, String value) {
            // Android treats putString with null as a remove, so storing null makes the getter
            // return null again.
            prefs(NAME).edit().putString(key, value).apply();
        }

        public String getUserId() {
            return get("userId");
        }

        public void setUserId(String userId) {
            set("userId", userId);
        }

        public String getUserOrgId() {
            return get("orgId");
        }

        public void setUserOrgId(String orgId) {
            set("orgId", orgId);
        }

        public String getUserOrgName() {
            return get("orgName");
        }

        public void setUserOrgName(String orgName) {
            set("orgName", orgName);
        }

        public String getNickName() {
            return get("nickName");
        }

        public void setNickName(String nickName) {
            set("nickName", nickName);
        }

        public String getUserAvatar() {
            return get("avatar");
        }

        public void setUserAvatar(String avatar) {
            set("avatar", avatar);
        }
    }

    public static class AppPreferences {
        private static final String NAME = "calroria_app";

        /** True until the agreement is accepted. */
        public boolean getFirstOpenApp() {
            // The default of true makes a fresh install, which has no file yet, count as a first
            // open.
            return prefs(NAME).getBoolean("firstOpen", true);
        }

        public void setFirstOpenApp(boolean firstOpen) {
            prefs(NAME).edit().putBoolean("firstOpen", firstOpen).apply();
        }
    }

    public static class MemberPreferences {
        private static final String NAME = "calroria_member";

        /** The cached members of the user's organisation, or null when none are cached. */
        public <T> List<T> getMembers(Class<T> cls) {
            return readList(NAME, "members", cls);
        }

        public void setMembers(List<?> members) {
            // Stored as JSON of whatever element type is passed, so getMembers must be given the
            // same class to read it back.
            prefs(NAME).edit().putString("members", JsonUtil.toJson(members)).apply();
        }
    }

    public static class ReportPreferences {
        private static final String NAME = "calroria_report";

        /** The recipients of the last report, or null. */
        public <T> List<T> getReportUsers(Class<T> cls) {
            return readList(NAME, "users", cls);
        }

        public void setReportUsers(List<?> users) {
            // Replaces the whole list in one write; nothing is merged with earlier recipients.
            prefs(NAME).edit().putString("users", JsonUtil.toJson(users)).apply();
        }
    }
}
