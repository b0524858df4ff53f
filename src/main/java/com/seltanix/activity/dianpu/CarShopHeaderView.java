/*
 * Builds the header section of a shop screen: it inflates a layout, binds its widgets through
 * ViewHolder, then fills them from a WeiDian record. The constructor inflates only when an
 * Activity is given, and setData must follow it. setData does nothing for null data; otherwise
 * setCarShopData fills name, avatar, background, follow icon, shop name, tags and rank, and builds
 * a two-page ViewPager. setbrandData then turns up to eight brands into a GridView whose height is
 * computed from its rows. The isSelf flag switches the tab labels and the initial background.
 */
package com.seltanix.activity.dianpu;

import android.app.Activity;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewGroup.MarginLayoutParams;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.seltanix.R;
import com.seltanix.common.bean.AppServerConstant;
import com.seltanix.common.entity.User;
import com.seltanix.common.entity.WeiDian;
import com.seltanix.common.utils.CommonUtil;
import com.seltanix.view.widget.CircleImageView;
import com.seltanix.view.widget.imagecachev2.UILAgent;
import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.zhy.autolayout.utils.AutoUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CarShopHeaderView {
    /**
     * Must be a CarShopActivity by the time setData runs, because setupViewPager casts it to reach
     * its fragment manager.
     */
    private Activity activity;

    /**
     * Passed unchanged to both pager fragments under the key his_tel.
     */
    private String tel;
    private boolean isSelf;
    private ViewGroup parentView;
    private View headerView;

    /**
     * Stays null when the constructor got a null Activity, yet every fill method dereferences it.
     */
    private ViewHolder mViewHolder;
    private WeiDian mData;

    //品牌数据
    private ArrayList<Map<String, Object>> data_list;
    /**
     * Replaced by a new adapter on each setData call.
     */
    private SimpleAdapter sim_adapter;

    /**
     * Every id listed is required by the generated binder, so the inflated layout must contain all
     * of them.
     */
    static class ViewHolder {
        @Bind(R.id.titlebar_back)
        ImageView mTitlebarBack;
        @Bind(R.id.tv_who)
        TextView mTvWho;
        @Bind(R.id.iv_guanzhu)
        ImageView mIvGuanzhu;
        @Bind(R.id.iv_share)
        ImageView mIvShare;
        @Bind(R.id.dianpu_more_iv)
        ImageView mDianpuMoreIv;
        @Bind(R.id.dianpu_header_iv)
        CircleImageView mDianpuHeaderIv;
        @Bind(R.id.dianpu_header_userType_iv)
        ImageView mDianpuHeaderUserTypeIv;
        @Bind(R.id.ll_dianpu_name)
        TextView mLlDianpuName;
        @Bind(R.id.dianpu_header_pingjia_tv)
        TextView mDianpuHeaderPingjiaTv;
        @Bind(R.id.chehang_tv)
        TextView mChehangTv;
        @Bind(R.id.danbao_tv)
        TextView mDanbaoTv;
        @Bind(R.id.shiming_tv)
        TextView mShimingTv;
        @Bind(R.id.xiehui_tv)
        TextView mXiehuiTv;
        @Bind(R.id.user_flag_ll)
        LinearLayout mUserFlagLl;
        @Bind(R.id.shop_bg_ll)
        LinearLayout mShopBgLl;
        @Bind(R.id.dianpu_search_ll)
        LinearLayout mDianpuSearchLl;
        @Bind(R.id.dianpu_tabs)
        TabLayout mDianpuTabs;
        @Bind(R.id.dianpu_viewpager)
        ViewPager mDianpuViewpager;
        @Bind(R.id.dinapu_fragment_list_rv)
        XRecyclerView mDinapuFragmentListRv;
        @Bind(R.id.emp_iv)
        ImageView mEmpIv;
        @Bind(R.id.emp_tv)
        TextView mEmpTv;
        @Bind(R.id.emp_btn)
        Button mEmpBtn;
        @Bind(R.id.list_empty_view)
        LinearLayout mListEmptyView;
        @Bind(R.id.rv_brand_car)
        FrameLayout mRvBrandCar;
        @Bind(R.id.tv_brand)
        TextView mTvBrand;
        @Bind(R.id.gv_brand)
        GridView mGvBrand;
        @Bind(R.id.tv_fengexian)
        TextView mTvFengexian;

        ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }

    public CarShopHeaderView(Activity mActivity, ViewGroup parentView, String tel, boolean isSelf) {
        this.activity = mActivity;
        this.parentView = parentView;
        this.tel = tel;
        this.isSelf = isSelf;

        if (activity != null) {
            buildHeaderView();
        }

    }

    //创建HeaderView
    private void buildHeaderView() {
        // Passing parentView with attachToRoot false lets the root get layout params of the
        // parent's type without being added to it. The caller places the view returned by
        // getHeaderView.
        headerView = activity.getLayoutInflater().inflate(R.layout.car_shop_headerview, parentView, false);
        // Scaling runs before binding, so the holder's fields refer to the already adjusted views.
        AutoUtils.autoSize(headerView);
        mViewHolder = new ViewHolder(headerView);

        //店铺背景
        if (isSelf) {
            // Initial background from the app-wide constant. setCarShopData later replaces it with
            // the store's own background id.
            mViewHolder.mShopBgLl.setBackgroundResource(CommonUtil.getShopBgTip(AppServerConstant.getInstance().shopbackgroud_id));
        }
    }

    public View getHeaderView() {
        return headerView;
    }

    //填充数据
    public void setData(WeiDian data) {
        this.mData = data;

        if(mData!=null) {
            setCarShopData();
            setbrandData();
        }
    }

    //该车商入驻的品牌
    private void setbrandData() {
        // Must run first, because it rebuilds data_list, which the adapter below reads.
        getBrandData();

        String []from = {"image","text"};
        sim_adapter = new SimpleAdapter(activity, data_list,R.layout.item_dianpu_brand, from,
                new int[] { R.id.image ,R.id.text});
        sim_adapter.setViewBinder(new MyViewBinder());

        mViewHolder.mGvBrand.setAdapter(sim_adapter);
        // The adapter has to be set first, because the height method reads it back from the grid
        // and returns early when it is null.
        setListViewHeightBasedOnChildren(mViewHolder.mGvBrand);
        sim_adapter.notifyDataSetChanged();
    }

    /**
     * Sums one measured item per row into the grid's height, so the grid can be shown at full
     * length inside a scrolling parent.
     */
    public static void setListViewHeightBasedOnChildren(GridView listView) {
        // 获取ListView对应的Adapter
        ListAdapter listAdapter = listView.getAdapter();
        if (listAdapter == null) {
            return;
        }
        // Fixed at four and not read from the grid, so it has to match the column count in the
        // layout.
        Integer numColumns = 4;
        int totalHeight = 0;
        // Steps a whole row at a time and measures only the row's first item, which treats all
        // items in a row as the same height. With 6 items, i takes 0 and 4, giving two rows.
        for (int i = 0, len = listAdapter.getCount(); i < len; i += numColumns) { // listAdapter .getCount()返回数据项的数目
            View listItem = listAdapter.getView(i, null, listView);
            // Zero for both specs is MeasureSpec.UNSPECIFIED, so the item reports its natural
            // size.
            listItem.measure(0, 0); // 计算子项View 的宽高
            totalHeight += listItem.getMeasuredHeight(); // 统计所有子项的总高度
        }

        ViewGroup.LayoutParams params = listView.getLayoutParams();
        params.height = totalHeight;
        ((MarginLayoutParams) params).setMargins(10, 10, 10, 10);
        listView.setLayoutParams(params);
        // params.height最后得到整个ListView完整显示需要的高度
    }

    //整理品牌数据
    private void getBrandData() {
        // A fresh list is built on each call, so a repeated setData leaves no stale brands behind.
        data_list = new ArrayList<Map<String, Object>>();
        // Caps the count at eight, so 12 brands give i = 0..7. An empty brand_list leaves the grid
        // empty, with a height of 0.
        for (int i = 0; i < (mData.brand_list.size() < 8 ? mData.brand_list.size() : 8); i++) {
            Map<String, Object> map = new HashMap<String, Object>();
            map.put("image", mData.brand_list.get(i).logo);
            map.put("text", mData.brand_list.get(i).name);
            data_list.add(map);
            // With eight or more brands, the list still ends with 8 maps, but the eighth map now
            // holds the default logo and the text 更多 instead of that brand.
            if (i == 7) {
                map.put("image", "http://static.carlogos.example/static/car-logos/default_logo.jpg");
                map.put("text", "更多");
                data_list.add(map);
                data_list.remove(data_list.size() - 1);
            }
        }
    }

    //个人信息
    private void setCarShopData() {

        // Assumes storeInfo, its user and statistics are all non-null.
        User user = mData.storeInfo.user;
        mViewHolder.mTvWho.setText(user.name);

        UILAgent.showImage(user.head_pic, mViewHolder.mDianpuHeaderIv);

        //店铺背景
        mViewHolder.mShopBgLl.setBackgroundResource(CommonUtil.getShopBgTip(mData.storeInfo.statistics.shopbackgroudId));

        //关注
        mViewHolder.mIvGuanzhu.setBackgroundResource(mData.storeInfo.statistics.favoritesId == 0 ? R.drawable.dianpu_not_guanzhu : R.drawable.dianpu_guanzhu);

        // isEmpty covers both null and "", and both show the placeholder text.
        if (!TextUtils.isEmpty(user.car_business)) {
            mViewHolder.mLlDianpuName.setText("【" + user.car_business + "】");
        } else {
            mViewHolder.mLlDianpuName.setText("暂无车行名称");
        }

        //用户标签
        new UserFlagViewMgr(mViewHolder.mUserFlagLl, user);

        // A rank of 0 or below counts as unranked. A rank of 3 shows "车源排名: 3 > | ".
        if (user.rank <= 0) {
            mViewHolder.mDianpuHeaderPingjiaTv.setText("未上榜 | ");
        } else {
            mViewHolder.mDianpuHeaderPingjiaTv.setText("车源排名: " + user.rank + " > | ");
        }

        setupViewPager(mViewHolder.mDianpuViewpager);
    }

    //设置热卖车，已售车导航栏
    private void setupViewPager(ViewPager viewPager) {
        // The cast throws if the header was built with any other Activity type.
        ViewPagerAdapter adapter = new ViewPagerAdapter(((CarShopActivity) activity).getSupportFragmentManager());

        int sourceCount = mData.storeInfo.statistics.origins;
        int yiShouCount = mData.storeInfo.statistics.offline;

        String tab1Txt;
        String tab2Txt;

        // Each label ends with its count; for example, origins 12 with isSelf gives "我的车源 12".
        if (isSelf) {
            tab1Txt = "我的车源 " + sourceCount;
        } else {
            tab1Txt = "本店热卖车源 " + sourceCount;
        }

        if (isSelf) {
            tab2Txt = "我的已售 " + yiShouCount;
        } else {
            tab2Txt = "已售车源 " + yiShouCount;
        }

        DianpuCarSourceFragment2 carSourceFragment = new DianpuCarSourceFragment2();
        // One Bundle is shared, so both fragments get the same tel, isSelf, showOperation and user
        // arguments.
        Bundle data = new Bundle();
        data.putString("his_tel", tel);
        data.putBoolean("isSelf", isSelf);
        data.putBoolean("showOperation", false);
        data.putSerializable("user", mData.storeInfo.user);
        carSourceFragment.setArguments(data);

        DianpuYiShouFragment2 dianpuYiShouFragment2 = new DianpuYiShouFragment2();
        dianpuYiShouFragment2.setArguments(data);

        // Insertion order is page order: position 0 is the source list and position 1 is the sold
        // list.
        adapter.addFrag(carSourceFragment, tab1Txt);
        adapter.addFrag(dianpuYiShouFragment2, tab2Txt);
        viewPager.setAdapter(adapter);
        // The tabs take their titles from getPageTitle, so this call has to come after setAdapter.
        mViewHolder.mDianpuTabs.setupWithViewPager(viewPager);
    }

    /**
     * Keeps fragments and titles in two parallel lists, indexed by page position.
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

        /**
         * Appending to both lists together keeps them the same length, so getPageTitle never runs
         * past the titles.
         */
        public void addFrag(Fragment fragment, String title) {
            mFragmentList.add(fragment);
            mFragmentTitleList.add(title);
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return mFragmentTitleList.get(position);
        }
    }

    /**
     * Lets the brand grid load each logo URL itself instead of using SimpleAdapter's default image
     * handling.
     */
    private class MyViewBinder implements SimpleAdapter.ViewBinder {
        public boolean setViewValue(View view, Object data,
                                    String textRepresentation) {
            if (view instanceof ImageView) {
                ImageView iv = (ImageView) view;
                //图片网址
                String url = (String) data;

                UILAgent.showImage(url, iv);
                // Returning true tells SimpleAdapter the view is already bound.
                return true;
            } else {
                // Returning false leaves the text view to SimpleAdapter's own binding, which sets
                // the brand name.
                return false;
            }
        }
    }
}
