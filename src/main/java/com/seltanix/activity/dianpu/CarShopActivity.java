/*
 * Shows a shop page for the phone number passed in the launching intent: a header view, a
 * pull-to-refresh list of cars, and a bottom bar with four text controls that is shown only when
 * the shop is not the user's own. onCreate binds the views, reads the intent extras, builds the
 * header and adapter, then sets up the bottom bar. After that it requests the shop data and
 * installs the refresh listener. The response fills the header and decides the favourite state.
 * Pulling down only refreshes the last-pull time label.
 */
package com.seltanix.activity.dianpu;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.seltanix.R;
import com.seltanix.activity.carsource.adapter.SeachCarAdapter;
import com.seltanix.application.AppApplication;
import com.seltanix.common.constants.APIURL;
import com.seltanix.common.entity.MainOrigin;
import com.seltanix.common.entity.WeiDian;
import com.seltanix.common.utils.LogUtil;
import com.seltanix.common.utils.StringUtils;
import com.seltanix.network.api.APIRequest;
import com.seltanix.network.api.APIRequestListener;
import com.seltanix.network.api.APIResult;
import com.seltanix.view.ui.PullToRefreshBase;
import com.seltanix.view.ui.PullToRefreshListView;

import java.util.ArrayList;
import java.util.List;

/**
 * 微店
 */
public class CarShopActivity extends AppCompatActivity {

    @Bind(R.id.dp_shoucang_tv)
    TextView mDpShoucangTv;
    @Bind(R.id.dp_addf_tv)
    TextView mDpAddfTv;
    @Bind(R.id.dp_call_tv)
    TextView mDpCallTv;
    @Bind(R.id.dp_msg_tv)
    TextView mDpMsgTv;

    private static final String TAG = "CarShopActivity";

    /**
     * Intent extra keys; KEY_TEL and KEY_IS_SELF are read in onCreate, with isSelf defaulting to
     * false when absent.
     */
    public static final String KEY_IS_SELF = "isSelf";
    public static final String KEY_TEL = "his_tel";
    public static final String KEY_USER = "user";
    // 微店操作
    public static final String KEY_SHOW_OPE = "showOperation";

    // 是否是自己,
    private boolean isSelf;
    // 是否关注
    private boolean isGuanzhu;
    @Bind(R.id.refreshView)
    PullToRefreshListView mRefreshView;

    private CarShopHeaderView mHeaderView;
    private List<MainOrigin> mCarList = new ArrayList<>();

    private SeachCarAdapter mCarListAdapter;
    private int mDianPuType;
    private int mPage;
    /**
     * Set only in onSuccess, together with isGuanzhu, and read by setFavVisible.
     */
    private IsFav isFav;
    private String tel;

    /**
     * 是否已收藏
     */
    private static enum IsFav {
        FAV, FAVCANCEL
    }

    @Bind(R.id.dp_bottom_fram)
    LinearLayout mDpBottomFram;

    //商家微店
    private WeiDian weiDian;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_car_shop);
        // Must run before the init methods, which all touch the bound view fields.
        ButterKnife.bind(this);

        // tel and isSelf are read here because the header, setupView and the request URL all
        // depend on them.
        tel = getIntent().getStringExtra(KEY_TEL);
        isSelf = getIntent().getBooleanExtra(KEY_IS_SELF, false);

        initHeaderView();
        setupView();
        initData();
        setListener();
    }

    private void initHeaderView() {

        mHeaderView = new CarShopHeaderView(this, mRefreshView.getRefreshableView(), tel, isSelf);
        // Added with null data and not selectable, so taps on the header do not register as list
        // item selections.
        mRefreshView.getRefreshableView().addHeaderView(mHeaderView.getHeaderView(), null, false);

        mCarListAdapter = new SeachCarAdapter(mCarList, this);
        mRefreshView.getRefreshableView().setAdapter(mCarListAdapter);

        mCarListAdapter.notifyDataSetChanged();
    }


    private void initData() {

        mPage = 0;
        mDianPuType = 1;

        // 微店
        APIRequest.get(APIURL.getDianPuUrl(tel, mPage, mDianPuType), new APIRequestListener(this) {
            @Override
            public void onSuccess(APIResult result) {
                Log.e(TAG, "onSuccess: " + result.toString());
                // Skips the update once the activity is closing; any exception while reading the
                // result or filling the header is only logged.
                if (!isFinishing() && result != null) {
                    try {
                        weiDian = result.getObj(WeiDian.class);
                        // A positive favoritesId counts as favourited; for example 0 gives
                        // FAVCANCEL and the plain 收藏 label.
                        if (weiDian.storeInfo.statistics.favoritesId > 0) {
                            isFav = IsFav.FAV;
                            isGuanzhu = true;
                        } else {
                            isFav = IsFav.FAVCANCEL;
                            isGuanzhu = false;
                        }
                        setFavVisible();
                        mHeaderView.setData(weiDian);
                    } catch (Exception e) {
                        LogUtil.e("CarShopActivity", e.getMessage());
                    }
                }
            }

            // A failed request leaves the header and favourite button as they were.
            @Override
            public void onGetDataFailed(String msg, int code) {
            }
        });
    }


    /**
     * 根据收藏状态设置收藏按钮的图标和文字
     */
    public void setFavVisible() {
        // The user's own shop shows no favourite state, since its bottom bar is hidden in
        // setupView.
        if (!isSelf) {

            switch (isFav) {
                case FAV:
                    Drawable fv = getResources().getDrawable(R.drawable.car_detail_shoucang_yes);
                    // setCompoundDrawables needs explicit bounds, so each icon is sized to its
                    // minimum width and height.
                    fv.setBounds(0, 0, fv.getMinimumWidth(), fv.getMinimumHeight());
                    mDpShoucangTv.setCompoundDrawables(null, fv, null, null);
                    mDpShoucangTv.setText("已收藏");
                    break;
                case FAVCANCEL:
                    Drawable tv = getResources().getDrawable(R.drawable.car_detail_shoucang_not);
                    tv.setBounds(0, 0, tv.getMinimumWidth(), tv.getMinimumHeight());
                    mDpShoucangTv.setCompoundDrawables(null, tv, null, null);
                    mDpShoucangTv.setText("收藏");
                    break;
            }
        }
    }

    public void setupView() {
        mDpBottomFram.setVisibility(isSelf ? View.GONE : View.VISIBLE);

        if (!isSelf) {
            // The contact map keyed by phone number decides the add-friend button: no entry keeps
            // it enabled, while an entry disables it and shows 已是好友.
            if (AppApplication.getInstance().getContactListTel(false).get(tel) == null)
                mDpAddfTv.setEnabled(true);
            else
            {
                mDpAddfTv.setEnabled(false);
                mDpAddfTv.setText("已是好友");
            }
        }
    }

    protected void setListener() {
        // The same key is used on pull-down, so the label reflects this list's own last refresh
        // time.
        StringUtils.showLastPullTime("dianpu_refreshlist", mRefreshView);
        // 设置上拉加载
        mRefreshView.setPullLoadEnabled(true);
        // 设置刷新监听
        mRefreshView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                StringUtils.showLastPullTime("dianpu_refreshlist", mRefreshView);
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
            }
        });
    }

}
