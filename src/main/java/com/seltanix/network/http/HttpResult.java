/*
 * Wraps one response together with the client and request that produced it. getString reads the
 * entity fully into memory, inflates it when Content-Encoding names gzip, and decodes the result
 * as UTF-8. A missing entity, or any IOException while reading, gives null, and the exception is
 * logged.
 */
package com.seltanix.network.http;

import org.apache.http.Header;
import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpUriRequest;
import org.apache.http.util.EntityUtils;

import android.util.Log;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.zip.GZIPInputStream;

/**
 * 一次http请求的结果：读取响应体（支持gzip）
 */
public class HttpResult {

    private final HttpResponse response;
    private final HttpClient httpClient;
    private final HttpUriRequest request;

    public HttpResult(HttpResponse response, HttpClient httpClient, HttpUriRequest request) {
        this.response = response;
        this.httpClient = httpClient;
        this.request = request;
    }

    /**
     * Reads the whole body as UTF-8 text, unzipping it when the server sent it gzip-encoded.
     * Returns null when there is no body or it can't be read.
     */
    public String getString() {
        HttpEntity entity = response.getEntity();
        if (entity == null) {
            return null;
        }
        try {
            return readBody(entity);
        } catch (IOException e) {
            Log.e("http", "reading the response failed", e);
            return null;
        }
    }

    private String readBody(HttpEntity entity) throws IOException {
        // The whole body is buffered before decompression, so memory use grows with the compressed
        // size plus the inflated size.
        byte[] bytes = EntityUtils.toByteArray(entity);
        Header encoding = response.getFirstHeader("Content-Encoding");
        // Lower-casing and contains let "GZIP" and "x-gzip" match as well. Any other encoding is
        // passed through undecoded.
        if (encoding != null && encoding.getValue().toLowerCase().contains("gzip")) {
            InputStream in = new GZIPInputStream(new ByteArrayInputStream(bytes));
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buf = new byte[4096];
            int n;
            while ((n = in.read(buf)) > 0) {
                out.write(buf, 0, n);
            }
            in.close();
            bytes = out.toByteArray();
        }
        // UTF-8 is always used, whatever charset the Content-Type header names.
        return new String(bytes, "UTF-8");
    }
}
