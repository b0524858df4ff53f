package com.seltanix.common.utils;

import com.google.gson.Gson;

public class JsonParser {

    private static final Gson GSON = new Gson();

    /**
     * Serialises an entity to the JSON body the server expects; null fields are left out.
     */
    public static String object2Json(Object object) {
        return GSON.toJson(object);
    }
}
