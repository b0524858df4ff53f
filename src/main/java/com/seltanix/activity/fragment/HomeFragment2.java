/*
 * Shows the home screen: a list of car sources under a header with an auto-scrolling banner,
 * inventory, rank and assets figures, and a top bar whose background fades in as the header
 * scrolls away. onCreateView resolves the city and builds the views, then initData shows the first
 * page cached in file-cache preferences and fetches fresh home data and a paged car list. The
 * shared page field decides whether a car-list response replaces or extends mCarList and whether
 * it is cached; pull-down resets it to 0 and reloads everything, while pull-up requests the next
 * page. Home data also fills AppServerConstant, opens promotional dialogs and posts EventBus
 * red-point events, and a NewProxyOrderEvent or a city picked in CityListActivity restarts loading
 * from page 0.
 */
package com.seltanix.activity.fragment;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.FragmentManager;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.ButterKnife;

import com.seltanix.R;
import com.seltanix.activity.carsearch.CarFilterListActivity;
import com.seltanix.activity.carsearch.CarSearchActivity;
import com.seltanix.activity.carsource.CarSourceRankActivity;
import com.seltanix.activity.carsource.CityListActivity;
import com.seltanix.activity.carsource.adapter.SeachCarAdapter;
import com.seltanix.activity.dianpu.HisDianpuActivity2;
import com.seltanix.activity.home.NavigationHelper;
import com.seltanix.activity.order.event.SetMineRedPointCount;
import com.seltanix.activity.order.event.SetToolRedPoint;
import com.seltanix.activity.order.order_mgr.ShowDaiBanOrderActivity;
import com.seltanix.activity.webview.WebViewActivity;
import com.seltanix.application.AppApplication;
import com.seltanix.broadcast.NewProxyOrderEvent;
import com.seltanix.common.bean.AppServerConstant;
import com.seltanix.common.constants.APIURL;
import com.seltanix.common.entity.CertifitionManagerEntity;
import com.seltanix.common.entity.HomeData;
import com.seltanix.common.entity.HongbaoBean;
import com.seltanix.common.entity.MainOrigin;
import com.seltanix.common.utils.CommonUtil;
import com.seltanix.common.utils.GetSeleterCity;
import com.seltanix.common.utils.LogUtil;
import com.seltanix.common.utils.SPUtils;
import com.seltanix.common.utils.StringUtils;
import com.seltanix.network.api.APIRequest;
import com.seltanix.network.api.APIRequestListener;
import com.seltanix.network.api.APIResult;
import com.seltanix.network.auth.cjj.AuthManager;
import com.seltanix.view.autoscrollviewpager.ActiveViewPagerAdapter;
import com.seltanix.view.autoscrollviewpager.AutoScrollViewPager;
import com.seltanix.view.ui.PullToRefreshBase;
import com.seltanix.view.ui.PullToRefreshListView;
import com.seltanix.view.widget.MyDialog;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.umeng.analytics.MobclickAgent;

import de.greenrobot.event.EventBus;
import de.greenrobot.event.Subscribe;
import de.greenrobot.event.ThreadMode;

import java.util.ArrayList;
import java.util.List;

/**
 * <p/>
 * 首页:车源信息
 */
public class HomeFragment2 extends BaseFragment implements View.OnClickListener {

    /**
     * Log tag for the LogUtil and Log calls below.
     */
    private static String TAG = HomeFragment2.class.getSimpleName();
    private FragmentManager manager;
    private RelativeLayout search_rl;
    private TextView tv_city;  //所在城市
    private ImageView donw_icon;
    private TextView filterTv; //筛选
    private ImageView mIv_totop;
    private TextView mRankTv;
    private TextView mRongziTv;
    private TextView mKucunTv;

    private View headerView;
    /**
     * Banner pager inside headerView; initViewPager creates or refreshes its adapter whenever home
     * data arrives.
     */
    AutoScrollViewPager mAutoscrollview;  //轮播图

    private SeachCarAdapter mCarListAdapter;   //车源列表适配器
    /**
     * Backing list shared by reference with mCarListAdapter; setHomeCarListData clears it on page
     * 0 and appends to it otherwise, so the adapter always reads this one list.
     */
    private List<MainOrigin> mCarList = new ArrayList<MainOrigin>();

    private String showCity;
    /**
     * City id sent with each car-list request; it is set to an empty string together with the 全国
     * label.
     */
    public String pCityId;  //城市id
    public String pCityName; //城市名字
    private String pProviceName; //省名称
    /**
     * Zero-based page index sent with each car-list request; page 0 also marks a response as the
     * first page, which replaces the list and is cached.
     */
    private int page = 0;//第一页（默认是第一页）
    private LinearLayout searchcar_top; //顶部控件
    private View statusPlaceHolder;
    /**
     * Set when a pull-down refresh starts and cleared by either car-list callback; while it is
     * set, the delayed touch-up handler leaves the top bar hidden.
     */
    private boolean isRefreshing = false; //是否在刷新标记

    LinearLayout mDotsLl; //动画点的容器
    /**
     * One small view per banner slide, rebuilt by initDot and handed to activeViewPagerAdapter.
     */
    private List<View> dotLists;  //点集合

    /**
     * Milliseconds between automatic banner page changes, passed to setInterval in initViewPager.
     */
    private long delayTime = 3000;  //轮播的间隔
    /**
     * Home data from the latest successful request; initViewPager and setHomeData read it, and
     * they run only when it is non-null.
     */
    private HomeData homeData;   //第一页home数据
    private ActiveViewPagerAdapter activeViewPagerAdapter;   //轮播图适配器

    private MyDialog mDialog;
    /**
     * Request code for the city picker; onActivityResult matches it together with result code
     * 1024.
     */
    public static final int CITYRESULT = 0;   //城市代码
    private PullToRefreshListView home_refreshlist;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_home2, null);  //item加载
        manager = getFragmentManager();//获取Fragment管理器
        // Must run before initView, because initView writes showCity into tv_city.
        setdefaultcity();   //设置城市
        initView(view);  //初始化控件
        initData();
        // Registration lets onNewProxyOrderEvent receive events on the main thread.
        EventBus.getDefault().register(this);
        setListener();
        return view;
    }

    /**
     * 上拉刷新下拉加载的监听
     */
    public void setListener() {
        // Shows the last pull time stored under the key "home_refreshlist" on the pull header.
        StringUtils.showLastPullTime("home_refreshlist", home_refreshlist);

        /**
         * 上拉刷新下拉加载的监听
         */
        home_refreshlist.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {

            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                StringUtils.showLastPullTime("home_refreshlist", home_refreshlist);
                // Page 0 makes the car-list response replace the list and be cached; isRefreshing
                // keeps the top bar hidden until that response arrives.
                page = 0;
                isRefreshing = true;
                initHomeData();
                initHomeCarListData();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                // The page number is raised before the request, so the response is appended as the
                // next page. A failed request lowers it again.
                page = page + 1;
                initHomeCarListData();
            }
        });

        home_refreshlist.getRefreshableView().setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Positions include the header view, so the item is looked up through the list
                // view rather than mCarList; the header was added with null data, so it yields
                // null and fails the check.
                Object obj = home_refreshlist.getRefreshableView().getItemAtPosition(position);
                if (obj != null && obj instanceof MainOrigin) {

                    MainOrigin mainOrigin = (MainOrigin) obj;
                    boolean isSelf = (mainOrigin.user.id + "").equals(AuthManager.instance.getUserInfo().id);
                     // Opens the car details screen using the origin's id.
                     NavigationHelper.gotoCarDetails(getActivity(), mainOrigin.origin.id);

                }
            }
        });

        home_refreshlist.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override//状态改变时
            public void onScrollStateChanged(AbsListView absListView, int i) {
                // The back-to-top button is updated only once scrolling stops, and it is shown
                // only when the first visible row is past the header.
                if (i == SCROLL_STATE_IDLE) {// 当不滚动时
                    if (absListView.getFirstVisiblePosition() != 0) {
                        mIv_totop.setVisibility(View.VISIBLE);
                    } else {
                        mIv_totop.setVisibility(View.GONE);
                    }
                }
            }

            @Override//滚动的时候
            public void onScroll(AbsListView absListView, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

                if (firstVisibleItem == 0) {

                    mIv_totop.setVisibility(View.GONE);

                    // The header's top goes negative as it scrolls off; dividing its size by 320
                    // px maps 0..320 px to 0..1, e.g. top -160 gives 0.5 and an alpha of 127.
                    int top = headerView.getTop();

                    float percent = Math.abs(top) / 320f;
                    // Past 320 px the color is left as is here; once the header leaves position 0
                    // the else branch forces full opacity.
                    if (percent <= 1) {
                        setTopColor(percent);
                    }


                } else {
                    setTopColor(1);
                }
            }
        });

        home_refreshlist.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {

                    case MotionEvent.ACTION_DOWN:
                        // Remembers where the touch started, so ACTION_MOVE can detect a downward
                        // drag.
                        lastTopY = event.getY();
                        break;
                    case MotionEvent.ACTION_MOVE:
                        float topY = event.getY();

                        // A downward drag while the header sits fully at the top is the
                        // pull-to-refresh gesture, and the top bar is hidden during it.
                        if ((topY) - lastTopY > 0 && headerView.getTop() >= 0) {
                            searchcar_top.setVisibility(View.GONE);
                        }
                        break;
                    case MotionEvent.ACTION_UP:
                        // 200 ms after the finger lifts, the bar comes back unless a refresh
                        // started; in that case the car-list callbacks show it when the response
                        // arrives.
                        new Handler().postDelayed(new Runnable() {

                            @Override
                            public void run() {
                                if (!isRefreshing) {
                                    searchcar_top.setVisibility(View.VISIBLE);
                                }
                            }
                        }, 200);
                        break;
                    default:
                        break;
                }
                // Returning false leaves the event to the list, so scrolling and pull handling
                // still work.
                return false;
            }
        });
    }

    /**
     * Y coordinate of the last ACTION_DOWN, compared by ACTION_MOVE.
     */
    private float lastTopY;

    /**
     * set top color
     *
     * @param percent
     */
    public void setTopColor(float percent) {
        // Maps 0..1 to 0..255 with truncation, e.g. 0.5 gives 127; the color is a light gray (250,
        // 250, 250) at that alpha.
        int alpha = (int) (percent * 255);
        searchcar_top.setBackgroundColor(Color.argb(alpha, 250, 250, 250));
    }

    public void initData() {

        //首页数据
        initHomeData();
        //初始化车源列表数据
        String last_king_data = SPUtils.instance.getFileCacheSPUtils().read("home_car_list", (String) null);
        if (last_king_data != null && !"".equals(last_king_data.trim())) { // 试着从缓存中读取首页数据

            // 上一次请求的数据
            TypeToken<ArrayList<MainOrigin>> main_data_Token = new TypeToken<ArrayList<MainOrigin>>() {

            };
            // All three branches end in the same fresh request; the cached branch first puts the
            // old items on screen.
            ArrayList<MainOrigin> main_datas = new Gson().fromJson(last_king_data, main_data_Token.getType());
            if (main_datas != null && !main_datas.isEmpty()) {

                page = 0;
                mCarList.clear();
                mCarList.addAll(main_datas);
                // setHomeCarListData clears mCarList again because page is 0, so the cached items
                // appear exactly once.
                setHomeCarListData(main_datas);

                // 再请求最新的首页数据
                initHomeCarListData();
            } else {
                initHomeCarListData();
            }
        } else {
            // 请求最新的首页数据
            initHomeCarListData();
        }

    }

    private void initView(View view) {
        searchcar_top = (LinearLayout) view.findViewById(R.id.toolbar);
        statusPlaceHolder = view.findViewById(R.id.statusPlaceHolder);
        home_refreshlist = (PullToRefreshListView) view.findViewById(R.id.home_list);
        search_rl = (RelativeLayout) view.findViewById(R.id.search_rl);
        tv_city = (TextView) view.findViewById(R.id.city_tv);
        donw_icon = (ImageView) view.findViewById(R.id.donw_icon);
        search_rl.setOnClickListener(this);
        tv_city.setOnClickListener(this);
        donw_icon.setOnClickListener(this);
        tv_city.setText(showCity);
        filterTv = (TextView) view.findViewById(R.id.home_more);
        filterTv.setOnClickListener(this);

        // Enables the pull-up gesture that calls onPullUpToRefresh.
        home_refreshlist.setPullLoadEnabled(true);
        // 获取headerview
        headerView = View.inflate(getActivity(), R.layout.fragment_home_headerview, null); //头布局
        mAutoscrollview = (AutoScrollViewPager) headerView.findViewById(R.id.autoscrollview);
        mDotsLl = (LinearLayout) headerView.findViewById(R.id.dots_ll);
        mKucunTv = (TextView) headerView.findViewById(R.id.home_kucun_tv);  //库存
        mRankTv = (TextView) headerView.findViewById(R.id.home_rank_tv);
        mRankTv.setOnClickListener(this);
        mRongziTv = (TextView) headerView.findViewById(R.id.home_rongzi_tv);
        headerView.findViewById(R.id.home_rongzi_ll).setOnClickListener(this);

        // Added as non-selectable with null data, so item clicks on it are ignored and it occupies
        // list position 0, which the scroll listener relies on.
        home_refreshlist.getRefreshableView().addHeaderView(headerView, null, false);  //添加头布局
        // The adapter receives mCarList itself, so later changes to the list show after a refresh.
        mCarListAdapter = new SeachCarAdapter(mCarList, getActivity());
        home_refreshlist.getRefreshableView().setAdapter(mCarListAdapter);  //添加数据适配器
        mCarListAdapter.notifyDataSetChanged();

        mIv_totop = (ImageView) view.findViewById(R.id.gotop_iv); //返回顶部
        mIv_totop.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Selecting position 0 scrolls back to the header.
                home_refreshlist.getRefreshableView().setSelection(0);
            }
        });

        hideStatusBar(); //隐藏状态栏
    }

    public void hideStatusBar() {
        // Below API 21 (Lollipop) the status bar placeholder is removed; from 21 on it stays
        // visible.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            statusPlaceHolder.setVisibility(View.GONE);
        }
    }

    /**
     * Shows a dialog that does not close on outside taps; tapping the image dismisses it and opens
     * WebViewActivity on one of two fixed pages, chosen by CommonUtil.isTestEnvironment, with the
     * user's phone number appended as the tel parameter.
     */
    public void showBaoyanActivityDialog() {

        final Dialog baoyangDialog = new Dialog(getActivity(), R.style.MyDialogStyle);
        baoyangDialog.setContentView(R.layout.dialog_hongbao_baoyang);
        baoyangDialog.setCanceledOnTouchOutside(false);
        baoyangDialog.show();
        ImageView imageView = (ImageView) baoyangDialog.findViewById(R.id.iv_baoyang_layout);

        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                baoyangDialog.dismiss();
                Intent intent = new Intent(getActivity(), WebViewActivity.class);
                String url = "";
                if (CommonUtil.isTestEnvironment()) {
                    url = "http://ppe.cardealer.example/activities/huanlegu2017/index.html?tel=" + AuthManager.instance.getUserInfo().tel;
                } else {
                    url = "http://m2.cardealer.example/activities/huanlegu2017/index.html?tel=" + AuthManager.instance.getUserInfo().tel;
                }
                intent.putExtra("link", url);
                startActivity(intent);
            }
        });

        ImageView closeBtn = (ImageView) baoyangDialog.findViewById(R.id.iv_baoyang_close);
        closeBtn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                baoyangDialog.dismiss();
            }
        });

    }

    /**
     * 弹出红包界面
     */
    public void showHongBaoDialog() {
        // The get button opens WebViewActivity at CJJ_Domain plus url618 and leaves the dialog
        // open; url618 is read at tap time, and setHomeData assigns it right after showing this
        // dialog.
        final Dialog hongbaoDialog = new Dialog(getActivity(), R.style.MyDialogStyle);
        hongbaoDialog.setContentView(R.layout.dialog_hongbao);
        hongbaoDialog.setCanceledOnTouchOutside(false);
        hongbaoDialog.show();

        TextView getBtn = (TextView) hongbaoDialog.findViewById(R.id.tv_hongbao_get);
        getBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String aciton = APIURL.CJJ_Domain + "/" + AppServerConstant.getInstance().url618;

                Intent intent = new Intent(getActivity(), WebViewActivity.class);
                intent.putExtra("link", aciton);
                startActivity(intent);
            }
        });
        ImageView closeBtn = (ImageView) hongbaoDialog.findViewById(R.id.iv_hongbao_close);
        closeBtn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                hongbaoDialog.dismiss();
            }
        });
    }

    /**
     * 弹出红包界面
     */
    public void showGuoHuHongBaoDialog(List<HongbaoBean> ghHongbaos) {
        // Two-stage dialog: the first layout holds an open button, and tapping it swaps in the
        // second layout with the envelope list and makes the close button visible.
        final Dialog hongbaoDialog = new Dialog(getActivity(), R.style.MyDialogStyle);
        hongbaoDialog.setContentView(R.layout.dialog_hongbao_guoghu);
        hongbaoDialog.setCanceledOnTouchOutside(false);
        hongbaoDialog.show();

        final View layoutOne = hongbaoDialog.findViewById(R.id.home_guohu_hongbao_one_rl);
        final View layoutTwo = hongbaoDialog.findViewById(R.id.home_guohu_hongbao_two_rl);

        final ImageView closeBtn = (ImageView) hongbaoDialog.findViewById(R.id.iv_hongbao_close);
        ListView hongBaoList = (ListView) layoutTwo.findViewById(R.id.home_guohu_hongbao_lv);
        // Each HongbaoBean becomes one row through HomeHongBaoItemAdapter; a null list gives zero
        // rows.
        hongBaoList.setAdapter(new HomeHongBaoItemAdapter(ghHongbaos));
        ImageView getBtn = (ImageView) hongbaoDialog.findViewById(R.id.home_guohu_hongbao_open_iv);
        getBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                layoutOne.setVisibility(View.GONE);
                layoutTwo.setVisibility(View.VISIBLE);
                closeBtn.setVisibility(View.VISIBLE);
            }
        });

        closeBtn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                hongbaoDialog.dismiss();
            }
        });
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mCarListAdapter != null) {
            EventBus.getDefault().unregister(this);
            ButterKnife.unbind(getActivity());
        }
    }

    @Override
    public void onClick(View v) {
        // The city text and its arrow share one case, so both open the city picker.
        switch (v.getId()) {
            case R.id.city_tv://城市列表
            case R.id.donw_icon://城市列表
                Intent intent = new Intent(getActivity(), CityListActivity.class);
                // The picked city comes back through onActivityResult under CITYRESULT.
                startActivityForResult(intent, CITYRESULT);
                break;
            case R.id.search_rl://车源搜索
                MobclickAgent.onEvent(getActivity(), "home_search");
                Intent intent1 = new Intent(getActivity(), CarSearchActivity.class);
                // City extras are added only when at least one of id and name is non-empty; the
                // filter screen below always gets both, even when they are null.
                if (!TextUtils.isEmpty(pCityId) || !TextUtils.isEmpty(pCityName)) {
                    intent1.putExtra("cityID", pCityId);
                    intent1.putExtra("cityName", pCityName);
                }
                startIntent(intent1);
                break;
            case R.id.home_more://筛选
                MobclickAgent.onEvent(getActivity(), "home_sift");
                Intent intent2 = new Intent(getActivity(), CarFilterListActivity.class);
                intent2.putExtra("cityID", pCityId);
                intent2.putExtra("cityName", pCityName);
                startActivity(intent2);
                break;
            case R.id.home_rank_tv:
                MobclickAgent.onEvent(getActivity(), "home_rank");
                startActivity(new Intent(getActivity(), CarSourceRankActivity.class));
                break;
            case R.id.home_rongzi_ll:
                MobclickAgent.onEvent(getActivity(), "home_rongzi");
                Intent intent3 = new Intent(getActivity(), HisDianpuActivity2.class);
                // Opens the shop page for the current user's own phone number, flagged as the
                // user's own.
                intent3.putExtra("his_tel", AuthManager.instance.getUserInfo().tel);
                intent3.putExtra("isSelf", true);
                startActivity(intent3);
                break;
        }
    }

    public void setdefaultcity() {  //设置默认城市
        // && binds tighter than ||, so the current name is kept when it contains 全国 or when both
        // the id and the name are non-empty, e.g. after a city is picked in onActivityResult.
        if (!TextUtils.isEmpty(pCityName) && pCityName.contains("全国")
                || ((!TextUtils.isEmpty(pCityId) && !TextUtils.isEmpty(pCityName)))) {
            showCity = pCityName;
        } else {
            SharedPreferences preferences = AppApplication.applicationContext.getSharedPreferences("cityMsg", Context.MODE_PRIVATE);
            String id = GetSeleterCity.getSeleteCity().getCityId();
            // An empty saved id means the nationwide choice; this branch sets pCityId but leaves
            // pCityName untouched.
            if (id != null) {
                if (id.length() == 0) {
                    showCity = "全国 ";
                    pCityId = "";
                } else {
                    showCity = GetSeleterCity.getSeleteCity().getCityName();
                    pCityId = GetSeleterCity.getSeleteCity().getCityId();
                }
            } else {

                // Fallback when no selected city exists: the "cityMsg" preferences supply the
                // name, province and id, and the name defaults to 全国 when absent.
                String province_id = preferences.getString("province_id", null);
                pCityName = preferences.getString("savaCityName", "全国");
                pProviceName = preferences.getString("saveProName", null);
                pCityId = preferences.getString("city_id", "");
                // Because pCityName has a default, the label mainly depends on whether a province
                // name was saved.
                if (pProviceName != null && pCityName != null) {
                    showCity = pCityName;
                } else {
                    showCity = "全国";
                }
            }
        }
    }

    /**
     * 获取首页数据
     */
    private void initHomeData() {

        // 获取首页数据
        APIRequest.get(APIURL.URL_GET_HOME_INFO, new APIRequestListener(getActivity()) {
            @Override
            public void onSuccess(APIResult result) {
                if (result != null) {
                    // On success the banner is rebuilt, the values are applied, and the raw JSON
                    // is cached under "home_data".
                    homeData = result.getObj(HomeData.class);
                    if (homeData != null) {
                        initViewPager();
                        setHomeData();
                        SPUtils.instance.getFileCacheSPUtils().save("home_data", result.data);
                    }
                }

            }

            @Override
            public void onGetDataFailed(String msg, int code) {
                showToast(msg);
                // Either failure ends both pull states, so the refresh indicator can stop while
                // the car-list request is still pending.
                home_refreshlist.onPullDownRefreshComplete();
                home_refreshlist.onPullUpRefreshComplete();
            }
        });
        APIRequest.get(APIURL.getIdentiftManager(0), new APIRequestListener(getActivity()) {
            @Override
            public void onSuccess(APIResult result) {
                if (result != null) {
                    try {
                        CertifitionManagerEntity mCerManager = result.getObj(CertifitionManagerEntity.class);
                        if (mCerManager != null) {
                            // Only dealership_identity is kept; parse errors are logged and not
                            // shown to the user.
                            AppServerConstant.getInstance().dealershipIdentity = mCerManager.dealership_identity;
                        }
                    }catch (Exception e){
                        LogUtil.e(TAG,e.getMessage());
                    }
                }
            }

            @Override
            public void onGetDataFailed(String msg, int code) {
                showToast(msg);
                home_refreshlist.onPullDownRefreshComplete();
                home_refreshlist.onPullUpRefreshComplete();
            }
        });
    }

    private void setHomeData() {
        /**
         * 设置各个值
         */
        AppServerConstant.getInstance().setAppConstantsFromServer(homeData.shangmen_amount_map,
                homeData.green_amount, // 上传绿色车源的获得线索数量
                homeData.yearcheck_proxy_amount, // 年检代办获得线索数量
                homeData.gh_proxy_amount, // 过户代办获得线索数量
                homeData.jiance_amount, // 检测代办获得的线索数量
                homeData.baoy_amount, // 保养代办获得的线索数量
                homeData.gh_proxy_amount_common,//一般过户代理线索数
                homeData.jiedanJson == null ? 0 : homeData.jiedanJson.timeMills,
                homeData.jiedan_flag,
                homeData.qc_proxy_amount,
                homeData.ns_proxy_check_amount, // 年审代办线索数(客服已确认)
                homeData.ns_proxy_uncheck_amount,//年审代办线索数(客服未确认)
                homeData.discontNum,
                homeData.haveUnfinishedLoanCarOrder,
                homeData.rank);
        try {
            // The limit goes to the startup preferences; a failure to save is only logged.
            SPUtils.instance.getQiDongSharedPreferenceUtils().save("proxy_jiedan_limit", homeData.proxy_jiedan_limit);
        } catch (Exception e) {
            Log.e(TAG, e.getMessage());
        }

        // The runnable uses the home data captured when it is posted, and runs 2 s later.
        if (homeData.jiedanJson != null) {
            // homeData is reassigned by every later successful request, so the final local keeps
            // the run tied to this response.
            final HomeData postedHomeData = homeData;
            // 延迟2秒启动ShowDaiBanOrderActivity
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    Intent intent;
                    // If the fragment has been detached when the run happens, the application
                    // context is used, and starting an activity from it needs
                    // FLAG_ACTIVITY_NEW_TASK.
                    if (getActivity() == null) {
                        intent = new Intent(AppApplication.applicationContext, ShowDaiBanOrderActivity.class);
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    } else {
                        intent = new Intent(getActivity(), ShowDaiBanOrderActivity.class);
                    }
                    intent.putExtra("timeMills", postedHomeData.jiedanJson.timeMills);
                    intent.putExtra("resourceId", postedHomeData.jiedanJson.resourceId);
                    if (getActivity() == null) {
                        AppApplication.applicationContext.startActivity(intent);
                    } else {
                        getActivity().startActivity(intent);
                    }
                }
            }, 2000);
        }

        // Subscribers get the red-point count for the personal tab.
        EventBus.getDefault().post(new SetMineRedPointCount(homeData.my_red_count));

        //显示618的Dialog
        if (homeData.mark618 == true && AppApplication.isFirstCome == true && !TextUtils.isEmpty(homeData.url618)) {
            showHongBaoDialog();
            AppApplication.isFirstCome = false;
            AppServerConstant.getInstance().url618 = homeData.url618;
        }

        // Unlike the 618 dialog, this one shows every time home data carries envelopes, including
        // each pull-down refresh.
        if (homeData.ghHongbaos != null && homeData.ghHongbaos.size() > 0) {
            showGuoHuHongBaoDialog(homeData.ghHongbaos);
        }

        //星期几与上次显示时不同则显示保养Dialog
        int weekDay = CommonUtil.getWeekDay();
        // The saved weekday defaults to -1, so the first run shows the dialog; after that it shows
        // only when today's weekday differs from the saved one, e.g. saved 3 and today 3 skips it,
        // while today 4 shows it and saves 4.
        if (homeData.discontOpen == 1 && weekDay != SPUtils.instance.getFileCacheSPUtils().read("huanlegu_week_day", -1)) {
            showBaoyanActivityDialog();
            SPUtils.instance.getFileCacheSPUtils().save("huanlegu_week_day", weekDay);
        }

        mKucunTv.setText(homeData.inventory + "");
        // A rank of 0 or more is shown directly; a negative rank shows one message when
        // identify_lever is 0 and an upload prompt otherwise.
        if (homeData.rank >= 0) mRankTv.setText("排名第" + homeData.rank);
        else if (AuthManager.instance.getUserInfo().identify_lever == 0) mRankTv.setText("您未入榜");
        else mRankTv.setText("上传车源,可测实力排行哦~");
        // assets is converted by StringUtils.yuan2wy before display.
        mRongziTv.setText(StringUtils.yuan2wy(homeData.assets) + "");

        // isNewYHG equal to 1 turns the tool red point and dot on; any other value turns them off.
        boolean showHomeRedPointAndDot = homeData.isNewYHG == 1;
        //是否显示工具店或者浏览记录 的红点和小点
        EventBus.getDefault().post(new SetToolRedPoint(showHomeRedPointAndDot));
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    /**
     * 车源信息
     */
    public void initHomeCarListData() {

        String carListUrl = APIURL.getSouCheUrl(pCityId,
                "",
                "",
                "",
                "",
                "",
                "",
                "",
                "",
                "",
                false,
                page,
                1);
        APIRequest.get(carListUrl, new APIRequestListener(getActivity()) {
            @Override
            public void onSuccess(APIResult result) {
                if (result != null) {
                    // A non-null result clears the refresh flag and shows the top bar again.
                    isRefreshing = false;
                    searchcar_top.setVisibility(View.VISIBLE);

                    // 解析
                    TypeToken<ArrayList<MainOrigin>> main_data_Token = new TypeToken<ArrayList<MainOrigin>>() {
                    };
                    ArrayList<MainOrigin> main_datas = result.getArray(main_data_Token);
                    if (main_datas != null) {
                        // Only page 0 is cached, and initData redisplays it on the next start.
                        if (page == 0) { //第一页数据，缓存
                            SPUtils.instance.getFileCacheSPUtils().save("home_car_list", result.data);
                        }
                        setHomeCarListData(main_datas);
                    } else {
                        // A null array counts as a server error; the toast needs an attached
                        // activity, so it is skipped after detach.
                        if (getActivity() != null) {
                            getActivity().runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    Toast.makeText(getActivity(), getResources().getString(R.string.toast_serverror), Toast.LENGTH_SHORT).show();
                                }
                            });
                        }
                    }

                    // Both pull states are ended, since the response does not record which gesture
                    // started it.
                    home_refreshlist.onPullDownRefreshComplete();
                    home_refreshlist.onPullUpRefreshComplete();
                }
            }

            @Override
            public void onGetDataFailed(final String msg, int code) {
                isRefreshing = false;
                searchcar_top.setVisibility(View.VISIBLE);
                // Undoes the pull-up increment and never goes below 0.
                if (page > 0) {
                    page = page - 1;
                }
                if (getActivity() != null) {
                    getActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            Toast.makeText(getActivity(), msg, Toast.LENGTH_SHORT).show();
                        }
                    });
                }
                home_refreshlist.onPullDownRefreshComplete();
                home_refreshlist.onPullUpRefreshComplete();
            }
        });
    }

    /**
     * 设置*车源*信息
     *
     * @param main_datas
     */
    private void setHomeCarListData(final List<MainOrigin> main_datas) {
        // A non-empty page replaces the list on page 0 and is appended otherwise; fewer than 3
        // items turns off further loading, e.g. a page of 2 is appended and pull-up stops.
        if (main_datas.size() != 0) {
            if (page == 0 && !mCarList.isEmpty()) {
                mCarList.clear();
            }
            mCarList.addAll(main_datas);
            home_refreshlist.setHasMoreData(true);
            if (main_datas.size() < 3) {
                home_refreshlist.setHasMoreData(false);
            }
        } else {
            // An empty page turns off further loading and leaves mCarList as it was, even on page
            // 0.
            home_refreshlist.setHasMoreData(false);
            if (getActivity() != null) {
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        Toast.makeText(getActivity(), "没有更多数据了", Toast.LENGTH_SHORT).show();
                    }
                });
            }
        }
        // The adapter normally exists from initView; otherwise it is created with the list but not
        // attached here.
        if (mCarListAdapter == null) {
            mCarListAdapter = new SeachCarAdapter(mCarList, getActivity());
        } else {
            mCarListAdapter.setDatas(mCarList);
            mCarListAdapter.refresh();
        }
    }

    private void startIntent(Intent intent) {
        startActivity(intent);
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        LogUtil.i(TAG, "homeFragment onHiddenChanged()... hidden:" + hidden);

        //每次显示页面
        if (!hidden) {
            setdefaultcity();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Pausing stops the banner's auto-scroll; initViewPager starts it again when home data
        // next arrives.
        if (activeViewPagerAdapter != null) activeViewPagerAdapter.stopScroll();
    }

    @Subscribe(threadMode = ThreadMode.MainThread)
    public void onNewProxyOrderEvent(NewProxyOrderEvent newProxyOrderEvent) {
        // Resets to the first page, so initData redisplays the cache and refetches both home data
        // and the list.
        page = 0;
        initData();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Unbinds views and stops EventBus delivery once the view is gone.
        ButterKnife.unbind(this);
        EventBus.getDefault().unregister(this);
    }

    /**
     * 初始化轮播图
     */
    private void initViewPager() {
        // Dots are built only for two or more slides; with fewer, dotLists keeps its earlier
        // value, which is null on the first run.
        if (homeData != null && homeData.activity != null && homeData.activity.size() >= 2) {
            initDot(mDotsLl, homeData.activity.size());
        }

        // The first call builds the adapter from the cover images and links in homeData.activity;
        // later calls only hand it new dots and the pager, so the image and link lists stay as
        // first built.
        if (activeViewPagerAdapter == null) {

            List<String> images = new ArrayList<>();
            List<String> linkUrlLists = new ArrayList<>();
            for (int i = 0; homeData.activity != null && i < homeData.activity.size(); i++) {
                images.add(homeData.activity.get(i).cover_image);
                linkUrlLists.add(homeData.activity.get(i).link);
            }

            activeViewPagerAdapter = new ActiveViewPagerAdapter(getActivity(), dotLists, images.toArray(new String[images.size()]), mAutoscrollview);
            activeViewPagerAdapter.setLinkUrlLists(linkUrlLists);
            activeViewPagerAdapter.setImageUrlLists(images);
        } else {
            activeViewPagerAdapter.setDotsLists(dotLists);
            activeViewPagerAdapter.setViewPagerAdapter(mAutoscrollview);
            activeViewPagerAdapter.notifyDataSetChanged();
        }

        // Reattaching the adapter, setting the interval and returning to slide 0 restarts the
        // banner from its first slide.
        mAutoscrollview.setAdapter(activeViewPagerAdapter);
        mAutoscrollview.setInterval(delayTime);

        mAutoscrollview.setCurrentItem(0);
        startScroll();

    }

    /**
     * Exceptions from the adapter are printed and swallowed.
     */
    public void stopScroll() {
        try {
            if (activeViewPagerAdapter != null) activeViewPagerAdapter.stopScroll();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Exceptions from the adapter are printed and swallowed, so a banner failure does not
     * interrupt loading the home data.
     */
    public void startScroll() {
        try {
            if (activeViewPagerAdapter != null) activeViewPagerAdapter.startScroll();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 初始化点
     *
     * @param dots_ll
     * @param count
     */
    private void initDot(LinearLayout dots_ll, int count) {
        // A new list replaces the old one, and the old dot views are removed from the container,
        // so repeated calls never stack dots.
        if (dotLists != null && dotLists.size() > 0) {
            dotLists.clear();
        }
        dotLists = new ArrayList<>();
        dots_ll.removeAllViews();
        for (int i = 0; i < count; i++) {

            // Each dot is 6 dp square; setMargins takes raw pixels, so the 5-unit side margins are
            // 5 px.
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(CommonUtil.dip2px(getActivity(), 6f), CommonUtil.dip2px(getActivity(), 6f));
            View m = new View(getActivity());
            params.setMargins(5, 0, 5, 0);
            m.setLayoutParams(params);
            // The first dot gets the gray drawable and all others the red one.
            if (i == 0) {
                m.setBackgroundResource(R.drawable.ic_vector_graypoint); //背景
            } else {
                m.setBackgroundResource(R.drawable.ic_vector_redpoint); //背景
            }

            dotLists.add(m);
            dots_ll.addView(m);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Only results that carry data and result code 1024 are handled.
        if (data != null && resultCode == 1024) {
            switch (requestCode){
                case CITYRESULT:
                    String city = data.getStringExtra("city");
                    String cityId = data.getStringExtra("cityId");
                    // Saving through GetSeleterCity lets setdefaultcity find this choice later; an
                    // empty city name is shown as 全国.
                    GetSeleterCity.saveSeleteCity(city, cityId); //保存城市名字和id
                    tv_city.setText(TextUtils.isEmpty(city) ? "全国" : city);
                    // A null cityId updates only the label; pCityId, pCityName and the list stay
                    // unchanged.
                    if (cityId != null) {
                        pCityId = cityId;
                        pCityName = TextUtils.isEmpty(city) ? "全国" : city;

                        page = 0;
                        initHomeCarListData();
                    }
                    break;
            }
        }
    }

    /**
     * List adapter for the transfer red envelopes shown in showGuoHuHongBaoDialog.
     */
    class HomeHongBaoItemAdapter extends BaseAdapter {

        private List<HongbaoBean> ghHongbaos;

        public HomeHongBaoItemAdapter(List<HongbaoBean> ghHongbaos) {
            this.ghHongbaos = ghHongbaos;
        }

        @Override
        public int getCount() {
            // A null list is reported as empty instead of failing.
            return ghHongbaos == null ? 0 : ghHongbaos.size();
        }

        @Override
        public Object getItem(int i) {
            return ghHongbaos.get(i);
        }

        @Override
        public long getItemId(int i) {
            return i;
        }

        @Override
        public View getView(int i, View convertView, ViewGroup viewGroup) {
            // Row views are reused through the tag; the holder stores the three text views looked
            // up below.
            HongBaoItemViewHolder viewHolder;
            if (convertView == null) {
                convertView = View.inflate(viewGroup.getContext(), R.layout.home_hongbao_item_layout, null);
                viewHolder = new HongBaoItemViewHolder();
                convertView.setTag(viewHolder);
            } else {
                viewHolder = (HongBaoItemViewHolder) convertView.getTag();
            }

            viewHolder.hongbao_amount = (TextView) convertView.findViewById(R.id.hongbao_amount);
            viewHolder.hongbao_amount_leixing = (TextView) convertView.findViewById(R.id.hongbao_amount_leixing);
            viewHolder.hongbao_use_time = (TextView) convertView.findViewById(R.id.hongbao_use_time);

            HongbaoBean data = ghHongbaos.get(i);
            // The amount is divided by 100.0 before formatting, e.g. 1500 becomes 15.0 and goes
            // through StringUtils.getMoneyType.
            viewHolder.hongbao_amount.setText(StringUtils.getMoneyType(data.amount / 100.0));
            // The validity period is shown as the begin and end values joined by 至.
            viewHolder.hongbao_use_time.setText(data.validtime_begin + "至" + data.validtime_end);
            // Only scope 1 gets the 过户红包 type label; every other scope shows a blank label.
            if (data.scope == 1) {
                viewHolder.hongbao_amount_leixing.setText("过户红包");
            } else {
                viewHolder.hongbao_amount_leixing.setText("");
            }

            return convertView;
        }

    }

    /**
     * Holds one envelope row's text views, stored as the row's tag.
     */
    class HongBaoItemViewHolder {

        public TextView hongbao_amount;

        public TextView hongbao_amount_leixing;

        public TextView hongbao_use_time;
    }
}
