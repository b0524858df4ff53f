/*
 * Shows a shop's cars as two tabs in a ViewPager: listings on sale and sold listings. The
 * BaseActivity hooks divide the work: loadViewLayout sets the layout and title bar, findViewById
 * binds the tab and pager views, and processLogic reads the intent extras and builds the pager.
 * Both tab fragments get one shared argument Bundle carrying the phone number, the self flag, a
 * false operation flag and the user. The listing counts from the intent are used only in the tab
 * titles.
 */
package com.seltanix.activity.dianpu;

import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.seltanix.R;
import com.seltanix.activity.base.BaseActivity;
import com.seltanix.common.entity.User;

import java.util.ArrayList;
import java.util.List;

public class ShopMoreCarActivity extends BaseActivity {

    @Bind(R.id.dianpu_tabs)
    TabLayout mDianpuTabs;
    @Bind(R.id.dianpu_viewpager)
    ViewPager mDianpuViewpager;

    private String tel;
    private boolean isSelf;
    private boolean showOperation;
    private int sourceCount;
    private int yiShouCount;
    private User user;

    /**
     * These key strings are the argument names the tab fragments read, for example "his_tel" and
     * "isSelf".
     */
    public static final String KEY_TEL = "his_tel";
    public static final String KEY_IS_SELF = "isSelf";
    public static final String KEY_SHOW_OPE = "showOperation";
    public static final String KEY_USER = "user";
    private DianpuYiShouFragment2 dianpuYiShouFragment2;
    private DianpuCarSourceFragment2 carSourceFragment;

    @Override
    protected void findViewById() {
        ButterKnife.bind(this);
    }

    @Override
    protected void loadViewLayout() {
        setContentView(R.layout.activity_more_car);
        setTitleBarView(false, "店铺车源", null, null);
    }

    @Override
    protected void processLogic() {
        tel = getIntent().getStringExtra(KEY_TEL);
        isSelf = getIntent().getBooleanExtra(KEY_IS_SELF, false);
        showOperation = getIntent().getBooleanExtra(KEY_SHOW_OPE, false);
        // When these extras are missing they default to 0, so the titles show 0.
        sourceCount = getIntent().getIntExtra("sourceCount", 0);
        yiShouCount = getIntent().getIntExtra("yiShouCount", 0);
        user = (User) getIntent().getSerializableExtra(KEY_USER);
        setupViewPager(mDianpuViewpager);
    }

    @Override
    protected void setListener() {
    }

    private void setupViewPager(ViewPager viewPager) {
        ViewPagerAdapter adapter = new ViewPagerAdapter(getSupportFragmentManager());

        String sourceTitle = "";
        String yiShouTitle = "";
        // Example: if isSelf is true and sourceCount is 5, the first tab reads "我的车源 5"; otherwise
        // it reads "本店热卖车源 5".
        if (isSelf) {
            sourceTitle = "我的车源 " + sourceCount;
            yiShouTitle = "我的已售 " + yiShouCount;
        } else {
            sourceTitle = "本店热卖车源 " + sourceCount;
            yiShouTitle = "已售车源 " + yiShouCount;
        }

         carSourceFragment = new DianpuCarSourceFragment2();
        Bundle data = new Bundle();
        data.putString(KEY_TEL, tel);
        data.putBoolean(KEY_IS_SELF, isSelf);
        // The fragments receive false here, whatever the showOperation extra held.
        data.putBoolean(KEY_SHOW_OPE, false);
        data.putSerializable(KEY_USER, user);
        carSourceFragment.setArguments(data);

        dianpuYiShouFragment2 = new DianpuYiShouFragment2();
        // Both fragments get the same Bundle object, so a later change to data would reach both of
        // them.
        dianpuYiShouFragment2.setArguments(data);

        adapter.addFrag(carSourceFragment, sourceTitle);
        adapter.addFrag(dianpuYiShouFragment2, yiShouTitle);
        viewPager.setAdapter(adapter);
        // This runs after setAdapter, so the tabs are built from the adapter's getPageTitle
        // values.
        mDianpuTabs.setupWithViewPager(mDianpuViewpager);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ButterKnife.bind(this);
    }

    /**
     * Keeps two parallel lists in which index i holds the fragment and the title of page i;
     * addFrag appends to both so the indexes stay aligned.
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
