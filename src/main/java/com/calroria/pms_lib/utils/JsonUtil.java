/*
 * Shares one Gson instance for serialising and parsing.
 */
package com.calroria.pms_lib.utils;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.List;

/**
 * JSON through Gson. Bad input throws.
 */
public class JsonUtil {
    private static final Gson gson = new Gson();

    public static String toJson(Object object) {
        return gson.toJson(object);
    }

    public static <T> T toObj(String json, Class<T> cls) {
        return gson.fromJson(json, cls);
    }

    public static <T> List<T> toList(String json, Class<T> cls) {
        // The list type is built at runtime because a Class alone cannot carry the element type of
        // List<T>.
        return gson.fromJson(json, TypeToken.getParameterized(List.class, cls).getType());
    }
}
