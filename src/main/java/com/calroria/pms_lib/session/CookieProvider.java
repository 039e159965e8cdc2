/*
 * Acts as the OkHttp cookie jar. It stores only the value of the cookie named SESSION in private
 * shared preferences and rebuilds that cookie for every request.
 */
package com.calroria.pms_lib.session;

import android.content.Context;
import android.content.SharedPreferences;

import com.calroria.pms_lib.context.ApplicationContext;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Cookie;
import okhttp3.CookieJar;
import okhttp3.HttpUrl;

/**
 * Keeps the server's session cookie across launches. A stored session means the user is signed
 * in.
 */
public class CookieProvider implements CookieJar {
    private static final String PREFS = "calroria_session";
    private static final String KEY = "cookie";
    private static final CookieProvider instance = new CookieProvider();

    public static CookieProvider getInstance() {
        return instance;
    }

    private SharedPreferences prefs() {
        // Preferences are fetched on each call, so ApplicationContext must be set up before any
        // request or isLogin call.
        return ApplicationContext.getInstance().getContext().getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    public boolean isLogin() {
        return prefs().getString(KEY, null) != null;
    }


    @Override
    public void saveFromResponse(HttpUrl url, List<Cookie> cookies) {
        for (Cookie cookie : cookies) {
            if ("SESSION".equals(cookie.name())) {
                // Each match overwrites the stored value, so when one response carries several
                // SESSION cookies the last one wins.
                prefs().edit().putString(KEY, cookie.value()).apply();
            }
        }
    }

    @Override
    public List<Cookie> loadForRequest(HttpUrl url) {
        List<Cookie> cookies = new ArrayList<>();
        String session = prefs().getString(KEY, null);
        if (session != null) {
            // The domain is the request's host and the path is root, so the stored session goes to
            // whatever host is requested.
            cookies.add(new Cookie.Builder().name("SESSION").value(session).domain(url.host()).path("/").build());
        }
        return cookies;
    }
}
