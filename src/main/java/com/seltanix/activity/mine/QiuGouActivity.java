/*
 * Shows a paged list of purchase requests: either the current user's own or another party's,
 * chosen by the "isSelf" intent extra. loadViewLayout reads the extras, sets up the title bar, the
 * empty view and the list, and then loads the first page. initData builds the URL from the shared
 * page counter, and setListData merges each response into mDataList, which the adapter also
 * displays. Tapping a row opens the detail screen when viewing is allowed, or else a dialog
 * offering certification or payment. The user's own rows get an action sheet to refresh, edit,
 * delete or finish a request, and each successful server action reloads the list from page 0.
 */
package com.seltanix.activity.mine;

import android.content.Intent;
import android.graphics.Color;
import android.support.v7.widget.LinearLayoutManager;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import com.baoyz.actionsheet.ActionSheet;
import com.seltanix.R;
import com.seltanix.activity.base.BaseMVPActivity;
import com.seltanix.activity.base.EmptyViewMgr;
import com.seltanix.activity.certification.CertifitionManagerActivity;
import com.seltanix.activity.dianpu.CarJiQiuAdapter2;
import com.seltanix.activity.dianpu.JiQiuOperationInterface;
import com.seltanix.activity.dianpu.RecyclerItemClickListener;
import com.seltanix.activity.dianpu.SimpleItemDecoration;
import com.seltanix.activity.home.AddQiuGouActivity;
import com.seltanix.activity.home.MatchCarActivity;
import com.seltanix.activity.home.NavigationHelper;
import com.seltanix.activity.wallet.PayMiddleActivity;
import com.seltanix.application.AppApplication;
import com.seltanix.common.constants.APIURL;
import com.seltanix.common.constants.OperationType;
import com.seltanix.common.constants.ResourceType;
import com.seltanix.common.entity.OneQiuGou;
import com.seltanix.common.entity.User;
import com.seltanix.common.utils.CommonUtil;
import com.seltanix.common.utils.GetSeleterCity;
import com.seltanix.common.utils.LogUtil;
import com.seltanix.network.api.APIRequest;
import com.seltanix.network.api.APIRequestListener;
import com.seltanix.network.api.APIResult;
import com.seltanix.network.auth.cjj.AuthManager;
import com.seltanix.view.widget.CarManagerPopupWindows;
import com.seltanix.view.widget.MyDialog;
import com.google.gson.reflect.TypeToken;
import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.umeng.analytics.MobclickAgent;
import com.umeng.socialize.UMShareListener;

import java.util.ArrayList;
import java.util.List;

/**
 * 求购界面 （分两个界面：我的求购和他人的求购,两个界面复用这个界面）
 */
public class QiuGouActivity extends BaseMVPActivity implements RecyclerItemClickListener, JiQiuOperationInterface {

    private static final String TAG = QiuGouActivity.class.getSimpleName();

    // 列表
    private XRecyclerView recyclerView;
    // adapter
    private CarJiQiuAdapter2 mAdapter;
    /**
     * The same list instance is handed to the adapter in initView, and setListData mutates it in
     * place, so the activity and the adapter always see the same rows.
     */
    private List<OneQiuGou> mDataList = new ArrayList<>();
    // 页码
    private int page;//下拉刷新和上拉刷新为同一个变量
    private static final int LIMIT = 10;

    // 是否加载更多
    private boolean isLoadMore = true;
    // 空布局
    private EmptyViewMgr emptyViewMgr;
    // 根View
    private View rootView;
    /**
     * Read from the "isSelf" extra and defaults to false; it picks the title, the empty-view text,
     * the request URL and the adapter mode.
     */
    private boolean isSelf;//是否是自己的求购信息
    /**
     * Read from the "his_tel" extra and stays null when the extra is absent; only getQiuGouUrl
     * reads it.
     */
    private String tel;// 别人的电话号码
    /**
     * Passed straight to the adapter constructor in initView.
     */
    private boolean showOperation;// 是否显示操作弹出框

    /**
     * Filled by setdefaultcity; it is read only by getQiuGouUrl.
     */
    public String pCityId;

    //渐变弹出层
    private CarManagerPopupWindows carManagerPopupWindows;

    /**
     * Selects between the city list URL and the per-person URL in getQiuGouUrl.
     */
    private boolean isCityQiuGou;// 是否是找求购


    /**
     * The order matters: the intent extras must be read before isSelf is tested, and initView must
     * create the adapter before initData, because the load callbacks use recyclerView and
     * mAdapter.
     */
    @Override
    protected void loadViewLayout() {
        setContentView(R.layout.activity_qiugou);
        setdefaultcity();
        getIntentData();

        // In the user's own mode only the title changes; in the other mode two icons are shown and
        // routed to onClick: an add button and an orders button.
        if (isSelf) {
            setTitleBarView(false, "我的急求", null, null);
        } else {
            setTitleBarView(false, "急求", null, null);

            base_shared = (ImageView) findViewById(R.id.base_shared);
            base_shared.setImageResource(R.drawable.new_home_add);
            base_shared.setVisibility(View.VISIBLE);
            base_shared.setOnClickListener(this);

            ivOrders = (ImageView) findViewById(R.id.right_img);
            ivOrders.setImageResource(R.drawable.demand_orders);
            ivOrders.setVisibility(View.VISIBLE);
            ivOrders.setOnClickListener(this);
        }
        initEmptyView();
        initView();
        initData();
        myDialog = new MyDialog(this);
    }

    /**
     * 设置默认城市
     */
    public void setdefaultcity() {
        // A non-empty selected city id is used as is, and an empty id gives "". A null id falls
        // back to the "city_id" key in the "cityMsg" preferences, which is also "" when that key
        // is missing.
        String id = GetSeleterCity.getSeleteCity().getCityId();
        if (id != null) {
            if (id.length() == 0) {
                pCityId = "";
            } else {
                pCityId = GetSeleterCity.getSeleteCity().getCityId();
            }
        } else {

            pCityId = AppApplication.applicationContext.getSharedPreferences("cityMsg", MODE_PRIVATE).getString("city_id", "");
        }
    }

    /*
        获取传递过来的值
     */
    public void getIntentData() {
        // Missing boolean extras default to false. Any exception is only logged, so the fields
        // keep their defaults.
        try {
            tel = getIntent().getStringExtra("his_tel");

            isSelf = getIntent().getBooleanExtra("isSelf", false);
            showOperation = getIntent().getBooleanExtra("showOperation", false);
            isCityQiuGou = getIntent().getBooleanExtra("isCityQiuGou", false);// 是否是找求购
        } catch (Exception e) {
            LogUtil.e(TAG, e.getMessage());
        }
    }

    /*
        初始化空布局
     */
    public void initEmptyView() {
        // The message depends on isSelf, so getIntentData has to run first.
        emptyViewMgr = new EmptyViewMgr(this, findViewById(R.id.list_empty_view));
        String emptyStr;
        if (isSelf) {
            emptyStr = "您还没有发布求购信息";
        } else {
            emptyStr = "TA还没有发布求购信息";
        }
        emptyViewMgr.setView(R.drawable.no_qiugou_bg, emptyStr);
    }

    /**
     * 初始化view
     */
    public void initView() {
        recyclerView = (XRecyclerView) findViewById(R.id.dinapu_fragment_list_rv);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);

        recyclerView.setLayoutManager(layoutManager);
        recyclerView.addItemDecoration(new SimpleItemDecoration(1, 2));
        recyclerView.setArrowImageView(R.drawable.pull_arrow_down);

        // 初始化adapter
        mAdapter = new CarJiQiuAdapter2(this, mDataList, isSelf, showOperation, this, this);
        recyclerView.setAdapter(mAdapter);
        mAdapter.notifyDataSetChanged();

        // Pull-to-refresh and load-more both end up in initData, which uses the shared page
        // counter.
        recyclerView.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                // The old rows are cleared right away so that stale data is not shown while the
                // first page loads, and load-more is enabled again.
                page = 0;
                if (mDataList.size() > 0) {
                    mDataList.clear();
                    mAdapter.notifyDataSetChanged();
                }
                isLoadMore = true;
                initData();
            }

            @Override
            public void onLoadMore() {

                // Once an empty later page has turned isLoadMore off, a load-more gesture only
                // stops the footer spinner and sends no request.
                if (isLoadMore) {
                    page++;
                    initData();
                } else {
                    recyclerView.loadMoreComplete();
                }
            }
        });
    }

    /*
        获取初始化的数据
     */
    public void initData() {
        // The URL depends on isSelf and on the page value at call time.
        String url;
        if (isSelf) {
            url = APIURL.getMyDemandsUrl(page);
        } else {
            url = APIURL.getDemandsUrl(page);
        }
        Log.e(TAG, "initData: url = " + url);
        // The progress dialog is closed at the start of both callbacks.
        showProgressDialog(null);
        APIRequest.get(url, new APIRequestListener(QiuGouActivity.this) {

            @Override
            public void onSuccess(APIResult result) {
                closeProgressDialog();
                if (result != null) {

                    TypeToken<ArrayList<OneQiuGou>> qiugouToken = new TypeToken<ArrayList<OneQiuGou>>() {
                    };
                    // The response array is parsed into OneQiuGou items. A null list means the
                    // payload could not be read as that array, so an error toast is shown instead.
                    List<OneQiuGou> dataList = result.getArray(qiugouToken);
                    if (dataList != null) {
                        setListData(dataList);
                    } else {
                        showBaseToast("异常返回");
                    }
                    // Both spinners are stopped whichever gesture started the load.
                    if (recyclerView != null) {
                        recyclerView.refreshComplete();
                        recyclerView.loadMoreComplete();
                    }
                    Log.e(TAG, "onSuccess: 大小 = " + mDataList.size());
                    mAdapter.notifyDataSetChanged();
                }
            }

            @Override
            public void onGetDataFailed(String msg, int errorCode) {
                closeProgressDialog();
                // A failed load on page 0 only ends the refresh. On a later page the counter is
                // stepped back, so a retry asks for the same page again: if page 3 fails, page
                // goes back to 2 and the next load-more requests 3.
                if (page == 0) {
                    recyclerView.refreshComplete();
                } else {
                    page--;
                    recyclerView.loadMoreComplete();
                }
                showBaseToast(msg);
            }
        });
    }

    /*
        设置list数据的方法
     */
    private void setListData(List<OneQiuGou> main_datas) {
        // There are three cases. A non-empty response replaces the list on page 0 and is appended
        // on later pages. An empty page 0 clears the list and shows the empty view. An empty later
        // page turns off load-more, shows the no-more footer and a toast.
        if (main_datas.size() != 0) {
            if (page == 0 && !mDataList.isEmpty()) {
                mDataList.clear();
            }
            mDataList.addAll(main_datas);
        } else if (page == 0) {
            mDataList.clear();
            mAdapter.notifyDataSetChanged();
            recyclerView.setEmptyView(emptyViewMgr.getEmpytView());
        } else {
            isLoadMore = false;
            recyclerView.setNoMore(true);
            showBaseToast("没有更多数据了");
        }

        // 设置数据
        if (mAdapter == null) {
            Log.e(TAG, "onSuccess: 大小1 = " + mDataList.size());
            mAdapter = new CarJiQiuAdapter2(this, mDataList, isSelf, showOperation, this, this);
        } else {
            mAdapter.setData(mDataList);
        }
    }

    /**
     * 获取求购Url
     */
    private String getQiuGouUrl() {
        // Returns the city list URL (by page and pCityId) when isCityQiuGou is true, and otherwise
        // the list URL for the person with the stored phone number.
        return !isCityQiuGou ? APIURL.getHisQiuGouLieBiaoURlNew(tel) : APIURL.getCityQiugouUrl(page, pCityId);
    }

    @Override
    public void onClick(View v) {
        // The base class handles its own views first. The two ids below are wired only when
        // viewing another party's list.
        super.onClick(v);
        switch (v.getId()) {
            case R.id.base_shared: {
                IntentTo(AddQiuGouActivity.class);
                break;
            }
            case R.id.right_img:
                IntentTo(DemandOrdersActivity.class);
                break;
        }
    }

    //识别是否可以查看详情
    public boolean isCanSeeDetail(OneQiuGou oneQiuGou) {
        // Viewing is allowed when any one of these holds: isChehangIdentify is true, the user's
        // identify_lever equals 2, or the demand's prove_type equals 1.
        return (CommonUtil.isChehangIdentify() || AuthManager.instance.getUserInfo().identify_lever == 2 || oneQiuGou.demand.prove_type == 1);
    }

    /**
     * 点击查看详情,无权查看时弹出提示框
     */
    @Override
    public void onItemClick(View view) {
        try {
            // Only views whose tag is a OneQiuGou are handled; any other view is ignored.
            Object object = view.getTag();
            if (object != null && object instanceof OneQiuGou) {
                OneQiuGou qiugou = (OneQiuGou) object;

                /** 跳转到详情 */
                if (isCanSeeDetail(qiugou) || isSelf) {
                    Log.e(TAG, "onItemClick: id = " + qiugou.demand.id);
                    Intent intent = new Intent(this, QiuGouDetailActivity.class);
                    intent.putExtra("demandId", qiugou.demand.id);
                    Log.e(TAG, "onItemClick: isSelf = " + isSelf);
                    intent.putExtra("isSelf", isSelf);
                    startActivity(intent);
                } else {
                    showTipDialog(qiugou);
                }
            }
        } catch (Exception e) {
            // Any exception while opening the detail screen is only logged, so the tap does
            // nothing visible.
            LogUtil.e(TAG, e.getMessage());
        }
    }

    /**
     * Created once in loadViewLayout and reused for every tip dialog.
     */
    private MyDialog myDialog;

    /*
        * 显示提示框
        */
    private void showTipDialog(final OneQiuGou oneQiuGou) {
        // The listeners are set again on each call, so the buttons always act on the most recently
        // tapped item.
        myDialog.setCanceledOnTouchOutside(true);
        myDialog.toShow();
        myDialog.setMessage("车行认证用户和保证金用户可免费查看");
        myDialog.showTwoBtn();
        myDialog.onEdit(new MyDialog.DialogEditListener() {
            @Override
            public void onEitdClick(View v) {
                myDialog.dismiss();
                startActivity(new Intent(QiuGouActivity.this, CertifitionManagerActivity.class));
            }
        });
        // The edit button, relabelled here, opens certification management. The sure button,
        // relabelled "继续购买", opens the payment screen with payType 27, payAmount 1 and this
        // demand's id.
        myDialog.setCancelTextAndBg("去认证", Color.GRAY);
        myDialog.OnSure(new MyDialog.DialogSureListener() {
            @Override
            public void OnSureClick(View v) {
                myDialog.dismiss();
                Intent intent = new Intent(QiuGouActivity.this, PayMiddleActivity.class);
                intent.putExtra("payType", 27);
                intent.putExtra("payAmount", 1);
                intent.putExtra("demand_id", oneQiuGou.demand.id);
                startActivity(intent);
            }
        });
        myDialog.setSureText("继续购买");
    }

    /**
     * 查看匹配车辆，没有匹配时提示
     */
    @Override
    public void seeMatch(OneQiuGou oneQiuGou) {
        // The analytics event is sent on every call, even when there are no matches.
        MobclickAgent.onEvent(QiuGouActivity.this, "maizhu");

        // With a match count of 0 the user only sees a toast and no screen is opened.
        if (oneQiuGou.demand.matches == 0) {
            Toast.makeText(this, "没有匹配的车辆", Toast.LENGTH_SHORT).show();
        } else {
            Intent matchIntent = new Intent(this, MatchCarActivity.class);
            matchIntent.putExtra("demandId", oneQiuGou.demand.id);
            matchIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(matchIntent);
        }

        // The unread count is cleared only in the local item and the list is redrawn; no server
        // call is made here.
        if (oneQiuGou.demand.unreads > 0) {
            oneQiuGou.demand.unreads = 0;
            mAdapter.notifyDataSetChanged();
        }
    }

    /**
     * 分享求购信息
     */
    @Override
    public void shareDemand(OneQiuGou oneQiuGou, boolean isSelf, UMShareListener umShareListener) {
        //暂时没用

    }

    /**
     * 在线聊天
     */
    @Override
    public void goTalk(User mUser) {
        //暂时没用
    }

    /**
     * 手机通话
     */
    @Override
    public void goCall(String mobile) {
        //暂时没用
    }

    /**
     * 显示自己的求购信息操作
     */
    protected void showMyQiuGouOptionsPopup(final OneQiuGou oneQiuGou) {

        // Button indexes follow the titles: 0 refresh, 1 edit, 2 delete, 3 finish. Cancel is not
        // reported through onOtherButtonClick.
        ActionSheet.createBuilder(this, getSupportFragmentManager())
                .setCancelButtonTitle("取消")
                .setOtherButtonTitles("刷新", "修改", "删除", "完成")
                .setCancelableOnTouchOutside(true)
                .setListener(new ActionSheet.ActionSheetListener() {
                    @Override
                    public void onDismiss(ActionSheet actionSheet, boolean isCancel) {
                        if (actionSheet != null) {
                            actionSheet.dismiss();
                        }
                    }

                    @Override
                    public void onOtherButtonClick(ActionSheet actionSheet, int index) {
                        if (index == 0) {
                            doRefresh(oneQiuGou);
                        } else if (index == 1) {
                            editDemand(oneQiuGou.demand.id);
                        } else if (index == 2) {
                            // A new local dialog, separate from the myDialog field, asks for
                            // confirmation, so delDemand runs only after the user taps "确定".
                            final MyDialog myDialog = new MyDialog(QiuGouActivity.this);
                            myDialog.toShow();
                            myDialog.setMessage("是否删除?");
                            myDialog.setButtonName("取消", "确定");
                            myDialog.showTwoBtn();
                            myDialog.onEdit(new MyDialog.DialogEditListener() {
                                @Override
                                public void onEitdClick(View v) {
                                    myDialog.dismiss();
                                }
                            });
                            myDialog.OnSure(new MyDialog.DialogSureListener() {
                                @Override
                                public void OnSureClick(View v) {
                                    myDialog.dismiss();
                                    delDemand(oneQiuGou.demand.id);
                                }
                            });
                        } else if (index == 3) {
                            finishDemand(oneQiuGou.demand.id);
                        }
                    }
                }).show();
    }

    /**
     * 刷新求购
     */
    private void doRefresh(OneQiuGou oneQiuGou) {
        // Sends a PUT with no body, using the demand id added to the end of the path. The list is
        // reloaded from page 0.
        APIRequest.put(null, APIURL.ONLINE_QIUGOU + oneQiuGou.demand.id, new APIRequestListener(QiuGouActivity.this) {
            @Override
            public void onSuccess(APIResult result) {
                showBaseToast("刷新成功！");
                page = 0;
                isLoadMore = true;
                initData();
            }

            @Override
            public void onGetDataFailed(String msg, int errorCode) {
                // The toast is skipped if the activity is already finishing when the response
                // arrives.
                if (!isFinishing()) {
                    Toast.makeText(QiuGouActivity.this, "操作失败:" + msg, Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    @Override
    public void showManagerLayout(OneQiuGou oneQiuGou) {
        // The adapter calls this for a row's manage action; it simply opens the action sheet.
        this.showMyQiuGouOptionsPopup(oneQiuGou);
    }

    @Override
    public void editDemand(String demandId) {
        // Opens the shared operation page in edit mode for the demand resource type.
        NavigationHelper.gotoOperatePage(this, demandId, OperationType.EDIT, ResourceType.DEMAND);
    }// 跳转到编辑求购页面

    /**
     * 删除求购
     */
    @Override
    public void delDemand(String demandId) {
        // On success the list is reloaded from page 0 with load-more turned on again. On failure
        // only a toast is shown and the list is left as it is.
        APIRequest.delete(APIURL.getDeleteQiuGouUrl(demandId), new APIRequestListener(QiuGouActivity.this) {
            @Override
            public void onSuccess(APIResult result) {
                Toast.makeText(QiuGouActivity.this, "删除成功", Toast.LENGTH_SHORT).show();
                page = 0;
                isLoadMore = true;
                initData();
            }

            @Override
            public void onGetDataFailed(String msg, int errorCode) {
                Toast.makeText(QiuGouActivity.this, "删除失败:" + msg, Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * 完成求购
     */
    @Override
    public void finishDemand(String demandId) {
        // Sends a bodiless PUT to the offline path with the id appended. Success shows no toast,
        // and the list is reloaded only while the activity is not finishing.
        APIRequest.put(null, APIURL.OFFLINE_QIUGOU + demandId, new APIRequestListener(QiuGouActivity.this) {
            @Override
            public void onSuccess(APIResult result) {
                if (!isFinishing()) {
                    page = 0;
                    isLoadMore = true;
                    initData();
                }
            }

            @Override
            public void onGetDataFailed(String msg, int errorCode) {
                if (!isFinishing()) {
                    Toast.makeText(QiuGouActivity.this, "操作失败:" + msg, Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
    }
}
