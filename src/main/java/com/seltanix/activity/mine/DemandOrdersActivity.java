/*
 * Shows a paged, pull-to-refresh list of demand entries (OneQiuGou) fetched from
 * APIURL.CJJ_GET_ORDERS with the page number appended, and lets the user open, match, refresh,
 * edit, delete or finish an entry. loadViewLayout reads the city id and intent extras, then builds
 * the empty view and an XRecyclerView whose CarJiQiuAdapter2 holds the same mDataList the activity
 * fills. onResume, the loading listener and each successful server-side change set page and then
 * call initData, whose success handler hands the parsed list to setListData. The fields page,
 * isLoadMore and mDataList are shared by all of these, so page must be set before initData runs.
 * Item clicks either open the detail screen or show a dialog that leads to certification or
 * payment.
 */
package com.seltanix.activity.mine;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.support.v7.widget.LinearLayoutManager;
import android.util.Log;
import android.view.View;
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
 * The activity is passed to CarJiQiuAdapter2 twice, once as each listener, so row clicks land in
 * onItemClick and the operation callbacks below.
 */
public class DemandOrdersActivity extends BaseMVPActivity implements RecyclerItemClickListener, JiQiuOperationInterface {
    private static final String TAG = DemandOrdersActivity.class.getSimpleName();
    private XRecyclerView recyclerView;
    private View rootView;
    private CarJiQiuAdapter2 mAdapter;
    private List<OneQiuGou> mDataList = new ArrayList<>();
    /**
     * Zero-based page index appended to the request URL; a failed load-more rolls it back by one.
     */
    private int page;

    private static final int LIMIT = 10;
    private EmptyViewMgr emptyViewMgr;
    /**
     * Set false only by an empty later page in setListData, and back to true by a refresh or any
     * page-0 result.
     */
    private boolean isLoadMore = true; //控制用不用继续加载实现上啦
    private String tel;
    private boolean isSelf; //是否自己的急求
    /**
     * Only forwarded to the adapter constructor; this class never reads it otherwise.
     */
    private boolean showOperation;
    private boolean isCityQiuGou; //是否是同城或全国
    /**
     * A single dialog reused by showTipDialog, whose listeners and texts are set again on every
     * call.
     */
    private MyDialog myDialog;
    /**
     * Filled by setdefaultcity; empty string when neither the selected city nor the saved
     * preference has an id.
     */
    public String pCityId;

    @Override
    protected void loadViewLayout() {
        setContentView(R.layout.activity_qiugou);
        setdefaultcity();
        // Must run before initView, because the adapter constructor takes isSelf and showOperation
        // and would otherwise get the false defaults.
        getIntentData();
        setTitleBarView(false, "已购急求", null, null);
        // Built before any request so setListData can attach the empty view when page 0 comes back
        // with no rows.
        initEmptyView();
        initView();
        myDialog = new MyDialog(this);
    }

    /**
     * 取当前选中的城市号，没有则取本地保存的城市号
     */
    public void setdefaultcity() {
        // A non-null selected id wins, and an empty one stays empty rather than falling back; only
        // a null id reads the saved "city_id" from the "cityMsg" preferences, defaulting to "".
        String id = GetSeleterCity.getSeleteCity().getCityId();
        if (id != null) {
            if (id.length() == 0) {
                pCityId = "";
            } else {
                pCityId = GetSeleterCity.getSeleteCity().getCityId();
            }
        } else {
            SharedPreferences sp = AppApplication.applicationContext.getSharedPreferences("cityMsg", Context.MODE_PRIVATE);
            pCityId = sp.getString("city_id", "");
        }
    }

    public void getIntentData(){
        // Missing extras leave tel null and the three flags false; any exception is logged and the
        // remaining fields keep their defaults.
        try{
            tel = getIntent().getStringExtra("his_tel");
            isSelf = getIntent().getBooleanExtra("isSelf", false);
            showOperation = getIntent().getBooleanExtra("showOperation", false);
            isCityQiuGou = getIntent().getBooleanExtra("isCityQiuGou", false);
        }catch (Exception e){
            LogUtil.e(TAG, e.getMessage());
        }
    }

    public void initEmptyView() {
        emptyViewMgr = new EmptyViewMgr(this, findViewById(R.id.list_empty_view));
        String emptyStr = "暂未购买急求信息";
        emptyViewMgr.setView(R.drawable.no_qiugou_bg, emptyStr);
    }

    public void initView() {
        recyclerView = (XRecyclerView) findViewById(R.id.dinapu_fragment_list_rv);
        // 生成布局
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(linearLayoutManager);

        // 添加分割线
        recyclerView.addItemDecoration(new SimpleItemDecoration(1, 2));
        recyclerView.setArrowImageView(R.drawable.pull_arrow_down);
        // 设置适配器数据
        mAdapter = new CarJiQiuAdapter2(this, mDataList, isSelf, showOperation, this, this);
        recyclerView.setAdapter(mAdapter);
        mAdapter.notifyDataSetChanged();
        recyclerView.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                // Resets paging and clears the rows before the request, so the list is empty until
                // page 0 arrives.
                page = 0;
                mDataList.clear();
                isLoadMore = true;
                initData();
            }

            @Override
            public void onLoadMore() {
                // Once an empty later page has turned load-more off, the footer is just closed and
                // no request is sent.
                if (isLoadMore) {
                    // Incremented before the request; onGetDataFailed decrements it so a retry
                    // asks for the same page again.
                    page++;
                    initData();
                } else {
                    recyclerView.loadMoreComplete();
                }
            }
        });
    }

    public void initData() {
        // The page number is concatenated as text, so the third page (page 2) requests
        // CJJ_GET_ORDERS followed by "2".
        final String url = APIURL.CJJ_GET_ORDERS +page;
        Log.e(TAG, "initData: url = " + url);
        // Closed in both callbacks, so the dialog goes away on success and on failure.
        showProgressDialog(null);
        APIRequest.get(url, new APIRequestListener(DemandOrdersActivity.this) {
            @Override
            public void onSuccess(APIResult result) {
                closeProgressDialog();
                if (result != null) {
                    //解析到返回的结果集
                    TypeToken<ArrayList<OneQiuGou>> qiugouToken = new TypeToken<ArrayList<OneQiuGou>>() {
                    };
                    // A null list, the unparseable case, only shows a toast and leaves the rows
                    // unchanged.
                    List<OneQiuGou> dataList = result.getArray(qiugouToken);
                    //设置到适配器中去
                    if (dataList != null) {
						setListData(dataList);
					}else {
						showBaseToast("异常返回");
					}
                    //刷新内容
                    if (recyclerView != null) {
                        // Both are called because this handler cannot tell whether a refresh or a
                        // load-more started the request.
                        recyclerView.refreshComplete();
                        recyclerView.loadMoreComplete();
                    }
                    Log.e(TAG, "onSuccess: 大小 = " + mDataList.size());
                }
            }

            @Override
            public void onGetDataFailed(String msg, int code) {
                closeProgressDialog();
                // A failed first page just stops the refresh indicator; for a later page, say page
                // 3, page drops back to 2, so the next onLoadMore asks for 3 again.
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

    /**
     * Handles one fetched page. A non-empty first page (page 0) replaces the old rows; later pages
     * are appended. An empty first page clears the old rows and shows the empty view. An empty
     * later page turns off load-more until the next first-page load sets isLoadMore back to true.
     */
    private void setListData(List<OneQiuGou> main_datas) {  /*解析数据并且显示数据*/
        if (page == 0) {
            isLoadMore = true;
            // Clears any "no more" footer left by an earlier run out of pages.
            recyclerView.setNoMore(false);
        }
        if (main_datas.size() != 0) {
                // With a non-empty first page, the old rows are dropped first, so a reload from
                // onResume swaps the list rather than appending to it.
                if (page == 0 && !mDataList.isEmpty()) {
                    mDataList.clear();
                }
                mDataList.addAll(main_datas);
        } else {
            if (page == 0) {
                mDataList.clear();
                // The empty view is attached only here, when the first page itself has no rows.
                recyclerView.setEmptyView(emptyViewMgr.getEmpytView());
            } else {
                isLoadMore = false;
                recyclerView.setNoMore(true);
                showBaseToast("没有更多数据了");
            }
        }
        if (mAdapter == null) {
            Log.e(TAG, "onSuccess: 大小1 = " + mDataList.size());
            mAdapter = new CarJiQiuAdapter2(this, mDataList, isSelf, showOperation, this, this);
        } else {
            // Passes the same list the adapter already holds; the adapter's setData is what
            // redraws the rows.
            mAdapter.setData(mDataList);
        }
    }

    private String getQiuGouUrl() {
        return !isCityQiuGou ? APIURL.getHisQiuGouLieBiaoURlNew(tel) : APIURL.getCityQiugouUrl(page, pCityId);
    }

    @Override
    public void onClick(View v) {
        // The base class handles its own views first; both ids below open AddQiuGouActivity.
        super.onClick(v);
        switch (v.getId()) {
            case R.id.base_shared:
                IntentTo(AddQiuGouActivity.class);
                break;
            case R.id.right_img:
                IntentTo(AddQiuGouActivity.class);
                break;
        }
    }

    public boolean isCanSeeDetail(OneQiuGou oneQiuGou) {
        // True if any one of three holds: CommonUtil.isChehangIdentify(), the user's
        // identify_lever equals 2, or the demand's prove_type equals 1. Because of
        // short-circuiting, the user info is read only when the first check fails.
        return CommonUtil.isChehangIdentify() || AuthManager.instance.getUserInfo().identify_lever == 2 ||
                oneQiuGou.demand.prove_type == 1 ;
    }

    @Override
    public void onItemClick(View view) {
        try {
            // Rows carry their OneQiuGou as the view tag; a null tag or any other type is ignored.
            Object object = view.getTag();
            if (object != null) {
                if (object instanceof OneQiuGou) {
                    OneQiuGou qiugou = (OneQiuGou) object;
                    // The owner (isSelf) always opens the detail screen, whatever isCanSeeDetail
                    // returns.
                    if (isCanSeeDetail(qiugou) || isSelf) {
                        Log.e(TAG, "onItemClick: id = " + qiugou.demand.id);
                        Intent intent = new Intent(this, QiuGouDetailActivity.class);
                        intent.putExtra("demandId", qiugou.demand.id);
                        Log.e(TAG, "onItemClick: isSelf = " + isSelf);
                        intent.putExtra("isSelf",  isSelf);
                        startActivity(intent);
                    } else {
                        showTipDialog(qiugou);
                    }
                }
            }
        } catch (Exception e) {
            // Any exception while building or starting the intent is only logged, so the click
            // does nothing.
            LogUtil.e(TAG, e.getMessage());
        }
    }

    private void showTipDialog(final OneQiuGou oneQiuGou){
        // The edit button is relabelled to lead to CertifitionManagerActivity, and the sure button
        // opens PayMiddleActivity with payType 27, payAmount 1 and this demand's id.
        myDialog.setCanceledOnTouchOutside(true);
        myDialog.toShow();
        myDialog.setMessage("车行认证用户和保证金用户可免费查看");
        myDialog.showTwoBtn();
        myDialog.onEdit(new MyDialog.DialogEditListener() {
            @Override
            public void onEitdClick(View view) {
                myDialog.dismiss();
                startActivity(new Intent(DemandOrdersActivity.this, CertifitionManagerActivity.class));
            }
        });
        myDialog.setCancelTextAndBg("去认证", Color.GRAY);
        myDialog.OnSure(new MyDialog.DialogSureListener() {
            @Override
            public void OnSureClick(View view) {
                myDialog.dismiss();
                Intent intent = new Intent(DemandOrdersActivity.this, PayMiddleActivity.class);
                intent.putExtra("payType", 27);
                intent.putExtra("payAmount", 1);
                intent.putExtra("demand_id", oneQiuGou.demand.id);
                startActivity(intent);
            }
        });
        myDialog.setSureText("继续购买");
    }

    @Override
    public void seeMatch(OneQiuGou oneQiuGou) {
        MobclickAgent.onEvent(this, "maizhu");
        // With zero matches only a toast is shown; otherwise MatchCarActivity opens for this
        // demand id.
        if (oneQiuGou.demand.matches == 0) {
            Toast.makeText(this, "没有匹配的车辆", Toast.LENGTH_SHORT).show();
        } else {
            Intent intent = new Intent(this, MatchCarActivity.class);
            intent.putExtra("demandId", oneQiuGou.demand.id);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(intent);
        }
        // The unread count is cleared only in the local object and the adapter redrawn; no request
        // is sent here.
        if (oneQiuGou.demand.unreads > 0) { //有未读匹配
            oneQiuGou.demand.unreads = 0; //置0
            mAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void shareDemand(OneQiuGou oneQiuGou, boolean isSelf, UMShareListener umShareListener) {

    }

    @Override
    public void goTalk(User user) {

    }

    @Override
    public void goCall(String caller) {

    }

    protected void showMyQiuGouOptionsPopup(final OneQiuGou oneQiuGou) {
        // Button indexes follow the order of the titles, 0 to 3 for refresh, edit, delete and
        // finish; cancel does not reach onOtherButtonClick.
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
                            //刷新
                            doRefresh(oneQiuGou);
                        } else if (index == 1) { //修改
                            editDemand(oneQiuGou.demand.id);
                        } else if (index == 2) {
                            // A new local dialog shadows the field, so the delete confirmation
                            // never changes the tip dialog's listeners.
                            final MyDialog myDialog = new MyDialog(DemandOrdersActivity.this);
                            myDialog.toShow();
                            myDialog.setMessage("是否删除?");
                            myDialog.setButtonName("取消", "确定");
                            myDialog.showTwoBtn();
                            myDialog.onEdit(new MyDialog.DialogEditListener() {
                                @Override
                                public void onEitdClick(View view) {
                                    myDialog.dismiss();
                                }
                            });
                            myDialog.OnSure(new MyDialog.DialogSureListener() {
                                @Override
                                public void OnSureClick(View view) {
                                    myDialog.dismiss();
                                    // Deletion is sent only after the user confirms; the other
                                    // button just closes the dialog.
                                    delDemand(oneQiuGou.demand.id);
                                }
                            });
                        } else if (index == 3) {
                            finishDemand(oneQiuGou.demand.id);
                        }
                    }
                }).show();
    }

    private void doRefresh(final OneQiuGou oneQiuGou){
        // Sends a PUT with a null body to ONLINE_QIUGOU followed by the demand id, and a success
        // triggers a full reload.
        APIRequest.put(null, APIURL.ONLINE_QIUGOU+oneQiuGou.demand.id, new APIRequestListener(DemandOrdersActivity.this) {
            @Override
            public void onSuccess(APIResult result) {
                showBaseToast("刷新成功！");
                // Reloads from page 0.
                page = 0;
                initData();
            }

            @Override
            public void onGetDataFailed(String reason, int errcode) {
                // The toast is skipped once the activity is finishing, since its context is going
                // away.
                if(!isFinishing()) {
                    Toast.makeText(DemandOrdersActivity.this, "操作失败:" + reason, Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    @Override
    public void showManagerLayout(OneQiuGou qiugou) {
        showMyQiuGouOptionsPopup(qiugou);
    }

    @Override
    public void editDemand(String demandId) {
        // Editing happens on the screen NavigationHelper opens, with the EDIT operation and the
        // DEMAND resource type.
        NavigationHelper.gotoOperatePage(this, demandId, OperationType.EDIT, ResourceType.DEMAND);
    }

    @Override
    public void delDemand(String demandId) {
        // A success reloads from page 0, so the deleted row disappears when setListData replaces
        // the rows.
        APIRequest.delete(APIURL.getDeleteQiuGouUrl(demandId), new APIRequestListener(DemandOrdersActivity.this) {
            @Override
            public void onSuccess(APIResult result) {
                Toast.makeText(DemandOrdersActivity.this, "删除成功", Toast.LENGTH_SHORT).show();
                page = 0;
                initData();
            }

            @Override
            public void onGetDataFailed(String reason, int errcode) {
                Toast.makeText(DemandOrdersActivity.this, "删除失败:" + reason, Toast.LENGTH_SHORT).show();
            }
        });
    }

    @Override
    public void finishDemand(String demandId) {
        // Sends a PUT to OFFLINE_QIUGOU followed by the id; the list reloads from page 0 only if
        // the activity is still alive.
        APIRequest.put(null, APIURL.OFFLINE_QIUGOU+demandId, new APIRequestListener(DemandOrdersActivity.this) {
            @Override
            public void onSuccess(APIResult result) {
                if(!isFinishing()) {
                    page = 0;
                    initData();
                }
            }

            @Override
            public void onGetDataFailed(String reason, int errcode) {
                if(!isFinishing()) {
                    Toast.makeText(DemandOrdersActivity.this, "操作失败:" + reason, Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Every resume reloads from the first page, including the first one after loadViewLayout.
        // Old rows are swapped out or cleared in setListData when that page comes back.
        page = 0;
        initData();
    }

    private CarManagerPopupWindows carManagerPopupWindows;

}
