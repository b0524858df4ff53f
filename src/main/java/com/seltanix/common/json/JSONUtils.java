package com.seltanix.common.json;

import com.google.gson.Gson;

/**
 * Request bodies to and from JSON text.
 */
public class JSONUtils {

    public static String toJson(Object object) {
        return new Gson().toJson(object);
    }

    public static Object fromJson(String json, Class<?> clazz) {
        return new Gson().fromJson(json, clazz);
    }
}
