package com.caldeto.nim.uikit.common;

import com.google.gson.Gson;

/**
 * One shared Gson for reading replies into beans and writing beans as JSON.
 */
public class GsonUtils {

    private static final Gson gson = new Gson();

    public static <T> T fromJson(String json, Class<T> clazz) {
        return gson.fromJson(json, clazz);
    }

    public static String toJson(Object object) {
        return gson.toJson(object);
    }
}
