/*
 * Inventory screen that splits the user's cars across five tabs, each a MineCarMgrFragment told
 * its tab index. getMineCarData fetches a MineCarEntity of per-status counts from APIURL.MINE.
 * Each successful fetch rebuilds the titles, fragments and pager adapter through initTabs and
 * initViewPager. The fetch runs at start, on an EventBus "change" message, in onResume when
 * operate or AppConstant.isReflash asks for it, and after expired listings are cleared. mShowIndex
 * tracks the selected tab and decides whether the title bar's clear button shows.
 */
package com.seltanix.activity.home.carmgr;

import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import com.seltanix.R;
import com.seltanix.activity.base.BaseMVPActivity;
import com.seltanix.activity.home.SeachMyShopCarActivity;
import com.seltanix.application.AppApplication;
import com.seltanix.common.constants.APIURL;
import com.seltanix.common.constants.AppConstant;
import com.seltanix.common.entity.MineCarEntity;
import com.seltanix.common.utils.EventUtil;
import com.seltanix.common.utils.LogUtil;
import com.seltanix.network.api.APIRequest;
import com.seltanix.network.api.APIRequestListener;
import com.seltanix.network.api.APIResult;
import com.seltanix.network.auth.UserInfo;
import com.seltanix.network.auth.cjj.AuthManager;
import com.seltanix.view.widget.MyDialog;
import com.umeng.analytics.MobclickAgent;

import de.greenrobot.event.EventBus;
import de.greenrobot.event.Subscribe;

import java.util.ArrayList;
import java.util.List;

public class MineCarMgrActivity extends BaseMVPActivity {
    private static final String TAG = MineCarMgrActivity.class.getSimpleName();

    /**
     * Other code sets this to 1 or 2 to ask for a refresh on the next onResume, which resets it to
     * 0 before fetching; other values are ignored.
     */
    public static int operate = 0;

    private View searchView;

    private TabLayout mTabs;

    private ViewPager mViewPager;

    private String[] mTitles;

    private List<Fragment> mFragments = new ArrayList<Fragment>();

    /**
     * Selected tab index. It is read from the "showIndex" extra, updated on page changes and
     * reapplied after each rebuild, so a refresh stays on the same tab; 3 is the expired tab.
     */
    private int mShowIndex = 0;

    MineCarEntity mineCarEntity;

    @Override
    protected void loadViewLayout() {
        setContentView(R.layout.activity_mine_carstatus_layout);
        searchView = findViewById(R.id.carmgr_search_view);
        searchView.setOnClickListener(this);
        mTabs = (TabLayout) findViewById(R.id.mine_car_mgr_tabs);
        mViewPager = (ViewPager) findViewById(R.id.mine_car_mgr_viewpager);
        init();
        // Registered here and unregistered in onDestroy, so change events arrive only while the
        // activity exists.
        EventBus.getDefault().register(this);
    }

    @Subscribe
    public void onEvent(EventUtil event){//接收事件，消息为 "change" 时刷新数据
        String msglog ="----onEvent收到了消息：" + event.getMsg();
        Log.e(TAG,"onEvent: = " + msglog);
        // Any other message is only logged.
        if("change".equals(event.getMsg())){
            getMineCarData();
        }
    }


    public void init() {
        mShowIndex = getIntent().getIntExtra("showIndex", 0);

        setTitleBarView(true, "库存管理", "一键清空", null);

        // Only index 3, the expired tab, shows the clear button. changeRightBtn applies the same
        // rule after page changes.
        if (mShowIndex == 3) {
            titleBarRightBTN.setVisibility(View.VISIBLE);
        } else {
            titleBarRightBTN.setVisibility(View.GONE);
        }
        titleBarRightBTN.setOnClickListener(this);
        getMineCarData();
    }

    private void initTabs() {

        // Covers a fetch that left the entity null; the tabs are then not built at all.
        if(mineCarEntity == null) {
            Toast.makeText(mContext, "数据有误", Toast.LENGTH_SHORT).show();
        } else {

            // Each title puts the count above the label on its own line, and the review tab
            // combines auditCount with auditFailCount. The array length of five sets how many
            // fragments initViewPager creates.
            mTitles = new String[]{mineCarEntity.onlineCount + "\n在售车", mineCarEntity.proxyOriginCount + "\n帮卖车辆", mineCarEntity.auditCount
                    + mineCarEntity.auditFailCount + "\n审核", mineCarEntity.shixiaoCount + "\n已过期", mineCarEntity.offlineCount + "\n已售车"};

            initViewPager();
            // A limit of 5 keeps every tab's fragment alive beside the visible one, so switching
            // tabs does not recreate them.
            mViewPager.setOffscreenPageLimit(5);
            mTabs.setupWithViewPager(mViewPager);
            // Restores the tab in mShowIndex; otherwise the newly set adapter would start on the
            // first page.
            mViewPager.setCurrentItem(mShowIndex);
        }
    }

    public void getMineCarData(){

        showProgressDialog(null);
        APIRequest.get(APIURL.MINE, new APIRequestListener(MineCarMgrActivity.this) {
            @Override
            public void onSuccess(APIResult result) {
                closeProgressDialog();
                // A null result is ignored once the dialog has closed. Parse or tab-building
                // exceptions are caught and only logged, leaving the previous tabs in place.
                if (null != result) {
                    try {
                        mineCarEntity = result.getObj(MineCarEntity.class);
                        initTabs();
                    } catch (Exception e) {
                        LogUtil.e(TAG, e.getMessage());
                    }
                }
            }

            @Override
            public void onGetDataFailed(String msg, int code) {
                closeProgressDialog();
                Toast.makeText(AppApplication.applicationContext, msg, Toast.LENGTH_SHORT).show();
            }
        });
    }

    private void initViewPager() {

        // Cleared first so that repeated refreshes replace the fragments instead of appending to
        // them. Each new fragment gets its position as the "index" argument.
        mFragments.clear();

        for (int i = 0; i < mTitles.length; i++) {
            Fragment fragment = new MineCarMgrFragment();
            Bundle bundle = new Bundle();
            bundle.putInt("index", i);
            fragment.setArguments(bundle);
            mFragments.add(fragment);
        }

        // 初始化adapter
        FragmentStatePagerAdapter mAdapter = new FragmentStatePagerAdapter(
                getSupportFragmentManager()) {

            @Override
            public int getCount() {
                return mFragments.size();
            }

            @Override
            public Fragment getItem(int arg0) {
                return mFragments.get(arg0);
            }

            @Override
            public CharSequence getPageTitle(int position) {
                return mTitles[position];
            }
        };
        mViewPager.setAdapter(mAdapter);

        mViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageSelected(int position) {
                // Keeping mShowIndex current here is what lets the next refresh return to this
                // tab.
                mShowIndex = position;
                changeRightBtn();
            }
            @Override
            public void onPageScrolled(int arg0, float arg1, int arg2) {

            }
            @Override
            public void onPageScrollStateChanged(int arg0) {

            }
        });

    }

    public void changeRightBtn() {
        if (mShowIndex == 3) {
            titleBarRightBTN.setVisibility(View.VISIBLE);
        } else {
            titleBarRightBTN.setVisibility(View.GONE);
        }
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.titlebar_right:
                onClickOneKeyClean();
                break;
            case R.id.carmgr_search_view:
                MobclickAgent.onEvent(this, "kucun_search");
                // The user id string is parsed with Integer.parseInt because the search screen
                // receives it as an int extra.
                UserInfo users = AuthManager.instance.getUserInfo();
                Intent goSearch = new Intent(this, SeachMyShopCarActivity.class);
                goSearch.putExtra("userId", Integer.parseInt(users.id));
                startActivity(goSearch);
                break;
        }
    }

    public void onClickOneKeyClean() {

        // Cancel only dismisses the dialog, while confirm dismisses it and sends the clear
        // request, so nothing is deleted without confirmation.
        final MyDialog myDialog = new MyDialog(this);

        myDialog.toShow();
        myDialog.setTitle("一键清空");
        myDialog.setMessage("确认一键清空已过期车源吗?");
        myDialog.setButtonName("取消", "确定");
        myDialog.showTwoBtn();
        myDialog.onEdit(new MyDialog.DialogEditListener() {
            @Override
            public void onEitdClick(View v) {
                myDialog.dismiss();
            }
        });
        myDialog.OnSure(new MyDialog.DialogSureListener() {
            @Override
            public void OnSureClick(View v) {
                myDialog.dismiss();
                sendCleanRequest();
            }
        });
    }

    public void sendCleanRequest() {

        showProgressDialog("马上好了...");

        // Sends a DELETE to the clear endpoint. On success the counts and tabs are reloaded
        // through getMineCarData; on failure the server message is shown and the tabs stay as they
        // were.
        APIRequest.delete(APIURL.ORIGINS_ONEKEY_CLEAN, new APIRequestListener(MineCarMgrActivity.this) {
            @Override
            public void onSuccess(APIResult result) {

                closeProgressDialog();
                try {
                    getMineCarData();
                } catch (Exception e) {
                    LogUtil.e(TAG, e.getMessage());
                }
            }

            @Override
            public void onGetDataFailed(String msg, int code) {
                closeProgressDialog();
                Toast.makeText(MineCarMgrActivity.this, msg, Toast.LENGTH_SHORT).show();
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();

        if (operate == 1 || operate == 2) {
            operate = 0;
            getMineCarData();
        }
        // Unlike operate, this flag is not reset here, so every resume refetches for as long as it
        // stays set.
        if(AppConstant.isReflash){
            getMineCarData();
        }
    }

    @Override
    protected void onDestroy() {
        // Unregistering stops further change events from reaching this activity once it is being
        // destroyed.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

}
