/*
 * Background task that returns doJob's result for its first argument; subclasses override doJob.
 */
package com.seltanix.view.intf.ui;

import android.os.AsyncTask;

public class HTTPTask extends AsyncTask<String, String, String> {

	public String doJob(String url) {

		return "";

	}

	@Override
	public String doInBackground(String... args) {
		
		return doJob(args[0]);

	}
}
