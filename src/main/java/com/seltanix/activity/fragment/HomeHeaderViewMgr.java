/*
 * Builds and drives the home screen header: it inflates the header layout, binds its views through
 * the nested ViewHolder, fills them from a HomeData snapshot and routes taps to other screens.
 * When an Activity is given, construction inflates the layout and registers this object as the
 * click listener. setHomeData (or the HomeData constructor) then runs setHeaderViewData, which
 * rebuilds the banner pager and dots before writing the counts, the rank and the three tool slots.
 * Taps on tool slots pass the id of toolList entry 0, 1 or 2 to enterTool, and the new-car entry
 * is gated on the user's certification levels read from AuthManager.
 */
package com.seltanix.activity.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.text.Html;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.bumptech.glide.util.Util;
import com.seltanix.R;
import com.seltanix.activity.carsource.CarSourceRankActivity;
import com.seltanix.activity.certification.CertifitionManagerActivity;
import com.seltanix.activity.cusloan.CusloanCalculateActivity;
import com.seltanix.activity.cusloan.CusloanIndexActivity;
import com.seltanix.activity.customer.BanLiGuoHuActivity;
import com.seltanix.activity.customer.BanLiQianChuActivity;
import com.seltanix.activity.customer.BanLiYearCheckActivity;
import com.seltanix.activity.home.BaoYangIndexActivity;
import com.seltanix.activity.home.MainActivity;
import com.seltanix.activity.home.NavigationHelper;
import com.seltanix.activity.home.carmgr.MineCarMgrActivity;
import com.seltanix.activity.mine.MutilShareActivity;
import com.seltanix.activity.mine.QiuGouActivity;
import com.seltanix.activity.shouchedai.ShouCheDaiActivity2;
import com.seltanix.activity.webview.WebViewActivity;
import com.seltanix.activity.weizhangcheck.WeiZhangSearchActivity;
import com.seltanix.activity.zhibiaobank.QuotaMoreActivity;
import com.seltanix.common.bean.AppServerConstant;
import com.seltanix.common.constants.APIURL;
import com.seltanix.common.constants.AppConstant;
import com.seltanix.common.entity.CertifitionManagerEntity;
import com.seltanix.common.entity.HomeData;
import com.seltanix.common.utils.CommonUtil;
import com.seltanix.common.utils.LogUtil;
import com.seltanix.common.utils.MD5;
import com.seltanix.common.utils.SPUtils;
import com.seltanix.common.utils.StringUtils;
import com.seltanix.network.api.APIRequest;
import com.seltanix.network.api.APIRequestListener;
import com.seltanix.network.api.APIResult;
import com.seltanix.network.auth.UserInfo;
import com.seltanix.network.auth.cjj.AuthManager;
import com.seltanix.view.autoscrollviewpager.ActiveViewPagerAdapter;
import com.seltanix.view.autoscrollviewpager.AutoScrollViewPager;
import com.seltanix.view.widget.MyDialog;
import com.umeng.analytics.MobclickAgent;
import com.zhy.autolayout.utils.AutoUtils;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

/**
 * 首页HeaderView管理类
 */
public class HomeHeaderViewMgr implements View.OnClickListener {

    private static final String TAG = "HomeHeaderViewMgr";

    /**
     * mContext is used only as the Glide context. context, the Activity, is used for inflation,
     * intents, analytics and the dialog; the second constructor sets both to the same Activity.
     */
    private Context mContext;
    private ViewGroup parentView;

    /**
     * Latest snapshot from setHomeData or the constructor. onClick reads its toolList, so while
     * this is null, tool taps do nothing.
     */
    private HomeData homeData;
    /**
     * Stays null until buildHeaderView runs, which the constructors do only when an Activity was
     * passed in.
     */
    private View headerView;

    /**
     * Dot views under the banner, one per activity entry. initDot replaces this with a fresh list,
     * and the list is handed to each new adapter.
     */
    private List<View> dotLists;
    private ActiveViewPagerAdapter activeViewPagerAdapter;

    private MyDialog myDialog;

    private final int delayTime = 5000;

    private Activity context;

    /**
     * Written only by the success callback of getIdentiftManager.
     */
    private CertifitionManagerEntity mCerManager;

    private ViewHolder viewHolder;

    /**
     * With a null Activity no header is built and viewHolder stays null, so setHeaderViewData and
     * addListener must not be called on such an instance. MyDialog is still created from that null
     * context.
     */
    public HomeHeaderViewMgr(Activity context, Context mContext, ViewGroup parentView) {
        this.context = context;
        this.mContext = mContext;
        this.parentView = parentView;

        if (context != null) {
            buildHeaderView();
        }

        myDialog = new MyDialog(context);
    }

    /**
     * Works like the first constructor but inflates with a null parent. It fills the header at
     * once when homeData is non-null, so the header is complete when getHeaderView is first
     * called.
     */
    public HomeHeaderViewMgr(Activity context, HomeData homeData) {
        this.context = context;
        this.mContext = context;
        this.homeData = homeData;

        if (context != null) {
            buildHeaderView();
        }

        if (homeData != null) {
            setHeaderViewData();
        }

        myDialog = new MyDialog(context);
    }

    public View getHeaderView() {
        return headerView;
    }

    /**
     * Call this whenever new data arrives: each non-null call rebuilds the pager adapter and dots
     * and rewrites all header texts. A null argument stores null and leaves the views as they
     * were.
     */
    public void setHomeData(HomeData homeData) {
        this.homeData = homeData;
        if (homeData != null) {
            setHeaderViewData();
        }
    }

    /**
     * Field names must match the assignments in HomeHeaderViewMgr$ViewHolder$$ViewBinder, which
     * sets them directly. That is why the fields are package-private and share this package.
     */
    static class ViewHolder {
        @Bind(R.id.autoscrollview)
        AutoScrollViewPager mAutoscrollview;
        @Bind(R.id.dots_ll)
        LinearLayout mDotsLl;
        @Bind(R.id.home_kucun_tv)
        TextView mHomeKucunTv;
        @Bind(R.id.home_rank_tv)
        TextView mHomeRankTv;
        @Bind(R.id.home_rongzi_tv)
        TextView mHomeRongziTv;
        @Bind(R.id.home_rongzi_ll)
        LinearLayout mHomeRongziLl;
        @Bind(R.id.home_credit_score)
        LinearLayout mHomeCreditScore;
        @Bind(R.id.home_scd_icon_iv)
        ImageView mHomeScdIconIv;
        @Bind(R.id.home_scd_gao_tv)
        TextView mHomeScdGaoTv;
        @Bind(R.id.home_scd_di_tv)
        TextView mHomeScdDiTv;
        @Bind(R.id.home_scd_kuai_tv)
        TextView mHomeScdKuaiTv;
        @Bind(R.id.home_scd_rl)
        RelativeLayout mHomeScdRl;
        @Bind(R.id.home_fenqi_icon_iv)
        ImageView mHomeFenqiIconIv;
        @Bind(R.id.home_fenqi_duo_tv)
        TextView mHomeFenqiDuoTv;
        @Bind(R.id.home_fenqi_kuai_tv)
        TextView mHomeFenqiKuaiTv;
        @Bind(R.id.home_fenqi_sheng_tv)
        TextView mHomeFenqiShengTv;
        @Bind(R.id.home_fenqi_rl)
        RelativeLayout mHomeFenqiRl;
        @Bind(R.id.home_yzdg_ll)
        LinearLayout mHomeYzdgLl;
        @Bind(R.id.home_jiqiu_count_tv)
        TextView mHomeJiqiuCountTv;
        @Bind(R.id.home_jiqiu_ll)
        LinearLayout mHomeJiqiuLl;
        @Bind(R.id.home_shengqian_more_tv)
        TextView mHomeShengqianMoreTv;
        @Bind(R.id.home_pinggu_ll)
        LinearLayout mHomePingguLl;
        @Bind(R.id.home_4s_ll)
        LinearLayout mHome4sLl;
        @Bind(R.id.home_daiban_ll)
        LinearLayout mHomeDaibanLl;
        @Bind(R.id.iv_tool1)
        ImageView mIvTool1;
        @Bind(R.id.tv_name1)
        TextView mTvName1;
        @Bind(R.id.tv_desc1)
        TextView mTvDesc1;
        @Bind(R.id.iv_tool2)
        ImageView mIvTool2;
        @Bind(R.id.tv_name2)
        TextView mTvName2;
        @Bind(R.id.tv_desc2)
        TextView mTvDesc2;
        @Bind(R.id.iv_tool3)
        ImageView mIvTool3;
        @Bind(R.id.tv_name3)
        TextView mTvName3;
        @Bind(R.id.tv_desc3)
        TextView mTvDesc3;

        ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }

    /**
     * Inflates against parentView to get layout params but does not attach (false), so the caller
     * adds headerView itself. AutoUtils.autoSize rescales the tree before binding. The holder must
     * exist before addListener, because the listeners go on its fields.
     */
    public void buildHeaderView() {
        headerView = context.getLayoutInflater().inflate(R.layout.fragment_home_headerview, parentView, false);
        AutoUtils.autoSize(headerView);

        viewHolder = new ViewHolder(headerView);
        addListener();
    }

    /**
     * Registers this object as the one click handler for all these views. onClick tells them apart
     * by id, so a view added here also needs a case there.
     */
    public void addListener() {
        viewHolder.mHomeRongziLl.setOnClickListener(this);
        viewHolder.mHomeCreditScore.setOnClickListener(this);
        viewHolder.mHomeKucunTv.setOnClickListener(this);
        viewHolder.mHomeRankTv.setOnClickListener(this);
        viewHolder.mHomeScdRl.setOnClickListener(this);
        viewHolder.mHomeFenqiRl.setOnClickListener(this);
        viewHolder.mHomeYzdgLl.setOnClickListener(this);
        viewHolder.mHomeJiqiuLl.setOnClickListener(this);
        viewHolder.mHomePingguLl.setOnClickListener(this);
        viewHolder.mHome4sLl.setOnClickListener(this);
        viewHolder.mHomeDaibanLl.setOnClickListener(this);
        viewHolder.mHomeShengqianMoreTv.setOnClickListener(this);
    }

    /**
     * Expects homeData non-null with a toolList of at least three entries, because setToolData
     * indexes into it.
     */
    public void setHeaderViewData() {
        // The banner is done first: every data refresh gives a new adapter and restarts
        // auto-scroll.
        initViewPager();

        // Appending "" turns the value into a String, so setText treats it as text and never as a
        // resource id.
        viewHolder.mHomeKucunTv.setText(homeData.inventory + "");
        // A rank of 0 or more is shown as a position. A negative rank picks one of two prompts by
        // identify_lever: rank -1 with identify_lever 0 gives the unranked text, and rank -1 with
        // identify_lever 2 gives the upload prompt.
        if (homeData.rank >= 0) {
            viewHolder.mHomeRankTv.setText("排名第" + homeData.rank);
        } else if (AuthManager.instance.getUserInfo().identify_lever == 0){
            viewHolder.mHomeRankTv.setText("您未入榜");
        }else {
            viewHolder.mHomeRankTv.setText("上传车源,可测实力排行哦~");
        }
        viewHolder.mHomeRongziTv.setText("" + StringUtils.yuan2wy(homeData.assets));

        // The count is wrapped in a font tag, so Html.fromHtml colours only the number black; for
        // demands_count 12, only "12" is black inside the surrounding text.
        String jiqiuCountStr = "已更新<font color=\"#000000\">" + homeData.demands_count + "</font>条";
        viewHolder.mHomeJiqiuCountTv.setText(Html.fromHtml(jiqiuCountStr));

        String comboPriceStr = "低至<font color=\"#FF0000\">" + homeData.combo_price + "</font>元/次";

        setToolData();

    }

    /**
     * Fills the three tool slots from toolList entries 0, 1 and 2; a null list leaves the slots
     * unchanged. Images are requested only on the main thread, while names and descriptions are
     * set on either thread.
     */
    private void setToolData() {
        if (homeData.toolList != null) {
            if (Util.isOnMainThread()) {
                Glide.with(mContext)
                        .load(homeData.toolList.get(0).photoAddress)
                        .into(viewHolder.mIvTool1);

                Glide.with(mContext)
                        .load(homeData.toolList.get(1).photoAddress)
                        .into(viewHolder.mIvTool2);

                Glide.with(mContext)
                        .load(homeData.toolList.get(2).photoAddress)
                        .into(viewHolder.mIvTool3);
            }
            viewHolder.mTvName1.setText(homeData.toolList.get(0).name);
            viewHolder.mTvName2.setText(homeData.toolList.get(1).name);
            viewHolder.mTvName3.setText(homeData.toolList.get(2).name);

            // Each info string is parsed as HTML, so markup in the server text is rendered rather
            // than shown as text.
            viewHolder.mTvDesc1.setText(Html.fromHtml(homeData.toolList.get(0).info));
            String info = homeData.toolList.get(1).info;
            viewHolder.mTvDesc2.setText(Html.fromHtml(info));
            viewHolder.mTvDesc3.setText(Html.fromHtml(homeData.toolList.get(2).info));
        }
    }

    /**
     * 初始化ViewPager
     */
    private void initViewPager() {

        // The dots are rebuilt only for two or more banners. With fewer, dotLists keeps its
        // earlier value (null before the first rebuild), and the new adapter receives that value.
        if (homeData != null) {
            if (homeData.activity != null && homeData.activity.size() >= 2) {
                initDot(viewHolder.mDotsLl, homeData.activity.size());
            }
        }


        // Each call builds a new adapter from the current data's images and links, so its pages
        // match them and the dots.
        List<String> images = new ArrayList<String>();
        List<String> linkUrlLists = new ArrayList<String>();
        // The null check sits in the loop condition, so a missing activity list gives empty image
        // and link lists and the adapter is still created.
        for (int i = 0; homeData.activity != null && i < homeData.activity.size(); i++) {
            images.add(homeData.activity.get(i).cover_image);
            linkUrlLists.add(homeData.activity.get(i).link);
        }
        // images and linkUrlLists share indexes, so the link at position i belongs to the banner
        // at position i.
        activeViewPagerAdapter = new ActiveViewPagerAdapter(context, dotLists,
                images.toArray(new String[images.size()]), viewHolder.mAutoscrollview);
        activeViewPagerAdapter.setLinkUrlLists(linkUrlLists);
        activeViewPagerAdapter.setImageUrlLists(images);
        viewHolder.mAutoscrollview.setAdapter(activeViewPagerAdapter);
        viewHolder.mAutoscrollview.setInterval(5000L);
        // Returning to page 0 keeps the pager in line with the dot row, where initDot draws dot 0
        // differently from the rest.
        viewHolder.mAutoscrollview.setCurrentItem(0);
        startScroll();
    }

    /**
     * 初始化ViewPager下的点
     */
    private void initDot(LinearLayout dots_ll, int size) {
        // Clearing the old list empties it for anything still holding it, such as the previous
        // adapter, before a new list replaces the field.
        if (dotLists != null && dotLists.size() > 0) {
            dotLists.clear();
        }

        dotLists = new ArrayList<View>();
        // Old dot views are removed so that after repeated refreshes the row holds exactly size
        // dots.
        dots_ll.removeAllViews();

        for (int i = 0; i < size; i++) {
            // Each dot is 6dp square, converted to pixels for the device; the margins set below
            // are raw pixel values.
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                    CommonUtil.dip2px(context, 6.0F), CommonUtil.dip2px(context, 6.0F));

            View dot = new View(context);

            params.setMargins(5, 0, 5, 0);
            dot.setLayoutParams(params);

            // Dot 0 gets the gray drawable and the others get red; size 3 gives gray, red, red.
            if (i == 0) {
                dot.setBackgroundResource(R.drawable.ic_vector_graypoint);
            } else {
                dot.setBackgroundResource(R.drawable.ic_vector_redpoint);
            }

            dotLists.add(dot);
            dots_ll.addView(dot);
        }

    }

    /**
     * 开始页面滚动
     */
    public void startScroll() {
        // Exceptions from the adapter are printed and do not reach the caller. Before
        // initViewPager has run, the adapter is null and this does nothing.
        try {
            if (activeViewPagerAdapter != null) {
                activeViewPagerAdapter.startScroll();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 停止页面滚动
     */
    public void stopScroll() {
        // Uses the same guard and catch as startScroll, so the host can call either one at any
        // point in the header's life.
        try {
            if (activeViewPagerAdapter != null) {
                activeViewPagerAdapter.stopScroll();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onClick(View v) {
        // Dispatch is by view id, so it relies on the ids bound in ViewHolder; an id with no case
        // falls through with no action.
        int id = v.getId();
        switch (id) {

            case R.id.home_rank_tv:
                MobclickAgent.onEvent(context, "home_rank");
                context.startActivity(new Intent(context, CarSourceRankActivity.class));
                break;

            //  资产
            case R.id.home_rongzi_ll:
                MobclickAgent.onEvent(context, "home_rongzi");
                //库存
                Intent toKucun = new Intent(context, MineCarMgrActivity.class);
                context.startActivity(toKucun);
                break;
            case R.id.home_credit_score:
                //任务打分
                Intent tastIntent = new Intent(context, CreditTaskActivity.class);
                context.startActivity(tastIntent);
                break;
            case R.id.home_scd_rl:
                MobclickAgent.onEvent(context, "home_510_buyCarLoan");
                //收车贷
                context.startActivity(new Intent(context, ShouCheDaiActivity2.class));
                break;
            case R.id.home_fenqi_rl:
                MobclickAgent.onEvent(context, "home_510_instalmentLoan");
                //  个人融资
                context.startActivity(new Intent(context, CusloanIndexActivity.class));
                break;
            case R.id.home_yzdg_ll:
                MobclickAgent.onEvent(context, "home_510_newCar");
                //仅对双重认证车商开放
                if (doubleCertification()) {
                    context.startActivity(new Intent(context, YiZuDaiGouActivity.class));
                } else {
                    showTip();
                }
                break;
            case R.id.home_jiqiu_ll:
                MobclickAgent.onEvent(context, "home_510_localDemand");
                //  全城求购
                Intent jiqiuIntent = new Intent(context, QiuGouActivity.class);
                // These extras open QiuGouActivity in its city-wide mode (isSelf false,
                // isCityQiuGou true), with the current user's phone passed as his_tel.
                jiqiuIntent.putExtra("his_tel", AuthManager.instance.getUserInfo().tel);
                jiqiuIntent.putExtra("isSelf", false);
                jiqiuIntent.putExtra("showOperation", false);
                jiqiuIntent.putExtra("isCityQiuGou", true);
                jiqiuIntent.putExtra("itemCanNotClick", false);
                context.startActivity(jiqiuIntent);
                break;
            case R.id.home_shengqian_more_tv:
                //更多工具
                MobclickAgent.onEvent(context, "home_510_moreTool");
                Intent intent = new Intent(context, MainActivity.class);
                // The MineFragment extra with value 4 is the only data this entry passes to
                // MainActivity.
                intent.putExtra("MineFragment", 4);
                context.startActivity(intent);
                break;

            case R.id.home_pinggu_ll:
                // Slots map to toolList entries 0, 1 and 2 in the order setToolData filled them.
                // The entry's id, not its position, picks the screen in enterTool.
                if (homeData != null) {
                    enterTool(homeData.toolList.get(0).id);
                }
                break;
            case R.id.home_4s_ll:
                if (homeData != null) {
                    enterTool(homeData.toolList.get(1).id);
                }
                break;
            case R.id.home_daiban_ll:
                if (homeData != null) {
                    enterTool(homeData.toolList.get(2).id);
                }
                break;
        }
    }

    /**
     * The dialog is shown first, and its message and buttons are set afterwards. Both buttons
     * dismiss it; only the sure button then opens certification management.
     */
    private void showTip() {
        myDialog.setCanceledOnTouchOutside(true);  //点击弹窗外部可取消
        myDialog.toShow();
        myDialog.setMessage("为保证经销商权益，目前仅对“车行及保证金双重认证”车商开放");
        myDialog.showTwoBtn();
        myDialog.onEdit(new MyDialog.DialogEditListener() {
            @Override
            public void onEitdClick(View v) {
                myDialog.dismiss();
            }
        });

        //取消按钮为灰色
        myDialog.setCancelTextAndBg("取消", Color.GRAY);
        myDialog.OnSure(new MyDialog.DialogSureListener() {
            @Override
            public void OnSureClick(View v) {
                myDialog.dismiss();
                //点击确定后，跳转到认证管理
                context.startActivity(new Intent(context, CertifitionManagerActivity.class));
            }
        });
        myDialog.setSureText("去认证");

    }

    //判断双重认证得函数
    private boolean doubleCertification() {
        // Returns true only when identify_lever is 2 and dealership_identify is 1 or 2. For
        // example, lever 2 with dealership 0 gives false, and lever 1 with dealership 1 gives
        // false.
        UserInfo userInfo = AuthManager.instance.getUserInfo();
        Log.e(TAG, "doubleCertification: identify_lever = " + userInfo.identify_lever
                + ", dealership_identify = " + userInfo.dealership_identify);
        return userInfo.identify_lever == 2 && (userInfo.dealership_identify == 1 || userInfo.dealership_identify == 2);
    }

    /**
     * Requests the certification record and copies its dealership_identity into the shared
     * AppServerConstant instance. Request failures and parse errors leave the earlier value in
     * place.
     */
    private void getIdentiftManager() {
        APIRequest.get(APIURL.getIdentiftManager(0), new APIRequestListener(context) {
            @Override
            public void onSuccess(APIResult result) {
                if (result != null) {
                    try {
                        mCerManager = result.getObj(CertifitionManagerEntity.class);
                        if (mCerManager != null) {
                            AppServerConstant.getInstance().dealershipIdentity = mCerManager.dealership_identity;
                        }

                    } catch (Exception e) {
                        LogUtil.e(TAG, e.getMessage());
                    }
                }
            }

            @Override
            public void onGetDataFailed(String msg, int code) {
            }
        });
    }

    /**
     * 点击智能工具按钮
     *
     * @param id 工具id
     */
    private void enterTool(int id) {
        Log.e(TAG, "enterTool: id = " + id);
        // The id comes from the server's toolList entry, not from the view that was tapped; ids
        // without a case, such as 0, do nothing.
        switch (id) {
            case 10:
                //在线客服
                MobclickAgent.onEvent(context, "profile_510_customerService");
                NavigationHelper.gotoChatWithKefu(context);
                break;
            case 12:
                //商铺
                MobclickAgent.onEvent(context, "profile_510_store");
                NavigationHelper.gotoMyStore(context, AuthManager.instance.getUserInfo().tel);
                break;
            case 1:
                //多图分享
                MobclickAgent.onEvent(context, "profile_510_shareMorePic");
                context.startActivity(new Intent(context, MutilShareActivity.class));
                break;
            case 2:
                //车贷计算器
                MobclickAgent.onEvent(context, "profile_510_calculator");
                context.startActivity(new Intent(context, CusloanCalculateActivity.class));
                break;
            case 3:
                //指标银行
                MobclickAgent.onEvent(context, "profile_510_qutoaBank");
                Intent quotaBankIntent = new Intent(context, QuotaMoreActivity.class);
                context.startActivity(quotaBankIntent);
                break;
            case 4:
                //办理过户
                Intent guohuIntent = new Intent(context, BanLiGuoHuActivity.class);
                guohuIntent.putExtra("first", true);
                context.startActivity(guohuIntent);
                break;
            case 5:
                //车辆评估
                MobclickAgent.onEvent(context, "profile_510_carValue");
                Intent pingguIntent = new Intent(context, WebViewActivity.class);
                pingguIntent.putExtra("link", APIURL.CarAssess);
                pingguIntent.putExtra("sharePic", "评估");
                context.startActivity(pingguIntent);
                break;
            case 6:
                //违章搜索
                MobclickAgent.onEvent(context, "profile_510_violateSearch");
                Intent weizhangIntent = new Intent(context, WeiZhangSearchActivity.class);
                context.startActivity(weizhangIntent);
                break;
            case 7:
                //维修保养
                MobclickAgent.onEvent(context, "home_510_maintain");
                Intent baoyangIntent = new Intent(context, BaoYangIndexActivity.class);
                context.startActivity(baoyangIntent);
                // After the maintenance screen starts, the current value of CommonUtil.getWeekDay
                // is saved under tool_4s in the file cache preferences.
                SPUtils.instance.getFileCacheSPUtils().save("tool_4s", CommonUtil.getWeekDay());
                break;
            case 8:
                //办理年检
                MobclickAgent.onEvent(context, "profile_510_yearCheck");
                Intent yearcheckIntent = new Intent(context, BanLiYearCheckActivity.class);
                context.startActivity(yearcheckIntent);
                break;
            case 9:
                //保险
                MobclickAgent.onEvent(context, "profile_510_insurance");
                Intent baoxianIntent = new Intent(context, WebViewActivity.class);
                // A null or empty link, which getBaoxianTestUrl returns when user info is missing
                // or building fails, shows a toast instead of opening the WebView.
                String link = getBaoxianTestUrl();
                if (!TextUtils.isEmpty(link)) {
                    baoxianIntent.putExtra("link", link);
                    context.startActivity(baoxianIntent);
                } else {
                    Toast.makeText(context, "参数错误,请重新进入app", Toast.LENGTH_SHORT).show();
                }
                break;
            case 11:
                //办理迁出
                MobclickAgent.onEvent(context, "profile_510_moveOut");
                Intent qianchuIntent = new Intent(context, BanLiQianChuActivity.class);
                context.startActivity(qianchuIntent);
                break;
        }
    }

    /**
     * 获取保险页面的url，包含签名需要
     *
     * @return 带签名的url，获取失败时为null
     */
    private String getBaoxianTestUrl() {
        try {
            if (AuthManager.instance != null && AuthManager.instance.getUserInfo() != null) {
                UserInfo userInfo = AuthManager.instance.getUserInfo();
                String userId = userInfo.id;
                String name = userInfo.name;
                String phone = userInfo.tel;
                StringBuilder sb = new StringBuilder();
                // The signed input joins C, "0", "a", the user id, name, phone and CHANNEL_KEY,
                // and the whole string is upper-cased before hashing. The c, t and p query values
                // below repeat the first three parts.
                sb.append(AppConstant.C).append("0").append("a").append(userId).append(name).append(phone).append(AppConstant.CHANNEL_KEY);
                String sign = MD5.getMD5Str(sb.toString().toUpperCase());
                // String.valueOf turns a null field into "null", the same text that
                // StringBuilder.append put into the signed input, so the URL values match what was
                // hashed. Each value is URL-encoded as UTF-8.
                return APIURL.getBaoXianUrl() + "?c=" + AppConstant.C + "&t=0" + "&p=a"
                        + "&u=" + URLEncoder.encode(String.valueOf(userId), "UTF-8")
                        + "&name=" + URLEncoder.encode(String.valueOf(name), "UTF-8")
                        + "&phone=" + URLEncoder.encode(String.valueOf(phone), "UTF-8") + "&m=" + sign;
            }
        } catch (Exception e) {
        }
        // Reached when AuthManager or its user info is null, or when any step above throws,
        // because the catch is empty.
        return null;
    }

}
