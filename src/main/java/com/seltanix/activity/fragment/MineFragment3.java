/*
 * Builds the user's profile screen. It inflates the layout, lets the generated binder fill the
 * view fields, and then fills those fields from the locally cached UserInfo, a car-data request
 * and a wallet request. The wallet result is handed to mHandler before it touches views. These
 * loads run on first creation, on every onResume, when the fragment is shown again and on
 * pull-to-refresh, so the same fields are rewritten many times and responses can arrive after the
 * view is torn down. The role read from AuthManager decides which review rows appear and what the
 * review row's click opens. Each bound clickable id ends in onViewClicked, which switches on the
 * view id and starts the matching activity, logging an analytics event for most entries. The
 * fragment also uses EventBus both ways: it listens for a request to scroll to the bottom and
 * posts red-point counts out on the bus.
 */
package com.seltanix.activity.fragment;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.seltanix.R;
import com.seltanix.activity.MineRemarkActivity;
import com.seltanix.activity.certification.CertifitionManagerActivity;
import com.seltanix.activity.communicate.utils.CommonUtils;
import com.seltanix.activity.cusloan.CusloanIndexActivity;
import com.seltanix.activity.cusloan.CustomerLoanListActivity;
import com.seltanix.activity.home.NavigationHelper;
import com.seltanix.activity.home.SystemSettingActivity;
import com.seltanix.activity.home.carmgr.MineCarMgrActivity;
import com.seltanix.activity.mine.MyCollectionActivity;
import com.seltanix.activity.mine.QiuGouActivity;
import com.seltanix.activity.mine.UserInfoActivity;
import com.seltanix.activity.order.OrderListManagerActivity2;
import com.seltanix.activity.order.event.SetMineRedPointCount;
import com.seltanix.activity.order.event.ToMineFragmentEvent;
import com.seltanix.activity.order.order_mgr.ProxyMgrActivity;
import com.seltanix.activity.shouchedai.ShouCheDaiActivity2;
import com.seltanix.activity.shouchedai.mgr.DaikuanMgrActiyity;
import com.seltanix.activity.wallet.MyVouchersActivity;
import com.seltanix.activity.wallet.MyWalletActivity;
import com.seltanix.activity.webview.WebViewActivity;
import com.seltanix.application.AppApplication;
import com.seltanix.common.bean.AppServerConstant;
import com.seltanix.common.bean.MyBankCard;
import com.seltanix.common.bean.MyWallet;
import com.seltanix.common.constants.APIURL;
import com.seltanix.common.entity.BankCardEntity;
import com.seltanix.common.entity.CertifitionManagerEntity;
import com.seltanix.common.entity.MineCarEntity;
import com.seltanix.common.entity.MyWalletEntity;
import com.seltanix.common.entity.User;
import com.seltanix.common.utils.CommonUtil;
import com.seltanix.common.utils.CornerUtils;
import com.seltanix.common.utils.LogUtil;
import com.seltanix.common.utils.SPUtils;
import com.seltanix.common.utils.StringUtils;
import com.seltanix.network.api.APIRequest;
import com.seltanix.network.api.APIRequestListener;
import com.seltanix.network.api.APIResult;
import com.seltanix.network.auth.UserInfo;
import com.seltanix.network.auth.cjj.AuthManager;
import com.seltanix.view.widget.CircleImageView;
import com.seltanix.view.widget.CompleteGridview;
import com.seltanix.view.widget.MyDialog;
import com.seltanix.view.widget.SharedPopupWindow;
import com.seltanix.view.widget.imagecachev2.UILAgent;
import com.umeng.analytics.MobclickAgent;
import com.zhy.autolayout.AutoLinearLayout;
import com.zhy.autolayout.AutoRelativeLayout;

import de.greenrobot.event.EventBus;
import de.greenrobot.event.Subscribe;
import de.greenrobot.event.ThreadMode;

public class MineFragment3 extends BaseFragment {

    /**
     * Log tag used by the onEvent and doubleCertification logs and by the LogUtil calls in this
     * class.
     */
    private static final String TAG = MineFragment3.class.getSimpleName();

    @Bind(R.id.mine_user_name_tv) TextView mMineUserNameTv;
    @Bind(R.id.mine_setting_iv) ImageView mMineSettingIv;
    @Bind(R.id.mine_item_header_iv) CircleImageView mMineItemHeaderIv;
    @Bind(R.id.mine_item_shiming_iv) ImageView mMineItemShimingIv;
    @Bind(R.id.mine_item_baozheng_iv) ImageView mMineItemBaozhengIv;
    @Bind(R.id.mine_item_chehang_iv) ImageView mMineItemChehangIv;
    @Bind(R.id.mine_item_xiehui_iv) ImageView mMineItemXiehuiIv;
    @Bind(R.id.mine_item_renzheng_ll) AutoLinearLayout mMineItemRenzhengLl;
    @Bind(R.id.mine_item_liulanliang_tv) TextView mMineItemLiulanliangTv;
    @Bind(R.id.mine_item_paihang_tv) TextView mMineItemPaihangTv;
    @Bind(R.id.mine_item_erwerma_iv) ImageView mMineItemErwermaIv;
    @Bind(R.id.mine_item_into_iv) ImageView mMineItemIntoIv;
    @Bind(R.id.mine_item_mark_tv) TextView mMineItemMarkTv;
    @Bind(R.id.mine_item_header_bg) AutoLinearLayout mMineItemHeaderBg;
    @Bind(R.id.mine_item_money_tv) TextView mMineItemMoneyTv;
    @Bind(R.id.mine_item_money_ll) AutoLinearLayout mMineItemMoneyLl;
    @Bind(R.id.mine_item_money_redpoint_iv) ImageView mMineItemMoneyRedpointIv;
    @Bind(R.id.mine_item_hongbao_tv) TextView mMineItemHongbaoTv;
    @Bind(R.id.mine_item_jifen_tv) TextView mMineItemJifenTv;
    @Bind(R.id.mine_item_kucun_tv) TextView mMineItemKucunTv;
    @Bind(R.id.mine_item_kucun_redpoint_iv) ImageView mMineItemKucunRedpointIv;
    @Bind(R.id.mine_item_shop_tv) TextView mMineItemShopTv;
    @Bind(R.id.mine_item_shop_redpoint_iv) ImageView mMineItemShopRedpointIv;
    @Bind(R.id.mine_item_order_tv) TextView mMineItemOrderTv;
    @Bind(R.id.mine_item_order_redpoint_iv) ImageView mMineItemOrderRedpointIv;
    @Bind(R.id.mine_item_jiqiu_tv) TextView mMineItemJiqiuTv;
    @Bind(R.id.mine_item_jiqiu_redpoint_iv) ImageView mMineItemJiqiuRedpointIv;
    @Bind(R.id.mine_item_guanzhu_tv) TextView mMineItemGuanzhuTv;
    @Bind(R.id.mine_item_guanzhu_redpoint_iv) ImageView mMineItemGuanzhuRedpointIv;
    @Bind(R.id.mine_item_shouchedai_redpoint_iv) ImageView mMineItemShouchedaiRedpointIv;
    @Bind(R.id.mine_item_shouchedai_rl) AutoRelativeLayout mMineItemShouchedaiRl;
    @Bind(R.id.mine_item_gouchefenqi_redpoint_iv) ImageView mMineItemGouchefenqiRedpointIv;
    @Bind(R.id.mine_item_gouchefenqi_rl) AutoRelativeLayout mMineItemGouchefenqiRl;
    @Bind(R.id.mine_item_yizudaigou_redpoint_iv) ImageView mMineItemYizudaigouRedpointIv;
    @Bind(R.id.mine_item_yizudaigou_rl) AutoRelativeLayout mMineItemYizudaigouRl;
    @Bind(R.id.mine_item_gridview) CompleteGridview mMineItemGridview;
    @Bind(R.id.mine_item_daikuanshenhe_tv) TextView mMineItemDaikuanshenheTv;
    @Bind(R.id.mine_item_daikuanshenhe_redpoint_iv) ImageView mMineItemDaikuanshenheRedpointIv;
    @Bind(R.id.mine_item_fenqidai_shenhe_tv) TextView mMineItemFenqidaiShenheTv;
    @Bind(R.id.mine_item_fenqidai_redpoint_iv) ImageView mMineItemFenqidaiRedpointIv;
    @Bind(R.id.mine_item_jiedan_tv) TextView mMineItemJiedanTv;
    @Bind(R.id.mine_item_jiedan_redpoint_iv) ImageView mMineItemJiedanRedpointIv;
    // 下拉刷新
    @Bind(R.id.swipe_container) SwipeRefreshLayout mSwipeContainer;
    @Bind(R.id.root_mine_layout) RelativeLayout mRootMineLayout;
    @Bind(R.id.mine_item_daikuanshenhe_rl) View daikuanShenheRl;//贷款审核的整个条目，用于身份处理
    @Bind(R.id.mine_item_fenqidai_shenhe_rl) View fenqidaiShenheRl;
    @Bind(R.id.mine_item_jiedan_rl) View jiedanRl;
    @Bind(R.id.mine_item_shenhe_place1) View placeHolder1;
    @Bind(R.id.mine_item_shenhe_place2) View placeHolder2;
    @Bind(R.id.mine_item_shenhe_place3) View placeHolder3;
    @Bind(R.id.mine_item_money_yuan_tv) TextView yuanTv;//元或万元
    @Bind(R.id.scroll_View) ScrollView mScrollView;
    @Bind(R.id.ll_shenheyuan) AutoLinearLayout mLlShenheyuan;
    @Bind(R.id.superman_iv) ImageView mSupermanIv;

    /**
     * Created in initView, so it exists only after onActivityCreated. setUserCarData relies on it
     * when a car-data response arrives.
     */
    private MineGridViewMgr mineGridViewMgr;
    /**
     * Captured once in onCreateView and never refreshed. onViewClicked uses this copy, while
     * initShenheViewByRole reads the role afresh from AuthManager.
     */
    private int role;
    private SharedPopupWindow sharedPopupWindow;
    private String tel = "";

    private User user;
    /**
     * The last car-data response, or null when none has arrived yet or the latest one failed to
     * parse. initMineRedPoints and the credit-score click read it.
     */
    private MineCarEntity mineCarEntity;
    /**
     * Created once per view in onCreateView and reused by every showTip call, so repeated taps
     * reconfigure the same dialog.
     */
    private MyDialog myDialog;
    /**
     * Bound to the looper of the thread that constructs the fragment. It is used only for the
     * delayed scroll in onEvent.
     */
    private Handler handler = new Handler();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated without a parent, so the root element's layout_ attributes are not resolved
        // against container.
        View view = inflater.inflate(R.layout.fragment_mine3, null);
        // Binding must come before anything that touches a bound field. That includes the sticky
        // event that register may deliver at once, a few lines below.
        ButterKnife.bind(this, view);
        // Assumes AuthManager already holds user info: this read has no null check, unlike the
        // later reads of getUserInfo.
        role = AuthManager.instance.getUserInfo().role;
        setShowSHY();
        myDialog = new MyDialog(getActivity());
        // Registered only after the fields are bound and unregistered in onDestroyView, so the
        // subscription lasts exactly as long as the view. Because onEvent is sticky, a
        // ToMineFragmentEvent posted earlier as sticky is delivered during this call.
        EventBus.getDefault().register(this);
        return view;
    }

    private void setShowSHY() {
    }

    /**
     * Sticky and delivered on the main thread. Each time the view is recreated and registers
     * again, the last sticky event is delivered again, so a value of 4 causes another scroll
     * unless the event has been removed from the bus.
     */
    @Subscribe(sticky = true,threadMode = ThreadMode.MainThread)
    public void onEvent(ToMineFragmentEvent event){
        int mine = event.getMine();
        Log.e(TAG, "onEvent: mine = "+mine);
        // Only the value 4 has an effect; any other value is just logged.
        if(mine == 4){
            // Delayed by 100 ms rather than run at once, because a sticky delivery happens inside
            // onCreateView, before the scroll view has been laid out and has content to scroll to.
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    mScrollView.fullScroll(View.FOCUS_DOWN);//页面滑动到底部
                }
            }, 100);
        }
    }

    /**
     * Order matters here. initView creates mineGridViewMgr, which setUserCarData needs once car
     * data arrives, and the role-based visibility is set before the data loads start. onResume
     * follows this method, so on first display the same three loads are issued twice.
     */
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        initView();
        initShenheViewByRole();

        setUsrData();
        getMineCarData();
        getCjjBalance();
    }


    /**
     * Roles outside 2, 3, 4, 5, 6, 7 and 21, or a missing UserInfo, leave every row at its layout
     * default. Placeholders set to INVISIBLE keep their space in the row, while GONE removes it.
     */
    private void initShenheViewByRole() {
        UserInfo userInfo = AuthManager.instance.getUserInfo();
        if(userInfo != null){
            int role = userInfo.role;
            if(role == 2){
                mLlShenheyuan.setVisibility(View.VISIBLE);
                daikuanShenheRl.setVisibility(View.GONE);
                fenqidaiShenheRl.setVisibility(View.GONE);
                jiedanRl.setVisibility(View.VISIBLE);
                placeHolder1.setVisibility(View.INVISIBLE);
                placeHolder2.setVisibility(View.INVISIBLE);
                placeHolder3.setVisibility(View.INVISIBLE);

            }else if(role == 3 || role == 4 || role == 6){
                mLlShenheyuan.setVisibility(View.VISIBLE);
                daikuanShenheRl.setVisibility(View.VISIBLE);
                fenqidaiShenheRl.setVisibility(View.GONE);
                jiedanRl.setVisibility(View.GONE);
                placeHolder1.setVisibility(View.INVISIBLE);
                placeHolder2.setVisibility(View.INVISIBLE);
                placeHolder3.setVisibility(View.INVISIBLE);

            }else if(role == 21){
                mLlShenheyuan.setVisibility(View.VISIBLE);
                daikuanShenheRl.setVisibility(View.GONE);
                fenqidaiShenheRl.setVisibility(View.VISIBLE);
                jiedanRl.setVisibility(View.GONE);
                placeHolder1.setVisibility(View.INVISIBLE);
                placeHolder2.setVisibility(View.INVISIBLE);
                placeHolder3.setVisibility(View.INVISIBLE);

            }else if(role == 5){
                mLlShenheyuan.setVisibility(View.VISIBLE);
                daikuanShenheRl.setVisibility(View.VISIBLE);
                fenqidaiShenheRl.setVisibility(View.VISIBLE);
                jiedanRl.setVisibility(View.GONE);
                placeHolder1.setVisibility(View.INVISIBLE);
                placeHolder2.setVisibility(View.INVISIBLE);
                placeHolder3.setVisibility(View.GONE);

            }else if(role == 7){
                mLlShenheyuan.setVisibility(View.VISIBLE);
                daikuanShenheRl.setVisibility(View.VISIBLE);
                fenqidaiShenheRl.setVisibility(View.GONE);
                jiedanRl.setVisibility(View.GONE);
                placeHolder1.setVisibility(View.INVISIBLE);
                placeHolder2.setVisibility(View.INVISIBLE);
                placeHolder3.setVisibility(View.INVISIBLE);
                // Only role 7 relabels the loan review row. Its click still opens
                // DaikuanMgrActiyity, the same activity used by roles 3 to 6.
                mMineItemDaikuanshenheTv.setText("迷你贷审核");
            }
        }
    }


    private void initView() {
        mSwipeContainer.setOnRefreshListener(onRefreshListener);
        CommonUtils.setSwipeRefreshDefaultStyle(mSwipeContainer);

        // Created after the swipe listener is attached, with the bound grid. Any car-data response
        // handled later can then pass red-point data to it.
        mineGridViewMgr = new MineGridViewMgr(getActivity(), mMineItemGridview);
    }

    /**
     * 设置User信息到个人中心
     */
    public void setUsrData() {
        // Reads only the cached UserInfo, with no network call. The wallet handler updates
        // identify_lever in that cache, so a later call here can change the badges.
        UserInfo userInfo = AuthManager.instance.getUserInfo();

        if (userInfo != null) {
            // An empty or null name falls back to the phone number, so the title is never left at
            // its layout text while user info exists.
            if (!TextUtils.isEmpty(userInfo.name)) {
                mMineUserNameTv.setText(userInfo.name);
            } else {
                mMineUserNameTv.setText(userInfo.tel);
            }

            String headpic = userInfo.head_pic;
            // A null head_pic or null remarks leaves whatever the view already shows, so values
            // from an earlier call persist.
            if (headpic != null) {
                UILAgent.showImage(headpic, mMineItemHeaderIv);
            }

            if (userInfo.remarks != null) {
                mMineItemMarkTv.setText(userInfo.remarks);
            }
            // Badge mapping: identify_lever 0 sets both images to their "no" state, and 1 sets
            // only the shiming image to "yes". Any other value, such as 2 or a negative number,
            // sets both to "yes".
            if(userInfo.identify_lever==0){
                mMineItemShimingIv.setImageResource(R.drawable.mine_shiming_no);
                mMineItemBaozhengIv.setImageResource(R.drawable.mine_baozheng_no);
            }else if(userInfo.identify_lever == 1){
                mMineItemShimingIv.setImageResource(R.drawable.mine_shiming_yes);
                mMineItemBaozhengIv.setImageResource(R.drawable.mine_baozheng_no);
            }else{
                mMineItemShimingIv.setImageResource(R.drawable.mine_shiming_yes);
                mMineItemBaozhengIv.setImageResource(R.drawable.mine_baozheng_yes);
            }
            // Values 1 and 2 count as identified; any other value shows the "no" image.
            if (userInfo.dealership_identify == 1 || userInfo.dealership_identify == 2) {
                mMineItemChehangIv.setImageResource(R.drawable.mine_chehang_yes);
            } else {
                mMineItemChehangIv.setImageResource(R.drawable.mine_chehang_no);
            }
            if(userInfo.guild_identity==2){
                mMineItemXiehuiIv.setVisibility(View.VISIBLE);
            }else{
                mMineItemXiehuiIv.setVisibility(View.GONE);
            }
        }
    }

    /**
     * @description:获取Mine 车辆数据相关
     */
    public void getMineCarData() {
        // A null result is ignored silently. A result whose body does not parse into MineCarEntity
        // shows the network-error toast instead.
        APIRequest.get(APIURL.MINE, new APIRequestListener(getActivity()) {
            @Override
            public void onSuccess(APIResult result) {

                if (result != null) {

                    // Assigned before the null check, so a failed parse replaces the previous
                    // entity with null. After that, the credit-score click sends no "jifen" extra.
                    mineCarEntity = result.getObj(MineCarEntity.class);

                    if (mineCarEntity != null) {

                        setUserCarData(mineCarEntity);
                        // Stores the raw response data in the file cache under "mine_car_data",
                        // then copies shopbackgroud_id into the app-wide AppServerConstant.
                        SPUtils.instance.getFileCacheSPUtils().save("mine_car_data", result.data);
                        AppServerConstant.getInstance().shopbackgroud_id = mineCarEntity.shopbackgroud_id;
                    } else {
                        // getActivity() returns null once the fragment is detached, and makeText
                        // then throws. The catch logs the error instead of crashing.
                        try {
                            Toast.makeText(getActivity(), "请求失败,请检查您的网络！", Toast.LENGTH_SHORT).show();
                        }catch(Exception e){
                            LogUtil.e("MineFragment",e.getMessage());
                        }
                    }

                }
            }

            @Override
            public void onGetDataFailed(String msg, int code) {
                // Uses the application context, so the toast can still be shown after the fragment
                // has left its activity.
                Toast.makeText(AppApplication.applicationContext, msg, Toast.LENGTH_SHORT).show();

            }
        });

    }

    /**
     * @description:设置浏览量,积分数据相关
     */
    private void setUserCarData(MineCarEntity mineCar) {

        // After onDestroyView unbinds, bound fields are null. Only the red counts are passed on.
        if (mMineItemJifenTv == null) {
            // Even with the view gone, the red counts are still posted so subscribers on the bus
            // stay up to date.
            if (mineCar != null) {
                EventBus.getDefault().post(new SetMineRedPointCount(mineCar.my_order_red_count, mineCar.loan_order_red_count));
            }
            return;
        }

        if (mineCar != null) {

            // String concatenation turns these values into text. A plain int passed to setText
            // would be read as a string resource id.
            mMineItemJifenTv.setText(mineCar.jifen + "");
            mMineItemLiulanliangTv.setText(mineCar.storeAccess + "");
            mMineItemHongbaoTv.setText(mineCar.hongbaoAmount + "");

            // Posts the same two counts that the early-return path above posts, so subscribers get
            // them whether or not the view is bound.
            EventBus.getDefault().post(new SetMineRedPointCount(mineCar.my_order_red_count, mineCar.loan_order_red_count));

            //设置Mine fragment 的RedPoint
            initMineRedPoints(mineCar);

            // The grid manager sets its own red points from the same entity.
            mineGridViewMgr.setRedPoint(mineCar);
        }


        // rank comes from the app-wide AppServerConstant, not from this response, and this runs
        // even when mineCar is null. A rank of 0 or below shows the "未上榜" text, while a rank of 3
        // shows "3".
        if (AppServerConstant.getInstance().rank <= 0) {
            mMineItemPaihangTv.setText("未上榜");
        } else {
            mMineItemPaihangTv.setText(AppServerConstant.getInstance().rank + "");
        }

    }

    /**
     * @description: MineFragment 中显示RedPoints
     */
    public void initMineRedPoints(MineCarEntity mineCar) {
        //设置钱包交易的RedPoint
        if (MyWallet.getInstance().hasNewTranRecord == 1) {
            // The flag is read from the MyWallet singleton that mHandler fills from the wallet
            // request. It reflects the last wallet response handled before this car response,
            // since the two requests finish in no fixed order.
            mMineItemMoneyRedpointIv.setVisibility(View.VISIBLE);
        } else {
            mMineItemMoneyRedpointIv.setVisibility(View.GONE);
        }
        if (mineCar.my_order_red_count > 0) {
            mMineItemOrderRedpointIv.setVisibility(View.VISIBLE);
        } else {
            mMineItemOrderRedpointIv.setVisibility(View.GONE);
        }

        // 接单红点
        if(mineCarEntity.yewuUnreadTab2count > 0) {
            mMineItemJiedanRedpointIv.setVisibility(View.VISIBLE);
        } else {
            mMineItemJiedanRedpointIv.setVisibility(View.GONE);
        }

        // A count of 1 or more shows the dot; zero or a negative count hides it.
        if(mineCarEntity.loan_order_red_count > 0){
            mMineItemDaikuanshenheRedpointIv.setVisibility(View.VISIBLE);
        } else {
            mMineItemDaikuanshenheRedpointIv.setVisibility(View.GONE);
        }
        if(mineCarEntity.customerLoanCount > 0){
            mMineItemFenqidaiRedpointIv.setVisibility(View.VISIBLE);
        } else {
            mMineItemFenqidaiRedpointIv.setVisibility(View.GONE);
        }

        // 库存红点
        if (mineCar.expired_hongdian == 1) {
            mMineItemKucunRedpointIv.setVisibility(View.VISIBLE);
        } else {
            mMineItemKucunRedpointIv.setVisibility(View.GONE);
        }

        if (mineCar.order_hongdian == 1) {
            mMineItemOrderRedpointIv.setVisibility(View.VISIBLE);
        } else {
           mMineItemOrderRedpointIv.setVisibility(View.GONE);
        }

    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        // Called when a transaction hides or shows this fragment, not when it is first added.
        // Coming back into view reloads only the car data, not the user info or wallet.
        super.onHiddenChanged(hidden);
        //判断是否隐藏，不隐藏刷新数据
        if (!hidden) {
            getMineCarData();
        }
    }

    public void gotoShowStatus(int showIndex, String name) {
        Intent intent = new Intent(getActivity(), MineCarMgrActivity.class);
        intent.putExtra("showIndex", showIndex);
        // The request goes through the host activity with request code 1, so the result reaches
        // the activity's onActivityResult, not this fragment's. The name argument is not used.
        getActivity().startActivityForResult(intent, 1);

    }

    /**
     * @description:获取钱包余额
     */
    private void getCjjBalance() {

        APIRequest.get(APIURL.URL_GET_MY_WALLET, new APIRequestListener(getActivity()) {
            @Override
            public void onSuccess(APIResult result) {

                // The refresh spinner is stopped on both success and failure. The null check
                // covers a response that arrives after onDestroyView has unbound the field.
                if(mSwipeContainer != null){
                    mSwipeContainer.setRefreshing(false);
                }

                if (result != null) {

                    MyWalletEntity wallet = result.getObj(MyWalletEntity.class);

                    // what = 3 selects the single case in mHandler. The message is queued, so the
                    // UI update runs on the handler's looper after this callback returns.
                    Message msg = mHandler.obtainMessage(3);
                    msg.obj = wallet;
                    mHandler.sendMessage(msg);
                }
            }

            @Override
            public void onGetDataFailed(String msg, int code) {
                if(mSwipeContainer != null){
                    mSwipeContainer.setRefreshing(false);
                }
            }
        });
        // Called as soon as the wallet request is queued, not when it answers, so the bank card
        // lookup runs alongside it.
        initBankCardData();
    }

    /**
     * @description:初始化银行卡的信息
     */
    private void initBankCardData() {

        // Any finishing host activity skips the lookup.
        if (getActivity().isFinishing())
            return;
        // The card is fetched only while no card number is cached. Once card_no is set, later
        // calls make no request.
        if ((MyBankCard.getInstance() == null || TextUtils.isEmpty(MyBankCard.getInstance().card_no))) {
            APIRequest.get(APIURL.URL_GET_DAIKUAN_CARD_INFO, new APIRequestListener(getActivity()) {

                @Override
                public void onSuccess(APIResult result) {

                    if (result != null) {

                        BankCardEntity bankCard = result.getObj(BankCardEntity.class);

                        if (bankCard != null) {
                            MyBankCard.getInstance().setBankCardInfo(bankCard.bank_name, bankCard.card_img, bankCard.card_no, bankCard.owner_name, bankCard.owner_tel,
                                    bankCard.type, bankCard.uid);
                        } else {
                            // A response that does not parse into a card clears the cached card,
                            // so the next call fetches it again.
                            MyBankCard.getInstance().clearBankCardInfo();
                        }
                    }
                }

                @Override
                public void onGetDataFailed(String msg, int code) {

                }
            });
        }
    }


    public void getChehangIdentifyData() {
        // Runs only from pull-to-refresh. It stores the dealership identity app-wide, then updates
        // the two badges that setUsrData also sets.
        APIRequest.get(APIURL.getIdentiftManager(0), new APIRequestListener(getActivity()) {

            @Override
            public void onSuccess(APIResult result) {

                if (result != null) {

                    try {
                        CertifitionManagerEntity mCerManager = result.getObj(CertifitionManagerEntity.class);
                        if (mCerManager != null) {
                            AppServerConstant.getInstance().dealershipIdentity = mCerManager.dealership_identity;
                        }
                        // 车行显示隐藏
                        if (CommonUtil.isChehangIdentify()) {
                            // This path only ever switches the badge to its "yes" image. The "no"
                            // image is set only by setUsrData.
                            mMineItemChehangIv.setImageResource(R.drawable.mine_chehang_yes);
                        }
                        if(mCerManager.guild_identity==2){
                            mMineItemXiehuiIv.setVisibility(View.VISIBLE);
                        }else{
                            mMineItemXiehuiIv.setVisibility(View.GONE);
                        }
                    }catch(Exception e){
                        // Any exception while handling the response is logged and the badges are
                        // left as they were.
                        LogUtil.e(TAG,e.getMessage());
                    }
                }
            }

            @Override
            public void onGetDataFailed(String msg, int code) {
                Toast.makeText(AppApplication.applicationContext, msg, Toast.LENGTH_SHORT).show();
            }
        });
    }

    private void shareDianPu() {

        if (getActivity().isFinishing())
            return;
        UserInfo user = AuthManager.instance.getUserInfo();
        String userId = "";
        if (user != null)
            userId = user.id;
        APIRequest.get(APIURL.getShareDianPu(userId), new APIRequestListener(getActivity()) {
            @Override
            public void onSuccess(APIResult result) {

            }

            @Override
            public void onGetDataFailed(String msg, int code) {

            }
        });

    }

    /**
     * Created on the constructing thread's looper. Returning false also lets the Handler's own
     * handleMessage run, which does nothing for a plain Handler.
     */
    private Handler mHandler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {

            switch (msg.what) {

                case 3:// 钱数

                    MyWalletEntity myWalletEntity = (MyWalletEntity) msg.obj;
                    if(myWalletEntity != null) {
                        // Copies the wallet's identify_lever and hasChargePassword into the cached
                        // UserInfo. setUsrData uses identify_lever for the badge images.
                        MyWallet.getInstance().setWalletData(myWalletEntity);
                        UserInfo user = AuthManager.instance.getUserInfo();
                        if (user != null) {
                            user.identify_lever = myWalletEntity.identify_lever;
                            user.hasChargePassword = myWalletEntity.hasChargePassword;
                        }

                        // Skips the UI update after unbind. yuanTv is bound and unbound together
                        // with this field, so it is safe to use whenever this check passes.
                        if (mMineItemMoneyTv != null) {
                            // virtualAmount is parsed and divided by 100 using integer division,
                            // and the threshold is strictly above 10000. For example, "1000000"
                            // gives 10000 and shows with "元", while "1500000" gives 15000 and goes
                            // through yuan2wy with "万元". "1050" shows as 10.
                            long moneyLong = Long.parseLong(myWalletEntity.virtualAmount);
                            if (moneyLong / 100 > 10000) {
                                mMineItemMoneyTv.setText(StringUtils.yuan2wy(moneyLong / 100));
                                yuanTv.setText("万元");
                            }else {
                                mMineItemMoneyTv.setText(StringUtils.yuanStr(moneyLong / 100));
                                yuanTv.setText("元");
                            }
                        }
                    }
                    break;
            }
            return false;
        }
    });

    @Override
    public void onDestroyView() {
        // Unbinding nulls the fields that pending network callbacks and queued mHandler messages
        // test. Unregistering stops scroll events from reaching a view that no longer exists.
        super.onDestroyView();
        ButterKnife.unbind(this);
        EventBus.getDefault().unregister(this);
    }

    /**
     * This id list must match the listeners in MineFragment3$$ViewBinder. An id handled in the
     * switch but missing there is never clicked.
     */
    @OnClick({R.id.superman_iv, R.id.mine_item_header_bg, R.id.mine_item_erwerma_iv, R.id.mine_item_into_iv, R.id.mine_item_renzheng_ll, R.id.mine_item_mark_tv, R.id.mine_item_shouchedai_rl, R.id
            .mine_item_gouchefenqi_rl, R.id.mine_item_yizudaigou_rl, R.id.mine_item_money_outer, R.id.mine_item_hongbao_outer, R.id.mine_item_jiqiu_tv, R.id.mine_item_guanzhu_tv, R.id
            .mine_setting_iv, R.id.mine_item_daikuanshenhe_tv, R.id.mine_item_jifen_outer, R.id.mine_item_fenqidai_shenhe_tv,
            R.id.mine_item_jiedan_tv, R.id.mine_item_kucun_tv, R.id.mine_item_shop_tv, R.id.mine_item_order_tv})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.superman_iv:
                MobclickAgent.onEvent(getActivity(), "profile_515_superman");

                // This branch uses getContext() to build and start the intent; the other branches
                // use getActivity().
                Intent intent = new Intent(getContext(), WebViewActivity.class);
                intent.putExtra("link", APIURL.H5_SUPERMAN);
                getContext().startActivity(intent);
                break;
            // Three ids share one case, so the header background, erwerma icon and "into" arrow
            // all open the same screen and log the same event.
            case R.id.mine_item_header_bg:
            case R.id.mine_item_erwerma_iv:
            case R.id.mine_item_into_iv://"更多设置"
                MobclickAgent.onEvent(getActivity(), "profile_510_moreSetting");
                startActivity(new Intent(getActivity(), UserInfoActivity.class));
                break;
            case R.id.mine_item_renzheng_ll://"认证管理"
                startActivity(new Intent(getActivity(), CertifitionManagerActivity.class));
                break;
            case R.id.mine_item_mark_tv://“备注”
                MobclickAgent.onEvent(getActivity(), "prfile_510_remark");
                startActivity(new Intent(getActivity(), MineRemarkActivity.class));
                break;
            case R.id.mine_item_shouchedai_rl:
                MobclickAgent.onEvent(getActivity(), "profife_510_buyCarLoan");
                startActivity(new Intent(getActivity(), ShouCheDaiActivity2.class));
                break;
            case R.id.mine_item_gouchefenqi_rl:// "购车分期"
                MobclickAgent.onEvent(getActivity(), "profile_510_instalmentLoan");
                startActivity(new Intent(getActivity(), CusloanIndexActivity.class));
                break;
            case R.id.mine_item_yizudaigou_rl:
                MobclickAgent.onEvent(getActivity(), "profile_510_newCar");
                // Example: identify_lever 1 with dealership_identify 2 fails the check and shows
                // the prompt dialog instead of opening the screen.
                if (doubleCertification()) {
                    startActivity(new Intent(getActivity(), YiZuDaiGouActivity.class));
                } else {
                    showTip();
                }
                break;
            case R.id.mine_item_money_outer:// "钱包"
                MobclickAgent.onEvent(getActivity(), "profile_510_wallet");
                startActivity(new Intent(getActivity(), MyWalletActivity.class));
                break;
            case R.id.mine_item_hongbao_outer:// "优惠券"
                MobclickAgent.onEvent(getActivity(), "profile_510_redPacket");
                startActivity(new Intent(getActivity(), MyVouchersActivity.class));
                break;
            case R.id.mine_item_jifen_outer://“积分”
                MobclickAgent.onEvent(getActivity(), "profile_510_carCreditScore");
                Intent intent1 = new Intent(getActivity(), CarCreditActivity.class);
                // Passes the credit score from the last car-data response, once one has arrived.
                if (mineCarEntity != null) {
                    intent1.putExtra("jifen", mineCarEntity.jifen);
                }
                startActivity(intent1);
                break;
            case R.id.mine_item_daikuanshenhe_tv://"贷款审核"
                // Uses the role captured in onCreateView. Roles 3 to 7 open DaikuanMgrActiyity;
                // any other role does nothing on this tap.
                if(role == 3 || role == 4 || role == 5 || role == 6){
                    Intent diakuanMgrIntent = new Intent(getActivity(), DaikuanMgrActiyity.class);
                    startActivity(diakuanMgrIntent);
                }else if(role == 7){
                    Intent diakuanMgrIntent = new Intent(getActivity(), DaikuanMgrActiyity.class);
                    startActivity(diakuanMgrIntent);
                }
                break;
            case R.id.mine_item_fenqidai_shenhe_tv://“分期贷”
                Intent fenqiDaiIntent = new Intent(getActivity(), CustomerLoanListActivity.class);
                // isAdmin is passed as 0, the only value this screen sends.
                fenqiDaiIntent.putExtra("isAdmin",0);
                startActivity(fenqiDaiIntent);

                break;
            case R.id.mine_item_jiedan_tv://“接单”
                Intent goProxyIntent = new Intent(getActivity(), ProxyMgrActivity.class);
                startActivity(goProxyIntent);
                break;
            case R.id.mine_item_kucun_tv: //"库存"
                MobclickAgent.onEvent(getActivity(), "profile_510_carSource");
                Intent toKucun = new Intent(getActivity(), MineCarMgrActivity.class);
                startActivity(toKucun);
                break;
            case R.id.mine_item_shop_tv://“店铺”
                MobclickAgent.onEvent(getActivity(), "profile_510_store");
                // Reads tel from AuthManager without a null check, so this tap assumes user info
                // is present.
                NavigationHelper.gotoMyStore(getActivity(), AuthManager.instance.getUserInfo().tel);
                break;
            case R.id.mine_item_order_tv://“订单”
                MobclickAgent.onEvent(getActivity(), "profile_510_orderList");
                startActivity(new Intent(getActivity(), OrderListManagerActivity2.class));
                break;
            case R.id.mine_item_jiqiu_tv:// "求购"
                MobclickAgent.onEvent(getActivity(), "profile_510_demand");
                Intent jiqiuIntent = new Intent(getActivity(), QiuGouActivity.class);
                jiqiuIntent.putExtra("his_tel", AuthManager.instance.getUserInfo().tel);
                jiqiuIntent.putExtra("isSelf", true);
                jiqiuIntent.putExtra("showOperation", true);
                jiqiuIntent.putExtra("isCityQiuGou", false);
                startActivity(jiqiuIntent);
                break;

            case R.id.mine_item_guanzhu_tv://“关注”
                MobclickAgent.onEvent(getActivity(), "profile_510_favorite");
                startActivity(new Intent(getActivity(), MyCollectionActivity.class));
                break;


            case R.id.mine_setting_iv://跳设置页面
                MobclickAgent.onEvent(getActivity(), "profile_510_setting");
                startActivity(new Intent(getActivity(), SystemSettingActivity.class));
                break;

            // Ids not listed above fall through and do nothing.
            default:
        }
    }

    /**
     * Requires identify_lever exactly 2 and dealership_identify 1 or 2. For example, 2 and 1 pass,
     * while 2 and 0 fail. The log line calls toString on userInfo, so user info must be present.
     */
    private boolean doubleCertification() {
        UserInfo userInfo = AuthManager.instance.getUserInfo();
        Log.e(TAG, "doubleCertification: userInfo = "+userInfo.toString());
        return (userInfo.identify_lever == 2 && (userInfo.dealership_identify == 1 || userInfo.dealership_identify == 2));
    }

    private void showTip() {
        // The shared dialog is shown first and then configured. The edit callback just dismisses
        // it, while the sure callback dismisses it and opens certification management.
        myDialog.setCanceledOnTouchOutside(true);
        myDialog.toShow();
        myDialog.setMessage("为保证经销商权益，目前仅对“车行及保证金双重认证”车商开放");
        myDialog.showTwoBtn();
        myDialog.onEdit(new MyDialog.DialogEditListener() {
            @Override
            public void onEitdClick(View sView) {
                myDialog.dismiss();
            }
        });
        myDialog.setCancelTextAndBg("取消", Color.GRAY);
        myDialog.OnSure(new MyDialog.DialogSureListener() {
            @Override
            public void OnSureClick(View sView) {
                myDialog.dismiss();
                startActivity(new Intent(getActivity(), CertifitionManagerActivity.class));
            }
        });
        myDialog.setSureText("去认证");
    }

    /**
     * 下拉刷新监听
     */
    public SwipeRefreshLayout.OnRefreshListener onRefreshListener = new SwipeRefreshLayout.OnRefreshListener() {
        // Reloads all four sources. Only the wallet callback stops the spinner, so it keeps
        // spinning until that response or its failure arrives.
        @Override
        public void onRefresh() {
            setUsrData();
            getMineCarData();
            getCjjBalance();
            getChehangIdentifyData();
        }
    };


    private void showXinyongTipDialog() {
        final Dialog dialog = new Dialog(getActivity());
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);

        LinearLayout rootView = (LinearLayout) View.inflate(getActivity(), R.layout.dialog_car_trust, null);
        dialog.setContentView(rootView);
        Button btn_sure = (Button) rootView.findViewById(R.id.btn_sure);

        TextView tv_1 = (TextView) rootView.findViewById(R.id.tv_1);
        TextView tv_2 = (TextView) rootView.findViewById(R.id.tv_2);
        TextView tv_3 = (TextView) rootView.findViewById(R.id.tv_3);
        TextView tv_4 = (TextView) rootView.findViewById(R.id.tv_4);
        // One drawable is shared by all four text views. setCompoundDrawables draws nothing unless
        // bounds are set, hence the fixed 30×30 pixel bounds.
        Drawable drawable = getResources().getDrawable(R.drawable.car_detail_shoucang_yes);
        drawable.setBounds(0, 0, 30, 30);
        tv_1.setCompoundDrawables(drawable, null, null, null);
        tv_2.setCompoundDrawables(drawable, null, null, null);
        tv_3.setCompoundDrawables(drawable, null, null, null);
        tv_4.setCompoundDrawables(drawable, null, null, null);

        // The corner radius is 10 dp converted to pixels for the current screen density before the
        // rounded white background is built.
        float radius = CommonUtil.dip2px(getActivity(), 10);
        rootView.setBackgroundDrawable(CornerUtils.cornerDrawable(Color.parseColor("#ffffff"), radius));
        btn_sure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every resume, including the first one right after onActivityCreated, so each
        // return to the screen reloads user info, wallet and car data.
        setUsrData();
        getCjjBalance();
        getMineCarData();
    }
}
