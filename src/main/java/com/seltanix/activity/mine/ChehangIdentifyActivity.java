/*
 * Shows a dealership identity record, passed in the launching intent under "info", as two
 * swipeable pages: a ChehangIdentifyFragment page and a GerenIdentifyFragment page. loadViewLayout
 * sets the layout, binds the views and then calls initData, which reads the record and builds the
 * pager. The tabs are linked to the pager and take their labels from the adapter. The record's
 * type field chooses which page is shown first.
 */
package com.seltanix.activity.mine;

import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.seltanix.R;
import com.seltanix.activity.base.BaseMVPActivity;
import com.seltanix.common.entity.DealershipIdentity;

import java.util.ArrayList;
import java.util.List;

public class ChehangIdentifyActivity extends BaseMVPActivity {

    private static final String TAG = ChehangIdentifyActivity.class.getSimpleName();

    @Bind(R.id.identify_tabs)
    TabLayout mIdentifyTabs;

    @Bind(R.id.identify_viewpager)
    ViewPager mIdentifyViewpager;

    private DealershipIdentity data;

    private ChehangIdentifyFragment chehangIdentifyFragment;
    private GerenIdentifyFragment gerenIdentifyFragment;

    /**
     * setContentView must run before ButterKnife.bind, and bind before initData, because
     * setupViewPager uses the bound pager and tabs.
     */
    @Override
    protected void loadViewLayout() {
        setContentView(R.layout.activity_chehang_identify);
        ButterKnife.bind(this);
        setTitleBarView(false, "车行资料", null ,null);
        initData();
    }

    public void initData() {
        data = this.getIntent().getParcelableExtra("info");
        setupViewPager();
    }


    /**
     * 根据获取的身份信息刷新ViewPager选择车行认证还是个人认证
     */
    public void setupViewPager() {
        ViewPagerAdapter adapter = new ViewPagerAdapter(getSupportFragmentManager());

        chehangIdentifyFragment = new ChehangIdentifyFragment();
        gerenIdentifyFragment = new GerenIdentifyFragment();

        // Both fragments get the same Bundle, and only when a record exists with a non-zero state;
        // otherwise they are created with no arguments at all.
        if (data != null && data.state != 0) {
            Bundle bundle = new Bundle();
            bundle.putParcelable("info", data);
            chehangIdentifyFragment.setArguments(bundle);
            gerenIdentifyFragment.setArguments(bundle);
        }
        // The order of these calls sets the page positions (first page 0, second page 1), which
        // the setCurrentItem calls below rely on.
        adapter.addFrag(chehangIdentifyFragment, "车行认证");
        adapter.addFrag(gerenIdentifyFragment, "个人认证");
        mIdentifyViewpager.setAdapter(adapter);
        mIdentifyTabs.setupWithViewPager(mIdentifyViewpager);
        // Type "0" selects page 0; any other type, including null, selects page 1. With no record
        // the pager keeps its default first page.
        if (data != null) {
            if ("0".equals(data.type)) {
                mIdentifyViewpager.setCurrentItem(0);
            } else {
                mIdentifyViewpager.setCurrentItem(1);
            }
        }
    }

    /**
     * Keeps fragments and their titles in two parallel lists. addFrag is the only way to add to
     * them, so an index into one always matches the same index in the other.
     */
    static class ViewPagerAdapter extends FragmentPagerAdapter {
        private final List<Fragment> mFragmentList = new ArrayList<>();
        private final List<String> mFragmentTitleList = new ArrayList<>();

        public ViewPagerAdapter(FragmentManager manager) {
            super(manager);
        }

        @Override
        public Fragment getItem(int position) {
            return mFragmentList.get(position);
        }

        @Override
        public int getCount() {
            return mFragmentList.size();
        }

        public void addFrag(Fragment fragment, String title) {
            mFragmentList.add(fragment);
            mFragmentTitleList.add(title);
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return mFragmentTitleList.get(position);
        }
    }
}
