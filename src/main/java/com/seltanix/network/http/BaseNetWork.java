/*
 * Sends HTTP requests through one shared instance. request builds a GET, POST, PUT or DELETE with
 * an optional UTF-8 JSON body, postFile sends one file as multipart form data, and download sends
 * a bare GET. All three pass through execRequest, which takes a fresh client from getHttpClient,
 * makes up to three attempts on I/O errors and wraps a 2xx response in HttpResult. request and
 * postFile attach the cookie string held by CookieHelper. The Set-Cookie headers of each response
 * that execRequest receives go back to CookieHelper, so cookies carry over between calls.
 * execRequest reports failures as null rather than throwing.
 */
package com.seltanix.network.http;

import android.net.Proxy;
import android.util.Log;

import java.io.File;
import java.io.IOException;

import org.apache.http.Header;
import org.apache.http.HttpHost;
import org.apache.http.HttpResponse;
import org.apache.http.StatusLine;
import org.apache.http.client.HttpClient;
import org.apache.http.client.HttpRequestRetryHandler;
import org.apache.http.client.methods.HttpDelete;
import org.apache.http.client.methods.HttpEntityEnclosingRequestBase;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.methods.HttpPut;
import org.apache.http.client.methods.HttpUriRequest;
import org.apache.http.client.params.HttpClientParams;
import org.apache.http.entity.StringEntity;
import org.apache.http.entity.mime.MultipartEntity;
import org.apache.http.entity.mime.content.ContentBody;
import org.apache.http.entity.mime.content.FileBody;
import org.apache.http.impl.client.AbstractHttpClient;
import org.apache.http.protocol.BasicHttpContext;
import org.apache.http.protocol.HttpContext;
import org.apache.http.protocol.SyncBasicHttpContext;

/**
 *         http基础类，用于发送请求基类 支持文件提交 json提交 get/delete下载请求
 *         url带域名
 */
public class BaseNetWork {

    /**
     * 请求方式
     *
     */
    public interface Method {
        /**
         * Values for request's method argument; HttpHelper passes these constants.
         */
        int GET = 0;
        int POST = 1;
        int PUT = 2;
        int DELETE = 3;
    }

    /**
     * 默认超时时间
     */
    private static final int HTTP_CONNECTION_TIMEOUT = 20000;
    /**
     * Both timeouts are in milliseconds and are applied by getHttpClient to every client: 20 s to
     * connect and 30 s of socket inactivity.
     */
    private static final int HTTP_SOCKET_TIMEOUT = 30000;

    /**
     * The constructor is private, so callers such as HttpHelper reach the methods through this
     * single field.
     */
    public static final BaseNetWork instance = new BaseNetWork();

    private BaseNetWork() {
    }

    /**
     * 请求接口
     *
     * @param method 请求方式
     * @param data   请求数据，post/put的body参数，支持null
     * @param url    请求地址
     * @return 返回请求的结果对象，或者null
     */
    public HttpResult request(int method, String data, String url) {
        // Any exception while building the request, such as a malformed URL rejected by
        // URI.create, is caught below and becomes a null result.
        try {
            HttpUriRequest _httpRequest = null;
            // Non-ASCII text in the query (a Chinese name) is sent percent-encoded as UTF-8.
            url = java.net.URI.create(url).toASCIIString();
            // POST and PUT get data as a body through setStringEntity; GET and DELETE ignore data.
            switch (method) {
                case Method.GET:
                    _httpRequest = new HttpGet(url);
                    break;
                case Method.POST:
                    HttpPost httpPos = new HttpPost(url);
                    setStringEntity(httpPos, data);
                    _httpRequest = httpPos;
                    break;
                case Method.PUT:
                    HttpPut httpPut = new HttpPut(url);
                    setStringEntity(httpPut, data);
                    _httpRequest = httpPut;
                    break;
                case Method.DELETE:
                    _httpRequest = new HttpDelete(url);
                    break;
            }
            boolean isHttps = false;
            // Only https URLs containing seltanix.com get the HTTPS client here, while postFile
            // and download use it for any https URL.
            if (url.startsWith("https://") && url.contains("seltanix.com")) {
                isHttps = true;
            }
            // false keeps the application/json Content-Type, which matches the JSON string body
            // set above.
            setHeaders(_httpRequest, false);
            return execRequest(_httpRequest, isHttps);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * 发送文件
     *
     * @param file
     * @param param
     * @param url
     * @return
     */
    public HttpResult postFile(File file, String param, String url) {
        // The file is the only part of the multipart body, stored under the field name given by
        // param.
        HttpPost httpPost = new HttpPost(url);
        MultipartEntity mpEntity = new MultipartEntity();
        ContentBody cbFile = new FileBody(file);
        mpEntity.addPart(param, cbFile);
        httpPost.setEntity(mpEntity);
        boolean isHttps = url.startsWith("https://");
        // true leaves out Content-Type, so the multipart entity's own type, which carries the part
        // boundary, is the one sent.
        setHeaders(httpPost, true);
        return execRequest(httpPost, isHttps);
    }


    /**
     * 下载请求，请求方式为GET方式
     *
     * @param url 下载地址
     * @return 返回请求的结果对象，或者null
     */
    public HttpResult download(String url) {
        // setHeaders is not called here, so a download carries no cookie and no Accept headers.
        HttpGet httpGet = new HttpGet(url);
        boolean isHttps = url.startsWith("https://");
        return execRequest(httpGet, isHttps);
    }

    /**
     * Returns an HttpResult holding the response, client and request for a 2xx answer. It returns
     * null once retries run out or any other error occurs. Example: two IOExceptions followed by a
     * success return the result on the third attempt, if the retry handler allowed both retries.
     */
    private HttpResult execRequest(HttpUriRequest httpRequest, boolean isHttps) {
        HttpResult httpResult;
        AbstractHttpClient httpClient = getHttpClient(isHttps);
        // The same context is passed to every attempt and to the retry handler.
        HttpContext httpContext = new SyncBasicHttpContext(new BasicHttpContext());
        HttpRequestRetryHandler handler = httpClient.getHttpRequestRetryHandler();
        int retry = 0;
        boolean isForceRetry = true;
        // At most three attempts: retry counts IOExceptions only, and the loop also stops as soon
        // as the client's retry handler declines.
        while (isForceRetry && (retry < 3)) {
            try {
                HttpResponse httpResponse = httpClient.execute(httpRequest, httpContext);
                if (httpResponse == null) {
                    continue;
                }
                StatusLine status = httpResponse.getStatusLine();
                int statusCode = status.getStatusCode();
                // Cookies are stored before the status check, so a Set-Cookie header on an error
                // response is kept too.
                performHeaders(httpResponse.getAllHeaders());
                if (statusCode < 200 || statusCode > 299) {
                    Log.e("http", "status code is :" + statusCode);
                    // On a non-2xx status the client is shut down. The thrown Exception lands in
                    // the generic catch below, which ends the loop without a retry, so the method
                    // returns null.
                    httpClient.getConnectionManager().shutdown();
                    throw new Exception("http status code is :" + statusCode);
                }
                // The client is not shut down on this path; it goes into HttpResult along with the
                // response.
                httpResult = new HttpResult(httpResponse, httpClient, httpRequest);
                return httpResult;
            } catch (IOException e) {
                IOException ioException = new IOException(e.getMessage());
                retry++;
                // The client's own retry handler decides whether another attempt is made, from the
                // exception copy, the attempt count and the shared context.
                isForceRetry = handler.retryRequest(ioException, retry, httpContext);
                Log.d("http", e.getMessage(), e);
            } catch (Exception e) {
                isForceRetry = false;
                Log.d("http", e.getMessage(), e);
            }
        }
        return null;
    }


    /**
     * 设置header
     *
     * @param request
     */
    private void setHeaders(HttpUriRequest request, boolean isFile) {
        if (request != null) {
            request.setHeader("Accept", "*/*");
            request.setHeader("Accept-Encoding", "gzip, deflate");
            if (!isFile) {
                request.setHeader("Content-Type", "application/json");
            }
            // Every request passing through here sends the cookie string CookieHelper builds from
            // its map at the time of the call.
            request.setHeader("Cookie", CookieHelper.instance.getCookieStr());
        }
    }

    /**
     * 处理response headers
     *
     * @param headers
     */
    private void performHeaders(Header[] headers) {
        for (int i = 0; i < headers.length; i++) {
            String name = headers[i].getName();
            String value = headers[i].getValue();
            // Header names are compared case-insensitively. Each Set-Cookie value goes whole to
            // storeCookie, which saves it and merges its name=value pairs into the cookie map.
            if ("set-cookie".equals(name.toLowerCase().trim())) {
                CookieHelper.instance.storeCookie(value);
            }
        }
    }

    /**
     * 得到HttpClient
     *
     * @param isHttps
     * @return
     */
    private AbstractHttpClient getHttpClient(boolean isHttps) {
        AbstractHttpClient client = null;
        client = HttpClientFactory.create(isHttps);
        // Each call builds a new client; "compatibility" is the HttpClient name for
        // browser-compatible cookie handling.
        HttpClientParams.setCookiePolicy(client.getParams(), "compatibility");
        // 设置httpClient的超时时间
        client.getParams().setIntParameter("http.socket.timeout", HTTP_SOCKET_TIMEOUT);
        client.getParams().setIntParameter("http.connection.timeout", HTTP_CONNECTION_TIMEOUT);
        return client;
    }

    /**
     * Android 手机使用代理
     *
     * @param client
     */
    public void proxy(HttpClient client) {
        // Routes the given client through a fixed HTTP proxy on port 8888 by setting its
        // default-proxy parameter.
        String ipAddress = Proxy.getDefaultHost();
        ipAddress = "192.168.1.139";
        int PORT = 8888;
        HttpHost proxy = new HttpHost(ipAddress, PORT);
        client.getParams().setParameter("http.route.default-proxy", proxy);
    }

    /**
     * 设置data
     *
     * @param entityRequest
     * @param data
     */
    private void setStringEntity(HttpEntityEnclosingRequestBase entityRequest, String data) {
        // A null or empty data string leaves the request without a body, so a POST or PUT with no
        // data is sent empty.
        if (entityRequest != null && data != null && !"".equals(data)) {
            try {
                StringEntity se = new StringEntity(data, "utf-8");
                entityRequest.setEntity(se);
            } catch (java.nio.charset.UnsupportedCharsetException exp) {
                Log.d("http", exp.getMessage(), exp);
            }
        }
    }

}
