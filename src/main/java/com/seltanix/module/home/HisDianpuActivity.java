/*
 * Shows a car seller's shop page: a profile header, two tabs listing cars for sale and purchase
 * requests in one pull-to-refresh list, bottom bars to call, message or add the seller as a
 * contact, and a share menu. The phone number from the intent drives everything. initWeiDianData
 * fills the profile, the two totals and the first car page, then builds the single HisCarAdapter.
 * Later loads change the shared Onsaleorigins and qiugou_demands lists and notify that adapter.
 * Each tab pages with its own offset against its server total, and loading one tab empties the
 * other tab's list, so only one kind of row shows. The view lookups rely on loadViewLayout having
 * set the content view first.
 */
package com.seltanix.module.home;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.AbsListView;
import android.widget.AbsListView.OnScrollListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.seltanix.R;
import com.seltanix.app.AppApplication;
import com.seltanix.common.constants.APIURL;
import com.seltanix.common.constants.AppConstant;
import com.seltanix.common.constants.DuanXin;
import com.seltanix.common.entity.NewAddFriend;
import com.seltanix.common.entity.OneQiuGou;
import com.seltanix.common.entity.Origins;
import com.seltanix.common.entity.User;
import com.seltanix.common.entity.WeiDian;
import com.seltanix.common.fragment.adapter.HisCarAdapter;
import com.seltanix.common.utils.FontsManager;
import com.seltanix.common.utils.ImageLoaderUtils;
import com.seltanix.common.utils.SharedUtils;
import com.seltanix.common.utils.StringUtils;
import com.seltanix.common.widget.SharedPopupWindow;
import com.seltanix.common.widget.wheelview.ScreenInfo;
import com.seltanix.module.communicate.activity.ChatActivity;
import com.seltanix.module.communicate.db.UserDao;
import com.seltanix.module.communicate.domain.ChatUser;
import com.seltanix.module.home.ui.PullToRefreshBase;
import com.seltanix.module.home.ui.PullToRefreshBase.OnRefreshListener;
import com.seltanix.module.home.ui.PullToRefreshListView;
import com.seltanix.module.login.CheLoginActivity;
import com.seltanix.network.api.APIRequest;
import com.seltanix.network.api.APIRequestListener;
import com.seltanix.network.api.APIResult;
import com.seltanix.network.auth.cjj.AuthManager;
import com.easemob.chat.EMGroup;
import com.google.gson.reflect.TypeToken;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.umeng.analytics.MobclickAgent;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.bean.SocializeEntity;
import com.umeng.socialize.controller.listener.SocializeListeners.SnsPostListener;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import opensource.jpinyin.PinyinHelper;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 他的店铺activity
 */
public class HisDianpuActivity extends BaseActivity implements OnClickListener {
    /**
     * Root of the activity layout; fonts are applied through it, it is handed to the adapter, and
     * the share popup is anchored to it.
     */
    private LinearLayout hisdianpuactivity;
    /**
     * Underlines come in pairs: cheyuanLine and qiugouLine sit in the in-list tab header, and
     * cheyuanTabLine and qiugouTabLine sit in the floating tab from the activity layout;
     * switchTabtList toggles all four together.
     */
    private ImageView his_touxiang, cheyuanLine, cheyuanTabLine, qiugouTabLine, qiugouLine;
    /**
     * hiscar_count and hisdp_qiugou_count are the floating-tab labels; the last_ pair below are
     * their copies in the list header, and every text, color or selection change goes to both.
     */
    private TextView hisdp_name, his_chehang, his_location, hiscar_count, hisdp_qiugou_count, his_access_count;

    private TextView des, last_hiscar_count, last_hisdp_qiugou_count, shared;
    private ImageView back;
    /**
     * Onsaleorigins is the car list given to the adapter; it is emptied whenever purchase requests
     * load.
     */
    private List<Origins> origins, Onsaleorigins, downorgins;
    private List<EMGroup> groups;
    private HisCarAdapter adMyadapter;
    private DisplayImageOptions options;
    /**
     * Seller's phone number from the his_tel extra; it keys every request, the contact lookup,
     * dialing and the share URLs.
     */
    private String tel;
    private SharedPopupWindow sharedPopupWindow;
    /**
     * Purchase-request list given to the adapter; every car load empties it.
     */
    ArrayList<OneQiuGou> qiugou_demands;
    OneQiuGou detail;
    private AlertDialog dialog;
    private LinearLayout base_titlebar;
    private View hisdp_bottom;
    private LinearLayout isf_bottom, isF_tel, isf_sms, bottom, nof_add_friend, nof_call, nof_sms, titleFloatTab, titleTab;
    private LinearLayout titleView;
    /**
     * Server totals from the shop statistics; pull-up compares each tab's offset against its total
     * to decide whether another page exists.
     */
    int origins_total = 0, qiugou_total = 0;
    public static final int TYPE_TAB_1 = 1; // 车源
    public static final int TYPE_TBA_2 = 2; // 求购
    /**
     * Next start index for each tab: offset counts car items received from the server, including
     * ones later filtered out, and qiugou_offset counts requests received.
     */
    private int offset = 0, qiugou_offset = 0;
    /**
     * isTab1Cilicked tells the pull gestures which list to reload; isSelf comes from the intent
     * and marks the viewer's own shop.
     */
    private boolean isTab1Cilicked = true, isSelf = false;
    /**
     * Active tab; switchTabtList compares against it to decide whether a tap needs a reload.
     */
    private int currentType = TYPE_TAB_1;
    private PullToRefreshListView listView;
    public static HisDianpuActivity instance;
    private RelativeLayout hisdianpu_top;
    boolean flag = false;

    @Override
    protected void findViewById() {
        // Reassigned on every creation, so the static field refers to the most recently created
        // page.
        instance = this;

        options = ImageLoaderUtils.getOptions(R.drawable.default_avatar, R.drawable.default_avatar);

        hisdp_bottom = findViewById(R.id.hisdp_bottom);

        hisdianpuactivity = (LinearLayout) findViewById(R.id.hisdianpuactivity);
        FontsManager.changeFonts(hisdianpuactivity, getApplicationContext());

        // isSelf switches the labels to the first-person wording and hides both contact bars.
        isSelf = getIntent().getBooleanExtra("isSelf", false);

        sharedUtils = new SharedUtils(this, mController);
        LayoutInflater mInflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        // The header and tab views are inflated without a parent so listViewAddHeader can add them
        // to the list; titleFloatTab is the same tab design already placed in the activity layout.
        titleView = (LinearLayout) mInflater.inflate(R.layout.weidian_top, null);
        FontsManager.changeFonts(titleView, getApplicationContext());
        titleFloatTab = (LinearLayout) findViewById(R.id.weidian_tab);
        titleTab = (LinearLayout) mInflater.inflate(R.layout.weidian_tab, null);
        base_titlebar = (LinearLayout) titleView.findViewById(R.id.base_titlebar);
        // Lookups on titleTab find the header copy, and plain findViewById finds the floating
        // copy, though both use the same ids.
        cheyuanLine = (ImageView) titleTab.findViewById(R.id.cheyuan_line);
        cheyuanTabLine = (ImageView) findViewById(R.id.cheyuan_line);
        qiugouTabLine = (ImageView) findViewById(R.id.qiugou_line);
        qiugouLine = (ImageView) titleTab.findViewById(R.id.qiugou_line);
        FontsManager.changeFonts(titleTab, getApplicationContext());
        FontsManager.changeFonts(titleFloatTab, getApplicationContext());

        origins = new ArrayList<Origins>();
        Onsaleorigins = new ArrayList<Origins>();
        downorgins = new ArrayList<Origins>();
        back = (ImageView) titleView.findViewById(R.id.weidian_top_back);
        back.setVisibility(View.VISIBLE);
        shared = (TextView) titleView.findViewById(R.id.mydianpu_shared);
        shared.setVisibility(View.VISIBLE);
        // The activity-level lookup finds the floating-tab label; the titleTab lookup on the next
        // line finds the header copy.
        hiscar_count = (TextView) findViewById(R.id.my_car_source_count);
        last_hiscar_count = (TextView) titleTab.findViewById(R.id.my_car_source_count);
        hisdp_qiugou_count = (TextView) findViewById(R.id.my_qiugou_count);
        last_hisdp_qiugou_count = (TextView) titleTab.findViewById(R.id.my_qiugou_count);
        listView = (PullToRefreshListView) findViewById(R.id.his_car_frag_lv);
        qiugou_demands = new ArrayList<OneQiuGou>();
        his_touxiang = (ImageView) titleView.findViewById(R.id.weidian_touxiang);

        isf_bottom = (LinearLayout) findViewById(R.id.isf_bottom);
        isF_tel = (LinearLayout) isf_bottom.findViewById(R.id.isF_tel);
        isf_sms = (LinearLayout) isf_bottom.findViewById(R.id.isf_sms);

        bottom = (LinearLayout) findViewById(R.id.bottom);
        nof_add_friend = (LinearLayout) bottom.findViewById(R.id.nof_add_friend);
        nof_call = (LinearLayout) bottom.findViewById(R.id.nof_call);
        nof_sms = (LinearLayout) bottom.findViewById(R.id.nof_sms);

        hisdp_name = (TextView) titleView.findViewById(R.id.dianpu_name);
        his_chehang = (TextView) titleView.findViewById(R.id.dianpu_company);
        his_location = (TextView) titleView.findViewById(R.id.dianpu_address);
        des = (TextView) titleView.findViewById(R.id.dianpu_remarks);
        tel = getIntent().getStringExtra("his_tel");

        his_access_count = (TextView) titleView.findViewById(R.id.access_count);
        hisdianpu_top = (RelativeLayout) findViewById(R.id.hisdianpu_top);

        // Three cases: the own shop shows neither bar; a number missing from the map returned by
        // getContactListTel(false) shows the add, call and message bar; a known contact gets the
        // call and message bar.
        if (isSelf) {
            isf_bottom.setVisibility(View.GONE);
            bottom.setVisibility(View.GONE);
        } else if (AppApplication.getInstance().getContactListTel(false).get(tel) == null) {
            bottom.setVisibility(View.VISIBLE);
            isf_bottom.setVisibility(View.GONE);
        } else {
            isf_bottom.setVisibility(View.VISIBLE);
            bottom.setVisibility(View.GONE);
        }

        updateTabSelectState();
    }

    @Override
    protected void onResume() {
        // The same choice is repeated here so the bar is picked again each time the page comes
        // back to the foreground.
        if (isSelf) {
            isf_bottom.setVisibility(View.GONE);
            bottom.setVisibility(View.GONE);
        } else if (AppApplication.getInstance().getContactListTel(false).get(tel) == null) {
            bottom.setVisibility(View.VISIBLE);
            isf_bottom.setVisibility(View.GONE);
        } else {
            isf_bottom.setVisibility(View.VISIBLE);
            bottom.setVisibility(View.GONE);
        }

        super.onResume();
        // Page analytics start here and end in onPause.
        MobclickAgent.onPageStart("HisDianpuActivity"); // 统计页面
        MobclickAgent.onResume(this);
    }

    @Override
    protected void loadViewLayout() {
        // The view lookups in findViewById depend on this content view.
        setContentView(R.layout.activity_hisdianpu);
    }

    private User user;
    private ProgressDialog pd;

    @Override
    protected void processLogic() {
        // The bottom container is shown only when viewing someone else's shop.
        if (!isSelf) {
            hisdp_bottom.setVisibility(View.VISIBLE);
        }

        // With no number there is no request and no progress dialog, so pd stays null and a later
        // loadMoreCar shows none.
        if (TextUtils.isEmpty(tel)) {
            Toast.makeText(getApplicationContext(), "该微店不存在", Toast.LENGTH_SHORT).show();
        } else {
            pd = new ProgressDialog(this);
            pd.setMessage("正在加载");
            pd.show();
            initWeiDianData();
        }

        // userDao is needed by the add-contact success path in addFri.
        userDao = new UserDao(this);
    }

    private void initWeiDianData() {
        // Loads the shop profile, statistics and first car page in one request; on failure the
        // page closes.
        APIRequest.get(APIURL.getHisWeiDianMainUrl(tel), new APIRequestListener(this) {

            @Override
            public void onSuccess(APIResult result) {
                if (pd != null && pd.isShowing()) {
                    pd.dismiss();
                }

                // Both lists are reset, so only the car rows from this response remain.
                Onsaleorigins.clear();
                qiugou_demands.clear();

                // A null WeiDian leaves the profile blank and creates no adapter; only a toast is
                // shown.
                WeiDian weiDian = (WeiDian) result.getObj(WeiDian.class);
                if (weiDian != null) {
                    // 微店信息
                    user = weiDian.user;
                    initUserData(user);

                    origins_total = weiDian.statistics.origins;
                    qiugou_total = weiDian.statistics.demands;

                    // Own shop uses the 我的 prefix and others use TA的; the total is appended as
                    // text, e.g. 25 gives "TA的车源25".
                    if (isSelf) {
                        hiscar_count.setText("我的车源" + origins_total);
                        last_hiscar_count.setText("我的车源" + origins_total);

                        hisdp_qiugou_count.setText("我的急求" + qiugou_total);
                        last_hisdp_qiugou_count.setText("我的急求" + qiugou_total);
                    } else {
                        hiscar_count.setText("TA的车源" + origins_total);
                        last_hiscar_count.setText("TA的车源" + origins_total);

                        hisdp_qiugou_count.setText("TA的急求" + qiugou_total);
                        last_hisdp_qiugou_count.setText("TA的急求" + qiugou_total);
                    }

                    his_access_count.setText(weiDian.statistics.access + "");
                    // The first page size becomes the next start index: with 10 returned and
                    // origins_total 25, the next pull-up requests from 10.
                    offset = weiDian.origins.size();

                    his_access_count.setText("浏览量" + weiDian.statistics.access);

                    if (Onsaleorigins != null)
                        Onsaleorigins.clear();
                    if (downorgins != null)
                        downorgins.clear();

                    // This first page is added without the status filter that loadMoreCar applies.
                    Onsaleorigins.addAll(weiDian.origins);
                    // The adapter receives the count labels, both totals and the same two lists
                    // that the load methods later change before calling notifyDataSetChanged.
                    adMyadapter = new HisCarAdapter(user, hiscar_count, last_hiscar_count, hisdp_qiugou_count, last_hisdp_qiugou_count, origins_total, qiugou_total,
                            hisdianpuactivity, Onsaleorigins, qiugou_demands, HisDianpuActivity.this, isSelf
                            , new ScreenInfo(HisDianpuActivity.this));
                    ((ListView) listView.getRefreshableView()).setAdapter(adMyadapter);

                } else {
                    Toast.makeText(HisDianpuActivity.this, "加载数据失败", Toast.LENGTH_SHORT).show();
                }
                listView.onPullDownRefreshComplete();
                listView.onPullUpRefreshComplete();
            }

            @Override
            public void onGetDataFailed(String msg, int code) {
                if (pd != null && pd.isShowing()) {
                    pd.dismiss();
                }
                Toast.makeText(HisDianpuActivity.this, "加载数据失败:" + msg, Toast.LENGTH_SHORT).show();
                // finish closes the page on a failed profile load; the refresh indicators are
                // still reset afterwards.
                finish();

                listView.onPullDownRefreshComplete();
                listView.onPullUpRefreshComplete();
            }
        });

    }

    // 设置分享内容
    protected void setSharedContent(User shareUser) {
        if (sharedUtils != null) {
            sharedUtils = null;
        }
        // A fresh SharedUtils is built from mController each time the share content is set.
        sharedUtils = new SharedUtils(this, mController);
        // With name A and empty remarks the text is "A的店铺\n点击进来看看"; with remarks B it becomes
        // "A的店铺\n B", with a space after the line break.
        String content = shareUser.name + "的店铺\n" + "点击进来看看";
        if (!TextUtils.isEmpty(shareUser.remarks)) {
            content = shareUser.name + "的店铺\n " + shareUser.remarks;
        }
        sharedUtils.setContent(shareUser.head_pic, "我发现一家很赞的二手车店，大家进来看看", content);

    }

    private UserDao userDao;

    private void initUserData(User userInfo) {

        // The avatar comes from the user field, which initWeiDianData assigns just before passing
        // the same object here.
        ImageLoaderUtils.LoadShowImage(his_touxiang, user.head_pic, options);

        // With no name, the seller's phone number is shown instead.
        hisdp_name.setText(TextUtils.isEmpty(userInfo.name) ? tel : userInfo.name);

        // The trimmed value only decides emptiness: "  " gives the placeholder, while " X " is
        // shown with its spaces.
        String chehang = userInfo.company;
        if (chehang != null)
            chehang = chehang.trim();

        if (TextUtils.isEmpty(chehang))
            his_chehang.setText("用户未设置车行信息");
        else
            his_chehang.setText(userInfo.company);

        // The address follows the same rule: trimmed for the check, shown untrimmed.
        String add = userInfo.address;
        if (add != null)
            add = add.trim();
        if (TextUtils.isEmpty(add))
            his_location.setText("用户未设置位置信息");
        else
            his_location.setText(userInfo.address);

        if (StringUtils.isMyEmpty(userInfo.remarks)) {
            des.setText("暂无简介");
        } else {
            des.setText(userInfo.remarks);
        }
    }

    @Override
    protected void setListener() {
        // initListView runs first so the header views are in the list before any network callback
        // sets the adapter.
        initListView();
        back.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                finish();
            }
        });

        shared.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                MobclickAgent.onEvent(HisDianpuActivity.this, "mydianpu_shared");
                showSharedPopupWindow();
            }
        });

        nof_sms.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                // Messaging needs the loaded profile; an open ChatActivity is finished first so
                // the new chat does not stack on it.
                if (user != null) {
                    if (ChatActivity.instance != null) {
                        ChatActivity.instance.finish();
                    }
                    NavigationHelper.gotoChatWithOthers(HisDianpuActivity.this, user.chat_name, user.name, user.head_pic, user.tel);
                } else {
                    Toast.makeText(getApplicationContext(), "用户信息获取失败", Toast.LENGTH_SHORT).show();
                }
            }
        });

        nof_call.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                makeCall();
            }
        });

        nof_add_friend.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                addFri();
            }
        });
        isF_tel.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                makeCall();
            }
        });

        isf_sms.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                // Unlike the add-contact bar's message button, this one leaves an open
                // ChatActivity in place.
                if (user != null) {
                    NavigationHelper.gotoChatWithOthers(HisDianpuActivity.this, user.chat_name, user.name, user.head_pic, user.tel);
                } else {
                    Toast.makeText(getApplicationContext(), "用户信息获取失败", Toast.LENGTH_SHORT).show();
                }
            }
        });

        // Each tab has two labels, the floating one and the header one, and both route to the same
        // switch.
        hiscar_count.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                switchTabtList(true);
            }
        });

        last_hiscar_count.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                switchTabtList(true);
            }
        });

        last_hisdp_qiugou_count.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                switchTabtList(false);
            }
        });

        hisdp_qiugou_count.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                switchTabtList(false);
            }
        });

        his_touxiang.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                // The gallery receives a one-element URL array holding the avatar.
                if (user != null && !TextUtils.isEmpty(user.head_pic)) {
                    String[] imagess = {
                        user.head_pic
                    };
                    Intent intent = new Intent(HisDianpuActivity.this, GalleryUrlActivity.class);
                    intent.putExtra("imageUrls", imagess);
                    startActivity(intent);
                } else {
                    Toast.makeText(getApplicationContext(), "头像地址为空", Toast.LENGTH_SHORT).show();
                }
            }
        });

        ((ListView) listView.getRefreshableView()).setOnItemClickListener(new OnItemClickListener() {
            // Header rows were added without data, so getItemAtPosition returns null for them and
            // neither branch runs; positions already count the two headers.
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Object obj = ((ListView) listView.getRefreshableView()).getItemAtPosition(position);
                if (obj != null && obj instanceof OneQiuGou) {
                    OneQiuGou qiugou = (OneQiuGou) obj;
                    NavigationHelper.gotoDemandDetails(HisDianpuActivity.this, qiugou.demand.id, true, false, false);
                } else if (obj != null && obj instanceof Origins) {
                    Origins carInfo = (Origins) obj;
                    NavigationHelper.gotoCarDetails(HisDianpuActivity.this, carInfo.origin.id, true, false, true, false);
                }
            }
        });
        ((ListView) listView.getRefreshableView()).setOnScrollListener(new OnScrollListener() {
            public void onScrollStateChanged(AbsListView view, int scrollState) {

            }

            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                // Once the first row scrolls out, the floating tab appears in place of the header
                // tab, which acts as a sticky tab bar.
                if (firstVisibleItem < 1) {
                    titleFloatTab.setVisibility(View.GONE);
                } else {
                    titleFloatTab.setVisibility(View.VISIBLE);
                }
            }
        });
    }

    /**
     * Posts the seller's number as {"tel": ...} to add them as a contact, then switches the bar
     * and stores the contact locally.
     */
    protected void addFri() {
        JSONObject param = new JSONObject();
        try {
            param.put("tel", tel);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // pd is replaced by a new dialog, so any earlier dialog object is no longer referenced.
        pd = ProgressDialog.show(this, "提醒", "正在添加好友...");
        System.out.println("tel=================================================" + tel);
        APIRequest.post(param.toString(), APIURL.AddContact, new APIRequestListener(null) {

            @Override
            public void onSuccess(APIResult result) {
                if (pd != null && pd.isShowing()) {
                    pd.dismiss();
                }

                // A null result dismisses the dialog with no message and leaves the bars
                // unchanged.
                final NewAddFriend addFriendResult = (NewAddFriend) result.getObj(NewAddFriend.class);
                if (addFriendResult != null) {

                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            Toast.makeText(HisDianpuActivity.this, "添加成功", Toast.LENGTH_SHORT).show();
                            // The bar switches at once to the contact variant, matching what
                            // onResume would choose for a known contact.
                            isf_bottom.setVisibility(View.VISIBLE);
                            bottom.setVisibility(View.GONE);
                            // The ChatUser takes chat_name as its username and the display name as
                            // its chat name.
                            ChatUser user = new ChatUser();
                            user.setUsername(addFriendResult.chat_name);
                            user.setTel(addFriendResult.tel);

                            if (!TextUtils.isEmpty(addFriendResult.name)) {
                                user.setChat_name(addFriendResult.name);

                                // The short pinyin of the name is stored first and then narrowed
                                // by setUserHearder to one letter or "#"; with an empty name no
                                // header is set.
                                String header = PinyinHelper.getShortPinyin(addFriendResult.name);
                                user.setHeader(header);
                                setUserHearder(header, user);
                            }

                            if (addFriendResult.head_pic != null) {
                                user.setHeaderPic(addFriendResult.head_pic);
                            }

                            // 保存联系人数据库
                            userDao.saveContact(user);

                            // The application's cached contact list is cleared and addFlag is
                            // raised.
                            AppApplication.getInstance().setContactList(null);
                            AppApplication.addFlag = true;
                        }
                    });

                }
            }

            @Override
            public void onGetDataFailed(final String msg, int code) {
                // The server message is shown as given.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (pd != null && pd.isShowing()) {
                            pd.dismiss();
                        }
                        Toast.makeText(HisDianpuActivity.this, msg, Toast.LENGTH_SHORT).show();
                    }
                });
            }
        });

    }

    protected void makeCall() {
        // ACTION_DIAL opens the dialer with the number filled in; no call is placed without the
        // user's action.
        Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + tel));
        startActivity(intent);
    }

    private void initListView() {
    
        listView.setPullLoadEnabled(true);
        listView.setScrollLoadEnabled(false);

        listView.setOnRefreshListener(new OnRefreshListener<ListView>() {

            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                // Pull-down restarts the active tab from index 0 and replaces its rows.
                if (isTab1Cilicked) {
                    loadMoreCar(0);
                } else {
                    initQiuGouData(0);
                }
                // Both tabs record the pull time under the same "cheyuan" key.
                StringUtils.showLastPullTime("cheyuan", listView);
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                System.out.println("offset====================" + offset);
                System.out.println("origins_total====================" + origins_total);
                if (isTab1Cilicked) {
                    // A next page is requested only while the offset is below the total: offset 20
                    // with total 25 loads from 20; offset 25 stops with a toast.
                    if (offset < origins_total) {
                        loadMoreCar(offset);
                    } else {
                        listView.onPullDownRefreshComplete();
                        listView.onPullUpRefreshComplete();
                        Toast.makeText(HisDianpuActivity.this, "没有更多的数据了", Toast.LENGTH_SHORT).show();
                    }
                } else {
                    if (qiugou_offset < qiugou_total) {
                        initQiuGouData(qiugou_offset);
                    } else {
                        listView.onPullDownRefreshComplete();
                        listView.onPullUpRefreshComplete();
                        Toast.makeText(HisDianpuActivity.this, "没有更多的数据了", Toast.LENGTH_SHORT).show();
                    }
                }

            }
        });
        listViewAddHeader();
    }

    /**
     * Header order: titleView first, then titleTab.
     */
    private void listViewAddHeader() {
        ((ListView) listView.getRefreshableView()).addHeaderView(titleView);
        ((ListView) listView.getRefreshableView()).addHeaderView(titleTab);
    }

    protected void loadMoreCar(final int start) {
        // The existing dialog is reused; it is null if processLogic never created one.
        if (pd != null) {
            pd.show();
        }

        APIRequest.get(getWeiDianMoreUrl(start), new APIRequestListener(this) {

            @Override
            public void onSuccess(APIResult result) {
                // A start of 0 replaces the car list; other starts append.
                if (start == 0) {
                    offset = 0;
                    Onsaleorigins.clear();
                }
                // The request list is always emptied so the adapter shows only cars.
                qiugou_demands.clear();
                if (pd != null && pd.isShowing()) {
                    pd.dismiss();
                }

                TypeToken<ArrayList<Origins>> originToken = new TypeToken<ArrayList<Origins>>() {
                };
                ArrayList<Origins> origins = result.getArray(originToken);
                if (origins != null && origins.size() != 0) {
                    // offset grows by everything received, not by what is kept, so it keeps
                    // tracking the server position.
                    offset += origins.size();

                    // 只保留在售车源
                    for (int i = 0; i < origins.size(); i++) {
                        // Only items with status 1 are kept: a page of 10 with 3 other statuses
                        // adds 7 rows and advances offset by 10.
                        if (origins.get(i).origin.status == 1) {
                            if (Onsaleorigins != null) {
                                Onsaleorigins.add(origins.get(i));
                            }
                        }
                    }
                } else {
                    Toast.makeText(HisDianpuActivity.this, "没有更多的数据了", Toast.LENGTH_SHORT).show();
                }
                // An adapter is created here if the first load failed and none exists yet.
                if (adMyadapter == null) {
                    adMyadapter = new HisCarAdapter(user, hiscar_count, last_hiscar_count, hisdp_qiugou_count, last_hisdp_qiugou_count, origins_total, qiugou_total,
                            hisdianpuactivity, Onsaleorigins, qiugou_demands, HisDianpuActivity.this, isSelf
                            , new ScreenInfo(HisDianpuActivity.this));
                    ((ListView) listView.getRefreshableView()).setAdapter(adMyadapter);
                } else if (adMyadapter != null) {
                    adMyadapter.notifyDataSetChanged();
                }

                // Both indicators are reset because either gesture may have started this load.
                listView.onPullDownRefreshComplete();
                listView.onPullUpRefreshComplete();
            }

            @Override
            public void onGetDataFailed(String msg, int code) {
                if (pd != null && pd.isShowing()) {
                    pd.dismiss();
                }
                Toast.makeText(HisDianpuActivity.this, "加载数据失败", Toast.LENGTH_SHORT).show();

                listView.onPullDownRefreshComplete();
                listView.onPullUpRefreshComplete();
            }
        });
    }

    private String getWeiDianMoreUrl(int off) {
        // The car page URL is built from the phone number and the start index.
        return APIURL.getHisCarUrl(tel, off);
    }

    private void initQiuGouData(final int off) {
        // A new dialog is made on every call.
        pd = new ProgressDialog(this);
        pd.setMessage("正在加载");
        pd.show();
        System.out.println("他的求购的Url：" + getQiuGouUrl(tel, off));
        APIRequest.get(getQiuGouUrl(tel, off), new APIRequestListener(this) {

            @Override
            public void onSuccess(APIResult result) {
                // A start of 0 resets the request paging and the list.
                if (off == 0) {
                    qiugou_offset = 0;
                    qiugou_demands.clear();
                }
                // Car lists are emptied so the adapter shows only purchase requests.
                Onsaleorigins.clear();
                downorgins.clear();

                TypeToken<ArrayList<OneQiuGou>> qiugouToken = new TypeToken<ArrayList<OneQiuGou>>() {
                };
                ArrayList<OneQiuGou> demands = result.getArray(qiugouToken);

                if (pd != null && pd.isShowing()) {
                    pd.dismiss();
                    // pd is set to null after dismissal.
                    pd = null;
                }

                if (adMyadapter == null) {
                    adMyadapter = new HisCarAdapter(user, hiscar_count, last_hiscar_count, hisdp_qiugou_count, last_hisdp_qiugou_count, origins_total, qiugou_total,
                            hisdianpuactivity, Onsaleorigins, qiugou_demands, HisDianpuActivity.this, isSelf
                            , new ScreenInfo(HisDianpuActivity.this));
                    ((ListView) listView.getRefreshableView()).setAdapter(adMyadapter);
                }
                // Requests are appended and qiugou_offset grows by the page size: 10 received from
                // 0 makes the next start 10.
                if (demands != null) {
                    qiugou_demands.addAll(demands);
                    qiugou_offset += demands.size();
                    if (demands.size() == 0) {
                        // adMyadapter has been built above if no earlier load created it.
                        adMyadapter.notifyDataSetChanged();
                        Toast.makeText(HisDianpuActivity.this, "没有更多的数据了", Toast.LENGTH_SHORT).show();
                    } else {
                        adMyadapter.notifyDataSetChanged();
                    }
                } else {
                    // A null array leaves the request list as it was; the car lists are already
                    // emptied above.
                    Toast.makeText(HisDianpuActivity.this, "没有更多的数据了", Toast.LENGTH_SHORT).show();
                }
                listView.onPullDownRefreshComplete();
                listView.onPullUpRefreshComplete();
            }

            @Override
            public void onGetDataFailed(String msg, int code) {
                if (pd != null && pd.isShowing()) {
                    pd.dismiss();
                }
                Toast.makeText(HisDianpuActivity.this, "加载数据失败,请检查网络设置", Toast.LENGTH_SHORT).show();

                listView.onPullDownRefreshComplete();
                listView.onPullUpRefreshComplete();
            }
        });
    }

    private String getQiuGouUrl(String tel, int off) {
        // The start index is appended as decimal text to the end of the base URL, so the base must
        // end where that number belongs.
        return APIURL.getHisQiuGouLieBiaoURl(tel) + off;
    }

    /**
     * 设置header属性，按用户名拼音首字母分组
     */
    @Override
    protected void setUserHearder(String username, ChatUser user) {
        // Both branches read getHeader, so headerName is the header already stored on the user.
        String headerName = null;
        if (!TextUtils.isEmpty(user.getNick())) {
            headerName = user.getHeader();
        } else {
            headerName = user.getHeader();
        }
        // The special username "item_new_friends" gets an empty header.
        if (username.equals("item_new_friends")) {
            user.setHeader("");
        } else if (!TextUtils.isEmpty(headerName) && !Character.isDigit(headerName.charAt(0))) {

            // Only the first character of username is converted again; if it uppercases to A–Z
            // that letter becomes the header, and anything else gives "#". An empty header or one
            // starting with a digit also gives "#".
            String header = PinyinHelper.getShortPinyin(username.substring(0, 1));
            char header0 = header.toUpperCase(Locale.CHINESE).charAt(0);
            if (header0 >= 'A' && header0 <= 'Z') {
                user.setHeader("" + header0);
            } else {
                user.setHeader("#");
            }
        } else {
            user.setHeader("#");
        }
    }

    // 分享的底部弹框效果
    private void showSharedPopupWindow() {
        // Sharing needs the loaded profile and the phone number; without them the tap does
        // nothing.
        if (user == null || TextUtils.isEmpty(tel)) {
            return;
        }
        System.out.println("进入到弹出对话框方法");
        sharedPopupWindow = new SharedPopupWindow(HisDianpuActivity.this, false, new OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Share text is rebuilt on every tap from the current profile.
                setSharedContent(user);

                switch (position) {
                case 0: // 微信好友
                    // Each channel passes its own code with the number to getSharedWeiDianUrl
                    // before starting the platform share.
                    sharedUtils.setTargetUrl(AppConstant.getSharedWeiDianUrl(2, tel));
                    startShared(SHARE_MEDIA.WEIXIN);
                    break;
                case 1: // 朋友圈
                    sharedUtils.setTargetUrl(AppConstant.getSharedWeiDianUrl(1, tel));
                    startShared(SHARE_MEDIA.WEIXIN_CIRCLE);
                    break;
                case 2: // QQ好友
                    System.out.println("分享的url" + AppConstant.getSharedWeiDianUrl(3, tel));
                    sharedUtils.setTargetUrl(AppConstant.getSharedWeiDianUrl(3, tel));
                    startShared(SHARE_MEDIA.QQ);
                    break;
                case 3: // QQ空间
                    sharedUtils.setTargetUrl(AppConstant.getSharedWeiDianUrl(4, tel));
                    startShared(SHARE_MEDIA.QZONE);
                    break;
                case 4: // 车经纪朋友
                    // This position opens in-app friend sharing instead of a SHARE_MEDIA platform.
                    sharedToCJJFriend();
                    break;
                case 5: // 短信
                    // SMS shares text from DuanXin instead of a target URL.
                    sharedUtils.setDuanxinContent(DuanXin.getWeiDianContent(5, tel));
                    startShared(SHARE_MEDIA.SMS);
                    break;
                default:
                    break;
                }
                // The popup closes after any position, including unknown ones.
                sharedPopupWindow.dismiss();
            }
        });

        // The popup sits at the bottom centre of the root layout.
        sharedPopupWindow.showAtLocation(hisdianpuactivity, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);

        System.out.println("方法接受");
    }

    protected void startShared(SHARE_MEDIA media) {
        // The listener's callbacks are empty, so the share result is not reported on this page.
        mController.directShare(this, media, new SnsPostListener() {

            @Override
            public void onStart() {

            }

            @Override
            public void onComplete(SHARE_MEDIA platform,

            int stCode, SocializeEntity entity) {

            }

        });
    }

    protected void sharedToCJJFriend() {
        // A current user without a chat name is sent to login first, before the profile check.
        if (TextUtils.isEmpty(AuthManager.instance.getUserInfo().chat_name)) {
            Intent intent = new Intent(HisDianpuActivity.this, CheLoginActivity.class);
            startActivity(intent);
        } else if (user != null) {
            Intent intent = new Intent(HisDianpuActivity.this, ContactListActivity.class);
            Bundle bundle = new Bundle();
            intent.putExtra("isFromShareDianPu", true);
            // The seller's User is passed as a Serializable extra with the isFromShareDianPu flag.
            bundle.putSerializable("com.seltanix.dianpu", user);
            intent.putExtras(bundle);
            startActivity(intent);
        } else {
            Toast.makeText(HisDianpuActivity.this, "用户信息获取失败，请稍候", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * tab切换高亮显示
     */
    private void switchTabtList(final boolean isTab1) {
        // Offsets are reset only when the tab changes; a tap on the active tab keeps the paging
        // position.
        if ((currentType == TYPE_TAB_1) != isTab1) {
            offset = 0;
            qiugou_offset = 0;
        }
        // The pull gestures read this flag to pick which list to reload.
        isTab1Cilicked = isTab1;

        if (isTab1) { // 显示车源列表
            // The car branch zeroes qiugou_offset even when the car tab is already active.
            qiugou_offset = 0;
            if (currentType == TYPE_TAB_1) {
                // Tapping the active car tab keeps its offset and skips the reload, the recoloring
                // and updateTabSelectState.
                return;
            }
            offset = 0;
            currentType = TYPE_TAB_1;
            loadMoreCar(0);
            last_hiscar_count.setTextColor(getResources().getColor(R.color.tabcolor));
            last_hisdp_qiugou_count.setTextColor(getResources().getColor(R.color.shengyiquan));
            hiscar_count.setTextColor(getResources().getColor(R.color.tabcolor));
            hisdp_qiugou_count.setTextColor(getResources().getColor(R.color.shengyiquan));

            cheyuanLine.setVisibility(View.VISIBLE);
            cheyuanTabLine.setVisibility(View.VISIBLE);
            qiugouTabLine.setVisibility(View.GONE);
            qiugouLine.setVisibility(View.GONE);

        } else { // 显示求购列表
            // Colors and underlines are set before the same-tab check, so tapping the active
            // request tab applies them again.
            last_hiscar_count.setTextColor(getResources().getColor(R.color.shengyiquan));
            last_hisdp_qiugou_count.setTextColor(getResources().getColor(R.color.tabcolor));
            hiscar_count.setTextColor(getResources().getColor(R.color.shengyiquan));
            hisdp_qiugou_count.setTextColor(getResources().getColor(R.color.tabcolor));

            cheyuanLine.setVisibility(View.GONE);
            cheyuanTabLine.setVisibility(View.GONE);
            qiugouTabLine.setVisibility(View.VISIBLE);
            qiugouLine.setVisibility(View.VISIBLE);

            if (currentType == TYPE_TBA_2) {
                // Tapping the active request tab zeroes the car offset but keeps qiugou_offset, so
                // request paging continues.
                offset = 0;
                return;
            }
            qiugou_offset = 0;
            currentType = TYPE_TBA_2;
            // Switching from cars reloads the requests from 0; e.g. car offset 20 becomes 0 and
            // the first request page is fetched.
            this.initQiuGouData(qiugou_offset);
        }

        // Reached only when the tab actually changes.
        updateTabSelectState();
    }

    /**
     * 更新Tab选中状态
     */
    private void updateTabSelectState() {
        // Selection is set on both label copies so the floating and header tabs match.
        boolean isTab1 = currentType == TYPE_TAB_1 ? true : false;
        hiscar_count.setSelected(isTab1);
        last_hiscar_count.setSelected(isTab1);
        hisdp_qiugou_count.setSelected(!isTab1);
        last_hisdp_qiugou_count.setSelected(!isTab1);
    }

    private int getOffsetY() {
        // Returns the top edge of the first visible child: negative once that row is partly
        // scrolled above the list, and 0 when the list has no children.
        View view = ((ListView) listView.getRefreshableView()).getChildAt(0);

        if (view != null)
            return view.getTop();
        else
            return 0;
    }

    @Override
    protected void onPause() {
        // Ends the page analytics that onResume started.
        super.onPause();
        MobclickAgent.onPageEnd("HisDianpuActivity");
        MobclickAgent.onPause(this);
    }

}
