package com.seltanix.network.http;

import org.apache.http.impl.client.AbstractHttpClient;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.impl.client.DefaultHttpRequestRetryHandler;

/**
 * 为每个请求创建新的 HttpClient（http 与 https 都用系统默认的连接方式和证书校验）
 */
public class HttpClientFactory {

    public static AbstractHttpClient create(boolean isHttps) {
        DefaultHttpClient client = new DefaultHttpClient();
        // IOExceptions are retried up to 3 times, requests already sent excluded.
        client.setHttpRequestRetryHandler(new DefaultHttpRequestRetryHandler(3, false));
        return client;
    }
}
