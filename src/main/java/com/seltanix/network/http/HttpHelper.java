/*
 * Static shortcuts over the shared BaseNetWork instance: each method forwards to request, download
 * or postFile, supplying the method constant and, for GET and DELETE, a null body.
 */
package com.seltanix.network.http;

import java.io.File;

/**
 * 网络请求帮助类
 */
public class HttpHelper {
    public static HttpResult post(String data, String url) {
        return request(BaseNetWork.Method.POST, data, url);
    }

    public static HttpResult get(String url) {
        return request(BaseNetWork.Method.GET, null, url);
    }

    public static HttpResult put(String data, String url) {
        return request(BaseNetWork.Method.PUT, data, url);
    }

    public static HttpResult delete(String url) {
        return request(BaseNetWork.Method.DELETE, null, url);
    }

    public static HttpResult download(String url) {
        return BaseNetWork.instance.download(url);
    }

    /**
     * 发送文件
     *
     * @param url
     * @param porpName
     * @param path
     * @return
     */
    public static HttpResult postFile(String url, String porpName, File path) {
        // The arguments are reordered for BaseNetWork.postFile, which takes the file first and the
        // URL last.
        return BaseNetWork.instance.postFile(path, porpName, url);
    }

    public static HttpResult request(int method, String data, String url) {
        return BaseNetWork.instance.request(method, data, url);
    }
}
