/*
 * Shows an about screen with a back button, a text that opens the phone dialer, and an options
 * menu inflated from R.menu.abort_we. After both listeners are set, FontsManager applies the
 * custom fonts across the whole aboutwe layout.
 */
package com.seltanix.module.systemset;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.Menu;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.seltanix.R;
import com.seltanix.common.utils.FontsManager;

//关于我们
public class AbortWeActivity extends Activity {
	private ImageView back;
	private TextView call;
	private LinearLayout aboutwe;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {  
	    super.onCreate(savedInstanceState);
	    // This call sits after super.onCreate but still before setContentView, which is the order
	    // the window feature needs.
	    requestWindowFeature(Window.FEATURE_NO_TITLE);
	    setContentView(R.layout.activity_abort_we);
	    back = (ImageView) findViewById(R.id.abort_back);
	    call=(TextView) findViewById(R.id.call_kefu);
	    
	    call.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// ACTION_DIAL only opens the dialer with the number filled in, so the user still
				// places the call and no call permission is needed.
				Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:000-00000000"));
				startActivity(intent);
			}
		});
	    
	    back.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	    
	    aboutwe=(LinearLayout) findViewById(R.id.aboutwe);
	    FontsManager.changeFonts(aboutwe, getApplicationContext());
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.abort_we, menu);
		return true;
	}
}
