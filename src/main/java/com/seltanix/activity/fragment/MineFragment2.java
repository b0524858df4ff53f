/*
 * Drives the user's own profile screen: avatar and identification badges, counts of the user's
 * cars by status, a rank line, and a grid of entries managed by MineGridViewMgr. ButterKnife binds
 * the views and the fragment registers on EventBus in onCreateView; onDestroyView undoes both, and
 * callbacks that can arrive later test a bound view for null. Data comes from several independent
 * GET requests made through APIRequest. Their callbacks write into the views and into shared
 * singletons such as AppServerConstant, MyWallet, MyBankCard and the UserInfo held by AuthManager.
 * Loading runs on first creation, each time the fragment is shown again, and on pull-to-refresh,
 * while clicks open other activities.
 */
package com.seltanix.activity.fragment;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.seltanix.R;
import com.seltanix.activity.certification.CertifitionManagerActivity;
import com.seltanix.activity.communicate.utils.CommonUtils;
import com.seltanix.activity.home.ContactListActivity;
import com.seltanix.activity.home.SeachMyShopCarActivity;
import com.seltanix.activity.home.carmgr.MineCarMgrActivity;
import com.seltanix.activity.login.CheLoginActivity;
import com.seltanix.activity.mine.ShopSettingActivity;
import com.seltanix.activity.mine.UpdateShopBgEvent;
import com.seltanix.activity.order.event.SetMineRedPointCount;
import com.seltanix.application.AppApplication;
import com.seltanix.common.bean.AppServerConstant;
import com.seltanix.common.bean.MyBankCard;
import com.seltanix.common.bean.MyWallet;
import com.seltanix.common.bean.ShareBean;
import com.seltanix.common.constants.APIURL;
import com.seltanix.common.constants.AppConstant;
import com.seltanix.common.constants.DuanXin;
import com.seltanix.common.entity.BankCardEntity;
import com.seltanix.common.entity.CertifitionManagerEntity;
import com.seltanix.common.entity.MineCarEntity;
import com.seltanix.common.entity.MyWalletEntity;
import com.seltanix.common.entity.User;
import com.seltanix.common.utils.CommonUtil;
import com.seltanix.common.utils.LogUtil;
import com.seltanix.common.utils.MySharedUtils;
import com.seltanix.common.utils.SPUtils;
import com.seltanix.network.api.APIRequest;
import com.seltanix.network.api.APIRequestListener;
import com.seltanix.network.api.APIResult;
import com.seltanix.network.auth.UserInfo;
import com.seltanix.network.auth.cjj.AuthManager;
import com.seltanix.view.widget.CircleImageView;
import com.seltanix.view.widget.SharedPopupWindow;
import com.seltanix.view.widget.imagecachev2.UILAgent;
import com.umeng.analytics.MobclickAgent;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;

import de.greenrobot.event.EventBus;
import de.greenrobot.event.Subscribe;
import de.greenrobot.event.ThreadMode;

/**
 * Acts as a click listener only through onClick, which the binder attaches to eight views; the
 * fragment never sets itself as a listener directly.
 */
public class MineFragment2 extends BaseFragment implements View.OnClickListener {
    private static final String TAG = "MineFragment2";
    @Bind(R.id.swipe_container)
    SwipeRefreshLayout mSwipeContainer;
    @Bind(R.id.mine_item_header_bg)
    LinearLayout mMineItemHeaderBg;
    @Bind(R.id.mine_item_header_iv)
    CircleImageView mMineItemHeaderIv;
    @Bind(R.id.mine_item_shiming_iv)
    ImageView mMineItemShimingIv;
    @Bind(R.id.mine_item_baozheng_iv)
    ImageView mMineItemBaozhengIv;
    @Bind(R.id.mine_item_chehang_iv)
    ImageView mMineItemChehangIv;
    @Bind(R.id.mine_item_paihang_tv)
    TextView mMineItemPaihangTv;
    @Bind(R.id.mine_item_renzheng_ll)
    LinearLayout mMineItemRenzhengLl;
    @Bind(R.id.mine_item_zaishou_count_tv)
    TextView mMineItemZaishouCountTv;
    @Bind(R.id.mine_item_zaishou_redpoint)
    ImageView mMineItemZaishouRedpoint;
    @Bind(R.id.mine_item_zaishou_rl)
    LinearLayout mMineItemZaishouRl;
    @Bind(R.id.mine_daimai_count_tv)
    TextView mMineDaimaiCountTv;
    @Bind(R.id.mine_daimai_redpoint)
    ImageView mMineDaimaiRedpoint;
    @Bind(R.id.mine_daimai_rl)
    LinearLayout mMineDaimaiRl;
    @Bind(R.id.mine_shenhezhong_count_tv)
    TextView mMineShenhezhongCountTv;
    @Bind(R.id.mine_shenhezhong_redpoint)
    ImageView mMineShenhezhongRedpoint;
    @Bind(R.id.mine_shenhezhong_rl)
    LinearLayout mMineShenhezhongRl;
    @Bind(R.id.mine_xiajia_count_tv)
    TextView mMineXiajiaCountTv;
    @Bind(R.id.mine_shenheshibai_redpoint)
    ImageView mMineShenheshibaiRedpoint;
    @Bind(R.id.mine_item_shenheshibai_rl)
    LinearLayout mMineItemShenheshibaiRl;
    @Bind(R.id.mine_yishou_count_tv)
    TextView mMineYishouCountTv;
    @Bind(R.id.mine_yishou_redpoint)
    ImageView mMineYishouRedpoint;
    @Bind(R.id.mine_yishou_rl)
    LinearLayout mMineYishouRl;
    @Bind(R.id.root_mine_layout)
    LinearLayout mRootMineLayout;
    @Bind(R.id.mine_item_search)
    View mine_item_search;
    @Bind(R.id.mine_item_gridview)
    GridView mMineItemGridview;
    /**
     * Reused across calls of sharedToCJJFriend: created on first use, then refilled from the
     * current UserInfo each time.
     */
    private User user;
    /**
     * Last car data loaded by getMineCarData. It is null until the first successful response and
     * is read by the header click and by sharedToCJJFriend.
     */
    private MineCarEntity mineCarEntity;
    private MineGridViewMgr mineGridViewMgr;
    private SharedPopupWindow sharedPopupWindow;
    /**
     * Phone number used in share links and SMS text. It is copied from UserInfo when a share item
     * is clicked and user info exists; otherwise it keeps its previous value.
     */
    private String tel = "";
    /**
     * Space kept under the status bar; hideStatusBar removes it on older platforms.
     */
    private View statusPlaceHolder;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_mine2, container, false);
        // Must be found before hideStatusBar runs, because that method uses it.
        statusPlaceHolder = view.findViewById(R.id.statusPlaceHolder);
        hideStatusBar();
        ButterKnife.bind(this, view);
        // Paired with the unregister in onDestroyView; without it onUpdateShopBg would never
        // receive events.
        EventBus.getDefault().register(this);
        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // initView must run first: it attaches the refresh listener and creates mineGridViewMgr,
        // which the getMineCarData success path uses through setUserCarData.
        initView();

        setUsrData();
        getMineCarData();
    }

    /**
     * 隐藏statusPlaceHolder
     */
    public void hideStatusBar() {
        // Below API 21 the placeholder is set to GONE so it takes no layout space; from Lollipop
        // on it stays as inflated.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            statusPlaceHolder.setVisibility(View.GONE);
        }
    }

    private void initView() {
        // 下拉刷新
        mSwipeContainer.setOnRefreshListener(onRefreshListener);
        CommonUtils.setSwipeRefreshDefaultStyle(mSwipeContainer);
        // Created once per view; setUserCarData passes each new MineCarEntity to it to update its
        // red points.
        mineGridViewMgr = new MineGridViewMgr(getActivity(), mMineItemGridview);
    }

    /**
     * 设置用户头像信息
     */
    public void setUsrData() {
        // With no cached UserInfo, every header view keeps its current image.
        UserInfo userInfo = AuthManager.instance.getUserInfo();
        if (userInfo != null) {
            if (!TextUtils.isEmpty(userInfo.name)) {
            }

            String headpic = userInfo.head_pic;
            // A null head_pic leaves the avatar unchanged; any other value, including an empty
            // string, is passed to UILAgent.
            if (headpic != null) {
                UILAgent.showImage(headpic, mMineItemHeaderIv);
            }

            // identify_lever drives the two badges: 0 shows neither, 1 shows only the shiming
            // badge, and any other value, including 2 or a negative number, shows both.
            if (userInfo.identify_lever == 0) {
                mMineItemShimingIv.setImageResource(R.drawable.mine_shiming_no);
                mMineItemBaozhengIv.setImageResource(R.drawable.mine_baozheng_no);
            } else if (userInfo.identify_lever == 1) {
                mMineItemShimingIv.setImageResource(R.drawable.mine_shiming_yes);
                mMineItemBaozhengIv.setImageResource(R.drawable.mine_baozheng_no);
            } else {
                mMineItemShimingIv.setImageResource(R.drawable.mine_shiming_yes);
                mMineItemBaozhengIv.setImageResource(R.drawable.mine_baozheng_yes);
            }

            // The chehang badge is only ever switched to its yes image here; nothing in this
            // method sets it back to no.
            if (CommonUtil.isChehangIdentify()) {
                mMineItemChehangIv.setImageResource(R.drawable.mine_chehang_yes);
            }
        }
    }

    /**
     * 获取我的车辆信息
     */
    public void getMineCarData() {
        APIRequest.get(APIURL.MINE, new APIRequestListener(getActivity()) {

            @Override
            public void onSuccess(APIResult result) {
                // A null result changes nothing. A result that does not yield a MineCarEntity
                // shows the network toast instead.
                if (result != null) {
                    mineCarEntity = result.getObj(MineCarEntity.class);
                    if (mineCarEntity != null) {
                        // 解析数据并显示
                        setUserCarData(mineCarEntity);

                        // 缓存
                        SPUtils.instance.getFileCacheSPUtils().save("mine_car_data", result.data);

                        // Also stored in the AppServerConstant singleton; the header click sends
                        // the copy held in mineCarEntity instead.
                        AppServerConstant.getInstance().shopbackgroud_id = mineCarEntity.shopbackgroud_id;
                    } else {// 网络不好获取不到
                        // Wrapped so that any exception from building or showing the toast is
                        // logged rather than thrown out of the callback.
                        try {
                            Toast.makeText(getActivity(), "请求失败,请检查您的网络！", Toast.LENGTH_SHORT).show();
                        } catch (Exception e) {
                            LogUtil.e("MineFragment", e.getMessage());
                        }
                    }
                }
            }

            @Override
            public void onGetDataFailed(String msg, int errCode) {
                // Uses the application context, so this toast does not depend on the fragment
                // still having an activity.
                Toast.makeText(AppApplication.applicationContext, msg, Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * 刷新车辆信息显示
     *
     * @param mineCar
     */
    private void setUserCarData(MineCarEntity mineCar) {
        // After onDestroyView the bound fields are null, and a late response is dropped entirely,
        // including the red-point event and the grid update.
        if (null == mMineItemHeaderBg) {
            return;
        }

        // The header background follows the id from the response. The counts below become text by
        // string concatenation, and the audit count adds auditCount and auditFailCount, so 3 and 2
        // show as "5".
        mMineItemHeaderBg.setBackgroundResource(CommonUtil.getShopBg(mineCar.shopbackgroud_id));

        // 在售车辆
        mMineItemZaishouCountTv.setText("" + mineCar.onlineCount);

        // 失效车辆
        mMineXiajiaCountTv.setText("" + mineCar.shixiaoCount);

        // 代买车辆
        mMineDaimaiCountTv.setText("" + mineCar.proxyOriginCount);

        // 已售车辆
        mMineYishouCountTv.setText("" + mineCar.offlineCount);

        // 审核车辆
        mMineShenhezhongCountTv.setText("" + (mineCar.auditCount + mineCar.auditFailCount));

        // 更新订单红点数量
        EventBus.getDefault().post(new SetMineRedPointCount(mineCar.my_order_red_count, mineCar.loan_order_red_count));


        // The on-sale red point depends only on originMatch: 3 shows it, while 0 or a negative
        // value hides it.
        if (mineCar.originMatch > 0) {
            mMineItemZaishouRedpoint.setVisibility(View.VISIBLE);
        } else {
            mMineItemZaishouRedpoint.setVisibility(View.GONE);
        }

        // The grid manager updates its own entry red points from the same entity.
        mineGridViewMgr.setRedPoint(mineCar);

        // rank is not set in this method; it shows whatever AppServerConstant holds, so 0 or below
        // gives the not-ranked text and 12 gives "排行: 12".
        if (AppServerConstant.getInstance().rank <= 0) {
            mMineItemPaihangTv.setText("排行: 未上榜");
        } else {
            mMineItemPaihangTv.setText("排行: " + AppServerConstant.getInstance().rank);
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Reloads car data each time the fragment is shown again after being hidden; hiding it
        // starts nothing.
        if (!hidden) {
            getMineCarData();
        }
    }

    /**
     * The binder attaches a debouncing listener to each of the eight ids listed here and forwards
     * the clicks to this method, which dispatches on the view id. Any other id falls to default
     * and does nothing.
     */
    @Override
    @OnClick({R.id.mine_item_search, R.id.mine_item_header_iv,
            R.id.mine_item_renzheng_ll, R.id.mine_item_zaishou_rl,
            R.id.mine_daimai_rl, R.id.mine_shenhezhong_rl,
            R.id.mine_item_shenheshibai_rl, R.id.mine_yishou_rl})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.mine_item_search:     // 店铺搜索
                MobclickAgent.onEvent(getActivity(), "profile_storeSearch");
                UserInfo users = AuthManager.instance.getUserInfo();
                Intent goSearch = new Intent(getActivity(), SeachMyShopCarActivity.class);
                // The search screen receives the user id as an int parsed from the string id in
                // UserInfo.
                goSearch.putExtra("userId", Integer.parseInt(users.id));
                startActivity(goSearch);
                break;
            case R.id.mine_item_header_iv:    // 店铺设置
                MobclickAgent.onEvent(getActivity(), "profile_headsetting");
                Intent toShopIntent = new Intent(getActivity(), ShopSettingActivity.class);
                // shopBg is sent only once car data has loaded; before that the settings screen
                // gets no such extra.
                if (null != mineCarEntity) {
                    toShopIntent.putExtra("shopBg", mineCarEntity.shopbackgroud_id);
                }
                startActivity(toShopIntent);
                break;
            case R.id.mine_item_renzheng_ll:     // 认证管理
                MobclickAgent.onEvent(getActivity(), "profile_identify");
                Intent toRenzhenIntent = new Intent(getActivity(), CertifitionManagerActivity.class);
                startActivity(toRenzhenIntent);
                break;

            case R.id.mine_item_zaishou_rl:      // 在售车辆
                MobclickAgent.onEvent(getActivity(), "profile_carOnline");
                // Each status block passes its tab index to gotoShowStatus in case order: 0 on
                // sale, 1 help-sell, 2 in audit, 3 expired, 4 sold.
                gotoShowStatus(0, "在售车");
                break;
            case R.id.mine_daimai_rl:
                MobclickAgent.onEvent(getActivity(), "profile_carHelpSail");
                gotoShowStatus(1, "帮卖车辆");
                break;
            case R.id.mine_shenhezhong_rl:    // 审核中
                MobclickAgent.onEvent(getActivity(), "profile_carAudit");
                gotoShowStatus(2, "审核");
                break;
            case R.id.mine_item_shenheshibai_rl: // 失效车辆
                MobclickAgent.onEvent(getActivity(), "profile_carOverdue");
                gotoShowStatus(3, "已过期");
                break;
            case R.id.mine_yishou_rl: //已售车辆
                MobclickAgent.onEvent(getActivity(), "profile_carOffline");
                gotoShowStatus(4, "已售车");
                break;

            default:
                break;
        }
    }

    /**
     * 车辆状态跳转
     */
    public void gotoShowStatus(int showIndex, String name) {
        Intent intent = new Intent(getActivity(), MineCarMgrActivity.class);
        intent.putExtra("showIndex", showIndex);
        // Started from the activity rather than the fragment, so the result for request code 1
        // goes to the activity's onActivityResult.
        getActivity().startActivityForResult(intent, 1);
    }

    /**
     * 显示微店 弹出框
     */
    private void showSharedPopupWindow() {
        // The popup receives mRootMineLayout but is shown at the bottom centre of the activity's
        // activity_home view; each item click builds the share bean anew.
        sharedPopupWindow = new SharedPopupWindow(getActivity(), mRootMineLayout, false,
                new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position,
                                            long id) {
                        // Reset on every click, then rebuilt from the current UserInfo with the
                        // shop title, a text that starts with the user's name, and the avatar as
                        // image.
                        mShareBean = null;
                        UserInfo userInfo = AuthManager.instance.getUserInfo();
                        if (null != userInfo) {
                            tel = userInfo.tel;
                            String text = userInfo.name + "的店铺，";
                            text += getString(R.string.share_dianpu_content);
                            mShareBean = new ShareBean(getString(R.string.share_dianpu_title_my),
                                    text,
                                    null,
                                    new UMImage(getActivity(), userInfo.head_pic), umShareListener);
                        }
                        // Positions 0 to 3 and 5 each pick a share channel and pass their own code
                        // together with tel, for a link or, for SMS, for the message text.
                        // Position 4 does not use the bean and opens the in-app friend flow
                        // instead.
                        switch (position) {
                            case 0:
                                mShareBean.share_media = SHARE_MEDIA.WEIXIN;
                                mShareBean.targetUrl = AppConstant.getSharedWeiDianUrl(2, tel);
                                MySharedUtils.doShare(getActivity(), mShareBean);

                                break;
                            case 1:
                                mShareBean.share_media = SHARE_MEDIA.WEIXIN_CIRCLE;
                                mShareBean.targetUrl = AppConstant.getSharedWeiDianUrl(1, tel);
                                MySharedUtils.doShare(getActivity(), mShareBean);

                                break;
                            case 2:
                                mShareBean.share_media = SHARE_MEDIA.QQ;
                                mShareBean.targetUrl = AppConstant.getSharedWeiDianUrl(3, tel);
                                MySharedUtils.doShare(getActivity(), mShareBean);
                                break;
                            case 3:
                                mShareBean.share_media = SHARE_MEDIA.QZONE;
                                mShareBean.targetUrl = AppConstant.getSharedWeiDianUrl(4, tel);
                                MySharedUtils.doShare(getActivity(), mShareBean);
                                break;
                            case 4:
                                sharedToCJJFriend();
                                break;
                            case 5:
                                mShareBean.share_media = SHARE_MEDIA.SMS;
                                mShareBean.text = DuanXin.getWeiDianContent(5, tel);
                                MySharedUtils.doShare(getActivity(), mShareBean);
                                break;
                            default:
                                break;
                        }
                        // Runs after every position, including unknown ones that fall to default.
                        sharedPopupWindow.dismiss();
                    }
                });

        sharedPopupWindow.showAtLocation(
                (View) getActivity().findViewById(R.id.activity_home),
                Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL,
                0, 0);
    }

    /**
     * 分享给站内好友
     */
    protected void sharedToCJJFriend() {
        // An empty chat name sends the user to the login screen instead of sharing.
        if (TextUtils.isEmpty(AuthManager.instance.getUserInfo().chat_name)) {
            Intent intent = new Intent(getActivity(), CheLoginActivity.class);
            startActivity(intent);
        } else {
            UserInfo userInfo = AuthManager.instance.getUserInfo();
            if (null != userInfo) {
                if (null == user) {
                    user = new User();
                }
                user.chat_name = userInfo.chat_name;
                user.head_pic = userInfo.head_pic;
                user.name = userInfo.name;
                user.tel = userInfo.tel;
                user.company = userInfo.company;
                // city_id becomes a string by concatenation, so a numeric 7 is stored as "7".
                user.city_id = "" + userInfo.city_id;
                if (user != null) {

                    Intent intent = new Intent(getActivity(), ContactListActivity.class);
                    Bundle bundle = new Bundle();
                    // The contact list gets the share flag, the copied user as a Serializable
                    // under its key, and the online and demand counts from the last car data.
                    intent.putExtra("isFromShareDianPu", true);
                    bundle.putSerializable("com.seltanix.dianpu", user);
                    intent.putExtra("onlineCount", mineCarEntity.onlineCount);
                    intent.putExtra("demandCount", mineCarEntity.demandCount);
                    intent.putExtras(bundle);
                    startActivity(intent);
                } else {
                    Toast.makeText(getActivity(), "用户信息获取失败，请稍候", Toast.LENGTH_SHORT).show();
                }
            }
        }
    }


    /**
     * Created with the fragment and attached in initView. setUsrData runs first, so it shows the
     * identification level stored before this refresh; the wallet response updates that level for
     * a later call.
     */
    public SwipeRefreshLayout.OnRefreshListener onRefreshListener = new SwipeRefreshLayout.OnRefreshListener() {
        @Override
        public void onRefresh() {
            // 更新头像等信息
            setUsrData();

            // 获取车辆信息
            getMineCarData();

            // 获取我的账户信息
            getCjjBalance();

            getChehangIdentifyData();
        }
    };

    /**
     * 获取钱包信息
     */
    private void getCjjBalance() {
        APIRequest.get(APIURL.URL_GET_MY_WALLET, new APIRequestListener(getActivity()) {

            @Override
            public void onSuccess(APIResult result) {
                // This wallet request stops the pull-to-refresh spinner, on success or failure.
                // The other requests started by onRefresh leave it alone.
                mSwipeContainer.setRefreshing(false);
                if (result != null) {

                    MyWalletEntity myWalletEntity = result.getObj(MyWalletEntity.class);

                    // The parsed wallet, which may be null, goes through mHandler, so
                    // handleMessage applies it in a later turn of the handler's message queue.
                    Message message = mHandler.obtainMessage(ACTION_CJJ_BALANCE);
                    message.obj = myWalletEntity;
                    mHandler.sendMessage(message);
                }
            }

            @Override
            public void onGetDataFailed(String msg, int errCode) {
                if (null != mSwipeContainer) {
                    mSwipeContainer.setRefreshing(false);
                }
            }
        });


        // Started right after the wallet request is sent, without waiting for its result.
        initBankCardData();
    }

    /**
     * The only message code that mHandler handles.
     */
    private static final int ACTION_CJJ_BALANCE = 3;

    /**
     * Built with the constructor that takes no Looper while the fragment is constructed, so it
     * uses the looper of the thread that creates the fragment.
     */
    private Handler mHandler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            switch (msg.what) {
                case ACTION_CJJ_BALANCE:
                    MyWalletEntity myWalletEntity = (MyWalletEntity) msg.obj;
                    // A null wallet changes nothing; otherwise the MyWallet singleton and two
                    // fields of the cached UserInfo are overwritten.
                    if (myWalletEntity != null) {
                        MyWallet.getInstance().setWalletData(myWalletEntity);
                        UserInfo userInfo = AuthManager.instance.getUserInfo();
                        if (null != userInfo) {
                            userInfo.identify_lever = myWalletEntity.identify_lever;
                            userInfo.hasChargePassword = myWalletEntity.hasChargePassword;
                        }
                    }

                    break;
            }
            // Returning false lets the Handler also pass the message to its own handleMessage,
            // which does nothing for a plain Handler.
            return false;
        }
    });

    /**
     * 获取绑定银行卡
     */
    private void initBankCardData() {
        // Requests only while the activity is not finishing and no card number is cached; once a
        // card is stored, later refreshes skip the request.
        if (!getActivity().isFinishing() && (MyBankCard.getInstance() == null || TextUtils.isEmpty(MyBankCard.getInstance().card_no))) {
            APIRequest.get(APIURL.URL_GET_DAIKUAN_CARD_INFO, new APIRequestListener(getActivity()) {
                @Override
                public void onSuccess(APIResult result) {
                    if (result != null) {
                        BankCardEntity bankCard = result.getObj(BankCardEntity.class);
                        if (bankCard != null) {
                            MyBankCard.getInstance().setBankCardInfo(bankCard.bank_name, bankCard.card_img, bankCard.card_no, bankCard.owner_name, bankCard.owner_tel, bankCard.type, bankCard.uid);
                        } else {
                            // A response without a card clears the cached card, so the next
                            // refresh asks again; a failure leaves the cache as it was.
                            MyBankCard.getInstance().clearBankCardInfo();
                        }
                    }
                }

                @Override
                public void onGetDataFailed(String msg, int errCode) {

                }
            });
        }
    }

    /**
     * 获取车行认证信息
     */
    public void getChehangIdentifyData() {
        APIRequest.get(APIURL.getIdentiftManager(0), new APIRequestListener(getActivity()) {

            @Override
            public void onSuccess(APIResult result) {
                if (result != null) {
                    try {
                        CertifitionManagerEntity mCerManager = result.getObj(CertifitionManagerEntity.class);
                        if (mCerManager != null) {
                            // Stored globally before the badge check below; a null entity keeps
                            // the previous value.
                            AppServerConstant.getInstance().dealershipIdentity = mCerManager.dealership_identity;
                        }

                        if (CommonUtil.isChehangIdentify()) {
                            mMineItemChehangIv.setImageResource(R.drawable.mine_chehang_yes);
                        }
                    } catch (Exception e) {
                        // Any exception from parsing or from updating the icon is logged, and the
                        // callback returns normally.
                        LogUtil.e("MineFragment2", e.getMessage());
                    }
                }
            }

            @Override
            public void onGetDataFailed(String msg, int errCode) {
                // Unlike the car-data failure toast, this one uses the fragment's activity as its
                // context.
                Toast.makeText(getActivity(), msg, Toast.LENGTH_SHORT).show();
            }
        });
    }


    /**
     * Sends the share request for the current user, or with an empty id when no UserInfo is
     * cached; both callbacks ignore the outcome.
     */
    private void shareDianPu() {
        if (!getActivity().isFinishing()) {

            UserInfo user = AuthManager.instance.getUserInfo();
            String userId = "";
            if (user != null) {
                userId = user.id;
            }
            APIRequest.get(APIURL.getShareDianPu(userId), new APIRequestListener(getActivity()) {
                @Override
                public void onSuccess(APIResult result) {
                }

                @Override
                public void onGetDataFailed(String msg, int errCode) {
                }
            });
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // unbind nulls every bound field, which later callbacks must allow for; the unregister
        // below pairs with the registration in onCreateView.
        ButterKnife.unbind(this);
        EventBus.getDefault().unregister(this);
    }

    /**
     * 修改店铺背景
     *
     * @param updateShopBgEvent
     */
    @Subscribe(threadMode = ThreadMode.MainThread)
    public void onUpdateShopBg(UpdateShopBgEvent updateShopBgEvent) {
        // Delivered on the main thread; the null check skips the update when the views are not
        // bound.
        if (null != mMineItemHeaderBg) {
            mMineItemHeaderBg.setBackgroundResource(CommonUtil.getShopBg(updateShopBgEvent.shopbackgroud_id));
        }
    }
}
