/*
 * Shows one car listing, loaded by the id passed in the launching intent, and offers the actions
 * that fit whether the viewer is its seller. initData requests the detail and stores it in
 * carDetail. setData then fills the price block, image pager and gallery, seller header and loan
 * estimates, and calls setBottom, which calls setOnBottomClick to choose the visible buttons and
 * attach their handlers. For other sellers' listings, two bottom tabs fetch up to ten similar cars
 * each and cache them. Owner actions (edit, delete, mark sold, take payment) and the favorite,
 * chat, share and deposit actions go through server requests or other screens. Some of these set
 * isSetSold or isEditCode, which decide whether leaving the screen returns result 1024.
 */
package com.seltanix.activity.carsource;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.view.ViewPager.OnPageChangeListener;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.baoyz.actionsheet.ActionSheet;
import com.baoyz.actionsheet.ActionSheet.ActionSheetListener;
import com.seltanix.R;
import com.seltanix.activity.base.BaseActivity;
import com.seltanix.activity.certification.PayMoneyActivity;
import com.seltanix.activity.cusloan.CusloanProductListActivity;
import com.seltanix.activity.customer.BanLiGuoHuActivity;
import com.seltanix.activity.customer.BanLiQianChuActivity;
import com.seltanix.activity.customer.BanLiYearCheckActivity;
import com.seltanix.activity.customer.CustomerMainActivity;
import com.seltanix.activity.dianpu.HisDianpuActivity3;
import com.seltanix.activity.dianpu.UserFlagViewMgr;
import com.seltanix.activity.home.NavigationHelper;
import com.seltanix.activity.home.SeachMyShopCarActivity;
import com.seltanix.activity.home.adapter.CarDetailPicAdapter;
import com.seltanix.activity.home.carmgr.MineCarMgrActivity;
import com.seltanix.activity.mine.ChehangIdentifyActivity;
import com.seltanix.activity.mine.ChehangIdentifyDetailActivity;
import com.seltanix.activity.mine.SaveCarEvent;
import com.seltanix.activity.order.BuyCarOrderActivity;
import com.seltanix.activity.order.DealDetailActivity;
import com.seltanix.activity.order.SellerOrderActivity2;
import com.seltanix.activity.shouchedai.ShouCheDaiActivity2;
import com.seltanix.activity.wallet.PosShouKuanMdActivity;
import com.seltanix.activity.weizhangcheck.WeiZhangSearchActivity;
import com.seltanix.application.AppApplication;
import com.seltanix.common.bean.AppServerConstant;
import com.seltanix.common.bean.EvaluatePrice;
import com.seltanix.common.bean.ShareBean;
import com.seltanix.common.constants.APIURL;
import com.seltanix.common.constants.AppConstant;
import com.seltanix.common.constants.OperationType;
import com.seltanix.common.constants.ResourceType;
import com.seltanix.common.entity.CarDetail;
import com.seltanix.common.entity.DealershipIdentity;
import com.seltanix.common.entity.MainOrigin;
import com.seltanix.common.entity.Origin;
import com.seltanix.common.entity.OriginToDaiKuan;
import com.seltanix.common.entity.User;
import com.seltanix.common.utils.CommonUtil;
import com.seltanix.common.utils.FontsManager;
import com.seltanix.common.utils.GetSeleterCity;
import com.seltanix.common.utils.LogUtil;
import com.seltanix.common.utils.MessageHelp;
import com.seltanix.common.utils.StringUtils;
import com.seltanix.common.utils.UIUtils;
import com.seltanix.network.api.APIRequest;
import com.seltanix.network.api.APIRequestListener;
import com.seltanix.network.api.APIResult;
import com.seltanix.network.auth.UserInfo;
import com.seltanix.network.auth.cjj.AuthManager;
import com.seltanix.view.autoscrollviewpager.AutoScrollViewPager;
import com.seltanix.view.widget.MyAlertDialog;
import com.seltanix.view.widget.MyDialog;
import com.seltanix.view.widget.WeiDianOptionPopupWindow;
import com.seltanix.view.widget.imagecachev2.GlideUtil;
import com.google.gson.reflect.TypeToken;
import com.umeng.analytics.MobclickAgent;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;

import de.greenrobot.event.EventBus;

import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

/**
 * 车源详情
 */
public class CarDetailActivity extends BaseActivity {

    private static final String TAG = "CarDetailActivity";
    private TextView tv_shrot_detail;
    private LinearLayout lly_high_image;
    /**
     * setBottom shows at most one of these two views. Which one depends on has_proxy, and both are
     * hidden when the car has status 2 or has_order 1.
     */
    private TextView mIv_addfriend, mIv_addfriend_ed;// 帮卖
    private View mLly_ycroot;

    /**
     * After setData, only one of the two seller headers is visible: inc_wwhead when
     * isWaiwang(origin) is true, and inc_cjjhead otherwise.
     */
    private View inc_cjjhead, inc_wwhead;// 车经集的门店和外网
    private TextView wwName;// 外网卖家名字
    private ImageView wwHead; // 外网卖家头像
    private TextView mTv_UserName;// 卖家信息
    private ImageView mIv_UserPic;// 卖家头像

    private CarDetailPicAdapter mCarDetailPicAdapter;// 图片
    private View sameModelView, samePriceView, mDetail_his, mDetail_xiugai; // 底部
    private TextView tv_shouchekuan, rll_daimai;
    private TextView tv_myshop_seach, tv_myshop_into;

    private RelativeLayout mRlSuccessPrice, mCardetail;

    /**
     * These are the two bottom tabs. showTabs colours the selected tab's text red and shows its
     * underline view, and the other tab turns black with its underline hidden.
     */
    private RelativeLayout sameModelRl, samePriceRl;
    private TextView sameModelTv, samePriceTv;
    public LinearLayout car_detail_tab_ll;
    private LinearLayout car_detail_carlist_ll;
    private ScrollView car_detail_scroll;

    private RelativeLayout rly_shouchekuan, rly_daiban;

    private Button car_detail_jubao_btn;
    private TextView mTv_count;
    private AutoScrollViewPager mCarPicViewPager;
    private UserFlagViewMgr userFlagViewMgr; //车商标识
    private TextView mCheckyuanche, tv_detail_price_origin;

    private ImageView mCar_cover_yishou;
    private TextView mTv_cardetails_brand, mTvSuccessPrice, mTv_detail_price, mTv_detail_city,/* 城市 */mTv_detail_mile,/* 里程 */
            mTv_detail_regist,/* 上牌日 */
    mTv_detail_biansuxiang,/* 变速箱 */
    mTv_detail_guobiao,/* 国标 */
    mTv_detail_color,/* 颜色 */
    mTv_cardetails_descibe,/* 车辆描述 */
            mTv_detail_pailiang, // 排量
    mTv_nianjian_daoqi,/* 年检到期 */
    mTv_baoxian_daoqi; /* 保险到期 */
    private TextView onSalesTv; // 在售车辆数量
    private TextView mCar_detail_company_tv; // 车行名称
    private WeiDianOptionPopupWindow weiDianOptionPopupWindow;
    private TextView mTv_callwho;
    private TextView item_car_detail_edit;
    private TextView item_car_detail_pipei;

    private WeiDianOptionPopupWindow callPopupWindow;
    // 其他新功能
    private TextView other_pay_dingjin_tv;
    private TextView other_zixun_tv;
    private TextView other_call_tv;
    private TextView other_kanjia_tv;
    private TextView other_shoucang_tv;

    private RelativeLayout mRlUserDianpu;

    private View cardetail_fenqi_rl;
    private TextView cardetail_feiqi_tv, cardetail_gujia_tv,
            cardetail_new_price_tv,
            cardetail_save_price_tv, cardetail_shouchedai_tv;
    private TextView questionTv;
    private View shouchedaiView;
    private View gujiaView;

    /**
     * City id used to filter the similar-car searches. setdefaultcity sets it, and it is an empty
     * string when no city is chosen or stored.
     */
    private String pCityId = "";

    /**
     * Listing id read from the intent extra "id". It is used in the detail, delete, mark-sold,
     * republish, match and share requests.
     */
    private String car_id;

    /**
     * Latest detail from initData. It is null until the first response arrives, and most click
     * handlers read it, so they expect a load to have finished.
     */
    private CarDetail carDetail;
    private EvaluatePrice evaluatePrice;
    /**
     * Id returned by the server when this screen adds a favorite. When removing a favorite, it is
     * preferred over carDetail.favoritesId.
     */
    private String favDataId;

    /**
     * setData sets this flag by comparing user_tel with the seller's tel, and many visibility
     * choices and handlers branch on it.
     */
    private boolean mIsSelf = false; // 是否是自己的车源

    /**
     * Holds origin.batch_price only for verified dealers (CommonUtil.isChehangIdentify()) or the
     * owner, and the retail price otherwise. It is sent to KanJiaActivity; before the first load
     * it is 0.
     */
    private int mBatchPrice;  // 车源的批发价
    /**
     * Starts at 1 and becomes 1024 when onActivityResult sees result 1024 or RESULT_CANCELED. Only
     * the value 1024 makes back navigation return result 1024.
     */
    private int isEditCode = 0x001;

    /**
     * Binds the layout's views to fields; no data is read here.
     */
    @Override
    protected void findViewById() {

        inc_cjjhead = findViewById(R.id.inc_cjjhead);
        inc_wwhead = findViewById(R.id.inc_wwhead);
        // The two seller headers use the same child ids, so the name and avatar are looked up
        // inside inc_wwhead or inc_cjjhead rather than on the activity.
        wwName = (TextView) inc_wwhead.findViewById(R.id.tv_common_name);
        wwHead = (ImageView) inc_wwhead.findViewById(R.id.fd_touxiang);

        // 车源信息
        tv_shrot_detail = (TextView) findViewById(R.id.tv_shrot_detail);
        lly_high_image = (LinearLayout) findViewById(R.id.lly_high_image);
        tv_myshop_seach = (TextView) findViewById(R.id.tv_myshop_seach);
        tv_myshop_into = (TextView) findViewById(R.id.tv_myshop_into);
        tv_shouchekuan = (TextView) findViewById(R.id.tv_shouchekuan);
        rly_shouchekuan = (RelativeLayout) findViewById(R.id.rly_shouchekuan);
        rly_daiban = (RelativeLayout) findViewById(R.id.rly_daiban);
        rll_daimai = (TextView) findViewById(R.id.rll_daimai);
        tv_detail_price_origin = (TextView) findViewById(R.id.tv_detail_price_origin);

        mCarPicViewPager = (AutoScrollViewPager) findViewById(R.id.top_cars_viewpager);
        mLly_ycroot = findViewById(R.id.inc_daimai);
        mCheckyuanche = (TextView) findViewById(R.id.tv_carparent);
        mTv_cardetails_brand = (TextView) findViewById(R.id.tv_cardetails_brand);
        mTvSuccessPrice = (TextView) findViewById(R.id.tv_success_price);
        mCardetail = (RelativeLayout) findViewById(R.id.cardetail);
        mTv_detail_price = (TextView) findViewById(R.id.tv_detail_price);
        mTv_detail_city = (TextView) findViewById(R.id.tv_detail_city);
        mTv_detail_mile = (TextView) findViewById(R.id.tv_detail_mile);
        mTv_detail_regist = (TextView) findViewById(R.id.tv_detail_regist);
        mTv_detail_biansuxiang = (TextView) findViewById(R.id.tv_detail_biansuxiang);
        mTv_detail_guobiao = (TextView) findViewById(R.id.tv_detail_guobiao);
        mTv_detail_color = (TextView) findViewById(R.id.tv_detail_color);
        mTv_cardetails_descibe = (TextView) findViewById(R.id.tv_cardetails_descibe);
        mTv_UserName = (TextView) inc_cjjhead.findViewById(R.id.tv_common_name);
        mIv_UserPic = (ImageView) inc_cjjhead.findViewById(R.id.fd_touxiang);
        mTv_count = (TextView) findViewById(R.id.tv_count);

        mDetail_his = findViewById(R.id.detail_his);
        mDetail_xiugai = findViewById(R.id.detail_xiugai);

        mTv_callwho = (TextView) findViewById(R.id.tv_callwho);
        item_car_detail_pipei = (TextView) findViewById(R.id.item_car_detail_pipei);
        item_car_detail_edit = (TextView) findViewById(R.id.item_car_detail_edit);

        other_pay_dingjin_tv = (TextView) findViewById(R.id.other_pay_dingjin_tv);
        other_zixun_tv = (TextView) findViewById(R.id.other_zixun_tv);
        other_call_tv = (TextView) findViewById(R.id.other_call_tv);
        other_shoucang_tv = (TextView) findViewById(R.id.other_shoucang_tv);
        other_kanjia_tv = (TextView) findViewById(R.id.other_kanjia_tv);

        mIv_addfriend_ed = (TextView) findViewById(R.id.iv_addfriend_ed_daimai);
        mIv_addfriend = (TextView) findViewById(R.id.iv_addfriend_daimai);
        mCar_cover_yishou = (ImageView) findViewById(R.id.car_cover_yishou);
        mRlSuccessPrice = (RelativeLayout) findViewById(R.id.rl_success_price);
        car_detail_tab_ll = (LinearLayout) findViewById(R.id.car_detail_tab_ll);
        car_detail_carlist_ll = (LinearLayout) findViewById(R.id.car_detail_carlist_ll);
        car_detail_scroll = (ScrollView) findViewById(R.id.car_detail_scroll);

        questionTv = (TextView) findViewById(R.id.cardetail_batch_tip_tv);
        // Views registered with this activity as their listener are handled in onClick, which
        // switches on the view id. A new clickable view registered this way needs a case there.
        questionTv.setOnClickListener(this);

        onSalesTv = (TextView) findViewById(R.id.cardetail_onsales_tv);
        shouchedaiView = findViewById(R.id.shouchedai_rl);
        shouchedaiView.setOnClickListener(this);

        gujiaView = findViewById(R.id.gujia_rl);
        cardetail_shouchedai_tv = (TextView) findViewById(R.id.cardetail_shouchedai_tv);

        cardetail_fenqi_rl = findViewById(R.id.cardetail_fenqi_rl);
        cardetail_fenqi_rl.setOnClickListener(this);
        cardetail_feiqi_tv = (TextView) findViewById(R.id.cardetail_feiqi_tv);
        cardetail_gujia_tv = (TextView) findViewById(R.id.cardetail_gujia_tv);
        cardetail_new_price_tv = (TextView) findViewById(R.id.cardetail_new_price_tv);
        cardetail_save_price_tv = (TextView) findViewById(R.id.cardetail_save_price_tv);

        car_detail_jubao_btn = (Button) findViewById(R.id.car_detail_jubao_btn);
        car_detail_jubao_btn.setOnClickListener(this);

        mRlUserDianpu = (RelativeLayout) findViewById(R.id.rl_user_dianpu);

        mTv_nianjian_daoqi = (TextView) findViewById(R.id.tv_nianjian_daoqi);
        mTv_baoxian_daoqi = (TextView) findViewById(R.id.tv_baoxian_daoqi);
        mCar_detail_company_tv = (TextView) findViewById(R.id.car_detail_company_tv);
        mTv_detail_pailiang = (TextView) findViewById(R.id.tv_detail_pailiang);
    }

    /**
     * Sets the layout and title bar, creates the MyDialog that all confirmation prompts share, and
     * reads car_id. car_id must be set before initData builds the detail URL.
     */
    @Override
    protected void loadViewLayout() {
        setContentView(R.layout.activity_cardetails);
        setTitleBarView(false, "车源详情", "", null);
        myDialog = new MyDialog(mContext);

        base_shared = (ImageView) findViewById(R.id.base_shared);
        // The share button is visible from the start. setOnBottomClick later replaces this
        // listener with one that opens the share flow for the loaded listing.
        base_shared.setVisibility(View.VISIBLE);
        base_shared.setOnClickListener(this);

        Intent intent = getIntent();
        car_id = intent.getStringExtra("id");
        Log.e(TAG, "loadViewLayout: car_id = " + car_id);
    }

    /**
     * Becomes true after setCarSold succeeds. Back navigation checks it to return result 1024.
     */
    private boolean isSetSold = false;

    // 底部tab选择
    private int bottomTabIndex;

    /**
     * Binds the tab views, selects tab 0 and registers both tabs with onClick. setData calls this
     * on each load of another seller's listing, so the cached list is redrawn, or the search is
     * repeated, each time.
     */
    public void initTabs() {
        sameModelRl = (RelativeLayout) findViewById(R.id.car_detail_same_model_rl);
        sameModelTv = (TextView) findViewById(R.id.car_detail_same_model_tv);
        sameModelView = findViewById(R.id.car_detail_same_model_view);

        samePriceRl = (RelativeLayout) findViewById(R.id.car_detail_same_price_rl);
        samePriceTv = (TextView) findViewById(R.id.car_detail_same_price_tv);
        samePriceView = findViewById(R.id.car_detail_same_price_view);

        showTabs(0);// 默认同款车源

        sameModelRl.setOnClickListener(this);
        samePriceRl.setOnClickListener(this);
    }

    /**
     * Records the tab in bottomTabIndex: 0 is the same-series list and 1 is the price-window list.
     * That index also picks the list that initCarListData fills and that onListItemClickListener
     * reads.
     */
    public void showTabs(int index) {

        bottomTabIndex = index;
        if (bottomTabIndex == 0) {
            sameModelTv.setTextColor(getResources().getColor(R.color.com_red));
            sameModelView.setVisibility(View.VISIBLE);
            sameModelView.setBackgroundResource(R.color.com_red);
            samePriceTv.setTextColor(getResources().getColor(R.color.black));
            samePriceView.setVisibility(View.INVISIBLE);
        } else {
            sameModelTv.setTextColor(getResources().getColor(R.color.black));
            sameModelView.setVisibility(View.INVISIBLE);
            samePriceTv.setTextColor(getResources().getColor(R.color.com_red));
            samePriceView.setVisibility(View.VISIBLE);
            samePriceView.setBackgroundResource(R.color.com_red);
        }
        // The searches need series_id and price from the detail, so nothing is loaded before
        // carDetail arrives.
        if (carDetail != null) {
            initCarListData();

        }

    }

    /**
     * Fills the selected tab's list. If that tab's cached list is non-empty, it is drawn at once
     * without a request. Otherwise one search request is made behind a progress dialog, and at
     * most the first ten results are kept.
     */
    public void initCarListData() {
        String requestUrl = "";

        // Always passed as false, so the searches do not set that flag.
        boolean isVerifiedCarUsers = false;

        if (bottomTabIndex == 0) { // 同款
            if (mSameModelList.size() > 0) {
                addCarList();
                return;
            }
            // Same-series search: only the city and the listing's series_id are filled in.
            requestUrl = APIURL.getSouCheUrl(pCityId, "", carDetail.origin.series_id, "", "", "", "", "", "", "", isVerifiedCarUsers, 0, 1);

        } else {
            if (mSamePriceList.size() > 0) {
                addCarList();
                return;
            }
            // The listing price minus 5000 and plus 5000 go into two slots of getSouCheUrl. For
            // example, a price of 100000 gives 95000 and 105000.
            requestUrl = APIURL.getSouCheUrl(pCityId, "", "", (carDetail.origin.price - 5000) + "", "", "", "", (carDetail.origin.price + 5000) + "", "", "", isVerifiedCarUsers, 0, 1);

        }

        showProgressDialog(null);
        APIRequest.get(requestUrl, new APIRequestListener(CarDetailActivity.this) {
            @Override
            public void onSuccess(APIResult result) {
                closeProgressDialog();
                if (result != null) {
                    TypeToken<ArrayList<MainOrigin>> main_data_Token = new TypeToken<ArrayList<MainOrigin>>() {
                    };
                    ArrayList<MainOrigin> main_datas = result.getArray(main_data_Token);

                    if (main_datas != null && main_datas.size() > 0) {
                        // Keeps at most ten cars in the cache. For example, 25 results add the
                        // first ten, and 7 results add all seven.
                        if (main_datas.size() > 10) {
                            if (bottomTabIndex == 0) {
                                mSameModelList.addAll(main_datas.subList(0, 10));
                            } else {
                                mSamePriceList.addAll(main_datas.subList(0, 10));
                            }
                        } else {
                            if (bottomTabIndex == 0) {
                                mSameModelList.addAll(main_datas);
                            } else {
                                mSamePriceList.addAll(main_datas);
                            }


                        }
                        // A null or empty result adds nothing and leaves the list area as it was,
                        // so the next visit to the tab requests again.
                        addCarList();
                    }
                }
            }

            @Override
            public void onGetDataFailed(String msg, int errorCode) {
                closeProgressDialog();
                showBaseToast(msg);
            }
        });


    }

    /**
     * Rebuilds the list area from the selected tab's cache. Each car gets a divider row and an
     * item row, and the item's tag is the car's index, which onListItemClickListener uses to find
     * it again. An empty cache leaves the previous rows in place.
     */
    public void addCarList() {
        List<MainOrigin> carlList;
        if (bottomTabIndex == 0) {
            carlList = mSameModelList;
        } else {
            carlList = mSamePriceList;
        }
        if (carlList != null && carlList.size() > 0) {
            car_detail_carlist_ll.removeAllViews();
            for (int i = 0; i < carlList.size(); i++) {
                // 分割线
                View lineView = View.inflate(this, R.layout.fengexian_cardetail_listitem, null);
                car_detail_carlist_ll.addView(lineView);
                // item
                View carItem = View.inflate(this, R.layout.activity_seach_car, null);
                car_detail_carlist_ll.addView(carItem);
                carItem.setTag(i);
                carItem.setOnClickListener(onListItemClickListener);

                setCarMsg(new ViewHolder(carItem), carlList.get(i));
            }
        }
    }

    /**
     * Holds the views of one inflated activity_seach_car row so setCarMsg can fill them. A new
     * holder is made for each row and is not stored.
     */
    class ViewHolder {
        public View carItem;
        public ImageView mHeadPic, mCarPic;
        public TextView mBrandName, mUpdateTime, mName, mMiles, mRegist, mCity, mBatchPrice, mPrice;
        public View mUserFlagView;

        public ImageView mCar_cover_yishou;

        public ViewHolder(View view) {
            this.carItem = view;
            mHeadPic = (ImageView) view.findViewById(R.id.fd_touxiang);

            mCarPic = (ImageView) view.findViewById(R.id.car_img_iv);
            mCar_cover_yishou = (ImageView) view.findViewById(R.id.car_img_cover_yishou_iv);

            mBrandName = (TextView) view.findViewById(R.id.brandname_tv);
            mMiles = (TextView) view.findViewById(R.id.miles_tv);
            mRegist = (TextView) view.findViewById(R.id.register_time_tv);
            mCity = (TextView) view.findViewById(R.id.city_tv);
            mBatchPrice = (TextView) view.findViewById(R.id.batch_price_tv);
            mPrice = (TextView) view.findViewById(R.id.origin_price_tv);
            mUpdateTime = (TextView) view.findViewById(R.id.tv_common_time);
            mName = (TextView) view.findViewById(R.id.tv_common_name);
            mUserFlagView = view.findViewById(R.id.user_flag_ll);
        }
    }

    /**
     * Fills one similar-car row from a search result: seller avatar and name, dealer badge, sold
     * cover, city, title, mileage, registration year, update time and price. mainOrigin.user is
     * read without a check, so it must be non-null.
     */
    public void setCarMsg(ViewHolder holder, MainOrigin mainOrigin) {
        Origin origin = mainOrigin.origin;
        final User user = mainOrigin.user;

        GlideUtil.showCircleHeadImg(CarDetailActivity.this, user.head_pic, holder.mHeadPic, 5);
        String name = user.name;
        // Falls back to the phone number when the seller has no name.
        holder.mName.setText(TextUtils.isEmpty(name) ? user.tel : name);
        holder.mHeadPic.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                MobclickAgent.onEvent(CarDetailActivity.this, "carDetail_goStore");
                if (user.tel != null) {
                    // Opens the viewer's own store when the seller's tel matches the logged-in
                    // user's tel, and the seller's store otherwise. A null tel does nothing.
                    if (user.tel.equals(AuthManager.instance.getUserInfo().tel)) {
                        NavigationHelper.gotoMyStore(CarDetailActivity.this, user.tel);
                    } else {
                        NavigationHelper.gotoHisStore(CarDetailActivity.this, user.tel, false);
                    }
                }

            }
        });
        // 车商标志
        new UserFlagViewMgr(holder.mUserFlagView, user);

        if (origin != null) {
            holder.mCar_cover_yishou.setVisibility(origin.status == 2 ? View.VISIBLE : View.GONE);
            holder.mCity.setText(TextUtils.isEmpty(origin.city_name) ? "全国/" : origin.city_name + "/");
            String name1 = "";
            // The title is model_name when present. Otherwise it is the brand and series joined by
            // a space, and with neither it is a single space.
            if (TextUtils.isEmpty(origin.model_name)) {
                name1 += (TextUtils.isEmpty(origin.brand_name) ? "" : origin.brand_name) + " ";
                name1 += TextUtils.isEmpty(origin.series_name) ? "" : origin.series_name;
            } else {
                name1 = origin.model_name;
            }
            holder.mBrandName.setText(name1);

            holder.mMiles.setText(TextUtils.isEmpty("" + origin.miles) ? "未知/"
                    : StringUtils.mi2gl(origin.miles) + "万公里/");
            holder.mRegist.setText(StringUtils.formatDate_Year(origin.regist_date));
            holder.mUpdateTime.setText(origin.updated_at);
            // The batch price shows only when it is non-zero and dispatchable is 1. Verified
            // dealers, and the owner of a listing without root_origin_id, get yuan2wy; everyone
            // else gets getBatchPriceFormat. The retail price then appears beside it, struck
            // through.
            if (origin.batch_price != 0 && origin.dispatchable == 1) {
                if (CommonUtil.isChehangIdentify() || (mIsSelf && origin.root_origin_id == null)) {
                    holder.mBatchPrice.setText("批发:" + StringUtils.yuan2wy(origin.batch_price) + "万");
                } else {
                    holder.mBatchPrice.setText("批发:" + StringUtils.getBatchPriceFormat(origin.batch_price) + "万");
                }
                holder.mBatchPrice.setVisibility(View.VISIBLE);
                holder.mPrice.setText(StringUtils.yuan2wy(origin.price) + "万");
                holder.mPrice.setVisibility(View.VISIBLE);
                holder.mPrice.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
            } else {
                // Without a batch price, the retail price goes into the batch field and the second
                // price view is hidden.
                holder.mBatchPrice.setText(StringUtils.yuan2wy(origin.price) + "万");
                holder.mBatchPrice.setVisibility(View.VISIBLE);
                holder.mPrice.setVisibility(View.GONE);
            }
        }
        // Only the first image is used as the row thumbnail, and with no images the thumbnail is
        // left unset.
        if (origin != null && origin.images != null && origin.images.size() > 0) {
            GlideUtil.showCarImage(CarDetailActivity.this, origin.images.get(0), holder.mCarPic);
        }

    }

    /**
     * Sets pCityId from GetSeleterCity's current city: a non-empty id is used as it is, and an
     * empty one gives "". When that id is null, it falls back to city_id in the "cityMsg"
     * preferences, which defaults to "".
     */
    public void setdefaultcity() {
        // 初始化城市信息
        SharedPreferences preferences = AppApplication.applicationContext.getSharedPreferences(
                "cityMsg", Context.MODE_PRIVATE);
        String cityId = GetSeleterCity.getSeleteCity().getCityId();
        if (cityId != null) {
            if (cityId.length() == 0) {
                pCityId = "";
            } else {
                pCityId = GetSeleterCity.getSeleteCity().getCityId();
            }
        } else {
            preferences.getString("province_id", null);
            pCityId = preferences.getString("city_id", "");
        }
    }

    /**
     * Sizes both seller avatars to 40dp square with an 8dp left margin, using one LayoutParams
     * object for both. It then sets the search city and starts the detail request.
     */
    @Override
    protected void processLogic() {
        android.widget.RelativeLayout.LayoutParams lp = new android.widget.RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        lp.width = CommonUtil.dip2px(mContext, 40);
        lp.height = CommonUtil.dip2px(mContext, 40);

        lp.setMargins(CommonUtil.dip2px(mContext, 8), 0, 0, 0);
        mIv_UserPic.setLayoutParams(lp);
        wwHead.setLayoutParams(lp);
        setdefaultcity();
        initData();
    }

    /**
     * Attaches listeners that do not depend on loaded data. Their handlers read carDetail when
     * tapped, so they expect a load to have finished.
     */
    @Override
    protected void setListener() {

        viewPageChange();
        onCollectClick();
        shoukuanListener();

        // 代办
        rly_daiban.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showDaiBan();
            }
        });
        mCheckyuanche.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // When this listing points to a root origin, tapping opens that listing's detail.
                // Status 5 on this listing shows a toast instead, and without root_origin_id the
                // tap does nothing.
                if (carDetail.origin.root_origin_id != null) {
                    // 原车查看，原车被删除或者被卖出不可见
                    if (carDetail.origin.status != 5) {
                        NavigationHelper.gotoCarDetails(CarDetailActivity.this, carDetail.origin.root_origin_id, false, false, true, false);
                    } else {
                        showBaseToast("原车已售或者已删除");
                    }
                }
            }
        });

        other_kanjia_tv.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                MobclickAgent.onEvent(mContext, "carDetail_510_bargain");
                // mId and mBatchPrice come from setData. Before the first load they are null and
                // 0.
                Intent kanjiaActivity = new Intent(mContext, KanJiaActivity.class);
                kanjiaActivity.putExtra("car_id", mId);
                kanjiaActivity.putExtra("batch_price", mBatchPrice);
                startActivity(kanjiaActivity);
            }

        });

    }

    /**
     * Offers four service screens in an ActionSheet. The tapped index goes to daiBanForIndex, so
     * the order of the titles here must match its cases.
     */
    public void showDaiBan() {
        ActionSheet.createBuilder(mContext, getSupportFragmentManager())
                .setCancelButtonTitle("取消")
                .setOtherButtonTitles("迁出代办", "过户代办", "年审代办", "违章代办")
                .setCancelableOnTouchOutside(true)
                .setListener(new ActionSheetListener() {

                    @Override
                    public void onOtherButtonClick(ActionSheet actionSheet, int index) {
                        daiBanForIndex(index);
                    }

                    @Override
                    public void onDismiss(ActionSheet actionSheet, boolean isCancel) {
                        if (actionSheet != null)
                            actionSheet.dismiss();
                    }
                }).show();
    }

    /**
     * Maps ActionSheet index 0 to 3 to a screen, logging an analytics event first; any other index
     * does nothing. Only the second screen receives the extra first=true.
     */
    private void daiBanForIndex(int index) {
        switch (index) {
            // 迁出代办
            case 0: {
                MobclickAgent.onEvent(mContext, "tool_moveOut");
                Intent it = new Intent(mContext, BanLiQianChuActivity.class);
                mContext.startActivity(it);
                break;
            }
            // 过户代办
            case 1: {
                MobclickAgent.onEvent(mContext, "tool_transfer");
                Intent it = new Intent(mContext, BanLiGuoHuActivity.class);
                it.putExtra("first", true);
                mContext.startActivity(it);
                break;
            }
            // 年审代办
            case 2: {
                MobclickAgent.onEvent(mContext, "tool_yearCheck");
                Intent it = new Intent(mContext, BanLiYearCheckActivity.class);
                mContext.startActivity(it);
                break;
            }
            // 违章代办
            case 3: {
                MobclickAgent.onEvent(mContext, "tool_violateSearch");
                Intent it = new Intent(mContext, WeiZhangSearchActivity.class);
                mContext.startActivity(it);
                break;
            }
        }
    }

    /**
     * Shows a full-screen dimmed popup that asks for a price and a phone number. On confirm, both
     * must be non-empty; then dokanjiaRequest receives them and the popup closes. Otherwise a
     * toast names the first missing field.
     */
    private void showKanJiaPopupWindow() {

        final PopupWindow popupWindow = new PopupWindow(this);

        View contentView = getLayoutInflater().inflate(R.layout.popup_kanjia, null, false);

        popupWindow.setContentView(contentView);

        // The translucent black backdrop fills the whole window because the popup is MATCH_PARENT
        // in both directions.
        ColorDrawable dw = new ColorDrawable(0xb0000000);
        popupWindow.setWidth(WindowManager.LayoutParams.MATCH_PARENT);
        popupWindow.setHeight(WindowManager.LayoutParams.MATCH_PARENT);
        popupWindow.setBackgroundDrawable(dw);

        popupWindow.showAtLocation(mCardetail, Gravity.TOP | Gravity.CENTER_HORIZONTAL, 0, 0);

        // Focus and input-method settings let the two EditTexts take keyboard input and let the
        // window resize around the keyboard.
        popupWindow.setOutsideTouchable(true);
        popupWindow.setFocusable(true);
        popupWindow.setInputMethodMode(PopupWindow.INPUT_METHOD_NEEDED);
        popupWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);

        ImageView closeBtn = (ImageView) contentView.findViewById(R.id.kanjia_close_iv);
        closeBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
            }
        });

        Button kanjiaBtn = (Button) contentView.findViewById(R.id.kanjia_sure_btn);
        kanjiaBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                EditText priceEdit = (EditText) contentView.findViewById(R.id.kanjia_price_edit);
                EditText telEdit = (EditText) contentView.findViewById(R.id.kanjia_tel_edit);

                String priceStr = priceEdit.getText().toString();
                String telStr = telEdit.getText().toString();
                if (TextUtils.isEmpty(priceStr)) {
                    showBaseToast("请输入价格");
                } else if (TextUtils.isEmpty(telStr)) {
                    showBaseToast("请输入手机号");
                } else {
                    // 发起请求
                    dokanjiaRequest(priceStr, telStr);
                    popupWindow.dismiss();
                }
            }
        });

        final View kanjia_content_layout = contentView.findViewById(R.id.kanjia_content_layout);

        // A release lower than the content layout's height, in the dimmed area below the form,
        // dismisses the popup. The listener returns true, so it consumes every touch it receives.
        contentView.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {

                int height = kanjia_content_layout.getHeight();
                int y = (int) event.getY();
                if (event.getAction() == MotionEvent.ACTION_UP) {

                    if (y > height) {
                        popupWindow.dismiss();
                    }
                }
                return true;
            }
        });
    }

    /**
     * Created when the activity is constructed, so it posts to that thread's looper, the main
     * thread.
     */
    private Handler mHandler = new Handler();

    /**
     * Posts the keyboard toggle with zero delay, so it runs after the main-thread work already
     * queued, such as laying out a just-shown popup.
     */
    private void popupInputMethodWindow() {

        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                InputMethodManager imm = (InputMethodManager) other_kanjia_tv.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
            }
        }, 0);
    }

    /**
     * Toggles the soft keyboard once, one second after the call. Each call creates a new Timer.
     */
    private void openKeyboard() {

        Timer timer = new Timer();

        // Runs on the Timer's own thread after 1000 ms.
        timer.schedule(new TimerTask() {
            public void run() {
                InputMethodManager inputManager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                inputManager.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
            }

        }, 1000);
    }

    private void dokanjiaRequest(String priceStr, String telStr) {

    }

    /**
     * Request code 1001 is used for the payment screen, and a 1001 result from it opens the share
     * prompt. Because RESULT_CANCELED is the default result of an activity that finishes without
     * setResult, returning that way from any screen started for a result also sets isEditCode.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 1001 && resultCode == 1001) {
            showPopupWindowShare();
        }

        // 编辑跳回来的
        if (resultCode == 1024 || resultCode == RESULT_CANCELED) {
            isEditCode = 1024;
        }
    }

    /**
     * Chooses the payment path by the listing's state. With status 2, PosShouKuanMdActivity opens
     * without awaiting a result. With pay_amount 0, the user is sent to the existing order when
     * has_order is 1, or asked for a final price. Otherwise the payment screen opens for request
     * 1001.
     */
    public void shoukuanListener() {

        rly_shouchekuan.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                if (carDetail.origin.status == 2) {
                    Intent intent = new Intent(CarDetailActivity.this, PosShouKuanMdActivity.class);
                    intent.putExtra("originId", carDetail.origin.id);
                    // payType 7 and the same set of extras are sent here, in the branch below and
                    // in modifyPrice, so a change to one should be made in all three.
                    intent.putExtra("payType", 7);
                    intent.putExtra("pay_amount", carDetail.origin.pay_amount);
                    intent.putExtra("has_pay_amount", carDetail.origin.has_pay_amount);

                    intent.putExtra("car_name", mTv_cardetails_brand.getText());
                    intent.putExtra("car_price", mTv_detail_price.getText());
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("origin", carDetail.origin);
                    intent.putExtras(bundle);
                    List<String> imglist = carDetail.origin.images;
                    if (imglist != null && imglist.size() > 0) {
                        intent.putExtra("car_url", imglist.get(0));
                    }
                    startActivity(intent);

                } else if (carDetail.origin.pay_amount == 0) {

                    if (carDetail.origin.has_order == 1) {
                        showHasOrderTip();
                    } else {
                        showInputFinalPrice();
                    }
                } else {

                    Intent intent = new Intent(CarDetailActivity.this, PosShouKuanMdActivity.class);
                    intent.putExtra("originId", carDetail.origin.id);
                    intent.putExtra("payType", 7);
                    intent.putExtra("pay_amount", carDetail.origin.pay_amount);
                    intent.putExtra("has_pay_amount", carDetail.origin.has_pay_amount);

                    intent.putExtra("car_name", mTv_cardetails_brand.getText());
                    intent.putExtra("car_price", mTv_detail_price.getText());
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("origin", carDetail.origin);
                    intent.putExtras(bundle);
                    List<String> imglist = carDetail.origin.images;
                    if (imglist != null && imglist.size() > 0) {
                        intent.putExtra("car_url", imglist.get(0));
                    }
                    startActivityForResult(intent, 1001);

                }
            }
        });
    }

    private void showHasOrderTip() {

        myDialog.show();
        myDialog.setMessage("该车辆正在交易中，是否前往该订单详情页?");
        myDialog.showTwoBtn();
        myDialog.setButtonName("取消", "去看看");
        myDialog.OnSure(new MyDialog.DialogSureListener() {
            @Override
            public void OnSureClick(View v) {
                IntentAndFinish(SellerOrderActivity2.class);
                myDialog.dismiss();
            }
        });
    }

    // 收款
    private void showInputFinalPrice() {
        // Asks for the final price and sends it to modifyPrice multiplied by 100. The checks run
        // in order: empty, fewer than four characters (so "999" is rejected and "1000" accepted),
        // not a number, and not above zero.
        View view = View.inflate(mContext, R.layout.input_success_price, null);
        final EditText inputEdit = (EditText) view.findViewById(R.id.edit_input_success_price);

        final MyAlertDialog dialog = new MyAlertDialog(mContext).builder().setTitle(
                "请输入最终成交价(元)").setView(view);
        dialog.setNegativeButton("取消", new OnClickListener() {

            @Override
            public void onClick(View arg0) {

            }
        });

        dialog.setPositiveButton("确定", new OnClickListener() {

            @Override
            public void onClick(View arg0) {

                String inputResult = inputEdit.getText().toString().trim();
                if (TextUtils.isEmpty(inputResult)) {
                    Toast.makeText(mContext, "请输入成交价格~！", Toast.LENGTH_SHORT).show();
                } else if (inputResult.length() < 4) {
                    Toast.makeText(mContext, "成交价格不能少于1000", Toast.LENGTH_SHORT).show();

                } else {
                    double m = 0;
                    try {
                        m = Double.parseDouble(inputResult);
                        if (m <= 0) {
                            showBaseToast("请输入大于零金额");
                            return;
                        }
                    } catch (Exception ex) {
                        showBaseToast("请输入正确金额");
                        return;
                    }
                    // For example, an input of 85000 is sent as 8500000.0, and the dialog closes
                    // only after a valid value.
                    modifyPrice(m * 100);
                    dialog.setDismiss();
                }
            }
        });
        dialog.show();

    }

    /**
     * Formats the price without grouping and cuts off any fraction at the '.', so 12345.67 becomes
     * "12345", then sends it for this listing. On success, pay_amount takes the whole value and
     * the payment screen opens for request 1001 with final_price set.
     */
    private void modifyPrice(final double price) {

        UIUtils.showDialog(this, "", true);
        NumberFormat nf = NumberFormat.getInstance();
        nf.setGroupingUsed(false);
        String result = nf.format(price);
        if (result.contains(".")) {
            result = result.substring(0, result.indexOf("."));
        }

        String modifyPrice = APIURL.getModifyPriceUrl(carDetail.origin.id, result);

        APIRequest.get(modifyPrice, new APIRequestListener(CarDetailActivity.this) {
            @Override
            public void onSuccess(APIResult result) {
                UIUtils.dismissDialog();
                if (result != null) {

                    // The cast truncates toward zero, and a value beyond Integer.MAX_VALUE becomes
                    // Integer.MAX_VALUE.
                    carDetail.origin.pay_amount = (int) (price);
                    Intent intent = new Intent(CarDetailActivity.this, PosShouKuanMdActivity.class);
                    intent.putExtra("originId", carDetail.origin.id);
                    intent.putExtra("payType", 7);
                    intent.putExtra("pay_amount", carDetail.origin.pay_amount);
                    intent.putExtra("has_pay_amount", carDetail.origin.has_pay_amount);

                    intent.putExtra("car_name", mTv_cardetails_brand.getText());
                    intent.putExtra("car_price", mTv_detail_price.getText());
                    intent.putExtra("final_price", price);
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("origin", carDetail.origin);
                    intent.putExtras(bundle);
                    List<String> imglist = carDetail.origin.images;
                    if (imglist != null && imglist.size() > 0) {
                        intent.putExtra("car_url", imglist.get(0));
                    }
                    startActivityForResult(intent, 1001);
                }
            }

            @Override
            public void onGetDataFailed(String error, int errorCode) {
                UIUtils.dismissDialog();
                showBaseToast(error);
            }
        });
    }

    /**
     * Requests the detail for car_id and passes it to setData. A failed request shows the error
     * and closes the screen. A successful response whose body does not parse shows a load-failure
     * toast and keeps the screen open.
     */
    public void initData() {
        showProgressDialog("马上好了...");
        String getCarDetailsUrl = APIURL.getNewOriginsDetailUrl(car_id);
        APIRequest.get(getCarDetailsUrl, new APIRequestListener(CarDetailActivity.this) {
            @Override
            public void onSuccess(APIResult result) {
                closeProgressDialog();
                if (result != null) {
                    carDetail = result.getObj(CarDetail.class);
                    // mIsSelf still holds the value from the previous setData here (false on the
                    // first load), because setData updates it afterwards. The static
                    // MineCarMgrActivity.operate flag is left for that screen to read.
                    if (carDetail != null && (carDetail.origin.status == 5 || (carDetail.origin.status == 2 && mIsSelf))) {
                        MineCarMgrActivity.operate = 1;
                    }
                    if (carDetail != null) {
                        setData(carDetail);
                        // A non-null favoritesId means the listing is already a favorite. isFav
                        // must be set before setFavVisible, whose switch reads it.
                        if (carDetail.favoritesId != null) {
                            isFav = IsFav.FAV;
                        } else {
                            isFav = IsFav.FAVCANCEL;
                        }
                        setFavVisible();
                        // channel_id 9 makes the share button visible; loadViewLayout has already
                        // shown it.
                        if (carDetail.origin.channel_id == 9) {
                            base_shared.setVisibility(View.VISIBLE);
                        }

                    } else {
                        Toast.makeText(mContext,
                                getResources().getString(R.string.load_data_failure),
                                Toast.LENGTH_SHORT).show();
                    }
                }
            }

            @Override
            public void onGetDataFailed(String error, int errorCode) {
                closeProgressDialog();
                Toast.makeText(mContext, error, Toast.LENGTH_SHORT).show();
                finish();

            }
        });
    }

    /**
     * Fills the screen from one detail. It returns early when isVisible() is false, when origin is
     * null, or when user_tel or the seller's tel is null. In the last case, only mId, mOrder_id
     * and the instalment row have been updated.
     */
    public void setData(CarDetail carDetail) {
        if (!isVisible()) return;

        Origin origin = carDetail.origin;

        if (origin == null) return;

        mId = origin.id;
        mOrder_id = origin.order_id;
        Log.e(TAG, "setData: mOrder_id = " + mOrder_id);

        // The instalment row depends on price: 20000 hides it and 20001 shows it.
        if (origin.price <= 20000) {
            cardetail_fenqi_rl.setVisibility(View.GONE);
        } else {
            cardetail_fenqi_rl.setVisibility(View.VISIBLE);
        }

        // 车商其实就是user
        User user = carDetail.user;

        // Ownership needs both phone numbers. user_tel is not declared in this class.
        if (user_tel == null || user.tel == null) return;

        mIsSelf = user_tel.equals(user.tel);

        if (mIsSelf) {
            rll_daimai.setVisibility(View.VISIBLE);
        } else {
            rll_daimai.setVisibility(View.GONE);
        }

        // Viewers of another seller's listing get the similar-car tabs, reset to tab 0. Owners get
        // the loan entry instead, and the tab bar and list are hidden.
        if (!mIsSelf) {
            initTabs();
            bottomTabIndex = 0;
            shouchedaiView.setVisibility(View.GONE);
        } else {
            car_detail_tab_ll.setVisibility(View.GONE);
            car_detail_carlist_ll.setVisibility(View.GONE);
            shouchedaiView.setVisibility(View.VISIBLE);
        }

        // Chooses which ActionSheet the edit button opens: status 2 allows only delete.
        isYishou = origin.status == 2;

        if (isWaiwang(origin)) {
            inc_wwhead.setVisibility(View.VISIBLE);
            inc_cjjhead.setVisibility(View.GONE);
        } else {
            inc_wwhead.setVisibility(View.GONE);
            inc_cjjhead.setVisibility(View.VISIBLE);
        }

        // Verified dealers and the owner see the batch price through yuan2wy, and mBatchPrice
        // takes it. Others see getBatchPriceFormat's form plus the tip that leads to showBatchTip,
        // and mBatchPrice stays at the retail price.
        if (origin.batch_price != 0 && origin.dispatchable == 1) {// 是否允许批发
            if (CommonUtil.isChehangIdentify() || mIsSelf) {

                mTv_detail_price.setText("批发价: " + StringUtils.yuan2wy(origin.batch_price));// 显示批发价
                mBatchPrice = origin.batch_price;
                questionTv.setVisibility(View.GONE);
            }
            else {
                mTv_detail_price.setText("批发价: " + StringUtils.getBatchPriceFormat(origin.batch_price));// 显示批发价

                mBatchPrice = origin.price;

                questionTv.setVisibility(View.VISIBLE);
            }

            // With a batch price shown, the retail price appears beside it, struck through and
            // anti-aliased.
            tv_detail_price_origin.setVisibility(View.VISIBLE);
            tv_detail_price_origin.setText(StringUtils.yuan2wy(origin.price) + "万");

            tv_detail_price_origin.setPaintFlags(Paint.STRIKE_THRU_TEXT_FLAG);// 中间划线
            tv_detail_price_origin.setPaintFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);// 抗锯齿
        } else {
            mTv_detail_price.setText("" + StringUtils.yuan2wy(origin.price));

            mBatchPrice = origin.price;

            tv_detail_price_origin.setVisibility(View.GONE);
            questionTv.setVisibility(View.GONE);
        }

        // The original-listing entry shows only when this listing has a root_origin_id, which is
        // the same condition mCheckyuanche's click handler checks.
        if (origin.root_origin_id != null) {
            mLly_ycroot.setVisibility(View.VISIBLE);
        } else {
            mLly_ycroot.setVisibility(View.GONE);
        }

        // Kept for shareWX, which puts it in the share link as the user id.
        sou_user_id = user.id;

        // 年份 脚标
        if (!TextUtils.isEmpty(origin.emission_name)) {
            // The short line is the registration year and the mileage, with the emission name
            // appended after a third separator only when it is present.
            tv_shrot_detail.setText(StringUtils.formatDate_Year(origin.regist_date) + "|"
                    + StringUtils.mi2gl(origin.miles) + "万公里|"
                    + origin.emission_name);
        } else {
            tv_shrot_detail.setText(StringUtils.formatDate_Year(origin.regist_date) + "|"
                    + StringUtils.mi2gl(origin.miles) + "万公里");
        }

        // 车商标识
        userFlagViewMgr = new UserFlagViewMgr(findViewById(R.id.user_flag_ll), user);

        // 在售车辆数量
        if (user.originsOnSell > 0)
            onSalesTv.setText(user.originsOnSell + "辆在售车");
        else
            onSalesTv.setText("暂无在售车");
        // 车行名称
        if (!TextUtils.isEmpty(user.car_business)) {
            mCar_detail_company_tv.setText(user.car_business);
        } else {
            mCar_detail_company_tv.setText("暂无车行信息");
        }

        // 车源大图
        if (origin.images != null) {
            // Emptied first, so a reload from onResume shows the current images once.
            lly_high_image.removeAllViews();
            for (int i = 0; i < origin.images.size(); i++) {
                ImageView ima = new ImageView(mContext);
                android.widget.LinearLayout.LayoutParams lp = new android.widget.LinearLayout.LayoutParams(
                        android.view.ViewGroup.LayoutParams.MATCH_PARENT,
                        android.view.ViewGroup.LayoutParams.MATCH_PARENT);
                // Each full-size image is 220dp tall with 15dp side and bottom margins, cropped to
                // fill. The list is emptied first, so repeated loads do not stack images.
                lp.height = CommonUtil.dip2px(mContext, 220);
                lp.setMargins(CommonUtil.dip2px(mContext, 15), 0,
                        CommonUtil.dip2px(mContext, 15),
                        CommonUtil.dip2px(mContext, 15));
                ima.setLayoutParams(lp);
                ima.setScaleType(ScaleType.CENTER_CROP);
                GlideUtil.showCardetailImg(CarDetailActivity.this, origin.images.get(i), ima);
                lly_high_image.addView(ima);
            }
        }

        // 图片展示
        mCar_cover_yishou.setVisibility(origin.status == 2 ? View.VISIBLE : View.GONE);
        // The second call decides the deal-price row: it shows only when final_price is above
        // zero, whatever the status.
        mRlSuccessPrice.setVisibility(origin.status == 2 ? View.VISIBLE : View.GONE);
        mRlSuccessPrice.setVisibility(origin.final_price > 0 ? View.VISIBLE : View.GONE);
        if (origin.images != null) {
            List<String> data = origin.images;
            // The adapter is built from the current image list on every load. setAdapter returns
            // the pager to its first page, which is why the counter is reset to "1/n" next.
            mCarDetailPicAdapter = new CarDetailPicAdapter(data, this);
            mCarPicViewPager.setAdapter(mCarDetailPicAdapter);
            mTv_count.setText("1/" + origin.images.size());
            // mImageCount feeds the page counter that viewPageChange updates.
            mImageCount = origin.images.size();
        }

        // 车的信息
        // 品牌型号
        String name = "";
        // The title uses the same rule as setCarMsg: model_name, or brand and series joined by a
        // space.
        if (TextUtils.isEmpty(origin.model_name)) {
            name += (TextUtils.isEmpty(origin.brand_name) ? "" : origin.brand_name) + " ";
            name += TextUtils.isEmpty(origin.series_name) ? "" : origin.series_name;
        } else {
            name = origin.model_name;
        }
        mTv_cardetails_brand.setText(name);

        // 成交价
        mTvSuccessPrice.setText(StringUtils.yuan2wy(origin.final_price) + "万元");

        // 地区
        mTv_detail_city.setText(TextUtils.isEmpty(origin.city_name) ? "全国" : origin.city_name);

        // 里程
        mTv_detail_mile.setText(TextUtils.isEmpty("" + origin.miles) ? ""
                : StringUtils.mi2gl(origin.miles) + "万公里");

        // 上牌日
        mTv_detail_regist.setText(StringUtils.formatDate_Year(origin.regist_date));

        // 变速箱
        mTv_detail_biansuxiang.setText(TextUtils.isEmpty(origin.gear_name) ? getResources()
                .getString(R.string.uknow) : origin.gear_name);

        // 国标
        mTv_detail_guobiao.setText(TextUtils.isEmpty(origin.emission_name) ? getResources()
                .getString(R.string.uknow) : origin.emission_name);
        // 颜色
        mTv_detail_color.setText(TextUtils.isEmpty(origin.color_name) ? getResources().getString(
                R.string.uknow) : origin.color_name);
        // 车辆描述
        mTv_cardetails_descibe.setText(TextUtils.isEmpty(origin.descriptions) ? "暂无描述"
                : origin.descriptions);

        // 年检到期
        mTv_nianjian_daoqi.setText(TextUtils.isEmpty(origin.annual_inspection) ? "-"
                : origin.annual_inspection);
        // 保险到期
        mTv_baoxian_daoqi.setText(TextUtils.isEmpty(origin.lnsurance_expires) ? "-"
                : origin.lnsurance_expires);
        // 排量
        mTv_detail_pailiang.setText(TextUtils.isEmpty(origin.displacement) ? "-"
                : origin.displacement);

        // The avatar loads only when head_pic is non-null, and the name falls back to the tel when
        // empty.
        if (isWaiwang(origin)) {
            // 外网用户头像
            if (user.head_pic != null)
                GlideUtil.showCircleHeadImg(this, user.head_pic, wwHead, 10);
            wwName.setText(TextUtils.isEmpty(user.name) ? user.tel : user.name);
        } else {

            // 用户头像
            if (user.head_pic != null)
                GlideUtil.showCircleHeadImg(this, user.head_pic, mIv_UserPic, 10);

            // 用户名字
            mTv_UserName.setText(TextUtils.isEmpty(user.name) ? user.tel : user.name);
        }
        // These listeners are set again on each setData and capture that load's seller.
        tv_myshop_seach.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                MobclickAgent.onEvent(CarDetailActivity.this, "carDetail_storeSearch");
                Intent intent = new Intent(CarDetailActivity.this, SeachMyShopCarActivity.class);
                intent.putExtra("userId", user.id);
                startActivity(intent);
            }
        });
        tv_myshop_into.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                MobclickAgent.onEvent(CarDetailActivity.this, "carDetail_goStore");
                if (user.tel != null) {
                    // Opens the viewer's own store for the owner and the seller's store otherwise;
                    // a null tel does nothing.
                    if (mIsSelf) {
                        NavigationHelper.gotoMyStore(CarDetailActivity.this, user.tel);
                    } else {
                        NavigationHelper.gotoHisStore(CarDetailActivity.this, user.tel, false);
                    }
                }

            }
        });

        mIv_UserPic.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {

                if (user.tel != null) {
                    if (mIsSelf) {
                        NavigationHelper.gotoMyStore(CarDetailActivity.this, user.tel);
                    } else {
                        NavigationHelper.gotoHisStore(CarDetailActivity.this, user.tel, false);
                    }
                }

            }
        });

        inc_cjjhead.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {

                if (user.tel != null) {
                    if (mIsSelf) {
                        NavigationHelper.gotoMyStore(CarDetailActivity.this, user.tel);
                    } else {
                        NavigationHelper.gotoHisStore(CarDetailActivity.this, user.tel, false);
                    }
                }

            }
        });
        // statistics.matches is shown as the buyer count and kept in mPipeiCount for the click
        // check. Without statistics, mPipeiCount becomes null.
        if (carDetail.statistics != null && carDetail.statistics.matches != null) {

            item_car_detail_pipei.setText("买主 " + carDetail.statistics.matches);
        }

        mPipeiCount = (carDetail.statistics != null) ? carDetail.statistics.matches : null;

        // setBottom also attaches the bottom handlers through setOnBottomClick.
        setBottom(carDetail, origin);

        // The loan estimate is 70% of evluation_price_max, or of price when that maximum is zero
        // or below, truncated. For example, 123456 gives 86419.
        int muL = carDetail.origin.evluation_price_max <= 0 ? carDetail.origin.price : carDetail.origin.evluation_price_max;

        long shouchedaiPrice = (long) (muL * 0.7);

        // 收车贷
        cardetail_shouchedai_tv.setText("收车可贷约" + StringUtils.yuan2wy(shouchedaiPrice) + "万元");

        // 首付
        cardetail_feiqi_tv.setText("首付" + StringUtils.yuan2wy(carDetail.down_payment)
                + "万起 | 月供"
                + carDetail.monthlend + "元起");

        // 估价
        if (carDetail.origin.evluation_price_min > 0 && carDetail.origin.evluation_price_max > 0) {

            // The valuation range is shown only when both bounds are above zero. Otherwise it
            // shows the no-valuation text.
            cardetail_gujia_tv.setText(StringUtils.yuan2wy(carDetail.origin.evluation_price_min)
                    + "万 - "
                    + StringUtils.yuan2wy(carDetail.origin.evluation_price_max) + "万");

        } else {
            cardetail_gujia_tv.setText("暂无估价");
        }

        // 新车全包价
        if (carDetail.origin.new_price <= 0) {
            cardetail_new_price_tv.setText("暂无新车全包价");
        } else {
            cardetail_new_price_tv.setText(StringUtils.yuan2wy(carDetail.origin.new_price)
                    + "万元");

            // The saving is new_price minus price and is written only when new_price is positive.
            // For example, 150000 and 120000 give 30000 before yuan2wy.
            cardetail_save_price_tv.setText("省"
                    + StringUtils.yuan2wy(carDetail.origin.new_price - carDetail.origin.price)
                    + "万元");
        }
    }

    /**
     * viewPageChange(显示当前页)
     */
    public void viewPageChange() {
        // Keeps the 1-based counter in step with the pager: page index 2 of 5 shows "3/5".
        // mImageCount is read at each page change, so it follows the latest load.
        mCarPicViewPager.setOnPageChangeListener(new OnPageChangeListener() {
            @Override
            public void onPageSelected(int arg0) {
                mTv_count.setText(arg0 + 1 + "/" + mImageCount);
            }

            @Override
            public void onPageScrolled(int arg0, float arg1, int arg2) {
            }

            @Override
            public void onPageScrollStateChanged(int arg0) {
            }
        });
    }

    /**
     * Shows the history entry to others and the edit entry to the owner. It then sets the
     * help-sell state, the customer entry and the deposit button colour, and finally attaches
     * handlers.
     */
    public void setBottom(final CarDetail carDetail, final Origin origin) {
        mDetail_his.setVisibility(mIsSelf ? View.GONE : View.VISIBLE);
        mDetail_xiugai.setVisibility(mIsSelf ? View.VISIBLE : View.GONE);

        // 转发加号的判定条件
        if (!mIsSelf && carDetail.origin != null &&
                (carDetail.origin.channel_id == 1 || carDetail.origin.channel_id == 10
                        || carDetail.origin.channel_id == 9)) {
            // Reached only for other sellers' listings with channel_id 1, 10 or 9. has_proxy 1
            // shows the marker, 0 shows the button, and either is hidden when the car has status 2
            // or has_order 1. Other has_proxy values leave both views unchanged.
            if (carDetail.has_proxy == 1) { // 0是未帮卖，1：已帮卖
                if (carDetail.origin.status == 2
                        || carDetail.origin.has_order == 1) {// 2 表示车被卖了 1表示被预订了的

                    mIv_addfriend.setVisibility(View.GONE);
                    mIv_addfriend_ed.setVisibility(View.GONE);
                } else {
                    mIv_addfriend.setVisibility(View.GONE);
                    mIv_addfriend_ed.setVisibility(View.VISIBLE);
                }
            } else if (carDetail.has_proxy == 0) {
                if (carDetail.origin.status == 2 || carDetail.origin.has_order == 1) {
                    mIv_addfriend.setVisibility(View.GONE);
                    mIv_addfriend_ed.setVisibility(View.GONE);
                } else {
                    mIv_addfriend.setVisibility(View.VISIBLE);
                    mIv_addfriend_ed.setVisibility(View.GONE);
                }
            }
        }

        /**
         * 代买客户,如果存在代买编号,则显示该客户信息
         */
        if (origin != null && !TextUtils.isEmpty(origin.custom_id)) {

            // Only the owner sees the customer entry; a listing without custom_id hides it for
            // everyone.
            if (mIsSelf) {
                rll_daimai.setVisibility(View.VISIBLE);
            } else {
                rll_daimai.setVisibility(View.GONE);
            }
            rll_daimai.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (origin.custom_id != null) {
                        Intent intount = new Intent(mContext, CustomerMainActivity.class);
                        intount.putExtra("customid", origin.custom_id);
                        startActivity(intount);
                    } else {
                        NavigationHelper.makecall(CarDetailActivity.this,
                                origin.customer_tel);
                    }

                }
            });
        } else {
            rll_daimai.setVisibility(View.GONE);
        }

        // The deposit button is hidden when isWaiwang is true. Otherwise it is red for sellers
        // with identify_lever 2 and grey for the rest.
        if (isWaiwang(origin)) {
            other_pay_dingjin_tv.setVisibility(View.GONE);
        } else {
            User user = carDetail.user;
            if (user != null) {
                if (user.identify_lever == 2) {
                    other_pay_dingjin_tv.setBackgroundColor(getResources().getColor(
                            R.color.new_com_red));
                } else {
                    other_pay_dingjin_tv.setBackgroundColor(getResources().getColor(
                            R.color.new_text_gray));
                }
            }
        }
        // 点击事件
        setOnBottomClick(carDetail, origin);
    }

    /**
     * Tells the buyer that deposits are unavailable for this seller; confirming only closes the
     * dialog.
     */
    public void showNotDanBaoToast() {

        myDialog.show();

        myDialog.setTitle("");
        myDialog.setMessage("该车商还未缴纳保证金,暂不支持收取定金服务");
        myDialog.showTwoBtn();
        myDialog.OnSure(new MyDialog.DialogSureListener() {
            @Override
            public void OnSureClick(View v) {
                myDialog.dismiss();

            }
        });
    }

    /**
     * Attaches the bottom-bar handlers and sets the payment and deposit button states. The
     * handlers capture the carDetail and origin of this load.
     */
    public void setOnBottomClick(final CarDetail carDetail, final Origin origin) {

        mIv_addfriend.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                MobclickAgent.onEvent(mContext, "carDetail_510_helpSai");
                if (mIsSelf) {
                    Toast.makeText(mContext, "自己的急求或车源不能转发", Toast.LENGTH_SHORT).show();
                } else {
                    Log.e(TAG, "onClick: car_id = " + car_id);
                    NavigationHelper.gotoOperatePage(CarDetailActivity.this, car_id, OperationType.RE_PUBLISH, ResourceType.ORIGIN);
                }
            }
        });

        item_car_detail_pipei.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {

                // Only the exact string "0" blocks navigation; a null count still opens the
                // matches page.
                if (mPipeiCount != null && "0".equals(mPipeiCount)) {

                    Toast.makeText(mContext, "没有匹配信息", Toast.LENGTH_SHORT).show();
                } else {

                    NavigationHelper.gotoMatchedDemandsPage(CarDetailActivity.this, car_id);
                }
            }
        });

        item_car_detail_edit.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {

                // Listings with status 2 offer only delete; others offer edit, delete and mark
                // sold.
                if (isYishou) {
                    showYiShouPop();
                } else {
                    showMyCarOptionsPopup();
                }
            }
        });

        //判断是否已经收款
        if ((carDetail.origin.status == 2 && mIsSelf) || (carDetail.origin.pay_amount == carDetail.origin.has_pay_amount && carDetail.origin.has_pay_amount > 0)) {

            // The label switches for the owner of a status 2 listing, or when the received amount
            // equals pay_amount and is above zero. For example, 500000 and 500000 switch it, but 0
            // and 0 do not.
            tv_shouchekuan.setText("领补贴");
        }

        // Status 3 or 4, or status 2 with has_shouche 0, hides the payment entry.
        if (carDetail.origin.status == 3 || carDetail.origin.status == 4 || (carDetail.origin.status == 2 && carDetail.origin.has_shouche == 0)) {

            rly_shouchekuan.setVisibility(View.GONE);
        }

        if ((carDetail.origin.has_order == 1 && mIsSelf)) {
        }

        // 已售车不再显示按钮
        if (carDetail.origin.status == 2) {
            // The disabled states change the text and colour and attach no listener; only the
            // final branch attaches the deposit click.
            other_pay_dingjin_tv.setEnabled(false);
            other_pay_dingjin_tv.setBackgroundColor(getResources().getColor(
                    R.color.btn_white_pressed));
            other_pay_dingjin_tv.setText("该车已售");
            other_pay_dingjin_tv.setTextSize(12);
        }
        // 已被预订的车，除自己外不再支持支付定金
        else if ((carDetail.origin.hasOrder == 1 || carDetail.origin.has_order == 1) && !mIsSelf) {
            other_pay_dingjin_tv.setEnabled(false);
            other_pay_dingjin_tv.setBackgroundColor(getResources().getColor(
                    R.color.btn_white_pressed));
            other_pay_dingjin_tv.setText("车已被预订");
            other_pay_dingjin_tv.setTextSize(12);
        }
        else {
            other_pay_dingjin_tv.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View v) {
                    MobclickAgent.onEvent(mContext, "carDetail_510_payDeposit");
                    User user = carDetail.user;
                    if (user != null) {
                        // Sellers with identify_lever 2 accept deposits. hasOrder 2 offers the
                        // buyer's order screen. Otherwise a non-empty mOrder_id opens that deal,
                        // or PayMoneyActivity starts, and both of those close this screen.
                        if (user.identify_lever == 2) {
                            if (carDetail.origin.hasOrder == 2) {
                                myDialog.show();
                                myDialog.setMessage("您已预订该车辆，是否去订单系统处理?");
                                myDialog.showTwoBtn();
                                myDialog.OnSure(new MyDialog.DialogSureListener() {
                                    @Override
                                    public void OnSureClick(View v) {
                                        IntentTo(BuyCarOrderActivity.class);
                                        myDialog.dismiss();
                                    }
                                });
                            } else {
                                if (!TextUtils.isEmpty(mOrder_id)) {
                                    Intent intent = new Intent();
                                    intent.putExtra("orderNo", mOrder_id);
                                    intent.setClass(mContext, DealDetailActivity.class);
                                    startActivity(intent);
                                    finish();

                                } else {
                                    Intent intent = new Intent(getApplicationContext(),
                                            PayMoneyActivity.class);
                                    intent.putExtra("origin", carDetail.origin);
                                    intent.putExtra("user", carDetail.user);
                                    startActivity(intent);
                                    finish();
                                }
                            }

                        } else {
                            showNotDanBaoToast();
                        }
                    }
                }
            });
        }
        isWaiwang(origin);

        // 打电话
        other_call_tv.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                MobclickAgent.onEvent(mContext, "carDetail_510_call");

                NavigationHelper.makecall(CarDetailActivity.this, carDetail.user.tel);
            }
        });

        other_zixun_tv.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                MobclickAgent.onEvent(mContext, "carDetail_510_chat");
                // Role 12 also triggers a server-side SMS before the SMS or chat below.
                int role = carDetail.user.role;
                Log.e(TAG, "onClick: role = " + role);
                if (role == 12) {
                    serverSendSMS(carDetail.origin.id);
                }
                // When isWaiwang is true, the seller is contacted by SMS to origin.phone with a
                // prefilled message. Otherwise the in-app chat with the seller opens.
                if (isWaiwang(origin)) {// 外网咨询

                    if (carDetail != null && carDetail.origin != null) {
                        String phone = carDetail.origin.phone;
                        if (TextUtils.isEmpty(phone)) {
                            Toast.makeText(mContext, "暂无电话号码", Toast.LENGTH_SHORT).show();
                        } else {
                            String msg = "";
                            if (carDetail != null && carDetail.origin != null) {
                                msg = "您好，我在“车经纪”上看到您发布的车源【" + carDetail.origin.title + "、"
                                        + StringUtils.yuan2wy(carDetail.origin.price) + "万元、"
                                        + StringUtils.mi2gl(carDetail.origin.miles) + "万公里】很感兴趣，想和您详细了解一下。";
                            } else {
                                msg = "看到您的车挺好，卖不卖";
                            }
                            MessageHelp.sendSmsWithBody(CarDetailActivity.this, phone, msg);
                        }
                    }
                } else {
                    if (carDetail != null) {
                        NavigationHelper.gotoChatWithCarOrigins(CarDetailActivity.this,
                                carDetail.user.chat_name,
                                carDetail.user.name,
                                carDetail.user.tel,
                                carDetail.user.head_pic,
                                carDetail.origin, false, false);//车源详情点击聊天
                    }

                }
            }

        });

        // Replaces the listener set in loadViewLayout, so from here a tap shares the loaded
        // listing.
        base_shared.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                MobclickAgent.onEvent(CarDetailActivity.this, "carDetail_510_share");
                NavigationHelper.gotoShareCar(CarDetailActivity.this, carDetail.origin, mCardetail, false, mIsSelf);
            }
        });

    }

    /**
     * Asks the server to send an SMS about this listing. The result code is only logged.
     */
    private void serverSendSMS(String originId) {
        final String url = APIURL.sendSmsUrl(originId);
        APIRequest.get(url, new APIRequestListener(CarDetailActivity.this) {
            @Override
            public void onSuccess(APIResult result) {
                int code = result.code;
                Log.e(TAG, "onSuccess: code = " + code);
            }

            @Override
            public void onGetDataFailed(String error, int errorCode) {

            }
        });
    }

    /**
     * A single-option sheet in which index 0 deletes the listing.
     */
    private void showYiShouPop() {

        ActionSheet.createBuilder(this, getSupportFragmentManager()).setCancelButtonTitle("取消")
                .setOtherButtonTitles("删除").setCancelableOnTouchOutside(true)
                .setListener(new ActionSheetListener() {

                    @Override
                    public void onOtherButtonClick(ActionSheet actionSheet, int index) {
                        switch (index) {
                            case 0:
                                delete();
                                break;

                            default:
                                break;
                        }
                    }

                    @Override
                    public void onDismiss(ActionSheet actionSheet, boolean isCancle) {
                        if (actionSheet != null)
                            actionSheet.dismiss();
                    }
                }).show();
    }

    /**
     * Index 0 edits, 1 deletes and 2 marks the listing sold. Edit and mark sold are refused while
     * pay_amount is above zero. Mark sold then needs status 1, and statuses 3, 5 and 2, and any
     * other status, each get their own refusal toast.
     */
    private void showMyCarOptionsPopup() {

        ActionSheet.createBuilder(this, getSupportFragmentManager()).setCancelButtonTitle("取消")
                .setOtherButtonTitles("修改", "删除", "已售").setCancelableOnTouchOutside(true)
                .setListener(new ActionSheetListener() {

                    @Override
                    public void onOtherButtonClick(ActionSheet actionSheet, int index) {

                        if (index == 0) {
                            if (carDetail.origin.pay_amount > 0) {
                                Toast.makeText(mContext, "该车辆正在交易，不能修改", Toast.LENGTH_SHORT).show();
                            } else {
                                editCar();
                            }
                        } else if (index == 1) {
                            delete();
                        } else if (index == 2) {
                            if (carDetail.origin.pay_amount > 0) {
                                Toast.makeText(mContext, "该车辆正在交易，不能标记为已售", Toast.LENGTH_SHORT).show();
                            } else {
                                if (carDetail.origin.status == 1) {
                                    inputPrice();
                                } else if (carDetail.origin.status == 3) {
                                    Toast.makeText(mContext, "审核中不能操作", Toast.LENGTH_SHORT).show();
                                } else if (carDetail.origin.status == 5) {
                                    Toast.makeText(mContext, "原车已售不能操作", Toast.LENGTH_SHORT).show();
                                } else if (carDetail.origin.status == 2) {
                                    Toast.makeText(mContext, "已售不能操作", Toast.LENGTH_SHORT).show();
                                } else {
                                    Toast.makeText(mContext, "审核失败不能操作", Toast.LENGTH_SHORT).show();
                                }
                            }
                        }
                    }

                    @Override
                    public void onDismiss(ActionSheet actionSheet, boolean isCancle) {
                        if (actionSheet != null)
                            actionSheet.dismiss();
                    }
                }).show();
    }

    /**
     * 输入成交价格
     */
    private void inputPrice() {

        // Makes the same empty and fewer-than-four-character checks as showInputFinalPrice, but
        // does not parse the text, so setCarSold receives it exactly as typed after trimming.
        View view = View.inflate(mContext, R.layout.input_success_price, null);
        final EditText inputEdit = (EditText) view.findViewById(R.id.edit_input_success_price);

        final MyAlertDialog dialog = new MyAlertDialog(mContext).builder().setTitle(
                "请输入最终成交价(元)").setView(view);
        dialog.setNegativeButton("取消", new OnClickListener() {

            @Override
            public void onClick(View arg0) {

            }
        });

        dialog.setPositiveButton("确定", new OnClickListener() {

            @Override
            public void onClick(View arg0) {
                String inputResult = inputEdit.getText().toString().trim();
                if (TextUtils.isEmpty(inputResult)) {
                    Toast.makeText(mContext, "请输入成交价格~！", Toast.LENGTH_SHORT).show();
                } else if (inputResult.length() < 4) {
                    Toast.makeText(mContext, "成交价格不能少于1000", Toast.LENGTH_SHORT).show();

                } else {
                    dialog.setDismiss();
                    setCarSold(inputResult);
                }
            }
        });
        dialog.show();
    }

    /**
     * Sends a PUT that carries the price as a query parameter. On success, it records isSetSold,
     * sets the static MineCarMgrActivity flag and reloads the detail, so the sold state shows on
     * screen. A failure shows the error.
     */
    public void setCarSold(String inputResult) {
        APIRequest.put(null, APIURL.XIAJIA + car_id + "?price=" + inputResult, new APIRequestListener(
                CarDetailActivity.this) {
            @Override
            public void onSuccess(APIResult result) {
                isSetSold = true;
                MineCarMgrActivity.operate = 2;
                initData();
            }

            @Override
            public void onGetDataFailed(String error, int errorCode) {
                Toast.makeText(CarDetailActivity.this, error, Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Sends a delete request for car_id. On success, it sets the static refresh flags of
     * HisDianpuActivity3 and MineCarMgrActivity, returns result 1024 and closes the screen. A
     * failure shows the error.
     */
    protected void delete() {
        APIRequest.delete(APIURL.DeleteCar + car_id, new APIRequestListener(CarDetailActivity.this) {
            @Override
            public void onSuccess(APIResult result) {
                Log.e(TAG, "onGetDataFailed: code = " + result.code + "msg = " + result.message);
                HisDianpuActivity3.operate = 1;
                MineCarMgrActivity.operate = 1;
                Toast.makeText(mContext, "删除成功", Toast.LENGTH_SHORT).show();
                setResult(1024);
                finish();
            }

            @Override
            public void onGetDataFailed(String error, int errorCode) {
                Log.e(TAG, "onGetDataFailed: code = " + errorCode + "msg = " + error);
                showBaseToast(error);
            }
        });

        // Set as soon as the request is sent, before its outcome is known.
        AppConstant.isReflash = true;

    }

    protected void editCar() {
        NavigationHelper.gotoOperatePage(this, car_id, OperationType.EDIT, ResourceType.ORIGIN);
    }


    /**
     * True only when scope is present and differs from "1", so a null scope counts as false. The
     * seller header, deposit button and contact path switch on this result.
     */
    public boolean isWaiwang(Origin o) {
        return (o.scope != null && !o.scope.equals("1"));
    }

    /**
     * Returns result 1024 when the listing was marked sold or an edit screen came back. The
     * title-bar back button applies the same rule in onClick.
     */
    @Override
    public void onBackPressed() {
        if (isSetSold || (isEditCode == 1024)) {
            setResult(1024);
        }
        finish();

        super.onBackPressed();
    }

    // 分期贷款
    private void goCusloanTypeList() {
        // Copies the fields the loan product list needs into an OriginToDaiKuan and opens
        // CusloanProductListActivity. Any exception during copying or starting is logged, and
        // nothing opens. Before the first load it does nothing.
        if (carDetail != null) {
            try {
                OriginToDaiKuan origin = new OriginToDaiKuan();
                origin.id = carDetail.origin.id;
                origin.model_id = carDetail.origin.model_id;
                if (carDetail.origin.images != null && carDetail.origin.images.size() > 0) {
                    origin.car_image = carDetail.origin.images.get(0);
                }
                origin.model_name = carDetail.origin.model_name;
                origin.brand_name = carDetail.origin.brand_name;
                origin.series_name = carDetail.origin.series_name;
                origin.miles = carDetail.origin.miles;
                origin.regist_date = carDetail.origin.regist_date;
                origin.city_name = carDetail.origin.city_name;
                origin.dispatchable = carDetail.origin.dispatchable;
                origin.batch_price = carDetail.origin.batch_price;
                origin.city_id = carDetail.origin.city_id;
                if (carDetail.user != null)
                    origin.identify_lever = carDetail.user.identify_lever;
                origin.price = carDetail.origin.price;

                Intent it = new Intent(this, CusloanProductListActivity.class);
                it.putExtra("originToDaiKuan", origin);
                startActivity(it);
            } catch (Exception ex) {
                LogUtil.e(TAG, ex.getMessage());
            }
        }
    }

    /**
     * Handles the views registered with this activity as their listener, matching them by id.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.titlebar_back:  // 返回键监听
                if (isSetSold || (isEditCode == 1024)) {
                    setResult(1024);
                }
                finish();
                break;
            case R.id.car_detail_jubao_btn:
                Intent intent = new Intent(this, JubaoActivity.class);
                // The report screen opens only after a load, because it needs the origin id.
                if (carDetail != null) {
                    intent.putExtra("origins_id", carDetail.origin.id);
                    startActivity(intent);
                }
                break;

            case R.id.car_detail_same_model_rl:// 切换成同款车源
                showTabs(0);
                break;

            case R.id.car_detail_same_price_rl:// 切换成同价车源
                showTabs(1);
                break;
            case R.id.cardetail_batch_tip_tv:// 批发价认证提示

                MobclickAgent.onEvent(CarDetailActivity.this, "carDetail_identify");
                showBatchTip();
                break;
            case R.id.shouchedai_rl:// 收车贷

                MobclickAgent.onEvent(CarDetailActivity.this, "carDetail_shouchedai");
                startActivity(new Intent(this, ShouCheDaiActivity2.class));
                break;
            case R.id.cardetail_fenqi_rl:// 分期贷

                MobclickAgent.onEvent(CarDetailActivity.this, "carDetail_fenqidai");
                goCusloanTypeList();
                break;
            default:
                break;
        }
    }

    /**
     * On confirm, routes by the cached dealership identity. States 21 and 22 reopen the
     * application with the stored info, state 0 starts a new one, and any other state shows the
     * details. With no identity, the application starts through IntentTo.
     */
    public void showBatchTip() {

        myDialog.show();
        myDialog.setMessage("查看批发价是认证车商的特权,认证通过后即可查看批发价");
        myDialog.setButtonName("稍后", "马上去认证");
        myDialog.showTwoBtn();
        myDialog.OnSure(new MyDialog.DialogSureListener() {
            @Override
            public void OnSureClick(View v) {
                myDialog.dismiss();

                DealershipIdentity dealershipIdentity = AppServerConstant.getInstance().dealershipIdentity;

                if (dealershipIdentity != null) {

                    if (dealershipIdentity.state == 21 || dealershipIdentity.state == 22) {
                        Intent toIdentify = new Intent(CarDetailActivity.this, ChehangIdentifyActivity.class);
                        toIdentify.putExtra("info", dealershipIdentity);
                        startActivity(toIdentify);
                    } else if (dealershipIdentity.state == 0) {
                        // 走认证流程
                        Intent toIdentify = new Intent(CarDetailActivity.this, ChehangIdentifyActivity.class);
                        startActivity(toIdentify);
                    } else {
                        Intent toIdentify = new Intent(CarDetailActivity.this, ChehangIdentifyDetailActivity.class);
                        toIdentify.putExtra("info", dealershipIdentity);
                        startActivity(toIdentify);
                    }
                } else {

                    IntentTo(ChehangIdentifyActivity.class);
                }
            }
        });
    }

    /**
     * 车源收藏
     */

    private enum IsFav {
        FAV, FAVCANCEL
    }

    /**
     * Favorite state of this listing. It is null until the first detail load, and the favorite
     * click does nothing while it is null.
     */
    private IsFav isFav;

    /**
     * Toggles the favorite. Adding uses origin.id. Removing uses favDataId from the last add on
     * this screen, otherwise carDetail.favoritesId, otherwise origin.id. On success, the state
     * flips, the icon updates and a SaveCarEvent is posted on the default EventBus.
     */
    public void onCollectClick() {

        other_shoucang_tv.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                MobclickAgent.onEvent(mContext, "carDetail_510_favorite");

                if (carDetail == null || isFav == null) return;
                String collectId = carDetail.origin.id;
                if (isFav.equals(IsFav.FAVCANCEL)) {
                    MobclickAgent.onEvent(CarDetailActivity.this, "carDetail_favorite");
                } else { // 用户当前是已收藏的状态了
                    MobclickAgent.onEvent(CarDetailActivity.this, "carDetail_favorite");
                    if (TextUtils.isEmpty(favDataId) && !TextUtils.isEmpty(carDetail.favoritesId)) {
                        collectId = carDetail.favoritesId;
                    } else if (!TextUtils.isEmpty(favDataId)) {
                        collectId = favDataId;
                    }
                }

                if (collectId == null) return;

                String url;
                if (isFav.equals(IsFav.FAVCANCEL)) {
                    url = APIURL.getCollectCar(collectId);
                } else {
                    url = APIURL.delCollectCar(collectId);
                }

                showProgressDialog(null);
                APIRequest.get(url, new APIRequestListener(CarDetailActivity.this) {
                    @Override
                    public void onSuccess(APIResult result) {
                        closeProgressDialog();

                        if (result != null) {
                            if (isFav.equals(IsFav.FAVCANCEL)) {
                                isFav = IsFav.FAV;
                                // result.data is kept as the id for a later removal.
                                favDataId = result.data;
                                setFavVisible();
                                EventBus.getDefault().post(new SaveCarEvent());
                                showBaseToast("收藏成功");
                            } else {
                                isFav = IsFav.FAVCANCEL;
                                setFavVisible();
                                EventBus.getDefault().post(new SaveCarEvent());
                                showBaseToast("取消收藏成功");
                            }
                        }
                    }

                    @Override
                    public void onGetDataFailed(String error, int errorCode) {
                        closeProgressDialog();
                        showBaseToast(error);
                    }
                });
            }
        });
    }

    // 收藏车源

    public void setFavVisible() {
        // Sets the favorite icon above the text but leaves the owner's icon unchanged. In this
        // class, isFav is assigned before each call.
        if (mIsSelf)
            return;
        switch (isFav) {
            case FAV:

                Drawable topDrawable = getResources().getDrawable(R.drawable.car_detail_shoucang_yes);
                // setCompoundDrawables draws with the drawable's own bounds, so the bounds are
                // first set to its minimum size.
                topDrawable.setBounds(0, 0, topDrawable.getMinimumWidth(), topDrawable.getMinimumHeight());
                other_shoucang_tv.setCompoundDrawables(null, topDrawable, null, null);

                break;
            case FAVCANCEL:
                Drawable topDrawable2 = getResources().getDrawable(R.drawable.car_detail_shoucang_not);
                topDrawable2.setBounds(0, 0, topDrawable2.getMinimumWidth(), topDrawable2.getMinimumHeight());
                other_shoucang_tv.setCompoundDrawables(null, topDrawable2, null, null);
                break;
        }

    }

    /**
     * Built once by showPopupWindow and then reused, so its content reflects has_proxy at the time
     * it was first built.
     */
    private PopupWindow popWindow;
    private View view;

    /**
     * Shows the bottom popup with the help-sell and pay entries, building it on first use. The
     * help-sell entry is disabled once has_proxy is 1. The pay entry closes the popup and opens
     * PayMoneyActivity with the listing and seller.
     */
    private void showPopupWindow(View parent) {
        if (popWindow == null) {
            LayoutInflater layoutInflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
            view = layoutInflater.inflate(R.layout.cardetail_tab, null);
            FontsManager.changeFonts((ViewGroup) view, CarDetailActivity.this);
            LinearLayout add_car = (LinearLayout) view.findViewById(R.id.lly_cardetail);
            ImageView mIv_cardetail_daimai = (ImageView) view.findViewById(R.id.iv_cardetail_daimai);
            TextView mTv_cardetail_daimai = (TextView) view.findViewById(R.id.tv_cardetail_daimai);
            if (carDetail.has_proxy == 1) {
                mTv_cardetail_daimai.setText("已帮卖");
                mIv_cardetail_daimai.setBackgroundResource(R.drawable.btn_daimaied_normal);
                add_car.setEnabled(false);
            } else if (carDetail.has_proxy == 0) {
            }
            add_car.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    MobclickAgent.onEvent(mContext, "carDetail_helpSail");
                    if (mIsSelf) {
                        Toast.makeText(mContext, "自己的急求或车源不能转发", Toast.LENGTH_SHORT).show();
                    } else {
                        NavigationHelper.gotoOperatePage(CarDetailActivity.this, car_id, OperationType.RE_PUBLISH, ResourceType.ORIGIN);
                    }
                }
            });
            LinearLayout add_qiugou = (LinearLayout) view.findViewById(R.id.lly_lookcar);
            add_qiugou.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    popWindow.dismiss();
                    Intent intent = new Intent(getApplicationContext(), PayMoneyActivity.class);
                    intent.putExtra("origin", carDetail.origin);
                    intent.putExtra("user", carDetail.user);
                    startActivity(intent);
                }
            });

            // The height is taken from mCardetail when the popup is first built.
            popWindow = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, mCardetail.getHeight());
        }
        popWindow.setFocusable(true);
        popWindow.setOutsideTouchable(true);
        popWindow.setTouchable(true);
        ColorDrawable dw = new ColorDrawable(0xefffffff);
        popWindow.setAnimationStyle(R.style.AnimPopu);
        popWindow.setBackgroundDrawable(dw);
        popWindow.showAtLocation(mCardetail, Gravity.BOTTOM | Gravity.CLIP_HORIZONTAL, 0, 0);
        // A release higher than mCardetail's height dismisses the popup; every touch is consumed.
        view.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                int height = mCardetail.getHeight();
                int y = (int) event.getY();
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    if (y < height) {
                        popWindow.dismiss();
                    }
                }
                return true;
            }
        });

    }

    /**
     * Built once by showPopupWindowShare and reused afterwards.
     */
    private PopupWindow popWindowShare;

    /**
     * Shows the share prompt centred on the screen, building it on first use. Its only button
     * shares to WeChat and closes the prompt.
     */
    private void showPopupWindowShare() {
        if (popWindowShare == null) {

            LayoutInflater layoutInflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
            View sView = layoutInflater.inflate(R.layout.wx_share_item, null);
            ImageView image_pos_wx_share = (ImageView) sView.findViewById(R.id.image_pos_wx_share);
            image_pos_wx_share.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    shareWX();
                    popWindowShare.dismiss();
                }
            });
            popWindowShare = new PopupWindow(sView, ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
        }
        popWindowShare.setFocusable(true);
        popWindowShare.setOutsideTouchable(true);
        popWindowShare.setTouchable(true);
        popWindowShare.setBackgroundDrawable(new BitmapDrawable());
        popWindowShare.showAtLocation(mCardetail, Gravity.CENTER, 0, 0);

    }

    /**
     * Builds a WeChat share for this listing. It includes a fixed title, the car name with a price
     * line, the cover image when present, and a link built from car_id and a user id.
     */
    private void shareWX() {
        UserInfo userInfo = AuthManager.instance.getUserInfo();
        String title = "点击为TA评论吧，为您已成交车源进行评价!";
        String id = car_id;
        String s_user_id = "";
        if (userInfo != null) {
            // The user id is sou_user_id when it is positive. When it is 0 or below, the logged-in
            // user's id is used. With no one logged in, sou_user_id is used as text even when it
            // is 0.
            if (sou_user_id <= 0) {
                s_user_id = userInfo.id;
            } else {
                s_user_id = sou_user_id + "";
            }
        } else {
            s_user_id = sou_user_id + "";
        }

        //品牌型号
        String car_name = "";
        if (TextUtils.isEmpty(carDetail.origin.model_name)) {
            car_name += (TextUtils.isEmpty(carDetail.origin.brand_name) ? ""
                    : carDetail.origin.brand_name) + " ";
            car_name += TextUtils.isEmpty(carDetail.origin.series_name) ? ""
                    : carDetail.origin.series_name;
        } else {
            car_name = carDetail.origin.model_name;
        }
        //车源价格
        String price = "";
        // Listings with root_origin_id share the retail price. Others share the batch price when
        // dispatchable is 1 and the batch price is non-zero, and the retail price otherwise.
        if (carDetail.origin.root_origin_id != null) {
            price = StringUtils.yuan2wy(carDetail.origin.price);
        } else {
            if (carDetail.origin.dispatchable == 1) {
                if (carDetail.origin.batch_price != 0) {
                    price = StringUtils.yuan2wy(carDetail.origin.batch_price);
                } else {
                    price = StringUtils.yuan2wy(carDetail.origin.price);
                }
            } else {
                price = StringUtils.yuan2wy(carDetail.origin.price);
            }
        }

        String content = car_name + "\n" + "¥" + price + "万(最终成交价)";
        UMImage mImage = null;
        // A failure while building the image is logged, and the share goes out without an image.
        try {
            if (!TextUtils.isEmpty(carDetail.origin.cover_image)) mImage = new UMImage(CarDetailActivity.this, carDetail.origin.cover_image);
        } catch (Exception e) {
            LogUtil.e(TAG, e.getMessage());
        }

        // mShareBean and umShareListener are not declared in this class. The share targets WeChat.
        mShareBean = new ShareBean(title, content, APIURL.getWXShareUrl(id, s_user_id), mImage, umShareListener);
        mShareBean.share_media = SHARE_MEDIA.WEIXIN;

        mShareBean.buildAndDoShare(new ShareAction(CarDetailActivity.this), true, CarDetailActivity.this);

    }

    /**
     * Reloads the detail on each resume, so edits, sales and payments made on other screens
     * appear. This is in addition to the request made from processLogic.
     */
    @Override
    protected void onResume() {
        super.onResume();
        initData();
    }

    /**
     * Cancels the shared MyDialog when the activity is destroyed.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (myDialog != null) {
            myDialog.cancel();
        }
    }

    //底部tab列表点击响应
    public View.OnClickListener onListItemClickListener = new View.OnClickListener() {
        // Reads the row index from the tag set in addCarList and opens that car from the selected
        // tab's list. A bad index or a missing origin is caught and logged.
        @Override
        public void onClick(View v) {
            try {
                int positon = (Integer) v.getTag();
                MainOrigin mainOrigin;
                if (bottomTabIndex == 0) {
                    mainOrigin = mSameModelList.get(positon);
                } else {
                    mainOrigin = mSamePriceList.get(positon);
                }
                NavigationHelper.gotoCarDetails(CarDetailActivity.this, mainOrigin.origin.id);
            } catch (Exception e) {
                LogUtil.e(TAG, e.getMessage());
            }
        }
    };

    /**
     * origin.id from the last setData, sent to KanJiaActivity.
     */
    private String mId;
    /**
     * The listing's order id. When it is non-empty, the deposit button opens that deal instead of
     * starting a new payment.
     */
    private String mOrder_id;
    /**
     * Buyer-match count as text, null when statistics are missing; only "0" blocks the matches
     * page.
     */
    private String mPipeiCount;
    /**
     * Number of images in the last load, used as the denominator of the page counter.
     */
    private int mImageCount;
    private MyDialog myDialog;
    /**
     * Set by setData and used by shareWX; it is 0 before the first load.
     */
    private int sou_user_id; // 车源卖家的 user_id

    /**
     * Set by setData when status is 2. It picks the delete-only sheet for the edit button.
     */
    private boolean isYishou = false;

    /**
     * Filled by initCarListData and kept for the activity's lifetime, so returning to a tab
     * redraws it without a request.
     */
    private List<MainOrigin> mSameModelList = new ArrayList<>(); // 同款车源
    private List<MainOrigin> mSamePriceList = new ArrayList<>(); // 同价车源

}
