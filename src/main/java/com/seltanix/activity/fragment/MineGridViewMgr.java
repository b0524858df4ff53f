package com.seltanix.activity.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.SimpleAdapter;
import android.widget.Toast;

import com.seltanix.R;
import com.seltanix.activity.cusloan.CusloanCalculateActivity;
import com.seltanix.activity.customer.BanLiGuoHuActivity;
import com.seltanix.activity.customer.BanLiQianChuActivity;
import com.seltanix.activity.customer.BanLiYearCheckActivity;
import com.seltanix.activity.home.BaoYangIndexActivity;
import com.seltanix.activity.home.NavigationHelper;
import com.seltanix.activity.mine.MutilShareActivity;
import com.seltanix.activity.webview.WebViewActivity;
import com.seltanix.activity.weizhangcheck.WeiZhangSearchActivity;
import com.seltanix.activity.zhibiaobank.QuotaMoreActivity;
import com.seltanix.common.constants.APIURL;
import com.seltanix.common.constants.AppConstant;
import com.seltanix.common.entity.MineCarEntity;
import com.seltanix.common.utils.CommonUtil;
import com.seltanix.common.utils.LogUtil;
import com.seltanix.common.utils.MD5;
import com.seltanix.common.utils.SPUtils;
import com.seltanix.network.auth.UserInfo;
import com.seltanix.network.auth.cjj.AuthManager;
import com.umeng.analytics.MobclickAgent;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Fills a GridView with eleven tool entries and sends a tap on each entry to its screen. The
 * constructor builds the adapter rows from the parallel comIcons and comNames arrays and registers
 * itself as the item click listener. A click's position is therefore an index into both arrays and
 * into the switch in onItemClick. setRedPoint toggles a badge on cell 6 from a server flag, and
 * tapping that cell hides the badge and saves the weekday under a cache key. The insurance entry
 * builds a signed web link from the logged-in user before opening a web view.
 */
public class MineGridViewMgr implements AdapterView.OnItemClickListener {

    public static final String TAG = MineGridViewMgr.class.getSimpleName();

    private Context context;

    private List<Map<String, Object>> data_list;
    private SimpleAdapter simpleAdapter;
    private GridView gridView; //gridview控件；
    private int role;

    /**
     * Icons in display order. Entry i pairs with comNames[i], and the order must match the case
     * numbers in onItemClick.
     */
    private int[] comIcons = {
            R.drawable.mine_item_tool_duotu,
            R.drawable.mine_item_tool_calculate,
            R.drawable.mine_item_tool_quotabank,

            R.drawable.mine_item_tool_guohu,
            R.drawable.mine_item_tool_pinggu,
            R.drawable.mine_item_tool_weizhang,

            R.drawable.mine_item_tool_4s,
            R.drawable.mine_item_tool_yearcheck,
            R.drawable.mine_item_tool_baoxian,

            R.drawable.mine_item_tool_kefu,
            R.drawable.mine_item_tool_qianchu};
    /**
     * Labels, in the same order as comIcons. initData reads this array using the length of
     * comIcons.
     */
    private String[] comNames = {"多图分享", "金融计算器", "指标银行", "过户代办", "车辆评估", "违章查询", "保养记录", "年审代办", "车辆保险", "小帮客服", "迁入迁出"};

    public MineGridViewMgr(Context context, GridView gridView) {
        this.context = context;
        this.gridView = gridView;
        // Rows and adapter are built during construction, so the grid is filled as soon as the
        // manager exists.
        buildGridview();
    }

    private void buildGridview() {
        data_list = new ArrayList<Map<String, Object>>();
        initData();
        // The "image" and "text" keys of each row map feed the item layout's image view and text
        // view, in that order.
        String[] from = {"image", "text"};
        int[] to = {R.id.mine_griditem_img, R.id.mine_griditem_text};

        simpleAdapter = new SimpleAdapter(context, data_list, R.layout.fragment_mine_gridview_item, from, to);
        gridView.setAdapter(simpleAdapter);
        gridView.setOnItemClickListener(this);
    }

    /**
     * A flag value of 1 shows the badge on cell 6 and any other value hides it. A null entity
     * leaves the badge unchanged, and exceptions from the view lookup are logged and swallowed.
     */
    public void setRedPoint(MineCarEntity mineCarEntity) {
        if (mineCarEntity != null) {
            try {
                Log.e(TAG, "setRedPoint: announcementRedPoint = " + mineCarEntity.announcementRedPoint);
                if (mineCarEntity.announcementRedPoint == 1) {  //公告小红点
                    show4sFlag(true, 6);
                } else {
                    show4sFlag(false, 6);
                }
            } catch (Exception e) {
                LogUtil.e(TAG, e.getMessage());
            }
        }
    }

    public void initData() {
        try {
            // The loop runs over the length of comIcons, so comNames needs at least that many
            // entries. Any extra names are ignored.
            for (int i = 0; i < comIcons.length; i++) {
                Map<String, Object> map = new HashMap<String, Object>();
                map.put("image", comIcons[i]);
                map.put("text", comNames[i]);
                data_list.add(map);
            }
        } catch (Exception e) {
            LogUtil.e(TAG, e.getMessage());
        }
    }

    /**
     * 车辆的4s店是否存在红小点
     */
    public void show4sFlag(boolean isShow, int itemIndex) {
        // getChildAt counts the child views the grid has attached, not adapter positions.
        ImageView redpointIv = (ImageView) gridView.getChildAt(itemIndex).findViewById(R.id.mine_griditem_redpoint);
        if (isShow) {
            redpointIv.setVisibility(View.VISIBLE);
        } else {
            redpointIv.setVisibility(View.GONE);
        }
    }

    /**
     * 测试保险的链接
     */
    private String getBaoxianTestUrl() {
        // Returns null when no user is logged in or any step throws. onItemClick turns that null
        // into an error toast.
        try {
            if (AuthManager.instance != null && AuthManager.instance.getUserInfo() != null) {
                UserInfo userinfo = AuthManager.instance.getUserInfo();
                String userId = userinfo.id;
                String name = userinfo.name;
                String phone = userinfo.tel;

                StringBuilder sb = new StringBuilder();
                // The signature input joins, in order: AppConstant.C, the same "0" and "a" sent as
                // t and p, the user id, name, phone and the channel key. The string is upper-cased
                // before hashing, so any change to the query values must be made here in the same
                // way.
                sb.append(AppConstant.C).append("0").append("a").append(userId).append(name).append(phone).append(AppConstant.CHANNEL_KEY);
                String sign = MD5.getMD5Str(sb.toString().toUpperCase());
                // Only u, name and phone are URL-encoded as UTF-8. m carries the hash computed
                // above.
                return APIURL.getBaoXianUrl() + "?c=" + AppConstant.C + "&t=" + 0 + "&p=" + "a" + "&u=" + URLEncoder.encode(String.valueOf(userId), "UTF-8") + "&name=" + URLEncoder.encode(String.valueOf(name), "UTF-8") + "&phone=" + URLEncoder.encode(String.valueOf(phone), "UTF-8") + "&m=" + sign;

            }
        } catch (Exception e) {
            LogUtil.e(TAG, e.getMessage());
        }
        return null;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The position matches the index in comIcons and comNames. Each case logs a MobclickAgent
        // event and then starts its screen.
        switch (position) {
            case 0: //多图分享
                MobclickAgent.onEvent(context, "profile_510_shareMorePic");//多图分享
                context.startActivity(new Intent(context, MutilShareActivity.class));
                break;
            case 1: //金融计算器
                MobclickAgent.onEvent(context, "profile_510_calculator");//金融计算器
                context.startActivity(new Intent(context, CusloanCalculateActivity.class));
                break;
            case 2: //指标银行
                MobclickAgent.onEvent(context, "profile_510_qutoaBank");//指标银行
                Intent quotaBankIntent = new Intent(context, QuotaMoreActivity.class);
                context.startActivity(quotaBankIntent);
                break;
            case 3: //过户代办
                MobclickAgent.onEvent(context, "profile_510_transfer");//过户代办
                Intent guohuIntent = new Intent(context, BanLiGuoHuActivity.class);
                context.startActivity(guohuIntent);
                break;
            case 4: //车辆评估
                MobclickAgent.onEvent(context, "profile_510_carValue");//车辆评估
                Intent pingguIntent = new Intent(context, WebViewActivity.class);
                pingguIntent.putExtra("link", APIURL.CarAssess);
                pingguIntent.putExtra("sharePic", "评估");
                context.startActivity(pingguIntent);
                break;
            case 5: //违章查询
                MobclickAgent.onEvent(context, "profile_510_violateSearch");//违章查询
                Intent weizhangIntent = new Intent(context, WeiZhangSearchActivity.class);
                context.startActivity(weizhangIntent);
                break;
            case 6: //保养记录
                MobclickAgent.onEvent(context, "profile_510__maintain");//保养记录
                Intent baoyangIntent = new Intent(context, BaoYangIndexActivity.class);
                context.startActivity(baoyangIntent);
                // Opening this entry hides the badge set by setRedPoint and records the current
                // weekday under the tool_4s key.
                show4sFlag(false, 6);
                SPUtils.instance.getFileCacheSPUtils().save("tool_4s", CommonUtil.getWeekDay());
                break;
            case 7: //年审代办
                MobclickAgent.onEvent(context, "profile_510_yearCheck");//年审代办
                Intent yearcheckIntent = new Intent(context, BanLiYearCheckActivity.class);
                context.startActivity(yearcheckIntent);
                break;
            case 8: //车辆保险

                MobclickAgent.onEvent(context, "profile_510_insurance");//车辆保险
                Intent baoxianIntent = new Intent(context, WebViewActivity.class);
                String link = getBaoxianTestUrl();
                Log.e(TAG, "onItemClick: link empty = " + TextUtils.isEmpty(link));
                // An empty or null link, for example when no user is logged in, shows a toast
                // instead of opening the web view.
                if (!TextUtils.isEmpty(link)) {
                    baoxianIntent.putExtra("link", link);
                    context.startActivity(baoxianIntent);
                } else {
                    Toast.makeText(context, "参数错误,请重新进入app", Toast.LENGTH_SHORT).show();
                }
                break;
            case 9: //客服
                MobclickAgent.onEvent(context, "profile_510_customerService");//客服
                // The context is cast to Activity, so the manager must be built with an Activity
                // context for this entry to work.
                NavigationHelper.gotoChatWithKefu((Activity) context);
                break;
            case 10://迁入迁出
                MobclickAgent.onEvent(context, "profile_510_moveOut");//迁入迁出
                Intent qianchuIntent = new Intent(context, BanLiQianChuActivity.class);
                context.startActivity(qianchuIntent);
                break;
        }
    }

    public void showToast(String msg) {
        Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
    }
}
