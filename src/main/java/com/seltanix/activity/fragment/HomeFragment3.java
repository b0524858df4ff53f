/*
 * Drives the home tab: a header block, a list of cars for the selected city, and a toolbar whose
 * background fades in as the header scrolls away. onCreateView binds the views and resolves the
 * city, then builds the list header, footer and adapter. Next it shows any cached car list and
 * requests home info and the first car page, and only then registers with EventBus. A home-info
 * response goes through setHomeData, which fills the AppServerConstant singleton, posts red-dot
 * events and may schedule an order screen. Car rows live in mCarList, which the adapter shares,
 * and a page-0 response replaces its contents. Picking a city through the city picker updates
 * pCityId and reloads the list.
 */
package com.seltanix.activity.fragment;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.seltanix.R;
import com.seltanix.activity.carsearch.CarSearchActivity;
import com.seltanix.activity.carsource.CityListActivity;
import com.seltanix.activity.carsource.adapter.SeachCarAdapter;
import com.seltanix.activity.carsource.publishcar.AddCarSourceActivity3;
import com.seltanix.activity.customer.AddCustomerActivity;
import com.seltanix.activity.friend.AboutMeActivity;
import com.seltanix.activity.home.AddQiuGouActivity;
import com.seltanix.activity.home.NavigationHelper;
import com.seltanix.activity.order.event.SetMineRedPointCount;
import com.seltanix.activity.order.event.SetToolRedPoint;
import com.seltanix.activity.order.event.ToShowPopEvent;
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
import com.seltanix.view.ui.PullToRefreshBase;
import com.seltanix.view.ui.PullToRefreshListView;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.google.zxing.integration.android.IntentIntegrator;
import com.umeng.analytics.MobclickAgent;

import de.greenrobot.event.EventBus;
import de.greenrobot.event.Subscribe;
import de.greenrobot.event.ThreadMode;

import java.util.ArrayList;
import java.util.List;

public class HomeFragment3 extends BaseFragment {
    private static String TAG = HomeFragment3.class.getSimpleName();
    @Bind(R.id.home_list)
    PullToRefreshListView mList;
    @Bind(R.id.statusPlaceHolder)
    View mStatusPlaceHolder;
    @Bind(R.id.city_tv)
    TextView mCityTv;
    @Bind(R.id.city_iv)
    ImageView mCityIv;
    @Bind(R.id.search_rl)
    RelativeLayout mSearchRl;
    @Bind(R.id.home_more)
    ImageView mHomeMore;
    @Bind(R.id.tip_notify)
    ImageView mTipNotify;
    @Bind(R.id.notify_redpoint_iv)
    ImageView mNotifyRedpointIv;
    @Bind(R.id.toolbar)
    LinearLayout mToolbar;
    /**
     * The caller may set the city id and name before onCreateView. setdefaultcity keeps them only
     * when both are non-empty or the name contains "全国". Otherwise it reloads both from the city
     * saved through GetSeleterCity, or without one from the "cityMsg" preferences.
     */
    public String pCityId;
    public String pCityName;
    /**
     * Request code for the city picker. onActivityResult also requires resultCode 1024 before it
     * treats a result as a city choice.
     */
    public static final int CITYRESULT = 0;
    /**
     * Holds the last parsed home-info response. It is replaced on each successful fetch and read
     * by setHomeData.
     */
    private HomeData homeData; // 通过接口返回的首页数据
    private SeachCarAdapter mCarListAdapter;   // 保存了将要显示在首页底部的车的数据
    private HomeHeaderViewMgr homeHeaderViewMgr;
    /**
     * This same list instance is handed to SeachCarAdapter in initView and again through setDatas,
     * so changing it changes what the list shows.
     */
    private List<MainOrigin> mCarList = new ArrayList<>();  // 保存了将要显示在首页底部的车的数据
    /**
     * Every assignment in this class sets it to 0. At 0, a car-list response clears mCarList
     * before adding and is also saved to the "home_car_list" cache.
     */
    private int page = 0;
    /**
     * Y position of the last ACTION_DOWN. ACTION_MOVE compares against it to detect a downward
     * drag.
     */
    private float lastTopY;
    @Bind(R.id.gotop_iv)
    ImageView mGotopIv;
    @Bind(R.id.home_root)
    FrameLayout mHomeRoot;
    private PopupWindow popupWindow;
    private View footView;
    /**
     * The pull-down handler sets this to true and either car-list callback clears it. While it is
     * true, the delayed ACTION_UP task leaves the toolbar hidden, so the toolbar stays hidden
     * until the refresh finishes.
     */
    private boolean isRefreshing = false;
    /**
     * Text placed in mCityTv by setdefaultcity. It can differ from pCityName, for example "全国"
     * when no province was saved.
     */
    private String showCity;
    /**
     * Request code used when starting SimpleCaptureActivity from the publish menu.
     */
    private static final int REQUEST_QR_CODE = 1;

    /**
     * Order matters here. Binding must come first because setdefaultcity writes to mCityTv.
     * initView must run before initData and setListener because they use the adapter and
     * homeHeaderViewMgr. Registering with EventBus comes last because a stored sticky
     * ToShowPopEvent is delivered at registration and touches mList.
     */
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflating with a null parent means layout_* attributes on the layout's root are not
        // applied from a container.
        View view = inflater.inflate(R.layout.fragment_home2, null);
        ButterKnife.bind(this, view);

        Log.e(TAG, "onCreateView: 1 = " + pCityId + pCityName);
        setdefaultcity();
        initView();
        initData();
        EventBus.getDefault().register(this);
        setListener();

        return view;
    }

    @Override
    public void onResume() {
        super.onResume();

        // 判断是否是第一次启动
        int launchFirst = SPUtils.instance.getQiDongSharedPreferenceUtils().read("launchFirst", 0);
        if (launchFirst == 0) {
            firstLaunchNew();
        }

        initHomeData();
    }

    /**
     * Sticky, so an event posted before this fragment registered is still delivered at
     * registration. It always runs on the main thread.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MainThread)
    public void onEvent(ToShowPopEvent event) {
        boolean isShow = event.gethowPopEvent();
        Log.e(TAG, "onEvent: isShow = " + isShow );
        if (isShow) {
            // Posting defers the work until mList has been through its pending layout.
            // getShowPosition(2) then runs before PopButtomActivity opens.
            mList.post(new Runnable() {
                @Override
                public void run() {
                    mList.getShowPosition(2);
                    Intent intent = new Intent(getActivity(), PopButtomActivity.class);
                    getActivity().startActivity(intent);
                }
            });
        }
    }

    private void firstLaunchNew() {
        Intent intent = new Intent(getActivity(), PopLeftUpActivity.class);
        getActivity().startActivity(intent);
    }

    /**
     * The listeners read homeHeaderViewMgr and the bound views, so this must run after initView.
     */
    public void setListener() {
        // Shows the last pull time stored under "home_refreshlist" in the pull-to-refresh header.
        StringUtils.showLastPullTime("home_refreshlist", mList);
        mList.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {

                StringUtils.showLastPullTime("home_refreshlist", mList);
                page = 0;

                isRefreshing = true;

                initHomeData();
                initHomeCarListData();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                mList.onPullUpRefreshComplete();
            }
        });

        mList.getRefreshableView().setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                Object data = mList.getRefreshableView().getItemAtPosition(position);

                if (data != null && data instanceof MainOrigin) {
                    MainOrigin mainOrigin = (MainOrigin) data;
                    NavigationHelper.gotoCarDetails(getActivity(), mainOrigin.origin.id);
                }
            }
        });


        mList.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView absListView, int scrollState) {
                if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
                    if (absListView.getFirstVisiblePosition() != 0) {
                        mGotopIv.setVisibility(View.VISIBLE);
                    } else {
                        mGotopIv.setVisibility(View.GONE);
                    }
                }
            }

            @Override
            public void onScroll(AbsListView absListView, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                if (firstVisibleItem == 0) {
                    mGotopIv.setVisibility(View.GONE);

                    // getTop turns negative as the header scrolls up under the list's top edge.
                    int headerTop = homeHeaderViewMgr.getHeaderView().getTop();
                    float scale = Math.abs(headerTop) / 320f;

                    if (scale <= 1.0f) {
                        setTopColor(scale);
                    }

                    if (scale > 0.2f) {
                        setTopView();
                    } else {
                        setTopInitView();
                    }

                } else {
                    setTopColor(1);
                }
            }
        });

        mList.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {

                    case MotionEvent.ACTION_DOWN:
                        lastTopY = event.getY();
                        break;


                    case MotionEvent.ACTION_UP:
                        // The Handler is created on the thread delivering touch events, which is
                        // the main thread, so the delayed task can touch mToolbar.
                        android.os.Handler handler = new android.os.Handler();
                        // The 200 ms delay gives a release that starts a pull-down refresh time to
                        // set isRefreshing first, so the toolbar reappears only when no refresh
                        // began.
                        handler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                if (!isRefreshing) {
                                    mToolbar.setVisibility(View.VISIBLE);
                                }
                            }
                        }, 200);

                        break;


                    case MotionEvent.ACTION_MOVE:

                        float curY = event.getY();

                        // A downward drag while the header sits fully at the top is a
                        // pull-to-refresh. The toolbar is hidden so it doesn't cover the refresh
                        // header.
                        if (curY - lastTopY > 0 && homeHeaderViewMgr.getHeaderView().getTop() >= 0) {
                            mToolbar.setVisibility(View.GONE);
                        }

                        break;
                }
                return false;
            }
        });
    }

    /**
     * White icons and text for the transparent toolbar over the header. setTopView swaps in the
     * grey set used once the toolbar background becomes light.
     */
    private void setTopInitView() {
        mCityIv.setImageResource(R.drawable.new_home_location_white);
        mCityTv.setTextColor(Color.WHITE);
        mHomeMore.setImageResource(R.drawable.new_home_add_white);
        mTipNotify.setImageResource(R.drawable.tip_notify_white);
    }

    private void setTopView() {
        mCityIv.setImageResource(R.drawable.new_home_location);
        mCityTv.setTextColor(Color.parseColor("#626262"));
        mHomeMore.setImageResource(R.drawable.new_home_add);
        mTipNotify.setImageResource(R.drawable.tip_notify_gray);
    }


    //为顶部渐变色设置颜色变化
    public void setTopColor(float sroll) {
        int alphaColor = (int) (sroll * 255);
        mToolbar.setBackgroundColor(Color.argb(alphaColor, 250, 250, 250));
    }


    /**
     * Whatever is in the cache, every branch ends with a fresh first-page request. When a cache
     * exists, its rows show immediately and are replaced when the response arrives.
     */
    public void initData() {
        initHomeData();

        // initHomeCarListData writes this raw JSON only for page 0, so the cache always holds a
        // first page.
        String str = SPUtils.instance.getFileCacheSPUtils().read("home_car_list", null);
        if (str != null && !"".equals(str.trim())) {
            ArrayList<MainOrigin> main_datas = null;
            TypeToken<ArrayList<MainOrigin>> main_data_Token = new TypeToken<ArrayList<MainOrigin>>() {
            };
            // Malformed cached JSON makes Gson throw, and that exception is not caught in
            // initData.
            main_datas = new Gson().fromJson(str, main_data_Token.getType());
            if (main_datas != null && !main_datas.isEmpty()) {
                // setHomeCarListData clears mCarList again at page 0 before adding, so the list
                // ends up holding one copy of the cached rows.
                page = 0;
                mCarList.clear();
                mCarList.addAll(main_datas);
                setHomeCarListData(main_datas);
                initHomeCarListData();  // 重新拉一遍
            } else {
                initHomeCarListData();
            }
        } else {
            initHomeCarListData();
        }
    }


    /**
     * The header and footer are added as non-selectable with null data, which the item-click
     * handler depends on to ignore them. The adapter wraps mCarList itself rather than a copy of
     * it.
     */
    private void initView() {

        // 初始化listview头部
        homeHeaderViewMgr = new HomeHeaderViewMgr(getActivity(), getContext(), mList.getRefreshableView());
        mList.getRefreshableView().addHeaderView(homeHeaderViewMgr.getHeaderView(), null, false);

        //设置底部视图
        footView = LayoutInflater.from(getActivity()).inflate(R.layout.home_listview_foot, null);
        mList.getRefreshableView().addFooterView(footView, null, false);
        mList.setPullLoadEnabled(false);

        mCarListAdapter = new SeachCarAdapter(mCarList, getActivity());
        mList.getRefreshableView().setAdapter(mCarListAdapter);

        //notify一下
        mCarListAdapter.notifyDataSetChanged();

        hideStatusBar();

        // The toolbar starts fully transparent because the list starts with the header at the top.
        setTopColor(0);
    }

    /**
     * On API levels before Lollipop the placeholder is removed from the layout. From Lollipop on
     * it keeps the visibility set in the layout.
     */
    public void hideStatusBar() {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            mStatusPlaceHolder.setVisibility(View.GONE);
        }
    }


    /**
     * 展示宝养福利
     */
    public void showBaoyanActivityDialog() {

        final Dialog baoyangDialog = new Dialog(getActivity(), R.style.MyDialogStyle);
        baoyangDialog.setContentView(R.layout.dialog_hongbao_baoyang);
        baoyangDialog.setCanceledOnTouchOutside(false);
        baoyangDialog.show();

        ImageView imageView = (ImageView) baoyangDialog.findViewById(R.id.iv_baoyang_layout);
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                baoyangDialog.dismiss();

                Intent intent = new Intent(getActivity(), WebViewActivity.class);
                String url;
                if(CommonUtil.isTestEnvironment()) {
                    url = "http://ppe.autotrade.example/activities/huanlegu2017/index.html?tel=" + AuthManager.instance.getUserInfo().tel;
                } else {
                    url = "http://m2.autotrade.example/activities/huanlegu2017/index.html?tel=" + AuthManager.instance.getUserInfo().tel;
                }
                intent.putExtra("link", url);
                startActivity(intent);
            }
        });

        ImageView closeBtn = (ImageView) baoyangDialog.findViewById(R.id.iv_baoyang_close);
        closeBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                baoyangDialog.dismiss();
            }
        });
    }


    /**
     * 弹出红包展示
     */
    public void showHongBaoDialog() {
        final Dialog hongbaoDialog = new Dialog(getActivity(), R.style.MyDialogStyle);
        hongbaoDialog.setContentView(R.layout.dialog_hongbao);
        hongbaoDialog.setCanceledOnTouchOutside(false);
        hongbaoDialog.show();

        // 构建领取红包链接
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

        // 关闭
        ImageView closeBtn = (ImageView) hongbaoDialog.findViewById(R.id.iv_hongbao_close);
        closeBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                hongbaoDialog.dismiss();
            }
        });
    }

    /**
     * Lists the red packets passed in. A null list reports zero rows, so getItem and getView are
     * never asked for a position.
     */
    class HomeHongBaoItemAdapter extends BaseAdapter {
        private List<HongbaoBean> ghHongbaos;

        public HomeHongBaoItemAdapter(List<HongbaoBean> ghHongbaos) {
            this.ghHongbaos = ghHongbaos;
        }

        @Override
        public int getCount() {
            return ghHongbaos == null ? 0 : ghHongbaos.size();
        }

        @Override
        public Object getItem(int position) {
            return ghHongbaos.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup viewGroup) {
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

            HongbaoBean data = ghHongbaos.get(position);
            // The amount is divided by 100 before formatting, so a stored 1500 is passed to
            // getMoneyType as 15.0.
            viewHolder.hongbao_amount.setText(StringUtils.getMoneyType(data.amount / 100.0));
            viewHolder.hongbao_use_time.setText(data.validtime_begin + "至" + data.validtime_end);
            // Only scope 1 gets a label. Other scopes set an empty string, which is needed because
            // a recycled row may still show the previous row's label.
            if (data.scope == 1) {
                viewHolder.hongbao_amount_leixing.setText("过户红包");
            } else {
                viewHolder.hongbao_amount_leixing.setText("");
            }
            return convertView;
        }
    }

    class HongBaoItemViewHolder {
        public TextView hongbao_amount_leixing;
        public TextView hongbao_amount;
        public TextView hongbao_use_time;
    }

    /**
     * 展示过户红包
     */
    public void showGuoHuHongBaoDialog(List<HongbaoBean> ghHongbaos) {
        final Dialog hongbaoDialog = new Dialog(getActivity(), R.style.MyDialogStyle);
        hongbaoDialog.setContentView(R.layout.dialog_hongbao_guoghu);
        hongbaoDialog.setCanceledOnTouchOutside(false);
        hongbaoDialog.show();

        final View layoutOne = hongbaoDialog.findViewById(R.id.home_guohu_hongbao_one_rl);
        final View layoutTwo = hongbaoDialog.findViewById(R.id.home_guohu_hongbao_two_rl);
        final ImageView closeBtn = (ImageView) hongbaoDialog.findViewById(R.id.iv_hongbao_close);

        ListView hongBaoList = (ListView) layoutTwo.findViewById(R.id.home_guohu_hongbao_lv);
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

        // 关闭
        closeBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                hongbaoDialog.dismiss();
            }
        });
    }

    /**
     * 弹出“发布车源”窗口
     */
    @SuppressWarnings("deprecation")
    private void showPublishWindow() {
        View menuView = getActivity().getLayoutInflater().inflate(R.layout.home_publish_window, null, false);
        View ll_pop_more = menuView.findViewById(R.id.ll_pop_more);
        PopupWindow popupWindow = new PopupWindow(getActivity());
        popupWindow.setContentView(menuView);
        popupWindow.setFocusable(true);
        popupWindow.setOutsideTouchable(true);
        popupWindow.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        popupWindow.setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        ColorDrawable dw = new ColorDrawable(0xb0000000);   // 设置弹出窗体的背景
        popupWindow.setBackgroundDrawable(dw);

        ll_pop_more.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
            }
        });

        // 发布车源
        TextView publishCarTv = (TextView) menuView.findViewById(R.id.menu_publish_car_tv);
        publishCarTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
                MobclickAgent.onEvent(getActivity(), "home_510_publishCar_plus");
                startActivity(new Intent(getActivity(), AddCarSourceActivity3.class));
            }
        });

        // 发布求购
        TextView publishJiqiu = (TextView) menuView.findViewById(R.id.menu_publish_jiqiu_tv);
        publishJiqiu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
                MobclickAgent.onEvent(getActivity(), "home_510_publisDemand_plus");
                startActivity(new Intent(getActivity(), AddQiuGouActivity.class));
            }
        });

        // 新增客户
        TextView addCustomer = (TextView) menuView.findViewById(R.id.menu_publish_add_customer_tv);
        addCustomer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
                MobclickAgent.onEvent(getActivity(), "home_510_addCus_plus");
                startIntent(new Intent(getActivity(), AddCustomerActivity.class));
            }
        });
        // 扫一扫
        TextView saoyisao = (TextView) menuView.findViewById(R.id.menu_publish_saoyisao_tv);
        saoyisao.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
                MobclickAgent.onEvent(getActivity(), "home_510_scanQR_plus");

                Intent i = new Intent(getActivity(), SimpleCaptureActivity.class);
                startActivityForResult(i, REQUEST_QR_CODE);
            }
        });
        // Anchored just below the "+" icon, shifted 30 px right and 20 px down.
        popupWindow.showAsDropDown(mHomeMore, 30, 20);    // 设置poprupWindow弹出的位置
    }

    /**
     * Starts a ZXing scan on camera 0 with locked orientation, no beep and an on-screen prompt.
     * The integrator is built from the activity, so the scan result goes to the activity's
     * onActivityResult.
     */
    private void onClickSaoYiSao() {
        IntentIntegrator integrator = new IntentIntegrator(getActivity());
        integrator.setCameraId(0);
        integrator.setOrientationLocked(true);
        integrator.setBeepEnabled(false);
        integrator.setPrompt("请对准二维码");
        integrator.initiateScan();
    }

    @OnClick({R.id.city_tv, R.id.city_iv, R.id.search_rl, R.id.gotop_iv, R.id.home_more, R.id.rl_notify})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.city_tv:
            case R.id.city_iv:
                Intent changeCityIntent = new Intent(getActivity(), CityListActivity.class);
                startActivityForResult(changeCityIntent, CITYRESULT);
                break;
            case R.id.search_rl:
                MobclickAgent.onEvent(getActivity(), "home_search");
                Intent intent = new Intent(getActivity(), CarSearchActivity.class);
                if (!TextUtils.isEmpty(pCityId) || !TextUtils.isEmpty(pCityName)) {
                    intent.putExtra("cityID", pCityId);
                    intent.putExtra("cityName", pCityName);
                }
                startIntent(intent);

                break;
            case R.id.gotop_iv:
                mList.getRefreshableView().setSelection(0);
                break;
            case R.id.home_more:    // “＋”
                showPublishWindow();
                break;
            case R.id.rl_notify:
                startActivityForResult(new Intent(getActivity(), AboutMeActivity.class), 100);
                break;
        }
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        // mCarListAdapter is set in initView, so this cleanup runs only when the fragment's view
        // was created.
        if (mCarListAdapter != null) {
            EventBus.getDefault().unregister(this);
            ButterKnife.unbind(getActivity());
        }
    }


    /**
     * 设置城市显示
     */
    public void setdefaultcity() {
        if ((!TextUtils.isEmpty(pCityName) && pCityName.contains("全国"))
                || (!TextUtils.isEmpty(pCityId) && (!TextUtils.isEmpty(pCityName)))) {
            showCity = pCityName;
        } else if (GetSeleterCity.getSeleteCity().getCityId() != null) {
            // The city chosen on this tab or the find-car tab, shown as onActivityResult shows it.
            pCityId = GetSeleterCity.getSeleteCity().getCityId();
            String city = GetSeleterCity.getSeleteCity().getCityName();
            pCityName = TextUtils.isEmpty(city) ? "全国" : city;
            showCity = pCityName;
        } else {
            SharedPreferences preferences = AppApplication.applicationContext
                    .getSharedPreferences("cityMsg", Context.MODE_PRIVATE);
            pCityName = preferences.getString("savaCityName", "全国");
            String pProviceName = preferences.getString("saveProName", null);
            pCityId = preferences.getString("city_id", "");
            if (pProviceName == null || pCityName == null) {
                showCity = "全国";
            } else {
                showCity = pCityName;
            }
        }

        // 设置显示城市名字
        mCityTv.setText(showCity);
    }

    /**
     * 获取首页数据
     */
    private void initHomeData() {
        // 首页数据
        APIRequest.get(APIURL.URL_GET_HOME_INFO, new APIRequestListener(getActivity()) {
            @Override
            public void onSuccess(APIResult result) {
                if (result != null) {
                    homeData = result.getObj(HomeData.class);
                    if (homeData != null) {
                        setHomeData();

                        // mList is cleared by ButterKnife.unbind in onDestroyView, and this
                        // response can arrive after that.
                        if (mList != null) {
                            homeHeaderViewMgr.setHomeData(homeData);
                        }

                        // 缓存首页数据
                        SPUtils.instance.getFileCacheSPUtils().save("home_data", result.data);
                    }
                }
            }

            @Override
            public void onGetDataFailed(String msg, int code) {
                showToast(msg);

                if (mList != null) {
                    mList.onPullDownRefreshComplete();
                    mList.onPullUpRefreshComplete();
                }
            }
        });

        // 获取认证信息
        APIRequest.get(APIURL.getIdentiftManager(0), new APIRequestListener(getActivity()) {
            @Override
            public void onSuccess(APIResult result) {
                if (result != null) {
                    try {
                        CertifitionManagerEntity mCerManager = result.getObj(CertifitionManagerEntity.class);
                        if (mCerManager != null) {
                            AppServerConstant.getInstance().dealershipIdentity = mCerManager.dealership_identity;       // 有无商家身份
                        }
                    } catch (Exception e) {
                        LogUtil.e(TAG, e.getMessage());
                    }
                }
            }

            @Override
            public void onGetDataFailed(String msg, int code) {
                showToast(msg);

                if (mList != null) {
                    mList.onPullDownRefreshComplete();
                    mList.onPullUpRefreshComplete();
                }

            }
        });
    }

    /**
     * 为设置数据做准备
     */
    private void setHomeData() {
        AppServerConstant.getInstance().setAppConstantsFromServer(homeData.shangmen_amount_map, homeData.green_amount, homeData.yearcheck_proxy_amount, homeData.gh_proxy_amount, homeData.jiance_amount, homeData.baoy_amount, homeData.gh_proxy_amount_common, homeData.jiedanJson == null ? 0l : homeData.jiedanJson.timeMills, homeData.jiedan_flag, homeData.qc_proxy_amount, homeData.ns_proxy_check_amount, homeData.ns_proxy_uncheck_amount, homeData.discontNum, homeData.haveUnfinishedLoanCarOrder, homeData.rank);

        // 接单限制数量
        try {
            SPUtils.instance.getQiDongSharedPreferenceUtils().save("proxy_jiedan_limit", homeData.proxy_jiedan_limit);
        } catch (Exception e) {
            Log.e(TAG, e.getMessage());
        }

        // 新增，当有自动接单给提示
        if (homeData.jiedanJson != null) {
            final HomeData currentData = homeData;
            Handler handler = new Handler();
            handler.postDelayed(new Runnable() {
                public void run() {
                    Intent intent;
                    // If the fragment has been detached during the 2 s wait, the application
                    // context is used instead. Starting an activity from a non-activity context
                    // requires FLAG_ACTIVITY_NEW_TASK.
                    if (getActivity() == null) {
                        intent = new Intent(AppApplication.applicationContext, ShowDaiBanOrderActivity.class);
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    } else {
                        intent = new Intent(getActivity(), ShowDaiBanOrderActivity.class);
                    }
                    // The home data is the one captured when the task was scheduled.
                    intent.putExtra("timeMills", currentData.jiedanJson.timeMills);
                    intent.putExtra("resourceId", currentData.jiedanJson.resourceId);
                    if (getActivity() == null) {
                        AppApplication.applicationContext.startActivity(intent);
                    } else {
                        getActivity().startActivity(intent);
                    }
                }
            }, 2000);
        }

        EventBus.getDefault().post(new SetMineRedPointCount(homeData.my_hongdian));

        if (homeData.ghHongbaos != null && homeData.ghHongbaos.size() > 0) {
        }

        // 添加小红点
        CommonUtil.getWeekDay();
        if (homeData.isNewYHG == 1) {
            EventBus.getDefault().post(new SetToolRedPoint(true));
        } else {
            EventBus.getDefault().post(new SetToolRedPoint(false));
        }

        // The null check covers a response that arrives after onDestroyView has unbound the views.
        // A pushReddot of 0 hides the dot and any other value shows it.
        if (mNotifyRedpointIv != null) {
            mNotifyRedpointIv.setVisibility(homeData.pushReddot == 0 ? View.GONE : View.VISIBLE);
        }

    }


    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }


    /**
     * 获取车源列表信息
     */
    public void initHomeCarListData() {
        String carListUrl = APIURL.getSouCheUrl(pCityId, "", "", "", "", "", "", "", "", "", false, page, 3);

        APIRequest.get(carListUrl, new APIRequestListener(getActivity()) {
            @Override
            public void onSuccess(APIResult result) {
                if (result != null) {
                    isRefreshing = false;
                    if (mToolbar != null) {
                        mToolbar.setVisibility(View.VISIBLE);
                    }

                    TypeToken<ArrayList<MainOrigin>> main_data_Token = new TypeToken<ArrayList<MainOrigin>>() {
                    };
                    ArrayList<MainOrigin> main_datas = result.getArray(main_data_Token);
                    if (main_datas != null) {
                        // Only the first page is cached, which is the page initData reads back on
                        // the next start.
                        if (page == 0) {
                            SPUtils.instance.getFileCacheSPUtils().save("home_car_list", result.data);
                        }
                        setHomeCarListData(main_datas);
                    } else {
                        if (getActivity() != null) {
                            getActivity().runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    Toast.makeText(HomeFragment3.this.getActivity(), getResources().getString(R.string.toast_serverror), Toast.LENGTH_SHORT).show();
                                }
                            });
                        }
                    }
                    if (mList != null) {
                        mList.onPullDownRefreshComplete();
                        mList.onPullUpRefreshComplete();
                    }
                }
            }

            @Override
            public void onGetDataFailed(String msg, int code) {
                isRefreshing = false;
                if (mToolbar != null) {
                    mToolbar.setVisibility(View.VISIBLE);
                }
                if (getActivity() != null) {
                    getActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            Toast.makeText(HomeFragment3.this.getActivity(), msg, Toast.LENGTH_SHORT).show();
                        }
                    });
                }

                if (mList != null) {
                    mList.onPullDownRefreshComplete();
                    mList.onPullUpRefreshComplete();
                }
            }
        });
    }


    /**
     * An empty batch marks the list as having no more data. A non-empty batch replaces mCarList at
     * page 0 or appends otherwise. It marks more data unless it holds fewer than 8 rows. For
     * example, 5 rows give no more data and pull-load off, while 10 rows give more data.
     */
    private void setHomeCarListData(final List<MainOrigin> main_datas) {
        if (main_datas.size() != 0) {
            if (page == 0 && !mCarList.isEmpty()) {
                mCarList.clear();
            }
            mCarList.addAll(main_datas);

            if (mList != null) {
                mList.setHasMoreData(true);
            }

            if (main_datas.size() < 8 && mList != null) {
                mList.setHasMoreData(false);
                mList.setPullLoadEnabled(false);
            }
        } else {
            if (mList != null) {
                mList.setHasMoreData(false);
            }

            if (getActivity() != null) {
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                    }
                });
            }
        }

        if (mCarListAdapter == null) {
            mCarListAdapter = new SeachCarAdapter(mCarList, getActivity());
        } else {
            // setDatas receives the same mCarList the adapter already holds, and refresh redraws
            // the rows.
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

        if (!hidden) { // 显示了
            Log.e(TAG, "onCreateView: 1 = " + pCityId + pCityName);
            setdefaultcity();
        }
    }

    @Subscribe(threadMode = ThreadMode.MainThread)
    public void onNewProxyOrderEvent(NewProxyOrderEvent newProxyOrderEvent) {
        page = 0;
        initData();
    }


    @Override
    public void onDestroyView() {
        super.onDestroyView();
        ButterKnife.unbind(this);
        EventBus.getDefault().unregister(this);
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == 1024 && requestCode == CITYRESULT) {
            if (data == null) {
                return;
            }

            String city = data.getStringExtra("city");
            String cityId = data.getStringExtra("cityId");

            GetSeleterCity.saveSeleteCity(city, cityId);

            mCityTv.setText(TextUtils.isEmpty(city) ? "全国" : city);

            if (cityId != null) {
                pCityId = cityId;
                pCityName = TextUtils.isEmpty(city) ? "全国" : city;

                page = 0;
                initHomeCarListData();
            }

            return;
        }

        if (resultCode == Activity.RESULT_OK && requestCode == 10011 && data != null) {
            String result = data.getStringExtra("result");
            Toast.makeText(getActivity(), "wode = " + result, Toast.LENGTH_SHORT).show();
        }

        // Checked for any request code, and the notification screen is started with request code
        // 100. A missing extra reads as -1, so only an explicit 0 hides the dot.
        if (resultCode == 208) {
            int pushReddot = data.getIntExtra("pushReddot", -1);
            if (pushReddot == -1) {
                mNotifyRedpointIv.setVisibility(View.VISIBLE);
            } else if (pushReddot == 0) {
                mNotifyRedpointIv.setVisibility(View.GONE);
            } else {
                mNotifyRedpointIv.setVisibility(View.VISIBLE);
            }
            Log.e(TAG, "onActivityResult: pushReddot = " + pushReddot);
        }
    }


}
