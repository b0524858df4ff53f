/*
 * Full-screen portrait viewer for a single image. It loads the URL from the "imageUrls" extra into
 * the ImageView through UILAgent.showCarImage. A static reference to the live instance is kept
 * while it exists, and the image loader cache is cleared on destroy.
 */
package com.seltanix.activity.home;

import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.KeyEvent;
import android.view.Window;
import android.widget.ImageView;

import com.seltanix.R;
import com.seltanix.common.utils.ImageLoaderUtils;
import com.seltanix.view.widget.imagecachev2.UILAgent;

public class ShowImgActivity extends FragmentActivity{

	private ImageView iv;
	private String imageUrls;
	/**
	 * Set in onCreate and cleared in onDestroy, so it is non-null only while a viewer exists.
	 */
	public static ShowImgActivity instance;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		// Android requires requestWindowFeature before setContentView; here it also precedes
		// super.onCreate.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.image_layout);
		imageUrls=getIntent().getStringExtra("imageUrls");
		instance=this;
		iv=(ImageView)findViewById(R.id.iv_image_photo);
		
		UILAgent.showCarImage(imageUrls,iv);
		
	}
	@Override
	protected void onDestroy() {
		ImageLoaderUtils.clearCache();
		super.onDestroy();
		instance=null;
	}
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event)
	{
		// Back calls finish and then still passes the key to super, whose default back handling
		// also finishes.
		if(keyCode == KeyEvent.KEYCODE_BACK)
		{
			finish();
		}
		return super.onKeyDown(keyCode, event);
	}
	
}
