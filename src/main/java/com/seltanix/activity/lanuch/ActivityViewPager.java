/*
 * Runs a three-page swipe introduction in which each page is a full-screen text on its own colour,
 * with a start button that appears only on the last page. The adapter builds each page as a plain
 * TextView from the parallel PAGES and COLORS arrays, and the page-change listener toggles the
 * button. The button's click stores the app version under "isLaunchfinishsetup", opens
 * LoginActivity and finishes this screen, so back does not return here.
 */
package com.seltanix.activity.lanuch;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.seltanix.R;
import com.seltanix.activity.login.LoginActivity;
import com.seltanix.common.utils.SPUtils;
import com.seltanix.common.utils.SystemUtils;

/**
 * 首次启动（或升级后首次启动）的引导页。最后一页的"立即体验"记下当前版本
 * （SplashActivity 据此判断是否已引导过），然后进入登录页。
 */
public class ActivityViewPager extends Activity {

    /**
     * The page count and the index of the last page come from this length, and COLORS needs at
     * least as many entries or instantiateItem throws on the missing colour.
     */
    private static final String[] PAGES = {"找车源 发求购", "客户管理 订单跟进", "金融服务 一站搞定"};
    private static final int[] COLORS = {0xFFE53935, 0xFF1E88E5, 0xFF43A047};

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_viewpager);
        final View startBtn = findViewById(R.id.launch_start_btn);
        ViewPager viewPager = (ViewPager) findViewById(R.id.launch_viewpager);
        viewPager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return PAGES.length;
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                // instantiateItem returns the view itself as the page key, so comparing by
                // identity is enough.
                return view == object;
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                TextView page = new TextView(ActivityViewPager.this);
                page.setText(PAGES[position]);
                page.setTextColor(Color.WHITE);
                page.setTextSize(24);
                page.setGravity(Gravity.CENTER);
                page.setBackgroundColor(COLORS[position]);
                container.addView(page);
                return page;
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                container.removeView((View) object);
            }
        });
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                // This fires only when the page changes, so the button starts with whatever
                // visibility the layout gives it; with three pages it shows only at position 2 and
                // hides again on swiping back.
                startBtn.setVisibility(position == PAGES.length - 1 ? View.VISIBLE : View.GONE);
            }
        });
        startBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SPUtils.instance.getQiDongSharedPreferenceUtils().save("isLaunchfinishsetup",
                        SystemUtils.getVersion(ActivityViewPager.this));
                startActivity(new Intent(ActivityViewPager.this, LoginActivity.class));
                finish();
            }
        });
    }
}
