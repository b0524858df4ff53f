/*
 * Full-screen portrait image viewer that pages through the URLs passed in the "imageUrls" extra.
 * It opens at the index given by "ID" and shows a position counter such as "3/5". A static field
 * points at the most recently created viewer and is cleared on destroy only if it still refers to
 * this one. The image loader cache is cleared on exit.
 */
package com.seltanix.module.home;

import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.Window;
import android.widget.TextView;

import com.seltanix.R;
import com.seltanix.common.fragment.WeiDianFragment;
import com.seltanix.common.gallerywidget.BasePagerAdapter;
import com.seltanix.common.gallerywidget.GalleryViewPager;
import com.seltanix.common.gallerywidget.UrlPagerAdapter;
import com.seltanix.common.utils.ImageLoaderUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class GalleryUrlActivity extends Activity {
	public static GalleryUrlActivity instance;
	private GalleryViewPager mViewPager;
	private String[] imageUrls;
	private TextView gallery_count;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		// The no-title feature must be requested before content is set.
		requestWindowFeature(Window.FEATURE_NO_TITLE); // 去掉标题栏

		super.onCreate(savedInstanceState);

		setContentView(R.layout.gallery);
		gallery_count = (TextView)findViewById(R.id.gallery_count);

		WeiDianFragment.isViewBigImage = true;

		// A missing "imageUrls" extra gives an empty adapter, and a missing "ID" defaults to the
		// first page.
		imageUrls = getIntent().getStringArrayExtra("imageUrls");
		int id = getIntent().getIntExtra("ID", 0);

		// The static field keeps the most recently created instance until it is destroyed.
		instance = this;

		List<String> urls = new ArrayList<>();
		if (imageUrls != null) {
			Collections.addAll(urls, imageUrls);
		}

		// Positions are zero-based, so ID 2 with five URLs shows "3/5".
		gallery_count.setText((id + 1) + "/" + urls.size());
		UrlPagerAdapter pageAdapter = new UrlPagerAdapter(this, urls);

		pageAdapter.setOnItemChangeListener(new BasePagerAdapter.OnItemChangeListener() {
			public void onItemChange(int currentPosition) {
			}
		});
		mViewPager = (GalleryViewPager) findViewById(R.id.viewer);
		// Keeps up to three pages on each side of the current one loaded.
		mViewPager.setOffscreenPageLimit(3);
		mViewPager.setAdapter(pageAdapter);
		mViewPager.setCurrentItem(id);

		mViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			@Override
			public void onPageSelected(int position) {
				// Same counter format, with the total taken from the array: position 0 of 4 shows
				// "1/4".
				gallery_count.setText((position + 1) + "/" + imageUrls.length);
			}

			@Override
			public void onPageScrolled(int arg0, float arg1, int arg2) {

			}

			@Override
			public void onPageScrollStateChanged(int state) {

			}
		});
	}


	@Override
	protected void onDestroy() {
		ImageLoaderUtils.clearCache();
		// An older viewer destroyed after a newer one was created leaves the newer reference in
		// place.
		if (instance == this) {
			instance = null;
		}
		super.onDestroy();
	}
}
