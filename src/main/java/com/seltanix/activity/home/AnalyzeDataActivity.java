/*
 * Shows the signed-in user's data-analysis screen, with an activity-level icon and paired "mine"
 * and "average" counts and bars, and offers buttons to add records or share the shop. On each
 * onResume, initAnalyzeData requests the analysis, and onSuccess hands the parsed AnalyzeData to
 * mHandler as message 1. The handler then calls updateUI, which fills the texts and passes the
 * data to calculateLineLength; that method sizes each bar pair through checkTextViewValue. The
 * share button first fires shareDianPu and then shows a popup. The popup's item listener reads the
 * mShareBean and tel that showSharedPopupWindow set just before it.
 */
package com.seltanix.activity.home;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.seltanix.R;
import com.seltanix.activity.base.BaseActivity;
import com.seltanix.activity.carsource.AddCarSourceActivity2;
import com.seltanix.activity.customer.AddCustomerActivity;
import com.seltanix.activity.login.CheLoginActivity;
import com.seltanix.common.bean.ShareBean;
import com.seltanix.common.constants.APIURL;
import com.seltanix.common.constants.AppConstant;
import com.seltanix.common.constants.DuanXin;
import com.seltanix.common.entity.User;
import com.seltanix.network.api.APIRequest;
import com.seltanix.network.api.APIRequestListener;
import com.seltanix.network.api.APIResult;
import com.seltanix.network.auth.UserInfo;
import com.seltanix.network.auth.cjj.AuthManager;
import com.seltanix.view.widget.SharedPopupWindow;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;

/**
 * 我的数据分析
 */
public class AnalyzeDataActivity extends BaseActivity {

    public static String TAG = AnalyzeDataActivity.class.getSimpleName();

    /** 店铺布局 */
    private LinearLayout rootLayout;
    /** 活跃等级图标 */
    private ImageView analyze_icon_active;
    /** 店铺浏览量统计 */
    private TextView text_dian_pv_line_my;
    /**
     * Average-side bar for page views; checkTextViewValue always sets its width together with
     * text_dian_pv_line_my.
     */
    private TextView text_dian_pv_line_average;
    /** 店铺分享量统计 */
    private TextView text_dian_share_line_my;
    /**
     * Average-side bar for shares, sized together with text_dian_share_line_my.
     */
    private TextView text_dian_share_line_average;
    /** 最新车源数量统计 */
    private TextView text_dian_source_line_my;
    /**
     * Average-side bar for new car sources, sized together with text_dian_source_line_my.
     */
    private TextView text_dian_source_line_average;
    /** 车源求购统计 */
    private TextView text_dian_line_qiugou_my;
    /**
     * Average-side bar for purchase requests, sized together with text_dian_line_qiugou_my.
     */
    private TextView text_dian_line_qiugou_average;
    /** 客户量统计 */
    private TextView text_dian_line_customer_my;
    /**
     * Bar fed by custom.all, sized together with text_dian_line_customer_my.
     */
    private TextView text_dian_line_customer_average;
    /** 朋友量统计 */
    private TextView text_dian_line_friends_my;
    /**
     * Bar fed by friend.all, sized together with text_dian_line_friends_my.
     */
    private TextView text_dian_line_friends_average;
    /** 我的店铺浏览量 */
    private TextView text_dian_pv_value_my;
    /** 大家的店铺浏览量  */
    private TextView text_dian_pv_value_average;
    /** 我的店铺分享量 */
    private TextView text_dian_share_value_my;
    /** 大家的店铺分享量 */
    private TextView text_dian_share_value_average;
    /** 我的最新车源*/
    private TextView text_dian_source_value_my;
    /** 大家的最新车源 */
    private TextView text_dian_source_value_average;
    /** 我的最新求购 */
    private TextView text_dian_value_qiugou_my;
    /** 大家的最新求购*/
    private TextView text_dian_value_qiugou_average;
    /** 我的客户量  */
    private TextView text_dian_value_customer_my;
    /**
     * Shows custom.all, which updateUI puts in this average-column slot.
     */
    private TextView text_dian_value_customer_average;
    /** 我的朋友 */
    private TextView text_dian_value_friends_my;
    /**
     * Shows friend.all, which updateUI puts in this average-column slot.
     */
    private TextView text_dian_value_friends_average;
    /** 添加店铺分享  */
    private TextView text_add_share;
    /** 添加最新车源 */
    private TextView text_add_source;
    /** 添加求购 */
    private TextView text_add_qiugou;
    /** 添加客户 */
    private TextView text_add_customer;
    /** 添加朋友 */
    private TextView text_add_friends;
    /**
     * Rebuilt in showSharedPopupWindow only when user info exists, so without user info it keeps
     * any earlier bean or stays null. The popup listener changes its targetUrl, share_media or
     * text before each share.
     */
    ShareBean mShareBean;
    /**
     * A new popup is created on every share click; the item listener reads this field to dismiss
     * the current one.
     */
    private SharedPopupWindow sharedPopupWindow;

    @Override
    protected void findViewById() {
        // View fields and click listeners are set up in initView, which looks them up in the
        // layout that loadViewLayout sets.
        initView();
    }

    @Override
    protected void loadViewLayout() {
        // initView's lookups depend on this layout being the content view; otherwise the casts
        // receive null or other views.
        setContentView(R.layout.activity_analyze_data);
        setTitleBarView(false, getString(R.string.setting_my_analyze), null, null);
    }

    /**
     * Left empty because loading happens in onResume rather than here.
     */
    @Override
    protected void processLogic() {

    }

    /**
     * Left empty because initView already attaches the click listeners.
     */
    @Override
    protected void setListener() {

    }

    @Override
    protected void onResume() {
        super.onResume();
        // The request is repeated on every resume, so coming back from the add screens started in
        // onClick triggers a fresh fetch and redraw.
        initAnalyzeData();
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        // Only the five add buttons have this activity as their listener, so only their ids need
        // cases here.
        switch (v.getId()) {
            case R.id.text_add_share:
                // The share-count request is only fired here; the popup opens at once without
                // waiting for its result.
                shareDianPu();
                showSharedPopupWindow();
                break;
            case R.id.text_add_source:
                Intent intent2 = new Intent(this, AddCarSourceActivity2.class);
                startActivity(intent2);
                break;
            case R.id.text_add_qiugou:
                Intent intent3 = new Intent(this, AddQiuGouActivity.class);
                startActivity(intent3);
                break;
            case R.id.text_add_customer:
                Intent intent4 = new Intent(this, AddCustomerActivity.class);
                startActivity(intent4);
                break;
            case R.id.text_add_friends:
                Intent intent = new Intent(this, AddFriendsActivity.class);
                startActivity(intent);
                break;
        }
    }

    /**
     * 初始化界面view
     */
    private void initView() {
        // Each cast assumes the layout declares that id with this widget type; a mismatch throws
        // ClassCastException when the screen starts.
        rootLayout = (LinearLayout) findViewById(R.id.rootLayout);
        analyze_icon_active = (ImageView) findViewById(R.id.analyze_icon_active);
        text_dian_pv_line_my = (TextView) findViewById(R.id.text_dian_pv_line_my);
        text_dian_pv_line_average = (TextView) findViewById(R.id.text_dian_pv_line_average);
        text_dian_share_line_my = (TextView) findViewById(R.id.text_dian_share_line_my);
        text_dian_share_line_average = (TextView) findViewById(R.id.text_dian_share_line_average);
        text_dian_source_line_my = (TextView) findViewById(R.id.text_dian_source_line_my);
        text_dian_source_line_average = (TextView) findViewById(R.id.text_dian_source_line_average);
        text_dian_line_qiugou_my = (TextView) findViewById(R.id.text_dian_line_qiugou_my);
        text_dian_line_qiugou_average = (TextView) findViewById(R.id.text_dian_line_qiugou_average);
        text_dian_line_customer_my = (TextView) findViewById(R.id.text_dian_line_customer_my);
        text_dian_line_customer_average = (TextView) findViewById(R.id.text_dian_line_customer_average);
        text_dian_line_friends_my = (TextView) findViewById(R.id.text_dian_line_friends_my);
        text_dian_line_friends_average = (TextView) findViewById(R.id.text_dian_line_friends_average);

        text_dian_pv_value_my = (TextView) findViewById(R.id.text_dian_pv_value_my);
        text_dian_pv_value_average = (TextView) findViewById(R.id.text_dian_pv_value_average);
        text_dian_share_value_my = (TextView) findViewById(R.id.text_dian_share_value_my);
        text_dian_share_value_average = (TextView) findViewById(R.id.text_dian_share_value_average);
        text_dian_source_value_my = (TextView) findViewById(R.id.text_dian_source_value_my);
        text_dian_source_value_average = (TextView) findViewById(R.id.text_dian_source_value_average);
        text_dian_value_qiugou_my = (TextView) findViewById(R.id.text_dian_value_qiugou_my);
        text_dian_value_qiugou_average = (TextView) findViewById(R.id.text_dian_value_qiugou_average);
        text_dian_value_customer_my = (TextView) findViewById(R.id.text_dian_value_customer_my);
        text_dian_value_customer_average = (TextView) findViewById(R.id.text_dian_value_customer_average);
        text_dian_value_friends_my = (TextView) findViewById(R.id.text_dian_value_friends_my);
        text_dian_value_friends_average = (TextView) findViewById(R.id.text_dian_value_friends_average);

        text_add_share = (TextView) findViewById(R.id.text_add_share);
        text_add_source = (TextView) findViewById(R.id.text_add_source);
        text_add_qiugou = (TextView) findViewById(R.id.text_add_qiugou);
        text_add_customer = (TextView) findViewById(R.id.text_add_customer);
        text_add_friends = (TextView) findViewById(R.id.text_add_friends);
        // Only these five views forward clicks to onClick; the value and bar views are
        // display-only.
        text_add_share.setOnClickListener(this);
        text_add_source.setOnClickListener(this);
        text_add_qiugou.setOnClickListener(this);
        text_add_customer.setOnClickListener(this);
        text_add_friends.setOnClickListener(this);
    }

    /**
     * 更新UI
     * @param analyze
     */
    private void updateUI(AnalyzeData analyze) {
        // A null analysis leaves every view as it was.
        if (analyze != null) {
            if (analyze.lever != null) {
                // Level 1 selects the low icon and level 2 the flat icon. Any other value, such as
                // 0 or 3, selects the active icon, and a null lever leaves the icon unchanged.
                if (analyze.lever.lever == 1) {
                    analyze_icon_active.setBackgroundResource(R.drawable.analyze_icon_low);
                } else if (analyze.lever.lever == 2) {
                    analyze_icon_active.setBackgroundResource(R.drawable.analyze_icon_flat);
                } else {
                    analyze_icon_active.setBackgroundResource(R.drawable.analyze_icon_active);
                }
            }
            if (analyze.store != null) {
                // Concatenating with "" turns the int into its decimal text; passing the bare int
                // to setText would treat it as a string resource id.
                text_dian_pv_value_my.setText("" + analyze.store.access_self);
                text_dian_pv_value_average.setText("" + analyze.store.access_avg);
                text_dian_share_value_my.setText("" + analyze.store.share_self);
                text_dian_share_value_average.setText("" + analyze.store.share_avg);
            }
            if (analyze.origin != null) {
                text_dian_source_value_my.setText("" + analyze.origin.week_self);
                text_dian_source_value_average.setText("" + analyze.origin.week_avg);
            }
            if (analyze.demand != null) {
                text_dian_value_qiugou_my.setText("" + analyze.demand.week_self);
                text_dian_value_qiugou_average.setText("" + analyze.demand.week_avg);
            }
            if (analyze.custom != null) {
                text_dian_value_customer_my.setText("" + analyze.custom.self);
                text_dian_value_customer_average.setText("" + analyze.custom.all);
            }
            if (analyze.friend != null) {
                text_dian_value_friends_my.setText("" + analyze.friend.self);
                text_dian_value_friends_average.setText("" + analyze.friend.all);
            }
            // Bars are sized after the texts, and only for sections present in this response.
            calculateLineLength(analyze);
        }
    }

    /**
     * 进度条长度计算
     * 算法，找出大于其中大的一方，进行比例计算，然后比例对少的一方
     * 图形动态长度计算
     * @param analyze
     */
    private void calculateLineLength(AnalyzeData analyze) {
        // Each section is handled on its own, so a missing section leaves its bars at their
        // previous widths.
        if (analyze.store != null) {
            int access_avg = analyze.store.access_avg;
            int access_self = analyze.store.access_self;

            int share_avg = analyze.store.share_avg;
            int share_self = analyze.store.share_self;

            checkTextViewValue(access_avg, access_self, text_dian_pv_line_average, text_dian_pv_line_my);
            checkTextViewValue(share_avg, share_self, text_dian_share_line_average, text_dian_share_line_my);
        }

        if(analyze.origin != null) {
            int week_avg = analyze.origin.week_avg;
            int week_self = analyze.origin.week_self;
            checkTextViewValue(week_avg, week_self, text_dian_source_line_average, text_dian_source_line_my);
        }

        if(analyze.demand != null) {
            int week_avg = analyze.demand.week_avg;
            int week_self = analyze.demand.week_self;
            checkTextViewValue(week_avg, week_self, text_dian_line_qiugou_average, text_dian_line_qiugou_my);
        }

        if(analyze.custom != null) {
            int all = analyze.custom.all;
            int self = analyze.custom.self;
            checkTextViewValue(all, self, text_dian_line_customer_average, text_dian_line_customer_my);
        }

        if(analyze.friend != null) {
            int all = analyze.friend.all;
            int self = analyze.friend.self;
            checkTextViewValue(all, self, text_dian_line_friends_average, text_dian_line_friends_my);
        }
    }

    /**
     * 对进度条宽度操作
     * @param access_avg 均值
     * @param access_self 本人
     * @param text_dian_line_avg (均值)
     * @param text_dian_line_my  (自己)
     */
    private void checkTextViewValue(int access_avg, int access_self, TextView text_dian_line_avg, TextView text_dian_line_my) {
        // When both values are zero or negative, the method returns early and the bars keep their
        // current widths.
        if (access_avg <= 0 && access_self <= 0) { // 如果都不大于0，则不做处理
            return;
        }
        // The longer bar of a pair is drawn at this width in pixels, since LayoutParams.width is
        // in pixels. The other bar is scaled against it.
        int DEFAULT_VALUE = 350;
        float DEFAULT_SELF = DEFAULT_VALUE;
        // Positive values get this extra width so that small nonzero counts still show a visible
        // bar.
        int DEFAULT_MIN = 10;
        // 都小于等于 DEFAULT_VALUE 不做放大缩小
        if (access_avg <= DEFAULT_VALUE && access_self <= DEFAULT_VALUE) {
            if (access_avg > 0) {
                access_avg = access_avg + DEFAULT_MIN;
            }
            if (access_self > 0) {
                access_self = access_self + DEFAULT_MIN;
            }
            ViewGroup.LayoutParams lp_my = text_dian_line_my.getLayoutParams();
            lp_my.width = access_self;

            ViewGroup.LayoutParams lp_avg = text_dian_line_avg.getLayoutParams();
            lp_avg.width = access_avg;

            // Layout params must be set again after their width is changed so that the view lays
            // out with the new width.
            text_dian_line_my.setLayoutParams(lp_my);
            text_dian_line_avg.setLayoutParams(lp_avg);
        } else if (access_avg > access_self) { // access_avg 因为大所在以他为基准，access_self 根据比例计算值
            // Float division keeps the ratio fractional. For avg 700 and self 100, value is 0.5
            // and the own bar becomes 50.
            float value = DEFAULT_SELF / access_avg;
            int body_self = (int) Math.ceil(access_self * value);
            // Scaled widths from 1 to 9 get 10 added. For avg 1000 and self 10, ceil(3.5) gives 4,
            // which becomes 14; a result of 0 stays 0.
            if (body_self > 0 && body_self < DEFAULT_MIN) {
                body_self = body_self + DEFAULT_MIN;
            }
            ViewGroup.LayoutParams lp_my = text_dian_line_my.getLayoutParams();
            lp_my.width = body_self;

            ViewGroup.LayoutParams lp_avg = text_dian_line_avg.getLayoutParams();
            lp_avg.width = DEFAULT_VALUE;

            text_dian_line_my.setLayoutParams(lp_my);
            text_dian_line_avg.setLayoutParams(lp_avg);
        } else { // access_self 大的在他上面， access_avg 根据比例计算值
            float value = DEFAULT_SELF / access_self;
            // ceil rounds any positive fraction up to at least 1, so the small-width bump below
            // then applies.
            int body_avg = (int) Math.ceil(access_avg * value);
            if (body_avg > 0 && body_avg < DEFAULT_MIN) {
                body_avg = body_avg + DEFAULT_MIN;
            }
            ViewGroup.LayoutParams lp_my = text_dian_line_my.getLayoutParams();
            lp_my.width = DEFAULT_VALUE;

            ViewGroup.LayoutParams lp_avg = text_dian_line_avg.getLayoutParams();
            lp_avg.width = body_avg;

            text_dian_line_my.setLayoutParams(lp_my);
            text_dian_line_avg.setLayoutParams(lp_avg);
        }

    }

    /**
     * 获取我的数据分析
     */
    private void initAnalyzeData() {
        // No request is started once the activity is finishing, which avoids callbacks into a
        // closing screen.
        if (!isFinishing()) {
            APIRequest.get(APIURL.URL_POST_ANALYZE, new APIRequestListener(this) {

                @Override
                public void onSuccess(APIResult result) {
                    // A null result or null parsed object updates nothing and shows no message.
                    if (result != null) {

                        AnalyzeData analyze = result.getObj(AnalyzeData.class);
                        if (analyze != null) {
                            // The update goes through mHandler, whose Looper is the main thread's
                            // because the field is initialized when the activity is constructed.
                            // Its what code 1 must match the case in handleMessage.
                            Message msg = mHandler.obtainMessage(1);
                            msg.obj = analyze;
                            mHandler.sendMessage(msg);
                        }
                    }
                }

                @Override
                public void onGetDataFailed(String msg, int code) {
                    // On failure, the previous values stay on screen and the message from the
                    // listener is shown as a toast.
                    showBaseToast(msg);
                }
            });
        }
    }

    /**
     * Parsed response for one analysis fetch. Any of its sections may be null, and updateUI and
     * calculateLineLength check each one before reading it.
     */
    private class AnalyzeData {
        Lever lever;
        Store store;
        Origin origin;
        Demand demand;
        Custom custom;
        Friend friend;
    }

    /**
     * 等级
     */
    private class Lever {
        /**
         * Selects the icon in updateUI: 1 selects low, 2 selects flat, and anything else selects
         * active.
         */
        int lever;
    }

    /**
     * 店铺
     */
    private class Store {
        /**
         * Each self and avg pair feeds one value row and one checkTextViewValue call.
         */
        int access_self;
        int access_avg;
        int share_self;
        int share_avg;
    }

    /**
     * 车源
     */
    private class Origin {
        /**
         * week_self and week_avg fill the car-source row and its bars.
         */
        int week_self;
        int week_avg;
    }

    /**
     * 求购
     */
    private class Demand {
        /**
         * week_self and week_avg fill the purchase-request row and its bars.
         */
        int week_self;
        int week_avg;
    }

    /**
     * 客户
     */
    private class Custom {
        /**
         * self goes to the "mine" column and all to the average column, both as text and as bars.
         */
        int self;
        int all;
    }

    /**
     * 朋友
     */
    private class Friend {
        /**
         * self and all fill the friends row the same way as Custom.
         */
        int self;
        int all;
    }


    /**
     * Runs on the main thread, so updateUI can touch views safely. Messages with any what other
     * than 1 are ignored.
     */
    private Handler mHandler = new Handler(new Handler.Callback() {

        @Override
        public boolean handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    AnalyzeData analyze = (AnalyzeData) msg.obj;
                    updateUI(analyze);
                    break;
            }

            // Returning false lets the Handler's own handleMessage run after this callback as
            // well.
            return false;
        }
    });

    /** 用户的联系方式 */
    private String tel = "";

    /**
     * 店铺分享
     */
    private void showSharedPopupWindow() {
        // Without user info, the bean is not rebuilt, and the listener below falls back to
        // dismissing for every option except 4.
        UserInfo userInfo = AuthManager.instance.getUserInfo();
        if (userInfo != null) {
            tel = userInfo.tel;
            // The content is the user's name with the shop suffix, then remarks if present, then
            // the shared string. With empty remarks, the middle part is skipped.
            String content = userInfo.name + "的店铺，";
            if (!TextUtils.isEmpty(userInfo.remarks)) {
                content += userInfo.remarks + "，";
            }
            content += getString(R.string.share_dianpu_content);

            String title = getString(R.string.share_dianpu_title_my);
            UMImage umImage = null;
            // An image is attached only when a head picture URL exists; otherwise the bean gets
            // null.
            if (!TextUtils.isEmpty(userInfo.head_pic)) {
                umImage = new UMImage(AnalyzeDataActivity.this, userInfo.head_pic);
            }
            mShareBean = new ShareBean(title, content, null, umImage, umShareListener);
        }
        sharedPopupWindow = new SharedPopupWindow(this, rootLayout, false, new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Position 4 works even without a bean, because sharedToCJJFriend reads the user
                // info itself.
                if (mShareBean == null && position != 4) {
                    sharedPopupWindow.dismiss();
                    return;
                }
                switch (position) {
                    case 0:
                        // Positions 0–3 set a target URL built from tel and a share medium, then
                        // share through a fresh ShareAction.
                        mShareBean.targetUrl = AppConstant.getSharedWeiDianUrl(2, tel);
                        mShareBean.share_media = SHARE_MEDIA.WEIXIN;
                        mShareBean.buildAndDoShare(new ShareAction(AnalyzeDataActivity.this));
                        break;
                    case 1:
                        mShareBean.targetUrl = AppConstant.getSharedWeiDianUrl(1, tel);
                        mShareBean.share_media = SHARE_MEDIA.WEIXIN_CIRCLE;
                        mShareBean.buildAndDoShare(new ShareAction(AnalyzeDataActivity.this));
                        break;
                    case 2:
                        mShareBean.targetUrl = AppConstant.getSharedWeiDianUrl(3, tel);
                        mShareBean.share_media = SHARE_MEDIA.QQ;
                        mShareBean.buildAndDoShare(new ShareAction(AnalyzeDataActivity.this));
                        break;
                    case 3:
                        mShareBean.targetUrl = AppConstant.getSharedWeiDianUrl(4, tel);
                        mShareBean.share_media = SHARE_MEDIA.QZONE;
                        mShareBean.buildAndDoShare(new ShareAction(AnalyzeDataActivity.this));
                        break;
                    case 4: // 分享给车经纪好友
                        sharedToCJJFriend();
                        break;
                    case 5:
                        // The SMS option sets the message text instead of a target URL.
                        mShareBean.text = DuanXin.getWeiDianContent(5, tel);
                        mShareBean.share_media = SHARE_MEDIA.SMS;
                        mShareBean.buildAndDoShare(new ShareAction(AnalyzeDataActivity.this));
                        break;
                }
                // Runs after any position, including unmatched ones, so the popup always closes
                // after a tap.
                sharedPopupWindow.dismiss();
            }
        });
        // The popup is anchored to rootLayout at the bottom, centred horizontally.
        sharedPopupWindow.showAtLocation(rootLayout, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
    }

    /**
     * 分享给车经纪好友
     */
    protected void sharedToCJJFriend() {
        UserInfo userInfo = AuthManager.instance.getUserInfo();
        // A missing user or empty chat_name sends the user to the login screen instead of the
        // contact list.
        if (userInfo == null || TextUtils.isEmpty(userInfo.chat_name)) { // chat_name 为空，则跳转到登录界面
            Intent intent = new Intent(this, CheLoginActivity.class);
            startActivity(intent);
        } else {
            // Copies the profile fields into a User, turning city_id into a string, so it can be
            // passed as a Serializable extra.
            User user = new User();
            user.chat_name = userInfo.chat_name;
            user.head_pic = userInfo.head_pic;
            user.name = userInfo.name;
            user.tel = userInfo.tel;
            user.company = userInfo.company;
            user.city_id = "" + userInfo.city_id;
            Intent intent = new Intent(this, ContactListActivity.class);
            Bundle bundle = new Bundle();
            // putExtras merges the bundle into the existing extras, so both the flag and the user
            // reach ContactListActivity.
            intent.putExtra("isFromShareDianPu", true);
            bundle.putSerializable("com.seltanix.dianpu", user);
            intent.putExtras(bundle);
            startActivity(intent);
        }
    }

    /**
     * 店铺分享
     */
    private void shareDianPu() {
        if (!isFinishing()) {
            UserInfo user = AuthManager.instance.getUserInfo();
            // When there is no user, an empty id is still sent to getShareDianPu.
            String userId = "";
            if (user != null) {
                userId = user.id;
            }
            // Both callbacks are empty, so neither success nor failure of this request changes the
            // screen or the popup.
            APIRequest.get(APIURL.getShareDianPu(userId), new APIRequestListener(this) {
                @Override
                public void onSuccess(APIResult result) {

                }

                @Override
                public void onGetDataFailed(String msg, int code) {

                }
            });
        }
    }
}
