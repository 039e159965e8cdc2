package com.calroria.pms_lib.network;

import android.content.Context;

import com.calroria.pms_lib.session.CookieProvider;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Builds the Retrofit client for the server named by the string resource "server_url" (the
 * system property "calroria.server_url" overrides it). The client keeps the session cookie,
 * converts with Gson and returns RxJava 2 observables.
 */
public class RetrofitCreator {
    private static Retrofit retrofit;

    public static synchronized Retrofit getRetrofit(Context context) {
        if (retrofit == null) {
            OkHttpClient client = new OkHttpClient.Builder()
                    .cookieJar(CookieProvider.getInstance())
                    .connectTimeout(10, TimeUnit.SECONDS)
                    .readTimeout(20, TimeUnit.SECONDS)
                    .build();
            retrofit = new Retrofit.Builder()
                    .baseUrl(getBaseUrl(context))
                    .client(client)
                    .addConverterFactory(GsonConverterFactory.create())
                    .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                    .build();
        }
        return retrofit;
    }

    public static String getBaseUrl(Context context) {
        String url = System.getProperty("calroria.server_url");
        if (url == null) {
            int id = context.getResources().getIdentifier("server_url", "string", context.getPackageName());
            url = context.getString(id);
        }
        return url.endsWith("/") ? url : url + "/";
    }
}
