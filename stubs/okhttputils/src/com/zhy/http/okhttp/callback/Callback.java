// Stands in for okhttputils' Callback (com.zhy.http.okhttp.callback): turns the okhttp response into
// T on the worker thread; onError, onResponse and inProgress run on the main thread.
package com.zhy.http.okhttp.callback;

import okhttp3.Call;
import okhttp3.Response;

public abstract class Callback<T> {

    public abstract T parseNetworkResponse(Response response, int id) throws Exception;

    public abstract void onError(Call call, Exception e, int id);

    public abstract void onResponse(T response, int id);

    /** Download progress, from 0 to 1 of total bytes. */
    public void inProgress(float progress, long total, int id) {
    }
}
