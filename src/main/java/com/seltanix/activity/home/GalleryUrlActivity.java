/*
 * Shows a portrait, title-less, swipeable gallery of the images whose URLs arrive in the
 * "imageUrls" extra, opening at the index in the "ID" extra. A "current/total" counter tracks the
 * visible page. While open it sets WeiDianFragment.isViewBigImage, and it exposes the live
 * activity through the static instance field, which onDestroy clears after clearing the image
 * loader cache.
 */
package com.seltanix.activity.home;

import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.view.Window;
import android.widget.TextView;

import com.seltanix.R;
import com.seltanix.activity.fragment.WeiDianFragment;
import com.seltanix.common.utils.ImageLoaderUtils;
import com.seltanix.view.gallerywidget.BasePagerAdapter;
import com.seltanix.view.gallerywidget.GalleryViewPager;
import com.seltanix.view.gallerywidget.UrlPagerAdapter;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class GalleryUrlActivity extends FragmentActivity {
    private GalleryViewPager mViewPager;
    private String[] imageUrls;// 图片URL
    /**
     * Set in onCreate and nulled in onDestroy, so outside code sees null once the gallery has
     * closed.
     */
    public static GalleryUrlActivity instance;

    private TextView gallery_count;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        // Orientation and the no-title feature are requested before setContentView, which
        // requestWindowFeature requires.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.gallery);

        gallery_count = (TextView) findViewById(R.id.gallery_count);
        WeiDianFragment.isViewBigImage = true;
        imageUrls = getIntent().getStringArrayExtra("imageUrls");
        int currentPosition = getIntent().getIntExtra("ID", 0);
        instance = GalleryUrlActivity.this;

        List<String> list = new ArrayList<String>();
        // A missing extra leaves the list empty, so the pager has no pages.
        if (imageUrls != null)
            Collections.addAll(list, imageUrls);

        // The counter is 1-based: start index 2 with five URLs shows "3/5".
        gallery_count.setText(currentPosition + 1 + "/" + list.size());

        UrlPagerAdapter pagerAdapter = new UrlPagerAdapter(this,
                list);
        pagerAdapter
                .setOnItemChangeListener(new BasePagerAdapter.OnItemChangeListener() {
                    @Override
                    public void onItemChange(int currentPosition) {
                    }
                });
        mViewPager = (GalleryViewPager) findViewById(R.id.viewer);

        // this is used for caching pages in the adapter and precaching them if
        // needed
        mViewPager.setOffscreenPageLimit(3);
        mViewPager.setAdapter(pagerAdapter);

        // A start index at or above the list size falls back to the first page.
        if (currentPosition < list.size()) {
            this.mViewPager.setCurrentItem(currentPosition);
        } else {
            this.mViewPager.setCurrentItem(0);
            gallery_count.setText(1 + "/" + list.size());
        }

        mViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int arg0, float arg1, int arg2) {

            }

            @Override
            public void onPageSelected(int arg0) {
                // Page index 0 of four images shows "1/4".
                gallery_count.setText(arg0 + 1 + "/" + imageUrls.length);

            }

            @Override
            public void onPageScrollStateChanged(int arg0) {

            }
        });

    }

    @Override
    protected void onDestroy() {
        // Image memory cache is cleared as the gallery closes.
        ImageLoaderUtils.clearCache();

        super.onDestroy();
        instance = null;
    }
}
