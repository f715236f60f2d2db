/*
 * Thin static wrapper around a single Gson instance.
 */
package com.zentelix.baselib.okgo.utils;

import com.google.gson.Gson;

import java.lang.reflect.Type;

/**
 * One shared Gson for the network layer and the callers that parse JSON themselves.
 */
public class Convert {

    /**
     * A Gson instance is thread-safe, so one instance is shared by all callers.
     */
    private static final Gson GSON = new Gson();

    public static <T> T fromJson(String json, Class<T> type) {
        return GSON.fromJson(json, type);
    }

    /**
     * Use this overload for generic types such as BaseResponse<User>, which a Class cannot
     * express.
     */
    public static <T> T fromJson(String json, Type type) {
        return GSON.fromJson(json, type);
    }

    public static String toJson(Object src) {
        return GSON.toJson(src);
    }
}
