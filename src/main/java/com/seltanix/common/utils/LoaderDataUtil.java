package com.seltanix.common.utils;

import com.google.gson.Gson;
import com.seltanix.network.http.HttpHelper;
import com.seltanix.network.http.HttpResult;

/**
 * Blocking requests (run them off the main thread) whose JSON answer is parsed into clazz. Each
 * returns null when the request or the parsing fails.
 */
public class LoaderDataUtil {

    private static final Gson GSON = new Gson();

    public static <T> T loaderBaseCarData(String url, Class<T> clazz) {
        return parse(HttpHelper.get(url), clazz);
    }

    public static <T> T loaderBaseCarDataPost(String url, Class<T> clazz, String json) {
        return parse(HttpHelper.post(json, url), clazz);
    }

    public static <T> T put(String url, Class<T> clazz, String json) {
        return parse(HttpHelper.put(json, url), clazz);
    }

    public static <T> T loaderBaseCarDataDelete(String url, Class<T> clazz) {
        return parse(HttpHelper.delete(url), clazz);
    }

    private static <T> T parse(HttpResult result, Class<T> clazz) {
        if (result == null) {
            return null;
        }
        try {
            return GSON.fromJson(result.getString(), clazz);
        } catch (Exception e) {
            LogUtil.e("LoaderDataUtil", e.getMessage());
            return null;
        }
    }
}
