/*
 * Shows a paged list of purchase requests in one of two modes, fixed by the fragment arguments:
 * one shop owner's requests, fetched by phone number and item offset, or one city's requests,
 * fetched by page number and city id. onCreateView reads the arguments and builds the list. Every
 * resume, pull-to-refresh, city change, deletion or take-offline then calls initData, which
 * requests a page and appends the result to the shared data list. The adapter is created on the
 * first successful response, holds that same list, and calls back into this fragment for item
 * clicks and owner actions. Owner actions open a popup that leads to edit, confirmed delete or
 * take-offline.
 */
package com.seltanix.activity.dianpu;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.seltanix.R;
import com.seltanix.activity.base.EmptyViewMgr;
import com.seltanix.activity.home.MatchCarActivity;
import com.seltanix.activity.home.NavigationHelper;
import com.seltanix.common.constants.APIURL;
import com.seltanix.common.constants.OperationType;
import com.seltanix.common.constants.ResourceType;
import com.seltanix.common.entity.OneQiuGou;
import com.seltanix.common.entity.User;
import com.seltanix.common.entity.WeiDian;
import com.seltanix.common.utils.LogUtil;
import com.seltanix.common.utils.UIUtils;
import com.seltanix.network.api.APIRequest;
import com.seltanix.network.api.APIRequestListener;
import com.seltanix.network.api.APIResult;
import com.seltanix.view.widget.CarManagerPopupWindows;
import com.seltanix.view.widget.MyDialog;
import com.google.gson.reflect.TypeToken;
import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.umeng.analytics.MobclickAgent;
import com.umeng.socialize.UMShareListener;

import java.util.ArrayList;
import java.util.List;

/**
 * 类描述：求购列表界面
 */
public class DianpuJiqiuFragment extends Fragment implements RecyclerItemClickListener, JiQiuOperationInterface {

    private static final String TAG = DianpuJiqiuFragment.class.getSimpleName();
    /**
     * Kept in a field so its own click listener can dismiss it; replaced each time
     * showMyQiuGouOptionsPopup runs.
     */
    private CarManagerPopupWindows carManagerPopupWindows;
    private XRecyclerView recyclerView;
    private CarJiQiuAdapter2 mAdapter;
    private EmptyViewMgr emptyViewMgr;

    private String tel;            // 当前店铺拥有者的手机号码
    private boolean isSelf;        // 表明是否查看自己店铺
    private boolean showOperation; // 表明是否显示可操作的内容

    private User user;            // 当前店铺用户

    private boolean isCityQiuGou; // 是否是显示同城求购
    private boolean itemCanNotClick; //店铺的条目是否可以点击
    /**
     * Read from the "cityId" argument or set by resetCity; only the city-mode URL uses it.
     */
    public String pCityId;
    /**
     * In shop mode this is the number of items already loaded, sent as the start of the next
     * request; after pages of 10 and 10 it is 20.
     */
    private int offset;            // 当前的条目
    private static final int LIMIT = 10;    // 限制每页的条数

    /**
     * The page index for city mode; in both modes page and offset both at 0 mark a reload rather
     * than a load-more.
     */
    private int page;            // 当前的页码
    /**
     * Shared by reference with the adapter, so it is cleared and appended in place and the adapter
     * only sees changes after notifyDataSetChanged.
     */
    private List data = new ArrayList();
    private View rootView;
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.com_xrecyclerview, container,
                false);
        // Must run before initEmptyView, whose text depends on isCityQiuGou and isSelf.
        getArgumentsData();
        initEmptyView(view);
        // Needs emptyViewMgr from initEmptyView to set the list's empty view.
        initView(view);

        // Kept as the anchor view for the options popup and for sharing.
        rootView = view;
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs a request on every resume, including the first one after onCreateView, reloading
        // from the first page.
        offset = 0;
        page = 0;
        initData();
    }

    public void initEmptyView(View view) {
        emptyViewMgr = new EmptyViewMgr(getActivity(), view.findViewById(R.id.list_empty_view));

        String emptyStr;
        // City mode takes precedence over isSelf when choosing the empty text.
        if(isCityQiuGou){
            emptyStr = "该城市还没有求购信息";
        }else if(isSelf){
            emptyStr = "您还没有发布求购信息";
        }else{
            emptyStr = "TA还没有发布求购信息";
        }
        emptyViewMgr.setView(R.drawable.no_qiugou_bg, emptyStr);
    }

    public void getArgumentsData() {
        // If anything throws, for example with no arguments bundle, the exception is logged and
        // the fields not yet read keep their defaults of false or null.
        try {
            this.tel = this.getArguments().getString("his_tel");
            this.isSelf = this.getArguments().getBoolean("isSelf");
            this.showOperation = this.getArguments().getBoolean("showOperation");
            this.isCityQiuGou = this.getArguments().getBoolean("isCityQiuGou", false);
            this.user = (User) this.getArguments().getSerializable("user");
            this.pCityId = this.getArguments().getString("cityId");
            this.itemCanNotClick = this.getArguments().getBoolean("itemCanNotClick");
        } catch (Exception e) {
            LogUtil.e(TAG, e.getMessage());
        }
    }

    public void initView(View view) {
        recyclerView = (XRecyclerView) view.findViewById(R.id.dinapu_fragment_list_rv);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity());
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(linearLayoutManager);
        recyclerView.addItemDecoration(new SimpleItemDecoration(1, 2));
        recyclerView.setArrowImageView(R.drawable.pull_arrow_down);
        recyclerView.setEmptyView(emptyViewMgr.getEmpytView());
        // Refresh resets both counters; load-more only advances page, because in shop mode offset
        // was already advanced by the previous successful response.
        recyclerView.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                offset = 0;
                page = 0;
                initData();
            }

            @Override
            public void onLoadMore() {
                    page++;
                    initData();
            }
        });

    }

    /**
     * Switches to another city and reloads from the start; with both counters at 0 the response
     * replaces the list instead of appending.
     */
    public void resetCity(String cityId){
        this.pCityId = cityId;
        page = 0;
        offset = 0;
        initData();
    }

    protected void showProgressDialog(String dialogContent) {
        String msg = dialogContent;
        // The default text is used only when the activity is not finishing and dialogContent is
        // empty; otherwise dialogContent is passed on unchanged.
        if (!getActivity().isFinishing() && TextUtils.isEmpty(dialogContent)) {
            msg = "马上好了……";
        }
        UIUtils.showDialog(getActivity(), msg, true);
    }

    protected void closeProgressDialog() {
        UIUtils.dismissDialog();
    }

    /**
     * Issues one GET for the current mode and counters; the callbacks close whichever pull
     * indicator is active and merge the response into data.
     */
    public void initData() {
        APIRequest.get(getQiuGouUrl(), new APIRequestListener(getActivity()) {
            @Override
            public void onSuccess(APIResult result) {
                if (result != null) {
                    // Both counters at 0 means a reload, so old items are dropped before new ones
                    // are added.
                    if (offset == 0 && page == 0) {
                        data.clear();
                        recyclerView.refreshComplete();
                    } else {
                        recyclerView.loadMoreComplete();
                    }
                    List dataList;
                    if (!isCityQiuGou) {
                        WeiDian w = result.getObj(WeiDian.class);
                        // Returns before the adapter is created. Loading indicators have
                        // already been closed above.
                        if(w == null || w.demands == null){
                            if (mAdapter != null) {
                                mAdapter.notifyDataSetChanged();
                            }
                            return;
                        }
                        dataList = w.demands;
                        // Advances by the number of items received: offset 10 plus a 7-item page
                        // gives 17, and that short page also stops further load-more.
                        offset += w.demands.size();
                    } else {
                        TypeToken<ArrayList<OneQiuGou>> qiugouToken = new TypeToken<ArrayList<OneQiuGou>>() {
                        };
                        // City mode never changes offset, so it stays 0 and page alone separates
                        // reloads from load-more.
                        dataList = result.getArray(qiugouToken);
                    }
                    // Created once, with the shared list and this fragment as both item-click and
                    // operation callback; later responses reuse it.
                    if (mAdapter == null) {
                        mAdapter = new CarJiQiuAdapter2(getActivity(), data, isSelf, showOperation, DianpuJiqiuFragment.this, DianpuJiqiuFragment.this);
                        recyclerView.setAdapter(mAdapter);
                    }

                    if (dataList != null) {
                        data.addAll(dataList);
                        // A page shorter than LIMIT (10), an empty one included, ends loading more.
                        if (dataList.size() < LIMIT) {
                            recyclerView.setNoMore(true);
                        }
                    }

                    mAdapter.notifyDataSetChanged();
                }
            }

            @Override
            public void onGetDataFailed(String hint, int errorCode) {
                // Closes the active indicator. A failed load-more takes back its page; the list and
                // offset are left as they are.
                if (offset == 0 && page == 0) {
                    recyclerView.refreshComplete();
                } else {
                    recyclerView.loadMoreComplete();
                    // Taking back the page makes the next load-more ask for the same page again;
                    // in shop mode offset was not advanced, so the same offset is requested.
                    page--;
                }
                if (getActivity() != null) {
                    Toast.makeText(getActivity(), hint, Toast.LENGTH_SHORT).show();
                }
            }

        });
    }

    private String getQiuGouUrl() {
        // Shop mode appends the offset number to the URL from getHisQiuGouLieBiaoURlNew, so offset
        // 20 adds "20" to its end; city mode passes page and city id.
        String url = "";
        if (!isCityQiuGou) {
            url = APIURL.getHisQiuGouLieBiaoURlNew(tel) + offset;
        } else {
            url = APIURL.getCityQiugouUrl(page, pCityId);
        }
        return url;
    }

    @Override
    public void onItemClick(View view) {
        try {
            // When the arguments set itemCanNotClick, every item click is ignored.
            if(itemCanNotClick)return;
            Object tag = view.getTag();
            if (tag != null && tag instanceof OneQiuGou) {
                OneQiuGou qiugou = (OneQiuGou) tag;
                    // Items whose demand status is 2 or 3 open nothing; any other status opens the
                    // demand details.
                    if (qiugou.demand.status == 2 || qiugou.demand.status == 3) {
                    } else {
                        NavigationHelper.gotoDemandDetails(getActivity(), qiugou.demand.id, true, false, false);
                    }
            }
        } catch (Exception e) {
            LogUtil.e(TAG, e.getMessage());
        }
    }

    @Override
    public void seeMatch(OneQiuGou item) {
        MobclickAgent.onEvent(getActivity(), "maizhu");
        // The match count is parsed with Integer.valueOf; zero gives a toast, otherwise
        // MatchCarActivity starts with the demand id.
        if (Integer.valueOf(item.statistics.matches) == 0) {
            Toast.makeText(getActivity(), "没有匹配的车辆", Toast.LENGTH_SHORT).show();
        } else {
            Intent intent = new Intent(getActivity(), MatchCarActivity.class);
            intent.putExtra("demandId", item.demand.id);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            getActivity().startActivity(intent);
        }

        // The unread count is cleared only in the local item, whether or not the match screen
        // opened; no request is sent here.
        if (item.demand.unreads > 0) {
            // 清除未读标记并刷新列表显示
            item.demand.unreads = 0;
            mAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void shareDemand(OneQiuGou item, boolean writedown, UMShareListener umShareListener) {
        NavigationHelper.gotoShareDemand(getActivity(), item.demand, rootView, false, false, umShareListener);
    }

    @Override
    public void goTalk(User user) {
        NavigationHelper.gotoChatWithOthers(getActivity(), user.chat_name, user.name, user.head_pic, user.tel);
    }

    @Override
    public void goCall(String tel) {
        // A null or empty number places no call.
        if (!TextUtils.isEmpty(tel)) {
            NavigationHelper.makecall(getActivity(), tel);
        }
    }

    /**
     * The id and status are captured as finals for the listener; the popup receives true when the
     * demand status is 2 or 3.
     */
    protected void showMyQiuGouOptionsPopup(final OneQiuGou data) {
        final String id = data.demand.id; // 求购ID
        final boolean status = (data.demand.status == 2 || data.demand.status == 3);
        carManagerPopupWindows = new CarManagerPopupWindows(getActivity(), rootView, false, false,
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The popup is dismissed before any choice is handled.
                        carManagerPopupWindows.dismiss();
                        switch (v.getId()) {
                            case R.id.lly_popu_1:// 编辑
                                editDemand(id);
                                break;
                            case R.id.lly_popu_2:// 删除
                                // The confirmation dialog is shown only while the activity is not
                                // finishing; deletion waits for the confirm button.
                                if (!getActivity().isFinishing()) {
                                    final MyDialog myDialog = new MyDialog(getActivity());
                                    myDialog.toShow();
                                    myDialog.setMessage("是否删除?");
                                    myDialog.setButtonName("取消", "确定");
                                    myDialog.showTwoBtn();
                                    myDialog.onEdit(new MyDialog.DialogEditListener() {

                                        @Override
                                        public void onEitdClick(View view) { // 取消
                                            myDialog.dismiss();
                                        }
                                    });
                                    myDialog.OnSure(new MyDialog.DialogSureListener() {

                                        @Override
                                        public void OnSureClick(View view) { // 确定删除
                                            delDemand(id);
                                            myDialog.dismiss();
                                        }
                                    });
                                }

                                break;
                            case R.id.lly_popu_3:// 下线
                                // Taking a demand offline starts at once, with no confirmation.
                                finishDemand(id);
                                break;
                            default:
                                break;
                        }
                    }
                }, status);
        carManagerPopupWindows.showAtLocation(rootView, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
    }

    @Override
    public void showManagerLayout(OneQiuGou data) {
        showMyQiuGouOptionsPopup(data);
    }

    @Override
    public void editDemand(String id) {
        NavigationHelper.gotoOperatePage(getActivity(), id, OperationType.EDIT, ResourceType.DEMAND);
    }

    @Override
    public void delDemand(String id) {
        // On success the list reloads from the first page; on failure the server's hint is shown
        // after the failure prefix.
        APIRequest.delete(APIURL.getDeleteQiuGouUrl(id), new APIRequestListener(getActivity()) {
            @Override
            public void onSuccess(APIResult result) {
                Toast.makeText(getActivity(), "删除成功", Toast.LENGTH_SHORT).show();
                offset = 0;
                page = 0;
                initData();
            }

            @Override
            public void onGetDataFailed(String hint, int errorCode) {
                Toast.makeText(getActivity(), "删除失败:" + hint, Toast.LENGTH_SHORT).show();
            }
        });
    }

    @Override
    public void finishDemand(String id) {
        // Sends a PUT with a null body to OFFLINE_QIUGOU followed by the id; the list reloads only
        // if the activity still exists and is not finishing.
        APIRequest.put(null, APIURL.OFFLINE_QIUGOU + id, new APIRequestListener(getActivity()) {
            @Override
            public void onSuccess(APIResult result) {
                if (getActivity() != null && !getActivity().isFinishing()) {
                    offset = 0;
                    page = 0;
                    initData();
                }
            }

            @Override
            public void onGetDataFailed(String hint, int errorCode) {
                if (getActivity() != null && !getActivity().isFinishing()) {
                    Toast.makeText(getActivity(), "操作失败:" + hint, Toast.LENGTH_SHORT).show();
                }
            }
        });
    }
}
