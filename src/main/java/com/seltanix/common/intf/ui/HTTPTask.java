/*
 * Runs doJob on the AsyncTask background thread with the first execute argument; subclasses
 * override doJob.
 */
package com.seltanix.common.intf.ui;

import android.os.AsyncTask;

/**
 * 可独立出的异步线程类，通过异步执行doJob的任务<br>
 */
public class HTTPTask extends AsyncTask<String, String, String> {
    @Override
    public String doInBackground(String... params) {
        return doJob(params[0]);
    }

    public String doJob(String job) {
        return "";
    }

}
