/*
 * Shows the about screen with no title bar. A back image finishes the activity, one text view
 * places a call to the AppSettings support number through NavigationHelper, and another has its
 * URLs turned into links by MyWebViewUtils. The fonts of the whole aboutwe container are then
 * replaced.
 */
package com.seltanix.activity.systemset;

import android.app.Activity;
import android.os.Bundle;
import android.view.Menu;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.seltanix.R;
import com.seltanix.activity.home.NavigationHelper;
import com.seltanix.activity.mywebview.utils.MyWebViewUtils;
import com.seltanix.common.constants.AppSettings;
import com.seltanix.common.utils.FontsManager;

//关于我们
public class AbortWeActivity extends Activity {

	private ImageView back;
	private LinearLayout aboutwe ;
	private TextView call ;
	private TextView appWeb ;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// 隐藏标题栏
	    requestWindowFeature(Window.FEATURE_NO_TITLE);  
	    
		setContentView(R.layout.activity_abort_we);
		
		back = (ImageView) findViewById(R.id.abort_back);
		call = (TextView) findViewById(R.id.call_kefu);
		appWeb = (TextView)findViewById(R.id.tv_appweb) ;

		call.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				NavigationHelper.makecall(AbortWeActivity.this, AppSettings.KEFU_TEL);
			}
		});
		
		back.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				AbortWeActivity.this.finish();
			}
		});
		
		// This runs after findViewById has bound appWeb, so the text from the layout is already
		// present when links are extracted.
		MyWebViewUtils.extractUrl2Link(appWeb) ;
		
		// 改变字体库 ,
		aboutwe = (LinearLayout) findViewById(R.id.aboutwe);
		FontsManager.changeFonts(aboutwe, getApplicationContext());
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.abort_we, menu);
		return true;
	}

}
