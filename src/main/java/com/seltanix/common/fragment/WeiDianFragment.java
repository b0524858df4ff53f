/*
 * Shows the signed-in user's own shop page. It has a header with profile details and a visit
 * count, a two-tab bar counting cars and demands, and a pull-to-refresh list that pages through
 * the active tab. onCreateView wires the views, then either loads the shop at once or first asks
 * the server whether a car import should be shown. initData, loadMoreCar and initQiuGouData fill
 * the shared lists item1 and item2 and the offsets that pull-up paging reads, while setCount
 * refreshes only the totals. A share popup sends the shop link through Umeng channels or to in-app
 * contacts.
 */
package com.seltanix.common.fragment;

import android.app.Activity;
import android.app.ProgressDialog;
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
import android.widget.TextView;
import android.widget.Toast;

import com.seltanix.R;
import com.seltanix.common.constants.APIURL;
import com.seltanix.common.constants.AppConstant;
import com.seltanix.common.constants.DuanXin;
import com.seltanix.common.entity.ImportCar;
import com.seltanix.common.entity.OneQiuGou;
import com.seltanix.common.entity.Origins;
import com.seltanix.common.entity.User;
import com.seltanix.common.entity.WeiDian;
import com.seltanix.common.fragment.adapter.MyCarAdapter;
import com.seltanix.common.utils.FontsManager;
import com.seltanix.common.utils.ImageLoaderUtils;
import com.seltanix.common.utils.SPUtils;
import com.seltanix.common.utils.SharedUtils;
import com.seltanix.common.utils.StringUtils;
import com.seltanix.common.widget.SharedPopupWindow;
import com.seltanix.common.widget.wheelview.ScreenInfo;
import com.seltanix.module.home.ContactListActivity;
import com.seltanix.module.home.NavigationHelper;
import com.seltanix.module.home.NewCarDetailActivity;
import com.seltanix.module.home.NewDemandDetailActivity;
import com.seltanix.module.home.ui.PullToRefreshBase;
import com.seltanix.module.home.ui.PullToRefreshListView;
import com.seltanix.module.systemset.MySetActivty;
import com.seltanix.network.api.APIRequest;
import com.seltanix.network.api.APIRequestListener;
import com.seltanix.network.api.APIResult;
import com.seltanix.network.auth.UserInfo;
import com.seltanix.network.auth.cjj.AuthManager;
import com.google.gson.reflect.TypeToken;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.umeng.analytics.MobclickAgent;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.bean.SocializeEntity;
import com.umeng.socialize.controller.UMServiceFactory;
import com.umeng.socialize.controller.UMSocialService;
import com.umeng.socialize.controller.listener.SocializeListeners;
import com.umeng.socialize.sso.UMSsoHandler;

import java.util.ArrayList;

public class WeiDianFragment extends BaseFragment implements android.view.View.OnClickListener {

    public static boolean isViewBigImage = false;
    private LinearLayout titleView;
    protected PullToRefreshListView listView;
    private TextView dianpu_company;
    private TextView dianpu_address;
    private TextView dianpu_remarks, dianpu_name;
    private TextView access_count;
    private TextView dianpu_name2;
    private TextView mydianpu_shared;
    private LinearLayout titleTab;
    private LinearLayout titleFloatTab;
    private FrameLayout weidianfragment;
    private TextView carTv; // 我的车源
    private TextView carFloatTv; // 我的车源
    private TextView qiugouTv; // 我的求购
    private TextView qiugouFloatTv; // 我的求购
    public static int operate = 0; // 0代表不刷新，1代表车源，2代表求购
    public static final String DIANPU_SER_KEY = "com.seltanix.dianpu";
    private WeiDian weiDian; // 商铺的json对象

    // tab标签滚动位置对象
    private int tab2Pos = 0;
    private int tab2OffsetY = 0;
    private int tab1Pos = 0;
    private int tab1OffsetY = 0;
    /**
     * Server-side totals from the shop statistics. Pull-up paging stops once the matching offset
     * reaches them, and they are passed to the adapter with each refresh.
     */
    private int origins_total;
    private int qiugou_total; // 商品列表总数

    /**
     * item1 holds car entries and item2 holds demand entries. Loading one tab empties the other
     * tab's list, so at most one of them has content after any loader finishes.
     */
    private ArrayList<Origins> item1 = new ArrayList<Origins>();
    private ArrayList<Origins> item3 = new ArrayList<Origins>();
    private ArrayList<OneQiuGou> item2 = new ArrayList<OneQiuGou>();

    private MyCarAdapter adapter;
    public static final int TYPE_TAB_1 = 1;
    public static final int TYPE_TBA_2 = 2;
    /**
     * currentType decides which tab is drawn as selected, while isTab1Cilicked decides which list
     * pull gestures reload or page. switchTabtList and onResume set both together.
     */
    private int currentType = WeiDianFragment.TYPE_TAB_1;

    /**
     * Number of entries already fetched for each tab, sent as the start index of the next page
     * request.
     */
    private int offset = 0;
    private int qiugou_offset = 0;
    private boolean isTab1Cilicked = true;
    private DisplayImageOptions options;// 头像显示
    private ImageView weidian_touxiang;
    private String tel;
    private ImageView cheyuanTabLine;
    private ImageView qiugouTabLine;
    private ImageView cheyuanLine;
    private ImageView qiugouLine;
    /**
     * Created once, on the first initData call, and reused after that. loadMoreCar and
     * initQiuGouData show it only if initData has already created it.
     */
    private ProgressDialog pd;
    /**
     * Single Umeng social service for this fragment. It is handed to SharedUtils, used for direct
     * shares and asked for SSO handlers in onActivityResult.
     */
    final UMSocialService mController = UMServiceFactory.getUMSocialService("com.umeng.share");
    private SharedUtils sharedUtils;
    private SharedPopupWindow sharedPopupWindow;
    private ProgressDialog checkedDialog;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // Order matters here. sharedUtils must exist before setSharedContent fills it, findViews
        // must run before anything touches a view field, and tel is cached for the share links
        // built later.
        View rootView = inflater.inflate(R.layout.fragment_mycar, container, false);
        options = ImageLoaderUtils.getOptions(R.drawable.default_avatar, R.drawable.default_avatar);
        sharedUtils = new SharedUtils(getActivity(), mController);
        setSharedContent();
        findViews(rootView);
        setViewsListener();
        updateTabSelectState();
        tel = AuthManager.instance.getUserInfo().tel;

        // The import check runs until one server answer has been received. After that the stored
        // flag skips it and the shop data loads directly.
        if (SPUtils.instance.getDefaultSharedPreferenceUtils().read("isCheckedImport", false)) {
            initData();
        } else {
            checkedImport();
        }

        // Adds the header views and listeners. The adapter is attached later, in the initData
        // success callback.
        initListView();
        return rootView;
    }

    /**
     * Asks the server whether this is a first run with cars to import. A progress dialog blocks
     * the screen until the answer arrives.
     */
    private void checkedImport() {
        checkedDialog = new ProgressDialog(getActivity());
        checkedDialog.setMessage("车源检测中..");
        checkedDialog.show();
        APIRequest.get(APIURL.ImportCar, new APIRequestListener(getActivity()) {
            @Override
            public void onSuccess(APIResult result) {
                //检查传导入功能是否开启完毕
                SPUtils.instance.getDefaultSharedPreferenceUtils().save("isCheckedImport", true);

                checkedDialog.dismiss();
                checkedDialog = null;
                if (getActivity() == null) {
                    return;
                }
                ImportCar importCar = (ImportCar) result.getObj(ImportCar.class);
                // The import dialog is shown only when the server reports a first run with at
                // least one car; otherwise, an answer without an ImportCar included, the list
                // loads at once.
                if (importCar != null && importCar.first && importCar.count > 0) {
                    showDialog();
                } else {
                    initData();
                }
            }

            @Override
            public void onGetDataFailed(String msg, int status) {
                // On failure the flag stays unset and no list load is started, so the next
                // creation of the fragment asks the server again.
                checkedDialog.dismiss();
                checkedDialog = null;
            }
        });
    }

    /**
     * 导车源
     */
    protected void showDialog() {

        // Shows a horizontal progress bar that fills in 100 steps of 20 ms each, about two
        // seconds, on a background thread and then loads the shop. The activity is captured first
        // so the UI-thread post still works if getActivity later returns null.
        final Activity activity = getActivity();
        final ProgressDialog dialog = new ProgressDialog(activity);
        dialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
        dialog.setCancelable(true);
        dialog.setCanceledOnTouchOutside(false);
        dialog.setMessage("车源导入中...");
        dialog.show();

        new Thread(new Runnable() {
            @Override
            public void run() {
                int progress = 0;
                while (progress < 100) {
                    try {
                        Thread.sleep(20);
                        dialog.incrementProgressBy(1);
                        progress++;
                    } catch (Exception e) {
                    }
                }
                dialog.dismiss();
                // initData touches views and dialogs, so it is posted back to the UI thread, and
                // runs only while the fragment is still in its activity.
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

    /**
     * True until the first onResume finishes. onCreateView has already started a load by then, so
     * the first resume skips the refresh.
     */
    boolean firstShowing = true;

    @Override
    public void onResume() {
        NewDemandDetailActivity.opp = 0;
        NewCarDetailActivity.opp = 0;

        // On each later resume, the counts and header are refreshed from the current stored user
        // info. The fallback texts here differ from setUserInfo: an empty remark shows a short "no
        // intro" text, and the address has no leading space.
        if (!firstShowing) {
            setCount();
            System.out.println("onresume方法执行了");
            UserInfo userInfo = AuthManager.instance.getUserInfo();
            ImageLoaderUtils.LoadShowImage(weidian_touxiang, userInfo.head_pic, options);
            dianpu_name.setText(userInfo.getShowName());
            if (!StringUtils.isMyEmpty(userInfo.remarks)) {
                dianpu_remarks.setText(userInfo.remarks);
            } else {
                dianpu_remarks.setText("暂无简介");
            }
            if (!StringUtils.isMyEmpty(userInfo.company)) {
                dianpu_company.setText(userInfo.company);
            } else {
                dianpu_company.setText("用户未设置车行信息");
            }

            if (!StringUtils.isMyEmpty(userInfo.address)) {
                dianpu_address.setText(userInfo.address);
            } else {
                dianpu_address.setText("用户未设置地址信息");
            }

            // operate is a static request set from outside this class. It is read once and reset
            // to 0, so each request causes one reload. isTab1Cilicked is also set to the tab shown
            // so that pull gestures page that tab's list.
            if (operate == 1) {
                isTab1Cilicked = true;
                initData();
                currentType = 1;
                updateTabSelectState();
                operate = 0;
            } else if (operate == 2) {
                isTab1Cilicked = false;
                initQiuGouData(0);
                currentType = 2;
                updateTabSelectState();
                operate = 0;

            }
        }

        firstShowing = false;

        // The Umeng page and session tracking started here is paired with the calls in onPause.
        super.onResume();
        MobclickAgent.onResume(getActivity());
        MobclickAgent.onPageStart("MainScreen");
    }

    /**
     * 设置数量
     */
    private void setCount() {
        // Fetches the same shop summary as initData but updates only the counts and visit total,
        // leaving both lists and their offsets untouched.
        APIRequest.get(APIURL.getWeiDianMainUrl(), new APIRequestListener(getActivity()) {
            @Override
            public void onSuccess(APIResult result) {

                if (pd != null && pd.isShowing()) {
                    pd.dismiss();
                }

                // weiDian is replaced on every success, so sharing to in-app friends uses the
                // latest user object.
                weiDian = (WeiDian) result.getObj(WeiDian.class);

                if (weiDian != null) {
                    User user = weiDian.user;
                    origins_total = weiDian.statistics.origins;
                    qiugou_total = weiDian.statistics.demands;
                    carTv.setText("我的车源 " + origins_total);
                    carFloatTv.setText("我的车源 " + origins_total);
                    qiugouFloatTv.setText("我的急求 " + qiugou_total);
                    qiugouTv.setText("我的急求 " + qiugou_total);
                    access_count.setText("浏览量:" + weiDian.statistics.access);
                    // adapter is null until initData has succeeded once, so the totals reach it
                    // only after that.
                    if (adapter != null) {
                        adapter.setTotal(origins_total, qiugou_total);
                    }
                }
            }

            @Override
            public void onGetDataFailed(String msg, int status) {

            }
        });
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        /**使用SSO授权必须添加如下代码 */
        UMSsoHandler ssoHandler = mController.getConfig().getSsoHandler(requestCode);
        // The lookup returns null when the request code does not belong to an SSO login, and then
        // nothing is forwarded.
        if (ssoHandler != null) {
            ssoHandler.authorizeCallBack(requestCode, resultCode, data);
        }
    }

    private void findViews(View rootView) {
        // titleView and titleTab are inflated with no parent because they become list headers.
        // titleFloatTab is part of the root layout and is shown pinned above the list by the
        // scroll listener.
        LayoutInflater mInflater = (LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        titleView = (LinearLayout) mInflater.inflate(R.layout.weidian_top, null);
        listView = (PullToRefreshListView) rootView.findViewById(R.id.dianpu_frag_lv);
        titleFloatTab = (LinearLayout) rootView.findViewById(R.id.weidian_tab);
        titleTab = (LinearLayout) mInflater.inflate(R.layout.weidian_tab, null);
        weidianfragment = (FrameLayout) rootView.findViewById(R.id.weidianfragment);
        // Each tab label exists twice under the same ids. carTv, qiugouTv and the two tab lines
        // come from the pinned tab in the root layout, and the Float-named fields come from the
        // header copy. Every update has to change both copies.
        carTv = (TextView) rootView.findViewById(R.id.my_car_source_count);
        carFloatTv = (TextView) titleTab.findViewById(R.id.my_car_source_count);
        cheyuanLine = (ImageView) titleTab.findViewById(R.id.cheyuan_line);
        cheyuanTabLine = (ImageView) rootView.findViewById(R.id.cheyuan_line);
        qiugouTabLine = (ImageView) rootView.findViewById(R.id.qiugou_line);
        qiugouLine = (ImageView) titleTab.findViewById(R.id.qiugou_line);
        qiugouTv = (TextView) rootView.findViewById(R.id.my_qiugou_count);
        qiugouFloatTv = (TextView) titleTab.findViewById(R.id.my_qiugou_count);
        mydianpu_shared = (TextView) titleView.findViewById(R.id.mydianpu_shared);
        dianpu_company = (TextView) titleView.findViewById(R.id.dianpu_company);
        dianpu_address = (TextView) titleView.findViewById(R.id.dianpu_address);
        dianpu_remarks = (TextView) titleView.findViewById(R.id.dianpu_remarks);
        access_count = (TextView) titleView.findViewById(R.id.access_count);
        dianpu_name = (TextView) titleView.findViewById(R.id.dianpu_name);
        dianpu_name2 = (TextView) titleView.findViewById(R.id.dianpu_name2);
        weidian_touxiang = (ImageView) titleView.findViewById(R.id.weidian_touxiang);

        FontsManager.changeTextViewFonts(qiugouTv, getActivity());
        FontsManager.changeTextViewFonts(carTv, getActivity());
        FontsManager.changeTextViewFonts(carFloatTv, getActivity());
        FontsManager.changeTextViewFonts(qiugouFloatTv, getActivity());
        FontsManager.changeTextViewFonts(dianpu_company, getActivity());
        FontsManager.changeTextViewFonts(dianpu_address, getActivity());
        FontsManager.changeTextViewFonts(dianpu_remarks, getActivity());
        FontsManager.changeTextViewFonts(access_count, getActivity());
        FontsManager.changeTextViewFonts(dianpu_name, getActivity());
        FontsManager.changeTextViewFonts(dianpu_name2, getActivity());
    }

    private void initListView() {
        setListViewListener();
        // The profile header goes first and the tab header second. The scroll listener depends on
        // this order, because list position 0 is the profile header.
        listViewAddHeader(); // Must call before set the adapter.
        listViewLoadData();
    }

    // 初始化分享内容
    private void setSharedContent() {
        // Builds the share text from the current user. For a user shown as "A" with no remarks it
        // is "A的店铺\n点击进来看看"; with remarks "R" it becomes "A的店铺\n  R".
        String content = AuthManager.instance.getUserInfo().getShowName() + "的店铺\n" + "点击进来看看";
        if (!TextUtils.isEmpty(AuthManager.instance.getUserInfo().remarks)) {
            content = AuthManager.instance.getUserInfo().getShowName() + "的店铺\n  " + AuthManager.instance.getUserInfo().remarks;
        }
        sharedUtils.setContent(AuthManager.instance.getUserInfo().head_pic, "我发现一家很赞的二手车店，大家进来看看", content);
    }

    /**
     * Loads the shop summary, which includes the first page of cars. On success all three lists
     * are cleared, item1 gets the returned cars, and a new adapter is built and attached. Both
     * refresh indicators are closed on success and on failure, so a pull gesture that called this
     * always ends.
     */
    private void initData() {
        if (pd != null) {
            pd.show();
        } else {
            // The dialog is kept in pd so later loads reuse it instead of creating a new one.
            pd = new ProgressDialog(this.getActivity());
            pd.onBackPressed();
            pd.setMessage("正在加载");
            pd.show();
        }
        APIRequest.get(APIURL.getWeiDianMainUrl(), new APIRequestListener(getActivity()) {
            @Override
            public void onSuccess(APIResult result) {
                if (getActivity() == null) {
                    return;
                }

                // Run on every answer, because a tab switch may have changed currentType while the
                // request was in flight.
                updateTabSelectState();

                if (pd != null && pd.isShowing()) {
                    pd.dismiss();
                }

                item1.clear();
                item2.clear();
                item3.clear();
                weiDian = (WeiDian) result.getObj(WeiDian.class);
                if (weiDian != null) {
                    User user = weiDian.user;
                    origins_total = weiDian.statistics.origins;
                    qiugou_total = weiDian.statistics.demands;
                    carTv.setText("我的车源 " + origins_total);
                    carFloatTv.setText("我的车源 " + origins_total);
                    qiugouFloatTv.setText("我的急求 " + qiugou_total);
                    qiugouTv.setText("我的急求 " + qiugou_total);
                    access_count.setText("浏览量:" + weiDian.statistics.access);
                    // The car offset becomes the size of the first page. If the summary returns 10
                    // cars, the next pull-up asks for the list starting at 10.
                    offset = weiDian.origins.size();
                    item1.addAll(weiDian.origins);
                    // The adapter receives both lists and the live tab labels. loadMoreCar and
                    // initQiuGouData change item1 and item2 and then call notifyDataSetChanged on
                    // this adapter.
                    adapter = new MyCarAdapter(item1, carTv, carFloatTv, qiugouTv, qiugouFloatTv,
                            origins_total, qiugou_total, weidianfragment, item2, getActivity(), new ScreenInfo(WeiDianFragment.this.getActivity()));
                    listView.getRefreshableView().setAdapter(adapter);
                } else {
                    Toast.makeText(getActivity(), "加载数据失败", Toast.LENGTH_SHORT).show();
                }

                // Closes both indicators, since a pull-down and a pull-up can each end up here.
                listView.onPullDownRefreshComplete();
                listView.onPullUpRefreshComplete();
            }

            @Override
            public void onGetDataFailed(String msg, int status) {

                if (pd != null && pd.isShowing()) {
                    pd.dismiss();
                }
                listView.onPullDownRefreshComplete();
                listView.onPullUpRefreshComplete();
            }
        });
    }

    /**
     * First fill of the header from stored user info. An empty company, address or remark gets a
     * placeholder text, and a set address is shown after a leading space.
     */
    private void setUserInfo(UserInfo userInfo) {
        dianpu_name.setText(userInfo.getShowName());
        dianpu_company.setText(StringUtils.isMyEmpty(userInfo.company) ? "用户未设置车行信息"
                : userInfo.company);
        dianpu_address.setText(StringUtils.isMyEmpty(userInfo.address) ? " 用户未设置地址信息"
                :
                " " + userInfo.address);
        dianpu_remarks.setText(StringUtils.isMyEmpty(userInfo.remarks) ? "用户未设置签名信息"
                : userInfo.remarks);
        ImageLoaderUtils.LoadShowImage(weidian_touxiang, userInfo.head_pic, options);
    }

    private void updateTabSelectState() {
        // Applies the selected state, text color and underline to both copies of the tab bar, so
        // the pinned tab and the header tab always match currentType.
        boolean isTab1 = (currentType == TYPE_TAB_1);
        carTv.setSelected(isTab1);
        carFloatTv.setSelected(isTab1);
        qiugouTv.setSelected(!isTab1);
        qiugouFloatTv.setSelected(!isTab1);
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

    private void setViewsListener() {
        mydianpu_shared.setOnClickListener(this);
        qiugouTv.setOnClickListener(this);
        carTv.setOnClickListener(this);
        qiugouFloatTv.setOnClickListener(this);
        carFloatTv.setOnClickListener(this);
        weidian_touxiang.setOnClickListener(this);

        // Called here and again in onCreateView. Both calls draw the same state, because
        // currentType has not changed in between.
        updateTabSelectState();

        UserInfo userInfo = AuthManager.instance.getUserInfo();
        setUserInfo(userInfo);
    }

    @Override
    public void onClick(View v) {
        // The pinned and header copies of each tab share an id, so one case handles a tap on
        // either copy.
        switch (v.getId()) {
            case R.id.my_car_source_count:
                switchTabtList(true);
                break;
            case R.id.my_qiugou_count:
                switchTabtList(false);
                break;
            case R.id.mydianpu_shared:
                MobclickAgent.onEvent(getActivity(), "mydianpu_shared");
                showSharedPopupWindow();
                break;
            case R.id.weidian_touxiang:
                // 点击头像进入设置
                Intent intent = new Intent();
                intent.setClass(getActivity(), MySetActivty.class);
                getActivity().startActivity(intent);
                break;
        }
    }

    private void showSharedPopupWindow() {
        System.out.println("进入到弹出对话框方法");
        // A new SharedUtils is made each time the popup opens. setSharedContent then refills it on
        // every item tap, so the share text reflects the user's current name and remarks.
        sharedUtils = new SharedUtils(getActivity(), mController);
        sharedPopupWindow = new SharedPopupWindow(getActivity(), false, new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> arg0, View v, int pos, long id) {
                setSharedContent();
                // Popup positions 0 to 5 map to WeChat, WeChat Moments, QQ, QQ Zone, in-app
                // friends and SMS. Each channel passes its own numeric code along with the cached
                // tel when building the link or SMS text.
                switch (pos) {
                    case 0: // 微信
                        sharedUtils.setTargetUrl(AppConstant.getSharedWeiDianUrl(2, tel));
                        startShared(SHARE_MEDIA.WEIXIN);
                        break;
                    case 1: // 微信朋友圈
                        sharedUtils.setTargetUrl(AppConstant.getSharedWeiDianUrl(1, tel));
                        startShared(SHARE_MEDIA.WEIXIN_CIRCLE);
                        break;
                    case 2: // QQ
                        sharedUtils.setTargetUrl(AppConstant.getSharedWeiDianUrl(3, tel));
                        startShared(SHARE_MEDIA.QQ);
                        break;
                    case 3: // QQ空间
                        sharedUtils.setTargetUrl(AppConstant.getSharedWeiDianUrl(4, tel));
                        startShared(SHARE_MEDIA.QZONE);
                        break;
                    case 4: // 车经纪好友
                        sharedToCJJFriend();
                        break;
                    case 5: // 短信
                        sharedUtils.setDuanxinContent(DuanXin.getWeiDianContent(5, tel));
                        startShared(SHARE_MEDIA.SMS);
                        break;
                }
                // The popup is dismissed after any tap, including a position that matches no case.
                sharedPopupWindow.dismiss();
            }
        });
        sharedPopupWindow.showAtLocation(weidianfragment, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
        System.out.println("方法接受");
    }

    // 友盟分享
    protected void startShared(SHARE_MEDIA shareMedia) {

        // Shares straight to the chosen platform without Umeng's own picker. Both listener methods
        // are empty, so no success or failure is shown to the user.
        mController.directShare(getActivity(), shareMedia, new SocializeListeners.SnsPostListener() {
            @Override
            public void onStart() {
            }

            @Override
            public void onComplete(SHARE_MEDIA arg0, int arg1, SocializeEntity arg2) {
            }

        });
    }

    /**
     * 分享车店给车经纪好友
     */
    protected void sharedToCJJFriend() {
        // Needs a shop summary loaded by initData or setCount. The user object is passed as a
        // Serializable under DIANPU_SER_KEY, together with a flag that tells the contact list this
        // is a shop share.
        if (weiDian != null && weiDian.user != null) {
            Intent intent = new Intent(getActivity(), ContactListActivity.class);
            Bundle bundle = new Bundle();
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

    // 添加头部视图
    private void listViewAddHeader() {
        listView.getRefreshableView().addHeaderView(titleView);
        listView.getRefreshableView().addHeaderView(titleTab);
    }

    private void setListViewListener() {
        // Pull-up loading is on and load-on-scroll-to-end is off, so paging happens only through
        // the pull gesture.
        listView.setPullLoadEnabled(true);
        listView.setScrollLoadEnabled(false);
        listView.getRefreshableView().setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                // Positions include the two headers. Because the headers were added without data
                // objects, getItemAtPosition gives null for them and the tap does nothing.
                Object itemObj = listView.getRefreshableView().getItemAtPosition(position);

                if (itemObj != null && itemObj instanceof OneQiuGou) {
                    // 急求item
                    OneQiuGou demand = (OneQiuGou) itemObj;
                    NavigationHelper.gotoDemandDetails(getActivity(), demand.demand.id, true, false, false);
                } else if (itemObj != null && itemObj instanceof Origins) {
                    // 车源item
                    Origins item = (Origins) itemObj;
                    NavigationHelper.gotoCarDetails(getActivity(), item.origin.id, true, false, true, false);
                }
            }
        });
        listView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                // Pull-down always reloads the first page of the tab that pull gestures currently
                // target.
                if (isTab1Cilicked) {
                    initData();
                } else {
                    initQiuGouData(0);
                }
                StringUtils.showLastPullTime("cheyuan", listView);
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                if (isTab1Cilicked) {
                    // Paging goes on while entries fetched are below the server total. With a
                    // total of 25 and an offset of 20 the list from 20 is requested; at an offset
                    // of 25 the indicators close and a "no more data" toast is shown.
                    if (offset < origins_total) {
                        loadMoreCar(offset);
                    } else {
                        listView.onPullDownRefreshComplete();
                        listView.onPullUpRefreshComplete();
                        Toast.makeText(getActivity(), "没有更多的数据了", Toast.LENGTH_SHORT).show();
                    }
                } else {
                    if (qiugou_offset < qiugou_total) {
                        initQiuGouData(qiugou_offset);
                    } else {
                        listView.onPullDownRefreshComplete();
                        listView.onPullUpRefreshComplete();
                        Toast.makeText(getActivity(), "没有更多的数据了", Toast.LENGTH_SHORT).show();
                    }
                }
            }
        });
        listView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                // firstVisibleItem is 0 while the profile header is still at the top. Once it
                // scrolls off (1 or more), the pinned tab bar in the root layout is shown over the
                // list.
                if (firstVisibleItem < 1) {
                    titleFloatTab.setVisibility(View.GONE);
                } else {
                    titleFloatTab.setVisibility(View.VISIBLE);
                }
            }
        });
    }

    /**
     * Requests one page of the car list starting at the given offset. The parameter shadows the
     * field, so the field is reached through WeiDianFragment.this. A zero start empties item1 and
     * resets the field before the page is added.
     */
    protected void loadMoreCar(final int offset) {
        if (pd != null) {
            pd.show();
        }
        APIRequest.get(getWeiDianMoreUrl(offset), new APIRequestListener(getActivity()) {
            TypeToken<ArrayList<Origins>> originToken = new TypeToken<ArrayList<Origins>>() {
            };

            @Override
            public void onSuccess(APIResult result) {
                if (getActivity() == null) {
                    return;
                }
                if (offset == 0) { // 车源列表置为0
                    item1.clear();
                    WeiDianFragment.this.offset = 0;
                }
                // item2 is emptied on every answer, so the shared lists hold only car entries
                // after this runs.
                item2.clear();
                updateTabSelectState();

                if (pd != null && pd.isShowing()) {
                    pd.dismiss();
                }

                ArrayList<Origins> origins = result.getArray(originToken);
                if (origins != null && origins.size() != 0) {
                    // The offset grows by the full page size, but only entries with origin status
                    // 1 are added to item1. A page of 10 with 3 other entries moves the offset to
                    // the next 10 while adding 7 rows.
                    WeiDianFragment.this.offset += origins.size();
                    for (int i = 0; i < origins.size(); i++) {
                        if (origins.get(i).origin.status == 1 && item1 != null) {
                            item1.add(origins.get(i));
                        }
                    }
                } else {
                    Toast.makeText(getActivity(), "没有更多的数据了", Toast.LENGTH_SHORT).show();
                }

                // adapter can still be null if initData has never succeeded, and then the new rows
                // are not shown until an adapter exists.
                if (adapter != null) {
                    adapter.notifyDataSetChanged();
                }

                listView.onPullDownRefreshComplete();
                listView.onPullUpRefreshComplete();
            }

            @Override
            public void onGetDataFailed(String msg, int status) {
                if (pd != null && pd.isShowing()) {
                    pd.dismiss();
                }
                if (getActivity() == null) {
                    return;
                }

                Toast.makeText(getActivity(), "加载数据失败:" + msg, Toast.LENGTH_SHORT).show();
                listView.onPullDownRefreshComplete();
                listView.onPullUpRefreshComplete();
            }
        });
    }

    /**
     * The start index is appended directly to the end of the car list URL.
     */
    private String getWeiDianMoreUrl(int off) {
        return APIURL.getMyCarListUrl() + off;
    }

    private void switchTabtList(boolean isTab1) {
        // Both offsets are reset on every tap, even a tap on the tab that is already selected.
        offset = 0;
        qiugou_offset = 0;
        isTab1Cilicked = isTab1;
        if (isTab1) {
            qiugou_offset = 0; // 当重新点击店铺时，把急求列表的偏移量改为0，下次获取的时候从0开始
            // A reload happens only when switching away from the demand tab. The current scroll
            // position is saved in tab2Pos and tab2OffsetY before currentType changes, then both
            // the summary load and a first car page are requested.
            if (currentType != WeiDianFragment.TYPE_TAB_1) { // 如果当前选中TAB2，则记录滚动条位置，并且切换
                offset = 0;
                tab2Pos = listView.getRefreshableView().getFirstVisiblePosition();
                tab2OffsetY = getOffsetY();
                currentType = WeiDianFragment.TYPE_TAB_1;
                initData();
                loadMoreCar(0);
            }
        } else {

            // A tap on the demand tab while it is already selected loads nothing. Otherwise the
            // car tab's scroll position is saved and the first page of demands is requested.
            if (currentType == WeiDianFragment.TYPE_TBA_2) {
                offset = 0;
            } else { // 如果当前选中TAB1，则记录滚动条位置，并且切换
                qiugou_offset = 0;
                tab1Pos = listView.getRefreshableView().getFirstVisiblePosition();
                tab1OffsetY = getOffsetY();
                currentType = WeiDianFragment.TYPE_TBA_2;
                initQiuGouData(0);
            }
        }
    }

    // 查询滚动条位置
    private int getOffsetY() {
        // Returns the top edge in pixels of the first attached child, which is negative when that
        // row is partly scrolled off. It returns 0 if the list has no children.
        View v = listView.getRefreshableView().getChildAt(0);
        return v != null ? v.getTop() : 0;
    }

    // 初始化急求列表数据
    private void initQiuGouData(final int off) {

        if (pd != null) {
            pd.show();
        }
        APIRequest.get(getQiuGouUrl(off), new APIRequestListener(getActivity()) {
            @Override
            public void onSuccess(APIResult result) {
                if (getActivity() == null) {
                    return;
                }
                if (off == 0) {
                    qiugou_offset = 0;
                    item2.clear();
                }
                item1.clear();
                item3.clear();
                updateTabSelectState();

                if (pd != null && pd.isShowing()) {
                    pd.dismiss();
                }
                TypeToken<ArrayList<OneQiuGou>> qiugouToken = new TypeToken<ArrayList<OneQiuGou>>() {
                };
                ArrayList<OneQiuGou> demands = result.getArray(qiugouToken);
                if (demands != null) {
                    // The offset counts every returned demand. After a first page of 10 with a
                    // total of 12, the next pull-up requests the list starting at 10.
                    qiugou_offset += demands.size();
                    item2.addAll(demands);
                    if (demands.size() != 0) {
                        if (adapter != null) {
                            adapter.notifyDataSetChanged();
                        }
                    } else {
                        if (adapter != null) {
                            adapter.notifyDataSetChanged();
                        }
                        Toast.makeText(getActivity(), "没有更多的数据了", Toast.LENGTH_SHORT).show();
                    }

                } else {
                    // A null array means the answer had no parsable demand list. The toast reports
                    // it as a network problem, and the existing rows and offset stay as they were.
                    Toast.makeText(getActivity(), "访问服务器失败,请检查网络", Toast.LENGTH_SHORT).show();
                }
                listView.onPullDownRefreshComplete();
                listView.onPullUpRefreshComplete();
            }

            @Override
            public void onGetDataFailed(String msg, int status) {
                if (pd != null && pd.isShowing()) {
                    pd.dismiss();
                }
                if (getActivity() == null) {
                    return;
                }

                Toast.makeText(getActivity(), "加载数据失败,请联系开发人员", Toast.LENGTH_SHORT).show();
                listView.onPullDownRefreshComplete();
                listView.onPullUpRefreshComplete();
            }

        });

    }

    private String getQiuGouUrl(int off) {
        // Unlike the car URL, the demand URL is built by APIURL from the start index.
        return APIURL.getMyDemandListUrl(off);
    }

    @Override
    public void onStop() {
        // Clears the image loader cache each time the fragment stops, so avatars are loaded again
        // on return.
        ImageLoaderUtils.clearCache();
        super.onStop();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Ends the Umeng page and session tracking that onResume began.
        MobclickAgent.onPageEnd("MainScreen");
        MobclickAgent.onPause(getActivity());
    }
}
