// Stands in for okhttputils' multipart POST builder (com.zhy.http.okhttp.builder).
package com.zhy.http.okhttp.builder;

import com.zhy.http.okhttp.request.RequestCall;

import java.io.File;
import java.net.URLConnection;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.Request;
import okhttp3.RequestBody;

public class PostFormBuilder {
    private String url;
    private final Request.Builder request = new Request.Builder();
    private final MultipartBody.Builder body = new MultipartBody.Builder().setType(MultipartBody.FORM);

    public PostFormBuilder url(String url) {
        this.url = url;
        return this;
    }

    public PostFormBuilder addHeader(String key, String value) {
        request.addHeader(key, value);
        return this;
    }

    /** Sends the file as form part {@code name} under the given file name. */
    public PostFormBuilder addFile(String name, String filename, File file) {
        String type = URLConnection.guessContentTypeFromName(filename);
        MediaType mediaType = MediaType.parse(type != null ? type : "application/octet-stream");
        body.addFormDataPart(name, filename, RequestBody.create(mediaType, file));
        return this;
    }

    /**
     * This always builds a multipart body, and okhttp throws on build when no part was added. The
     * library sends a plain form body when there are no files.
     */
    public RequestCall build() {
        return new RequestCall(request.url(url).post(body.build()).build());
    }
}
