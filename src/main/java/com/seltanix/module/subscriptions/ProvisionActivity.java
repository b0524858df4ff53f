/*
 * Shows a full-screen page that loads a remote privacy page into a WebView, with a back image that
 * finishes the activity and returns to the previous screen.
 */
package com.seltanix.module.subscriptions;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.webkit.WebView;
import android.widget.ImageView;

import com.seltanix.R;

public class ProvisionActivity extends Activity {
	
	private WebView tiaokuan;
	private ImageView back;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The no-title feature has to be requested before setContentView, because the framework
		// throws once content is set.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_provision);
		
		tiaokuan=(WebView) findViewById(R.id.tiaokuan_web);
		tiaokuan.loadUrl("http://203.0.113.1/privacy.html");
		
		back=(ImageView) findViewById(R.id.pro_back);
		
		back.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}
}
