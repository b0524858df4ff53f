package com.seltanix.network.api;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

/**
 * 服务端返回的结果：{"code":0,"message":"","data":...,"ext":...}
 */
public class APIResult {

    public int code;
    public String message;
    /** The "data" member as JSON text (or the raw body for getHttp). */
    public String data;
    public String ext;
    /** The whole response body. */
    public String allMsg;

    /** Parses data as one object of the given class. */
    public <T> T getObj(Class<T> clazz) {
        return new Gson().fromJson(data, clazz);
    }

    /** Parses data as the collection that the token names. */
    public <T> T getArray(TypeToken<T> token) {
        return new Gson().fromJson(data, token.getType());
    }

    @Override
    public String toString() {
        return allMsg != null ? allMsg : "code=" + code + " message=" + message + " data=" + data;
    }
}
