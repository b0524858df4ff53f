/*
 * Builds the home-screen header from one inflated layout, fills it from a HomeData object, and
 * turns taps on its tiles into activity launches. The constructor inflates the layout and binds
 * its views into a ViewHolder. Then setHomeData or setHeaderViewData writes counts, labels,
 * colors, the rotating hot-item text and the banner pager into those views. cjjHots, hotIndex and
 * mHandler form a self-reposting loop that changes the hot text every five seconds, and
 * activeViewPagerAdapter runs the banner. stopScroll and startScroll pause and resume both.
 * Construct with a non-null Activity before setting data, since every update writes through
 * holder.
 */
package com.seltanix.activity.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.seltanix.R;
import com.seltanix.activity.carsource.AddCarSourceActivity2;
import com.seltanix.activity.carsource.MyCarManageActivity;
import com.seltanix.activity.cusloan.CustomerLoanIndexActivity;
import com.seltanix.activity.customer.BanLiGuoHuActivity;
import com.seltanix.activity.customer.BanLiQianChuActivity;
import com.seltanix.activity.customer.BanLiYearCheckActivity;
import com.seltanix.activity.customer.CustomerManagerActivity;
import com.seltanix.activity.customer.QiangDanActivity;
import com.seltanix.activity.home.BaoYangIndexActivity;
import com.seltanix.activity.home.CarInformationActivity;
import com.seltanix.activity.shouchedai.ShouCheDaiActivity2;
import com.seltanix.activity.socializing.SociateActivity;
import com.seltanix.activity.webview.WebViewActivity;
import com.seltanix.activity.weizhangcheck.WeiZhangSearchActivity;
import com.seltanix.activity.zhibiaobank.QuotaIndexActivity;
import com.seltanix.common.bean.AppServerConstant;
import com.seltanix.common.constants.APIURL;
import com.seltanix.common.entity.HomeData;
import com.seltanix.common.entity.HomeHot;
import com.seltanix.common.utils.CommonUtil;
import com.seltanix.view.autoscrollviewpager.ActiveViewPagerAdapter;
import com.seltanix.view.autoscrollviewpager.AutoScrollViewPager;
import com.seltanix.view.ui.AutoTextView;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

public class HomeHeaderMgr implements View.OnClickListener {

    /**
     * Used to inflate the layout, resolve resources and start activities; it is set only by the
     * constructors.
     */
    private Activity context;
    /**
     * The latest data shown; onClick also changes its unreadInfoCount in place.
     */
    private HomeData homeData;
    private View headerView;
    private ViewHolder holder;
    /**
     * Set from the first information item's link only when that link is non-empty, so data without
     * one keeps the previous value.
     */
    private String link;

    private final int MSG_HOME_REFRESH = 1;
    /**
     * The only message code the handler acts on; each queued message of this kind carries the
     * AutoTextView to update in obj.
     */
    private final int MSG_HOME_HOT_REFRESH = 2;
    /**
     * Milliseconds between hot-text changes; the banner pager uses its own 5000 ms literal in
     * initViewPager.
     */
    private final int delayTime = 5000;
    /**
     * Position in cjjHots of the text now shown. New data does not reset it: if it was 2 and the
     * new list has two items, item 0 is shown, then the next tick makes it 3, which wraps to 0.
     */
    private int hotIndex = 0;
    /**
     * Copied from homeData.cjjHot only when the new data has at least one hot item; otherwise the
     * previous list stays and keeps rotating.
     */
    private ArrayList<HomeHot> cjjHots;

    /**
     * 滚动的图片viewpager
     */
    private ActiveViewPagerAdapter activeViewPagerAdapter;
    /**
     * Replaced by initDot on every pager refresh and handed to the new adapter.
     */
    private List<View> dotLists; // 存放点的List

    /**
     * Created with the no-Looper Callback constructor, so it posts to the Looper of the thread
     * building this object, normally the UI thread that owns the views.
     */
    private Handler mHandler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            switch (msg.what) {
                case MSG_HOME_HOT_REFRESH:
                    // Rotation runs only while there are at least two hot items. With three items,
                    // hotIndex goes 0, 1, 2, 0, and the text changes every delayTime (5000 ms).
                    // The message reposts itself carrying the same AutoTextView in obj, so the
                    // loop continues until a tick finds one item or fewer, or stopScroll removes it.
                    if (cjjHots != null && cjjHots.size() > 1) {
                        hotIndex++;
                        if(hotIndex >= cjjHots.size()) {
                            hotIndex = 0;
                        }
                        try {
                            // If the cast or setText throws, the stack trace is printed and no new
                            // message is posted, so the rotation stops until startScroll or new
                            // data restarts it.
                            AutoTextView item_switcher_newsInfo = (AutoTextView)msg.obj;
                            item_switcher_newsInfo.setText(cjjHots.get(hotIndex).message);
                            Message msge = mHandler.obtainMessage(MSG_HOME_HOT_REFRESH);
                            msge.obj = item_switcher_newsInfo;
                            mHandler.sendMessageDelayed(msge, delayTime);
                        } catch (Exception e){
                            e.printStackTrace();
                        }
                    }
                    break;
            }
            return false;
        }
    });

    public ViewHolder getHolder() {
        return holder;
    }

    public HomeData getHomeData() {
        return homeData;
    }

    public View getHeaderView() {
        return headerView;
    }

    /**
     * A null argument replaces the stored data but leaves the views as they were, because
     * setHeaderViewData does nothing on null.
     */
    public void setHomeData(HomeData homeData) {
        this.homeData = homeData;
        setHeaderViewData();
    }

    /**
     * With a null context nothing is inflated, so headerView and holder stay null.
     */
    public HomeHeaderMgr(Activity context) {
        this.context = context;
        if(context!=null){
            buildHeaderView();
        }
    }

    /**
     * Same as the one-argument constructor, but also fills the views at once when data is given.
     */
    public HomeHeaderMgr(Activity context, HomeData homeData) {
        this.context = context;
        this.homeData = homeData;
        if(context!=null){
            buildHeaderView();
        }
        if(homeData!=null){
            setHeaderViewData();
        }
    }

    /**
     * Can be called repeatedly; each call overwrites the views from the current homeData and
     * restarts the hot-text loop and banner pager.
     */
    public void setHeaderViewData() {

        if (homeData != null) {
            // Appending to a string makes the count text, so setText shows the number instead of
            // treating an int as a resource id.
            holder.item_also_customer.setText(homeData.remainSingleCount + "");
            holder.item_has_customer.setText(homeData.hasGrabSingleCount + "");
            // A failed resource lookup here is printed, and the rest of the method still runs.
            try {
                // Zero means no match and uses the muted color; any other value, even a negative
                // one, shows the "has" text in the tab color.
                if(homeData.demandMatch == 0){
                    holder.item_new_qiugou.setTextColor(context.getResources().getColor(R.color.aboutme_color));
                    holder.item_new_qiugou.setText(context.getString(R.string.home_txt_no_qiugou));
                }else{
                    holder.item_new_qiugou.setTextColor(context.getResources().getColor(R.color.tabcolor));
                    holder.item_new_qiugou.setText(context.getString(R.string.home_txt_has_qiugou));
                }
                if(homeData.originMatch == 0){
                    holder.item_new_sell.setTextColor(context.getResources().getColor(R.color.aboutme_color));
                    holder.item_new_sell.setText(context.getString(R.string.home_txt_no_car));
                }else{
                    holder.item_new_sell.setTextColor(context.getResources().getColor(R.color.tabcolor));
                    holder.item_new_sell.setText(context.getString(R.string.home_txt_has_car));
                }
            }catch(Exception ex){
                ex.printStackTrace();
            }

            if(homeData.information != null && homeData.information.size() > 0 && !TextUtils.isEmpty(homeData.information.get(0).link)){
                link = homeData.information.get(0).link;
            }

            // Builds a fresh list element by element, then shows the first message at once; the
            // handler takes over from there.
            if(homeData.cjjHot != null && homeData.cjjHot.size() > 0){
                cjjHots = new ArrayList<>();
                int count = homeData.cjjHot.size();
                for(int i=0;i<count;i++){
                    cjjHots.add(homeData.cjjHot.get(i));
                }

                holder.item_switcher_newsInfo.setText(cjjHots.get(0).message);
            }

            // A positive count is put into the notice text, so 3 gives a sentence with 3 unread
            // items in the tab color; zero or less shows the default resource text in the muted
            // color.
            if(homeData.unreadInfoCount > 0){
                holder.tv_unreadnews.setText("您有" + homeData.unreadInfoCount + "条未读新闻!查看详情发现大事件~");
                holder.tv_unreadnews.setTextColor(context.getResources().getColor(R.color.tabcolor));
            } else {
                holder.tv_unreadnews.setText(context.getResources().getString(R.string.txt_home_car_info));
                holder.tv_unreadnews.setTextColor(context.getResources().getColor(R.color.aboutme_color));
            }

            // Removing pending messages first keeps only one loop alive; without it, each refresh
            // would add a loop and hotIndex would advance several times per interval. The new
            // message is not yet queued, so the removal does not touch it.
            if(cjjHots != null && cjjHots.size() > 1) {
                Message msg = mHandler.obtainMessage(MSG_HOME_HOT_REFRESH);
                msg.obj = holder.item_switcher_newsInfo;
                mHandler.removeMessages(MSG_HOME_HOT_REFRESH);
                mHandler.sendMessageDelayed(msg, delayTime);
            }

            // A pager failure is printed so the unread badge, model text and icon below are still
            // set.
            try {
                initViewPager(holder, homeData);
            }catch (Exception e){
                e.printStackTrace();
            }

            // The shared custom_red_counts receives the count in both branches, so zero also
            // resets it; the badge is hidden unless the count is positive.
            if(homeData.CMUnreadCount > 0){
                holder.unreads_msg_number_cus.setText(String.valueOf(homeData.CMUnreadCount));
                holder.unreads_msg_number_cus.setVisibility(View.VISIBLE);
                AppServerConstant.getInstance().custom_red_counts = homeData.CMUnreadCount;
            }else{
                holder.unreads_msg_number_cus.setVisibility(View.GONE);
                AppServerConstant.getInstance().custom_red_counts = homeData.CMUnreadCount;
            }

            // Copied into the shared AppServerConstant instance on every refresh.
            AppServerConstant.getInstance().switchViolationProxy = homeData.switchViolationProxy;

            // model wins when it is non-empty. Otherwise brand and series are joined: X and Y give
            // "X Y", X alone gives "X " with a trailing space, and Y alone gives "Y". An empty
            // result leaves the old label in place.
            String model = "";
            if (!TextUtils.isEmpty(homeData.model)) {
                model = homeData.model;
            } else {
                if (!TextUtils.isEmpty(homeData.brand)) {
                    model = homeData.brand + " ";
                }
                if (!TextUtils.isEmpty(homeData.series)) {
                    model += homeData.series;
                }
            }
            if ("不限".equals(model)) {
                model = "不限车型";
            }
            if (!TextUtils.isEmpty(model))
                holder.car_model_name.setText(model);
            // Type 1 shows the buy icon and type 2 the sell icon; any other type leaves the
            // current icon.
            if (homeData.type == 1) { // 买
                holder.home_label_buy_icon.setBackgroundResource(R.drawable.home_label_buy_icon);
            } else if (homeData.type == 2) { // 卖
                holder.home_label_buy_icon.setBackgroundResource(R.drawable.home_label_sell_icon);
            }
        }
    }

    /**
     * Shows the banner and hides the separator line when there is at least one activity item, and
     * does the reverse otherwise, including on null data.
     */
    private void initViewPager(ViewHolder holder, HomeData homeData) {

        if (homeData != null && homeData.activity != null && homeData.activity.size() > 0) {
            holder.fengexian_piche_top.setVisibility(View.GONE);
            holder.rootLayout_ViewPager.setVisibility(View.VISIBLE); // 滚动的车viewpager的container
            // The dots must be rebuilt before the adapter is created, because it is handed the new
            // dotLists.
            initDot(holder.dots_ll, homeData.activity.size());

            // Each call builds a new adapter from the image and link URL lists and the fresh dot
            // views, so its pages match the current data.
            List<String> imageUrlLists = new ArrayList<>();
            List<String> linkUrlLists = new ArrayList<>();
            for (int i = 0; i < homeData.activity.size(); i++) {
                imageUrlLists.add(homeData.activity.get(i).cover_image);
                linkUrlLists.add(homeData.activity.get(i).link);
            }
            // The URL array is sized exactly to the activity count, so it has one entry per page
            // and per dot.
            activeViewPagerAdapter = new ActiveViewPagerAdapter(context, dotLists,
                    imageUrlLists.toArray(new String[homeData.activity.size()]), holder.top_cars_viewpager);
            activeViewPagerAdapter.setLinkUrlLists(linkUrlLists);
            activeViewPagerAdapter.setImageUrlLists(imageUrlLists);

            holder.top_cars_viewpager.setAdapter(activeViewPagerAdapter);
            holder.top_cars_viewpager.setInterval(5000);
            // Each refresh starts over from the first page before auto-scrolling begins.
            holder.top_cars_viewpager.setCurrentItem(0);
            holder.top_cars_viewpager.startAutoScroll();

        } else {
            holder.rootLayout_ViewPager.setVisibility(View.GONE);
            holder.fengexian_piche_top.setVisibility(View.VISIBLE);
        }
    }

    /**
     * The adapter exists only after data with activities has arrived, so the pager part does
     * nothing before then. Errors from the adapter are logged and swallowed. The hot-text rotation
     * in mHandler is also paused.
     */
    public void stopScroll() {
        mHandler.removeMessages(MSG_HOME_HOT_REFRESH);
        try{
            if(activeViewPagerAdapter!=null){
                activeViewPagerAdapter.stopScroll();
            }
        }catch(Exception ex){
            ex.printStackTrace();
        }

    }

    /**
     * Same guard as stopScroll. The pager part does nothing until the pager adapter has been
     * created. The hot-text rotation resumes when there are at least two hot items.
     */
    public void startScroll() {
        if (cjjHots != null && cjjHots.size() > 1) {
            mHandler.removeMessages(MSG_HOME_HOT_REFRESH);
            Message msg = mHandler.obtainMessage(MSG_HOME_HOT_REFRESH);
            msg.obj = holder.item_switcher_newsInfo;
            mHandler.sendMessageDelayed(msg, delayTime);
        }
        try{
            if(activeViewPagerAdapter!=null){
                activeViewPagerAdapter.startScroll();
            }
        }catch(Exception ex){
            ex.printStackTrace();
        }

    }

    /**
     * Creates pointNum dots, six dp square. With three activities there are three dots: the first
     * gray and the other two red. removeAllViews stops dots from an earlier refresh from piling
     * up.
     */
    private void initDot(LinearLayout dots_ll, int pointNum) {
        if (dotLists != null && dotLists.size() > 0) {
            dotLists.clear();
        }
        dotLists = new ArrayList<View>();
        dots_ll.removeAllViews();

        // 循环取得小点图片
        for (int i = 0; i < pointNum; i++) {
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                    CommonUtil.dip2px(context, 6), CommonUtil.dip2px(context, 6));// 设置点点点view的宽高
            View view = new View(context);
            // These margins are raw pixels, while the dot size above is converted from dp.
            layoutParams.setMargins(5, 0, 5, 0);
            view.setLayoutParams(layoutParams);
            if (i == 0) {
                view.setBackgroundResource(R.drawable.ic_vector_graypoint);
            } else {
                view.setBackgroundResource(R.drawable.ic_vector_redpoint);
            }
            dotLists.add(view);
            // 往容器里进行添加点点
            dots_ll.addView(view);
        }
    }

    /**
     * Inflated with a null parent, so the root's layout params take effect only once a caller adds
     * headerView to a container.
     */
    private void buildHeaderView() {
        headerView = View.inflate(context, R.layout.item_fragment_home, null);
        holder = new ViewHolder();
        initView(holder, headerView);
    }

    private void initView(ViewHolder holder, View view) {
        holder.item_4s_weibao = (ImageView) view.findViewById(R.id.item_4s_weibao);
        holder.item_daikuan = (ImageView) view.findViewById(R.id.item_qianchu);
        holder.item_sheaule = (ImageView) view.findViewById(R.id.item_guohu);
        holder.item_certification = (ImageView) view.findViewById(R.id.item_certification);
        holder.item_traffic_violation = (ImageView) view.findViewById(R.id.item_traffic_violation);
        holder.item_car_assess = (ImageView) view.findViewById(R.id.item_car_assess);
        holder.item_car_removal = (ImageView) view.findViewById(R.id.item_car_removal);
        holder.item_yearcheck_daiban = (ImageView) view.findViewById(R.id.item_yearcheck_daiban);
        holder.item_switcher_newsInfo = (AutoTextView) view.findViewById(R.id.item_switcher_newsInfo);
        holder.layout_switcher_newsInfo = (LinearLayout) view.findViewById(R.id.layout_switcher_newsInfo);
        holder.item_also_customer = (TextView) view.findViewById(R.id.item_also_customer);
        holder.item_has_customer = (TextView) view.findViewById(R.id.item_has_customer);
        holder.item_new_qiugou = (TextView) view.findViewById(R.id.item_new_qiugou);
        holder.item_new_sell = (TextView) view.findViewById(R.id.item_new_sell);
        holder.layout_rob_customer = (RelativeLayout) view.findViewById(R.id.layout_rob_customer);
        holder.layout_information = (LinearLayout) view.findViewById(R.id.layout_information);
        holder.tv_unreadnews = (TextView) view.findViewById(R.id.tv_unreadnews);
        holder.top_cars_viewpager = (AutoScrollViewPager) view.findViewById(R.id.top_cars_viewpager);
        holder.dots_ll = (LinearLayout) view.findViewById(R.id.dots_ll);
        holder.rootLayout_ViewPager = (LinearLayout) view.findViewById(R.id.rootLayout_ViewPager);
        // The banner stays hidden until data with activity items arrives.
        holder.rootLayout_ViewPager.setVisibility(View.GONE);
        holder.mLly_homefragment = (LinearLayout) view.findViewById(R.id.lly_homefragment);
        holder.lly_home_publish_car = (LinearLayout) view.findViewById(R.id.lly_home_publish_car);
        holder.lly_home_shou_chedai = (FrameLayout) view.findViewById(R.id.lly_home_shou_chedai);
        holder.lly_home_cumstom_manager = (FrameLayout) view.findViewById(R.id.lly_home_cumstom_manager);
        holder.lly_home_city_demad = (LinearLayout) view.findViewById(R.id.lly_home_city_demad);
        holder.lly_car = (LinearLayout) view.findViewById(R.id.lly_car);
        holder.lly_demand = (LinearLayout) view.findViewById(R.id.lly_demand);
        holder.unreads_msg_number_cus = (TextView) view.findViewById(R.id.unreads_msg_number_cus);
        holder.home_label_buy_icon = (ImageView) view.findViewById(R.id.home_label_buy_icon);
        holder.car_model_name = (TextView) view.findViewById(R.id.car_model_name);
        holder.unreads_msg_number_order = (TextView) view.findViewById(R.id.unreads_msg_number_order);
        holder.home_item_xinshangpiche_rl = (RelativeLayout) view.findViewById(R.id.home_item_xinshangpiche_rl);
        holder.fengexian_piche_top = view.findViewById(R.id.fengexian_piche_top);
        holder.heimaShouyeIcon = (ImageView) view.findViewById(R.id.heima_shouye_icon);

        // Every clickable view shares this object as its listener, and onClick tells them apart by
        // view id. item_daikuan and item_sheaule therefore route by their layout ids item_qianchu
        // and item_guohu, not by their field names.
        holder.lly_home_publish_car.setOnClickListener(this);
        holder.lly_home_shou_chedai.setOnClickListener(this);
        holder.lly_home_cumstom_manager.setOnClickListener(this);
        holder.lly_home_city_demad.setOnClickListener(this);
        holder.lly_car.setOnClickListener(this);
        holder.lly_demand.setOnClickListener(this);
        holder.item_4s_weibao.setOnClickListener(this);
        holder.item_daikuan.setOnClickListener(this);
        holder.item_sheaule.setOnClickListener(this);
        holder.item_certification.setOnClickListener(this);
        holder.item_traffic_violation.setOnClickListener(this);
        holder.item_car_assess.setOnClickListener(this);
        holder.item_car_removal.setOnClickListener(this);
        holder.layout_switcher_newsInfo.setOnClickListener(this);
        holder.layout_rob_customer.setOnClickListener(this);
        holder.layout_information.setOnClickListener(this);
        holder.item_yearcheck_daiban.setOnClickListener(this);
        holder.heimaShouyeIcon.setOnClickListener(this);
    }

    /**
     * Most cases log an analytics event and then start one activity. Calling startIntent or
     * context.startActivity has the same effect, since startIntent only wraps the latter.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {

            case R.id.lly_home_publish_car: { // 发布车源
                MobclickAgent.onEvent(context, "add_car");
                Intent intent = new Intent(context, AddCarSourceActivity2.class);
                context.startActivity(intent);
                break;
            }

            case R.id.lly_home_cumstom_manager: { // 客户管理
                MobclickAgent.onEvent(context, "home_customer_manage");
                Intent intent = new Intent(context, CustomerManagerActivity.class);
                startIntent(intent);
                break;
            }

            case R.id.lly_home_shou_chedai: { // 收车贷
                MobclickAgent.onEvent(context, "home_shouchedai");
                Intent intent = new Intent();
                intent.setClass(context, ShouCheDaiActivity2.class);
                startIntent(intent);
                break;
            }


            case R.id.layout_rob_customer: { // 抢单
                MobclickAgent.onEvent(context, "home_rob_customer");
                Intent intent = new Intent(context, QiangDanActivity.class);
                startIntent(intent);
                break;
            }

            case R.id.item_car_assess: { // 车辆评估
                MobclickAgent.onEvent(context, "home_car_assess");
                Intent intent = new Intent(context, WebViewActivity.class);
                // The web page to open is passed in the "link" extra.
                intent.putExtra("link", APIURL.CarAssess);
                startIntent(intent);
                break;
            }

            case R.id.item_car_removal: { // 指标银行
                MobclickAgent.onEvent(context, "home_quota_bank");
                Intent intent = new Intent(context, QuotaIndexActivity.class);
                startIntent(intent);
                break;
            }

            case R.id.item_traffic_violation: { // 违章查询
                MobclickAgent.onEvent(context, "home_traffic_violation");
                Intent intent = new Intent(context, WeiZhangSearchActivity.class);
                startIntent(intent);
                break;
            }
            case R.id.item_4s_weibao: { // 4s店维保
                MobclickAgent.onEvent(context, "home_4s_weibao");
                Intent intent = new Intent(context, BaoYangIndexActivity.class);
                startIntent(intent);
                break;
            }
            case R.id.item_qianchu: { // 迁出
                MobclickAgent.onEvent(context, "home_qianchu");
                Intent intent = new Intent(context, BanLiQianChuActivity.class);
                context.startActivity(intent);
                break;
            }
            case R.id.item_yearcheck_daiban: { // 年审代办
                MobclickAgent.onEvent(context, "home_nianshen_xiadan");
                Intent intent = new Intent();
                intent.setClass(context, BanLiYearCheckActivity.class);
                startIntent(intent);
                break;
            }

            case R.id.item_guohu: { // 车辆过户
                MobclickAgent.onEvent(context, "home_guohu");
                Intent intent = new Intent(context, BanLiGuoHuActivity.class);
                intent.putExtra("first", true);
                context.startActivity(intent);
                break;
            }


            // This case logs no analytics event.
            case R.id.item_certification: // 客户贷款
                startIntent(new Intent(context, CustomerLoanIndexActivity.class));
                break;

            case R.id.heima_shouye_icon: { //黑马训练营
                MobclickAgent.onEvent(context, "home_darkHorseCamp");
                Intent intent = new Intent(context, SociateActivity.class);
                context.startActivity(intent);
                break;
            }


            // Opens the car management screen with status "car" and an extra type of 1, and logs
            // no event.
            case R.id.layout_switcher_newsInfo: // 头条
                Intent intent = new Intent(context, MyCarManageActivity.class);
                intent.putExtra("status", "car");
                intent.putExtra("type", 1);
                startIntent(intent);
                break;


            case R.id.lly_car: { // 新上车源
                MobclickAgent.onEvent(context, "home_new_sell");
                Intent intentCarSource = new Intent(context, MyCarManageActivity.class);
                intentCarSource.putExtra("status", "car");
                startIntent(intentCarSource);
                break;
            }

            case R.id.lly_demand: { // 新购车需求
                MobclickAgent.onEvent(context, "home_new_qiugou");
                Intent intentBuycarDemand = new Intent(context, MyCarManageActivity.class);
                intentBuycarDemand.putExtra("status", "qiugou");
                startIntent(intentBuycarDemand);
            }
            // This break sits outside the braces but still ends the lly_demand case.
            break;

            case R.id.layout_information: {
                MobclickAgent.onEvent(context, "home_information");
                // Clearing the count only changes the stored data; the notice text keeps its old
                // wording until setHeaderViewData runs again.
                if (homeData != null && homeData.unreadInfoCount > 0) {
                    homeData.unreadInfoCount = 0;
                }
                Intent intentM = new Intent(context, CarInformationActivity.class);
                startIntent(intentM);
                break;
            }

        }
    }

    private void startIntent(Intent intent) {
        context.startActivity(intent);
    }

    /**
     * Holds the view references looked up once in initView, so later updates do not repeat
     * findViewById.
     */
    static class ViewHolder {
        private LinearLayout mLly_homefragment;
        private LinearLayout lly_home_publish_car;
        private FrameLayout lly_home_cumstom_manager;
        private FrameLayout lly_home_shou_chedai;
        private LinearLayout lly_home_city_demad;
        private LinearLayout lly_car;
        private LinearLayout lly_demand;

        private AutoScrollViewPager top_cars_viewpager;// pager滚动的viewpager
        private LinearLayout dots_ll; // 滚动的小点的父容器

        private TextView tv_unreadnews;
        private LinearLayout layout_information;

        private RelativeLayout layout_rob_customer;

        private LinearLayout layout_switcher_newsInfo;
        private AutoTextView item_switcher_newsInfo;

        private TextView item_also_customer;
        private TextView item_has_customer;
        private TextView item_new_qiugou;
        private TextView item_new_sell;

        private ImageView item_4s_weibao;
        private ImageView item_daikuan;
        private ImageView item_sheaule;
        private ImageView item_certification;
        private ImageView item_traffic_violation;
        private ImageView item_car_assess;
        private ImageView item_car_removal;
        private ImageView item_yearcheck_daiban;

        private TextView unreads_msg_number_cus;
        private TextView unreads_msg_number_order;
        private ImageView home_label_buy_icon; // 卖/买的标识符
        private TextView car_model_name;

        private LinearLayout rootLayout_ViewPager;

        public RelativeLayout home_item_xinshangpiche_rl;
        private View fengexian_piche_top;

        public ImageView heimaShouyeIcon;
    }
}
