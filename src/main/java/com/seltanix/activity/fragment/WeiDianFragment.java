/*
 * Shows the signed-in user's own shop: a header with name, company, avatar and view count, then a
 * pull-to-refresh list that shows either their car listings or their demand posts, chosen by a tab
 * row. Each list loads from the server by offset, with the totals from the shop summary deciding
 * when paging stops. currentType, isTab1Cilicked, the two offsets and the shared item lists are
 * read and written by the tab handlers, the pull handlers and the request callbacks, and each load
 * hands a MyCarAdapter the fragment's weiDianBean. On first creation an import check may run
 * before the first load, and the shop can be shared to several platforms through a popup.
 */
package com.seltanix.activity.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.seltanix.R;
import com.seltanix.activity.fragment.adapter.MyCarAdapter;
import com.seltanix.activity.home.ContactListActivity;
import com.seltanix.activity.home.NavigationHelper;
import com.seltanix.activity.home.SplashActivity;
import com.seltanix.activity.systemset.MySetActivty;
import com.seltanix.application.AppApplication;
import com.seltanix.common.bean.ShareBean;
import com.seltanix.common.bean.WeiDianBean;
import com.seltanix.common.constants.APIURL;
import com.seltanix.common.constants.AppConstant;
import com.seltanix.common.entity.ImportCar;
import com.seltanix.common.entity.OneQiuGou;
import com.seltanix.common.entity.Origins;
import com.seltanix.common.entity.WeiDian;
import com.seltanix.common.utils.FontsManager;
import com.seltanix.common.utils.ImageLoaderUtils;
import com.seltanix.common.utils.SPUtils;
import com.seltanix.common.utils.StringUtils;
import com.seltanix.common.utils.UIUtils;
import com.seltanix.network.api.APIRequest;
import com.seltanix.network.api.APIRequestListener;
import com.seltanix.network.api.APIResult;
import com.seltanix.network.auth.UserInfo;
import com.seltanix.network.auth.cjj.AuthManager;
import com.seltanix.view.ui.PullToRefreshBase;
import com.seltanix.view.ui.PullToRefreshListView;
import com.seltanix.view.widget.CommonProgressDialog;
import com.seltanix.view.widget.SharedPopupWindow;
import com.seltanix.view.widget.imagecachev2.UILAgent;
import com.seltanix.view.widget.wheelview.ScreenInfo;
import com.google.gson.reflect.TypeToken;
import com.umeng.analytics.MobclickAgent;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;

import java.util.ArrayList;

/**
 * The lint suppression covers the constructor that takes a ScreenInfo. Android rebuilds a fragment
 * with the empty constructor, so a rebuilt instance has a null screenInfo.
 */
@SuppressLint("ValidFragment")
public class WeiDianFragment extends BaseFragment implements View.OnClickListener {

    /**
     * Extra key for the shop's user object when sharing the shop to a contact in
     * ContactListActivity.
     */
    public static final String DIANPU_SER_KEY = "com.seltanix.dianpu";                         // 我的店铺

    public static final int TYPE_TAB_1 = 1;
    public static final int TYPE_TAB_2 = 2;
    public static boolean isViewBigImage = false;
    /**
     * Set from outside before this fragment resumes. 1 forces a reload of the car tab and 2 forces
     * a reload of the demand tab. onResume clears it back to 0 after acting on it.
     */
    public static int operate = 0;

    private LinearLayout titleView;
    private TextView mydianpu_shared;
    private TextView access_count;
    private TextView qiugouTv;
    private TextView carTv;
    private WeiDian weiDian;
    private WeiDianBean weiDianBean;
    private TextView dianpu_company;
    private TextView dianpu_name;
    private TextView dianpu_show;
    private ImageView weidian_touxiang;
    /**
     * item1 holds the car rows and item2 the demand rows. The same list objects are passed to
     * weiDianBean, so clearing or filling them changes what the adapter shows.
     */
    private ArrayList<Origins> item1 = new ArrayList<Origins>();
    private ArrayList<Origins> item3 = new ArrayList<Origins>();
    private ArrayList<OneQiuGou> item2 = new ArrayList<OneQiuGou>();
    private MyCarAdapter adapter;
    /**
     * Decides which tab is drawn as selected. It also decides whether a tab click reloads:
     * clicking the tab that is already current fetches nothing.
     */
    private int currentType = TYPE_TAB_1; // 默认车源
    protected PullToRefreshListView listView;// 返回的数据
    private LinearLayout titleTab;
    /**
     * Count of car rows already fetched. It is the start position of the next loadMoreCar request.
     */
    private int offset = 0;   // 车源的偏移量
    private int qiugou_offset = 0; // 求购的偏移量
    /**
     * Both totals come from the shop summary request. Pull-up compares each offset against its
     * total to decide whether another page exists.
     */
    private int origins_total;  // 车源的总条数
    private int qiugou_total;   // 求购的总条数
    private LinearLayout titleFloatTab;
    private TextView carFloatTv;
    private TextView qiugouFloatTv;
    private ImageView qiugouLine;  // 求购划线
    private ImageView cheyuanLine;// 车源划线
    private ImageView cheyuanTabLine;// 车源tab划线
    private ImageView qiugouTabLine;//求购tab划线
    ShareBean mShareBean;
    private FrameLayout weidianfragment;

    private String tel;
    /**
     * Picks the loader used by pull-down and pull-up. Tab clicks and operate keep it in line with
     * currentType.
     */
    private boolean isTab1Cilicked = true;
    private SharedPopupWindow sharedPopupWindow;
    public RelativeLayout mRly_weidian_fav; // 我的收藏


    /**
     * Guards the header refresh in onResume. It is set back to true at the end of each resume.
     */
    boolean firstShowing = true; // 刚刚进入的时候

    private ScreenInfo screenInfo;
    public WeiDianFragment(){

    }
    /**
     * Keeps the given ScreenInfo for the adapter that loadMoreCar may build.
     */
    public WeiDianFragment(ScreenInfo screenInfo) {
        this.screenInfo = screenInfo;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_mycar, container, false);
        // Type 1 marks the bean as holding cars. onClick and initQiuGouData switch it to 2 for
        // demands.
        weiDianBean = new WeiDianBean();
        weiDianBean.setType(1);
        setSharedContent();
        // Views must be found before the listener setup and the tab styling, because both touch
        // these fields.
        findViews(view);
        setViewsListener();
        updateTabSelectState();
        // The phone number is built into every share link in showSharedPopupWindow.
        tel = AuthManager.instance.getUserInfo().tel;
        // Once an import check has succeeded, the flag is saved. Later creations skip the check
        // and load directly.
        if (SPUtils.instance.getDefaultSharedPreferenceUtils().read("isCheckedImport", false)) {
            initData();
        } else {
            checkedImport();
        }
        initListView();
        return view;
    }

    /**
     * Asks the server whether cars were imported for this user. Only a first-time import with at
     * least one car shows the timed import dialog before loading. Every other answer loads the
     * shop at once.
     */
    private void checkedImport() {
        UIUtils.showDialog(getActivity(), "车源检测中...", true);
        APIRequest.get(APIURL.ImportCar, new APIRequestListener(getActivity()) {
            @Override
            public void onSuccess(APIResult result) {
                // Saved before the result is inspected, so a success without an ImportCar still
                // counts as checked. A null result, or a fragment that has left its activity, shows
                // nothing and loads nothing.
                SPUtils.instance.getDefaultSharedPreferenceUtils().save("isCheckedImport", true);
                UIUtils.dismissDialog();
                if (result != null && getActivity() != null) {
                    ImportCar importCar = result.getObj(ImportCar.class);
                    if (null != importCar) {
                        // Example: first=true with count=5 shows the dialog. first=false, or
                        // count=0, goes straight to initData.
                        if (importCar.first && importCar.count > 0) {
                            WeiDianFragment.this.showDialog();
                        } else {
                            initData();
                        }
                    } else {
                        initData();
                    }
                }

            }

            @Override
            public void onGetDataFailed(String msg, int code) {
                // The flag is not saved on failure, so the check runs again on the next creation.
                UIUtils.dismissDialog();
                initData();
            }
        });
    }

    /**
     * The progress is timed and not tied to the import: 100 steps of 20 ms is about 2 s. After
     * that the shop is loaded on the UI thread, unless the fragment has left its activity by then.
     */
    protected void showDialog() {
        // The activity is captured now so the worker thread can still post back to it, even after
        // getActivity() starts returning null.
        final Activity activity = getActivity();
        final CommonProgressDialog dialog = new CommonProgressDialog(activity);
        dialog.setCancelable(true);
        dialog.setCanceledOnTouchOutside(false);
        dialog.setMessage("车源导入中...");
        dialog.show();
        new Thread(new Runnable() {

            @Override
            public void run() {
                int currentProcess = 0;
                while (currentProcess < 100) {
                    try {
                        Thread.sleep(20);
                        dialog.setProgress(currentProcess);
                        currentProcess++;
                    } catch (Exception e) {

                    }
                }
                // Dismissing before posting means the list load starts only after the dialog has
                // closed.
                dialog.dismiss();
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (getActivity() != null) {
                            initData();
                        }
                    }
                });
            }
        }).start();
    }

    @Override
    public void onResume() {
        // On each resume, the counts are refetched and the header is refilled from the current
        // user info. This picks up changes made on other screens, such as the settings screen
        // opened from the avatar.
        if (firstShowing) {
            setCount();
            UserInfo userInfo = AuthManager.instance.getUserInfo();
            UILAgent.showImage(userInfo.head_pic, weidian_touxiang);
            dianpu_name.setText(userInfo.getShowName());
            if (!StringUtils.isMyEmpty(userInfo.company)) {
                dianpu_company.setText(userInfo.company);
            } else {
                dianpu_company.setText("用户未设置车行信息");
            }

            // Each branch sets currentType and the click flag so the tab styling and later pulls
            // match the list just requested.
            if (operate == 1) {
                isTab1Cilicked = true;
                initData();  // 车源
                currentType = TYPE_TAB_1;
                updateTabSelectState();
                operate = 0;
            } else if (operate == 2) {
                isTab1Cilicked = false;
                initQiuGouData(0);   // 求购
                currentType = TYPE_TAB_2;
                updateTabSelectState();
                operate = 0;
            }

        }


        // Runs after the header refresh so the next resume repeats it.
        firstShowing = true;
        super.onResume();
        MobclickAgent.onResume(getActivity());
        MobclickAgent.onPageStart("MainScreen");
    }
    /**
     * Fetches the same summary as initData but only refreshes the counts and the view total. The
     * loaded rows stay as they are.
     */
    private  void setCount(){
        APIRequest.get(APIURL.getWeiDianMainUrl(), new APIRequestListener(getActivity()) {
            @Override
            public void onSuccess(APIResult result) {
                UIUtils.dismissDialog();
                if (result != null) {
                    weiDian = result.getObj(WeiDian.class);
                    if (weiDian != null) {
                        //添加数据
                        origins_total = weiDian.statistics.origins;      // 车源总条数
                        qiugou_total = weiDian.statistics.demands;       // 求购总条数
                        // With three or fewer cars in total, the list is told there is no more
                        // data. Example: a total of 2 disables paging before any pull-up.
                        if (origins_total <= 3) {
                            listView.setHasMoreData(false);// 处理只有一页的时候还有下一页问题,当有一页的时候setHasMoreData的初始值为ture
                        }
                        carTv.setText("我的车源 " + origins_total);
                        carFloatTv.setText("我的车源 " + origins_total);
                        qiugouFloatTv.setText("我的急求 " + qiugou_total);
                        qiugouTv.setText("我的急求 " + qiugou_total);
                        access_count.setText("浏览量" + ":" + weiDian.statistics.access);
                        // The adapter was given the totals when it was built, so it has to be
                        // handed the new ones as well.
                        if (adapter!=null){
                            adapter.setTotal(origins_total,qiugou_total);
                        }
                    }
                }
            }

            @Override
            public void onGetDataFailed(String msg, int code) {
            }
        });
    }



    @Override
    public void onActivityResult(int requestCode, int resultCode, android.content.Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Passes activity results on to the share SDK so it can finish share flows that opened
        // other apps.
        UMShareAPI.get(getActivity()).onActivityResult(requestCode, resultCode, data);
    }

    /**
     * The tab row exists twice. One copy is in the fragment layout and stays on top of the list.
     * The other copy is in a separately inflated header that scrolls with the list.
     */
    private void findViews(View view) {
        LayoutInflater mInflater = (LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        titleView = (LinearLayout) mInflater.inflate(R.layout.weidian_top_new, null);
        listView = (PullToRefreshListView) view.findViewById(R.id.dianpu_frag_lv);
        titleFloatTab = (LinearLayout) view.findViewById(R.id.weidian_tab);
        titleTab = (LinearLayout) mInflater.inflate(R.layout.weidian_tab, null);
        weidianfragment = (FrameLayout) view.findViewById(R.id.weidianfragment);


        carTv = (TextView) view.findViewById(R.id.my_car_source_count);
        // The fields named Float and the lines without Tab come from the scrolling header copy.
        // carTv, qiugouTv and the Tab lines come from the fragment layout.
        carFloatTv = (TextView) titleTab.findViewById(R.id.my_car_source_count);
        cheyuanLine = (ImageView) titleTab.findViewById(R.id.cheyuan_line);
        cheyuanTabLine = (ImageView) view.findViewById(R.id.cheyuan_line);
        qiugouTabLine = (ImageView) view.findViewById(R.id.qiugou_line);
        qiugouLine = (ImageView) titleTab.findViewById(R.id.qiugou_line);

        qiugouTv = (TextView) view.findViewById(R.id.my_qiugou_count);
        qiugouFloatTv = (TextView) titleTab.findViewById(R.id.my_qiugou_count);

        // The shop header is inflated without a parent here and attached to the list later as a
        // header view.
        mydianpu_shared = (TextView) titleView.findViewById(R.id.mydianpu_shared);
        dianpu_company = (TextView) titleView.findViewById(R.id.dianpu_company);
        access_count = (TextView) titleView.findViewById(R.id.access_count);
        dianpu_name = (TextView) titleView.findViewById(R.id.dianpu_name);
        dianpu_show = (TextView) titleView.findViewById(R.id.dianpu_show);
        weidian_touxiang = (ImageView) titleView.findViewById(R.id.weidian_touxiang);


        // 修改字体
        FontsManager.changeTextViewFonts(qiugouTv, getActivity());
        FontsManager.changeTextViewFonts(carTv, getActivity());
        FontsManager.changeTextViewFonts(carFloatTv, getActivity());
        FontsManager.changeTextViewFonts(qiugouFloatTv, getActivity());
        FontsManager.changeTextViewFonts(dianpu_company, getActivity());
        FontsManager.changeTextViewFonts(access_count, getActivity());
        FontsManager.changeTextViewFonts(dianpu_name, getActivity());
        FontsManager.changeTextViewFonts(dianpu_show, getActivity());
    }

    private void initListView() {
        setListViewListener();
        listViewAddHeader();
        listViewLoadData();
    }

    /**
     * Builds the share text as the display name plus the shop suffix, then the remarks if the user
     * has any, then a fixed string resource. An image is attached only when the user has an avatar
     * URL.
     */
    private void setSharedContent() {
        String content = AuthManager.instance.getUserInfo().getShowName() + "的店铺，";
        if (!TextUtils.isEmpty(AuthManager.instance.getUserInfo().remarks)) {
            content = content + AuthManager.instance.getUserInfo().remarks + "，";
        }
        content = content + getString(R.string.share_dianpu_content);
        UMImage umImage = null;
        if (!TextUtils.isEmpty(AuthManager.instance.getUserInfo().head_pic)) {
            umImage = new UMImage(getActivity(), AuthManager.instance.getUserInfo().head_pic);
        }
        mShareBean = new ShareBean(getString(R.string.share_dianpu_title_my), content, null, umImage, umShareListener);
    }

    /**
     * 初始化数据
     */
    private void initData() {
        // Loads the shop summary and its first car rows. It rebuilds the car list and puts a fresh
        // adapter on the list.
        UIUtils.showDialog(getActivity(), "正在加载", true);
        APIRequest.get(APIURL.getWeiDianMainUrl(), new APIRequestListener(getActivity()) {
            @Override
            public void onSuccess(APIResult result) {
                if (result != null) {
                    updateTabSelectState();
                    UIUtils.dismissDialog();
                    // The dialog is dismissed first so it cannot stay up after the fragment has
                    // left its activity.
                    if (getActivity() == null) {
                        return;
                    }
                    // All lists are emptied because this load replaces whatever tab was shown
                    // before with cars only.
                    item1.clear();
                    item2.clear();
                    item3.clear();
                    weiDian = result.getObj(WeiDian.class);

                    weiDianBean.setType(1);

                    if (weiDian != null) {
                        // 添加数据
                        origins_total = weiDian.statistics.origins;   // 总车源条数
                        qiugou_total = weiDian.statistics.demands;    // 总求购条数
                        carTv.setText("我的车源 " + origins_total);
                        carFloatTv.setText("我的车源 " + origins_total);
                        qiugouFloatTv.setText("我的急求 " + qiugou_total);
                        qiugouTv.setText("我的急求 " + qiugou_total);
                        access_count.setText("浏览量" + ":" + weiDian.statistics.access);
                        // The first page's size becomes the paging offset. Example: 3 rows
                        // returned with a total of 10 means the next pull-up requests from
                        // position 3.
                        offset = weiDian.origins.size();

                        item1.addAll(weiDian.origins);
                        weiDianBean.setOrigins(item1);
                        weiDianBean.setDemands(item2);
                        // A new adapter is built on each load, with the totals just read and the
                        // four tab TextViews, which the adapter receives.
                        adapter = new MyCarAdapter(weiDianBean, carTv, carFloatTv, qiugouTv, qiugouFloatTv, origins_total, qiugou_total,weidianfragment,getActivity(), new ScreenInfo(getActivity()));
                        adapter.notifyDataSetChanged();
                        listView.getRefreshableView().setAdapter(adapter);

                    } else {
                        Toast.makeText(getActivity(), getResources().getString(R.string.load_data_failure), Toast.LENGTH_SHORT).show();
                    }
                    // Both refresh indicators are closed because this load can be started by a
                    // pull in either direction.
                    listView.onPullDownRefreshComplete();
                    listView.onPullUpRefreshComplete();
                }
            }

            @Override
            public void onGetDataFailed(String msg, int code) {
                // A failed car load still leaves the car tab as current.
                currentType = TYPE_TAB_1;
                UIUtils.dismissDialog();
                listView.onPullDownRefreshComplete();
                listView.onPullUpRefreshComplete();
            }
        });
    }

    /**
     * Fills the header from the user profile. An empty company shows a fixed placeholder text.
     */
    private void setUserInfo(UserInfo userInfo) {
        dianpu_name.setText(userInfo.getShowName());
        dianpu_show.setText("的店铺");
        dianpu_company.setText(StringUtils.isMyEmpty(userInfo.company)? "用户未设置车行信息": userInfo.company);
        UILAgent.showImage(userInfo.head_pic, weidian_touxiang);
    }



    private void updateTabSelectState() {
        // With no live activity, the splash screen is started from the application context and
        // the tabs are left as they are; callers stop too once the activity is gone.
        if (getActivity() == null || getActivity().isFinishing()) {
            Intent intent;
            try {
                intent = new Intent(AppApplication.applicationContext, SplashActivity.class);
                AppApplication.applicationContext.startActivity(intent);
            } catch (Exception e) {
                e.printStackTrace();
            }
            return;
        }

        // Both copies of each tab are set together so the fixed row and the scrolling row always
        // agree.
        boolean isTab1 = currentType == TYPE_TAB_1;
        carTv.setSelected(isTab1);
        carFloatTv.setSelected(isTab1);
        qiugouTv.setSelected(!isTab1);
        qiugouFloatTv.setSelected(!isTab1);

        // The selected tab gets the tabcolor colour and its underline. The other tab gets the
        // shengyiquan colour and loses its underline.
        if (isTab1) {
            carFloatTv.setTextColor(getActivity().getResources().getColor(R.color.tabcolor));
            qiugouFloatTv.setTextColor(getActivity().getResources().getColor(R.color.shengyiquan));
            carTv.setTextColor(getActivity().getResources().getColor(R.color.tabcolor));
            qiugouTv.setTextColor(getActivity().getResources().getColor(R.color.shengyiquan));
            cheyuanLine.setVisibility(View.VISIBLE);
            cheyuanTabLine.setVisibility(View.VISIBLE);
            qiugouTabLine.setVisibility(View.GONE);
            qiugouLine.setVisibility(View.GONE);

        } else {
            carFloatTv.setTextColor(getActivity().getResources().getColor(R.color.shengyiquan));
            qiugouFloatTv.setTextColor(getActivity().getResources().getColor(R.color.tabcolor));
            carTv.setTextColor(getActivity().getResources().getColor(R.color.shengyiquan));
            qiugouTv.setTextColor(getActivity().getResources().getColor(R.color.tabcolor));
            cheyuanLine.setVisibility(View.GONE);
            cheyuanTabLine.setVisibility(View.GONE);
            qiugouTabLine.setVisibility(View.VISIBLE);
            qiugouLine.setVisibility(View.VISIBLE);
        }
    }

    /**
     * The fixed tab row and the scrolling tab row share view ids, so the same onClick cases serve
     * both.
     */
    private void setViewsListener() {
        mydianpu_shared.setOnClickListener(this);
        qiugouTv.setOnClickListener(this);
        carTv.setOnClickListener(this);
        qiugouFloatTv.setOnClickListener(this);
        carFloatTv.setOnClickListener(this);
        weidian_touxiang.setOnClickListener(this);
        // No layout of this screen holds the favourites row, so the field stays null unless a
        // caller sets it.
        if (mRly_weidian_fav != null) {
            mRly_weidian_fav.setOnClickListener(this);
        }
        // The tabs are styled and the header is filled from the cached user info right away,
        // before any server reply arrives.
        updateTabSelectState();
        UserInfo userInfo = AuthManager.instance.getUserInfo();
        setUserInfo(userInfo);
    }

    @Override
    public void onClick(View v) {
        // The bean type is set before switching, so the adapter knows which list kind it holds.
        switch (v.getId()) {
            case R.id.mydianpu_shared:
                MobclickAgent.onEvent(getActivity(), "mydianpu_shared");
                showSharedPopupWindow();
                break;
            case R.id.my_car_source_count:
                weiDianBean.setType(1);
                switchTabtList(true);
                break;
            case R.id.my_qiugou_count:
                weiDianBean.setType(2);
                switchTabtList(false);
                break;
            // Tapping the avatar opens the settings screen. onResume then refreshes the header
            // when the user returns.
            case R.id.weidian_touxiang:
                Intent intent = new Intent();
                intent.setClass(getActivity(), MySetActivty.class);
                getActivity().startActivity(intent);
                break;
        }
    }

    /**
     * 显示分享窗口
     */
    private void showSharedPopupWindow() {

        // The popup is anchored to the fragment's root layout and shown along its bottom edge.
        sharedPopupWindow = new SharedPopupWindow(getActivity(), weidianfragment, false, new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The share bean is rebuilt on every pick. Without that, the SMS case would keep
                // appending links to text left over from an earlier pick.
                setSharedContent();
                switch (position) {
                    case 0: // 微信
                        mShareBean.share_media = SHARE_MEDIA.WEIXIN;
                        mShareBean.targetUrl = AppConstant.getSharedWeiDianUrl(2, tel);
                        break;
                    case 1: // 微信朋友圈
                        mShareBean.share_media = SHARE_MEDIA.WEIXIN_CIRCLE;
                        mShareBean.targetUrl = AppConstant.getSharedWeiDianUrl(1, tel);
                        break;
                    case 2: // qq
                        mShareBean.share_media = SHARE_MEDIA.QQ;
                        mShareBean.targetUrl = AppConstant.getSharedWeiDianUrl(3, tel);
                        break;
                    case 3: // 空间
                        mShareBean.share_media = SHARE_MEDIA.QZONE;
                        mShareBean.targetUrl = AppConstant.getSharedWeiDianUrl(4, tel);
                        break;
                    case 4: // 车经纪好友
                        sharedToCJJFriend();
                        break;
                    case 5: // 短信
                        mShareBean.share_media = SHARE_MEDIA.SMS;
                        // For SMS the link is appended to the message text, because this case sets
                        // no target URL.
                        mShareBean.text += AppConstant.getSharedWeiDianUrl(5, tel);
                        break;
                }
                sharedPopupWindow.dismiss();
            }
        });
        sharedPopupWindow.showAtLocation(weidianfragment, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
    }

    /**
     * Needs the user object from a successful summary load. Before that load, or after a failed
     * one, only a toast is shown.
     */
    protected void sharedToCJJFriend() {
        if (weiDian != null && weiDian.user != null) {
            Intent intent = new Intent(getActivity(), ContactListActivity.class);
            Bundle bundle = new Bundle();
            // The user object travels as a Serializable in a bundle, along with a flag that marks
            // the share as coming from the shop.
            bundle.putSerializable(DIANPU_SER_KEY, weiDian.user);
            intent.putExtra("isFromShareDianPu", true);
            intent.putExtras(bundle);
            startActivity(intent);
        } else {
            Toast.makeText(getActivity(), "用户信息获取失败，请稍候", Toast.LENGTH_SHORT).show();
        }
    }

    private void listViewLoadData() {
    }

    private void listViewAddHeader() {
        // The shop header comes first and the scrolling tab row second. Both take list positions
        // before the first data row.
        listView.getRefreshableView().addHeaderView(titleView);
        listView.getRefreshableView().addHeaderView(titleTab);
    }

    private void setListViewListener() {
        // Both pulling up and scrolling to the end can trigger loading the next page.
        listView.setPullLoadEnabled(true);
        listView.setScrollLoadEnabled(true);

        listView.getRefreshableView().setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Header positions carry no data and come back null, so only real car or demand
                // rows open a detail screen.
                Object obj = listView.getRefreshableView().getItemAtPosition(position);
                if (obj != null && obj instanceof OneQiuGou) {
                    OneQiuGou qiugou = (OneQiuGou) obj;
                    NavigationHelper.gotoDemandDetails(getActivity(), qiugou.demand.id, true,false,false);
                } else if (obj != null && obj instanceof Origins) {
                    Origins carInfo = (Origins) obj;
                    NavigationHelper.gotoCarDetails(getActivity(), carInfo.origin.id, true,false,true,false);
                }
            }
        });

        // Both tabs use the same key for the last-pull time, so they show one shared timestamp.
        StringUtils.showLastPullTime("cheyuan", listView);
        listView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                // Pull-down always reloads from the start of the active tab.
                if (isTab1Cilicked) {
                    initData();// 第一个tab
                } else {
                    initQiuGouData(0);// 第二个tab
                }
                StringUtils.showLastPullTime("cheyuan", listView);
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                if (isTab1Cilicked) {
                    // Example: total 10, with offset moving 3, 6, 9, 10. Once offset reaches 10,
                    // the pull only closes and a no-more toast appears, unless there are no cars
                    // at all.
                    if (offset < origins_total) { // 如果当前车源的条数小于车源的总条数
                        loadMoreCar(offset);
                    } else {
                        listView.onPullDownRefreshComplete();
                        listView.onPullUpRefreshComplete();
                        if (origins_total != 0) {
                            Toast.makeText(getActivity(), getResources().getString(R.string.toast_nomore_last), Toast.LENGTH_SHORT).show();
                        }
                    }
                } else {
                    if (qiugou_offset < qiugou_total) { // 如果当前求购的条数小于求购的总条数
                        initQiuGouData(qiugou_offset);
                    } else {
                        listView.onPullDownRefreshComplete();
                        listView.onPullUpRefreshComplete();
                        // For demands, the no-more toast appears only when there are at least two
                        // posts in total.
                        if (qiugou_total >= 2) {
                            Toast.makeText(getActivity(), getResources().getString(R.string.toast_nomore_last), Toast.LENGTH_SHORT).show();
                        }
                    }
                }
            }
        });
        listView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem,
                                 int visibleItemCount, int totalItemCount) {
                // The fixed tab row stays hidden while the first list position is visible. It
                // appears once that position scrolls off, so a tab row is always on screen.
                if (firstVisibleItem < 1) {
                    titleFloatTab.setVisibility(View.GONE);
                } else {
                    titleFloatTab.setVisibility(View.VISIBLE);  // 显示转换Tab
                }
            }
        });
    }

    /**
     * 加载更多车消息
     */
    protected void loadMoreCar(final int startOffset) {
        // Fetches one page of cars from startOffset. A startOffset of 0 replaces the list, and any
        // other value appends to it.
        UIUtils.showDialog(getActivity(), "正在加载", true);
        APIRequest.get(getWeiDianMoreUrl(startOffset), new APIRequestListener(getActivity()) {
            TypeToken<ArrayList<Origins>> originToken = new TypeToken<ArrayList<Origins>>() {
            };


            @Override
            public void onSuccess(APIResult result) {
                if (result != null) {
                    // When the list is replaced, the offset restarts from the page size, not from
                    // the old count.
                    if (startOffset == 0) {
                        item1.clear();
                        offset = 0;  // 如果是刷新将车源的偏移量置为零
                    }
                    // The demand rows are dropped so the car tab never mixes in demand rows.
                    item2.clear();

                    updateTabSelectState();
                    UIUtils.dismissDialog();
                    if (getActivity() == null) {
                        return;
                    }

                    ArrayList<Origins> list = result.getArray(originToken);
                    if (list != null && list.size() != 0) {
                        offset = offset + list.size();  // 增加偏移量
                        // Example: a first page of 2 rows gives offset 2, which is 3 or fewer, so
                        // paging is turned off.
                        if (offset <= 3) {
                            listView.setHasMoreData(false);// 处理只有一页的时候还有下一页问题,当有一页的时候
                        }

                        for (int i = 0; i < list.size(); i++) {
                            if ((list.get(i).origin.status != 2 || list.get(i).origin.status != 0) && item1 != null) {
                                item1.add(list.get(i));
                            }
                        }
                    } else {
                        Toast.makeText(getActivity(), getResources().getString(R.string.toast_nomore_data), Toast.LENGTH_SHORT).show();
                    }
                    // The rows only reach the screen through an existing adapter. The bean is
                    // pointed at the refreshed lists before the adapter is notified.
                    if (adapter != null) {
                        weiDianBean.setOrigins(item1);
                        weiDianBean.setDemands(item2);

                        if (adapter == null) {
                            adapter = new MyCarAdapter(weiDianBean, carTv, carFloatTv, qiugouTv, qiugouFloatTv, origins_total, qiugou_total,weidianfragment,getActivity(),screenInfo);
                            listView.getRefreshableView().setAdapter(adapter);
                        } else {
                            adapter.notifyDataSetChanged();
                        }
                    }
                    listView.onPullDownRefreshComplete();
                    listView.onPullUpRefreshComplete();
                }
            }

            @Override
            public void onGetDataFailed(String msg, int code) {
                UIUtils.dismissDialog();
                if (getActivity() == null) {
                    return;
                }
                // The server message is appended to the generic failure text.
                Toast.makeText(getActivity(), getResources().getString(R.string.load_data_failure) + msg, Toast.LENGTH_SHORT).show();
                listView.onPullDownRefreshComplete();
                listView.onPullUpRefreshComplete();
            }
        });
    }

    /**
     * Builds the car page URL for the given start position.
     */
    private String getWeiDianMoreUrl(int off) {
        return APIURL.getMyCarListUrl(off);
    }

    /**
     * 切换 Tab 式列表
     */
    private void switchTabtList(boolean isCar) {
        // Both offsets restart at 0 because the chosen tab reloads from its first page. The
        // request goes out only when the other tab was current.
        offset = 0;
        qiugou_offset = 0;  // 车源和求购的偏移量置为0
        isTab1Cilicked = isCar;  // 如果点击TAB1被选中
        if (isCar) { // 车源
            qiugou_offset = 0;
            // currentType is updated before the load so the callback's tab styling shows the new
            // tab.
            if (currentType != TYPE_TAB_1) {
                offset = 0;
                listView.getRefreshableView().getFirstVisiblePosition();
                getOffsetY();
                currentType = TYPE_TAB_1;
                initData();
            }
        } else {  // 求购
            if (currentType == TYPE_TAB_2) {
                offset = 0;
            } else {
                qiugou_offset = 0;
                listView.getRefreshableView().getFirstVisiblePosition();
                getOffsetY();
                currentType = TYPE_TAB_2;
                initQiuGouData(0);
            }
        }
    }

    /**
     * Returns the top edge in pixels of the first visible child, or 0 when the list has no
     * children.
     */
    private int getOffsetY() {
        View view = listView.getRefreshableView().getChildAt(0);
        if (view != null) {
            return view.getTop();
        }

        return 0;
    }

    /**
     * 初始化求购数据
     */
    private void initQiuGouData(final int off) {
        // Loads one page of demand posts from off. Each page is shown through a freshly built
        // adapter.
        UIUtils.showDialog(getActivity(), "正在加载", true);

        APIRequest.get(getQiuGouUrl(off), new APIRequestListener(getActivity()) {
            @Override
            public void onSuccess(APIResult result) {
                if (result != null) {
                    // Only a load from position 0 restarts the offset and drops the earlier posts.
                    // A later page appends to them.
                    if (off == 0) {
                        qiugou_offset = 0;   // 如果是刷新将求购的偏移量置为零
                        item2.clear();
                    }
                    // The car rows are dropped so the demand tab shows demands only.
                    item1.clear();
                    item3.clear();

                    updateTabSelectState();
                    UIUtils.dismissDialog();
                    if (getActivity() == null) {
                        return;
                    }

                    TypeToken<ArrayList<OneQiuGou>> qiugouToken = new TypeToken<ArrayList<OneQiuGou>>() {
                    };
                    ArrayList<OneQiuGou> qiugouList = result.getArray(qiugouToken);
                    weiDianBean.setType(2);
                    if (qiugouList != null) {
                        qiugou_offset = qiugou_offset + qiugouList.size(); // 求购偏移量增加
                        item2.addAll(qiugouList);
                        weiDianBean.setOrigins(item1);
                        weiDianBean.setDemands(item2);
                        // Built with the current totals, so the tab labels in the adapter match
                        // the summary.
                        adapter = new MyCarAdapter(weiDianBean, carTv, carFloatTv, qiugouTv, qiugouFloatTv, origins_total, qiugou_total,weidianfragment,getActivity(),new ScreenInfo(getActivity()));
                        listView.getRefreshableView().setAdapter(adapter);
                        // Example: 2 posts loaded in total gives qiugou_offset 2, which is 3 or
                        // fewer, so the list reports no more data.
                        if (qiugou_offset <= 3) {
                            listView.setHasMoreData(false);// 处理只有一页的时候还有下一页问题,当有一页的时候
                        }
                        adapter.notifyDataSetChanged();
                    } else {
                        Toast.makeText(getActivity(), getResources().getString(R.string.toast_serverror), Toast.LENGTH_SHORT).show();
                    }
                    // Set again once the reply arrives so later tab clicks compare against the tab
                    // that is actually shown.
                    currentType = TYPE_TAB_2;
                    listView.onPullDownRefreshComplete();
                    listView.onPullUpRefreshComplete();
                }

            }

            @Override
            public void onGetDataFailed(String msg, int code) {
                // A failed demand load still leaves the demand tab as current.
                currentType = TYPE_TAB_2;
                UIUtils.dismissDialog();
                if (getActivity() == null) {
                    return;
                }
                Toast.makeText(getActivity(), getResources().getString(R.string.load_data_failure), Toast.LENGTH_SHORT).show();
                listView.onPullDownRefreshComplete();
                listView.onPullUpRefreshComplete();
            }
        });
    }

    /**
     * Builds the demand page URL for the given start position.
     */
    private String getQiuGouUrl(int off) {
        return APIURL.getMyDemandListUrl(off);
    }

    @Override
    public void onStop() {
        // The image cache is cleared each time the fragment stops, so avatars and list images load
        // again later.
        ImageLoaderUtils.clearCache();
        super.onStop();
    }

    @Override
    public void onPause() {
        super.onPause();
        // The page timing for analytics ends here and starts in onResume.
        MobclickAgent.onPageEnd("MainScreen");
        MobclickAgent.onPause(getActivity());
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // When the fragment is shown again and no adapter has ever been set, the shop is loaded
        // now.
        if (!hidden && adapter == null) {
            initData();
        }
    }
}
