/*
 * Shows one car origin and the buyer demands matched to it, with paging and gated access to each
 * demand. processLogic reads the "originId" extra, fills the header with the origin's image, name,
 * price, mileage and registration year, and starts loading page 0. initData requests one page,
 * setListData merges it into datas and binds a CarJiQiuAdapter2 that reports clicks back to this
 * activity. onItemClick either opens the demand detail or, for users who fail isCanSeeDetail,
 * shows a dialog offering certification or payment.
 */
package com.seltanix.activity.home;

import android.content.Intent;
import android.graphics.Color;
import android.support.v7.widget.LinearLayoutManager;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.seltanix.R;
import com.seltanix.activity.base.BaseActivity;
import com.seltanix.activity.base.EmptyViewMgr;
import com.seltanix.activity.certification.CertifitionManagerActivity;
import com.seltanix.activity.dianpu.CarJiQiuAdapter2;
import com.seltanix.activity.dianpu.JiQiuOperationInterface;
import com.seltanix.activity.dianpu.RecyclerItemClickListener;
import com.seltanix.activity.dianpu.SimpleItemDecoration;
import com.seltanix.activity.home.adapter.MatchJiQiuAdapter;
import com.seltanix.activity.mine.QiuGouDetailActivity;
import com.seltanix.activity.wallet.PayMiddleActivity;
import com.seltanix.common.constants.APIURL;
import com.seltanix.common.entity.CarDetail;
import com.seltanix.common.entity.OneQiuGou;
import com.seltanix.common.entity.Origin;
import com.seltanix.common.entity.User;
import com.seltanix.common.utils.CommonUtil;
import com.seltanix.common.utils.FontsManager;
import com.seltanix.common.utils.LogUtil;
import com.seltanix.common.utils.StringUtils;
import com.seltanix.network.api.APIRequest;
import com.seltanix.network.api.APIRequestListener;
import com.seltanix.network.api.APIResult;
import com.seltanix.network.auth.cjj.AuthManager;
import com.seltanix.view.widget.MyDialog;
import com.seltanix.view.widget.imagecachev2.UILAgent;
import com.google.gson.reflect.TypeToken;
import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.umeng.analytics.MobclickAgent;
import com.umeng.socialize.UMShareListener;

import java.util.ArrayList;
import java.util.List;

/**
 * Passes itself to the adapter both as the row click listener and as the row action handler.
 */
public class MatchQiuGouAcitvity extends BaseActivity implements RecyclerItemClickListener, JiQiuOperationInterface {

    private static final String TAG = "MatchQiuGouAcitvity";
    private MatchJiQiuAdapter mMatchJiQiuAdapter;
    /**
     * Holds every loaded page; a page-0 result replaces it, later pages append.
     */
    private ArrayList<OneQiuGou> datas;
    private XRecyclerView match_qiugou__lv;//下拉控件
    /**
     * Identifies the origin; used in the detail URL and in every match URL.
     */
    private String originId;
    /**
     * isLoadMore starts true, so load-more works from the first page. Pull-to-refresh also sets
     * it true.
     */
    private boolean isLoadMore = true;
    /**
     * Zero-based page index; onLoadMore increments it before requesting, and initData(0) resets
     * it.
     */
    private int page = 0;

    private TextView match_tv_che_name;
    private TextView match_tv_des;
    private TextView match_main_tv_price;
    ImageView match_car_cover_img;
    private LinearLayout matchqiugouactivity;
    private EmptyViewMgr emptyViewMgr;

    @Override
    protected void findViewById() {
        matchqiugouactivity = (LinearLayout) findViewById(R.id.matchqiugouactivity);
        match_tv_che_name = (TextView) findViewById(R.id.match_tv_che_name);
        match_tv_des = (TextView) findViewById(R.id.match_tv_des);
        match_main_tv_price = (TextView) findViewById(R.id.match_main_tv_price);
        match_car_cover_img = (ImageView) findViewById(R.id.match_car_cover_img);
        match_qiugou__lv = (XRecyclerView) findViewById(R.id.match_qiugou__lv);
        initListView();
        datas = new ArrayList<>();
        FontsManager.changeFonts(matchqiugouactivity, this);
    }

    private void initListView() {

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        match_qiugou__lv.setLayoutManager(linearLayoutManager);
        match_qiugou__lv.addItemDecoration(new SimpleItemDecoration(1, 2));
        match_qiugou__lv.setArrowImageView(R.drawable.pull_arrow_down);
        match_qiugou__lv.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                // A refresh empties the list at once and reloads from page 0; initData clears it
                // again, which leaves the same empty state.
                page = 0;
                datas.clear();
                isLoadMore = true;
                initData(page);
            }

            @Override
            public void onLoadMore() {
                // When isLoadMore is false no request is sent and only the load-more indicator is
                // stopped.
                if (isLoadMore) {
                    page++;
                    initData(page);
                } else {
                    match_qiugou__lv.loadMoreComplete();
                }
            }
        });
    }

    @Override
    protected void loadViewLayout() {
        setContentView(R.layout.activity_match_qiu_gou_acitvity);
        setTitleBarView(false, "匹配急求", "", null);
        initEmptyView();
        // One dialog is created per activity and reused by every showTipDialog call.
        myDialog = new MyDialog(this);
    }

    @Override
    protected void processLogic() {
        originId = getIntent().getStringExtra("originId");
        APIRequest.get(APIURL.getOriginsDetailUrl(originId), new APIRequestListener(MatchQiuGouAcitvity.this) {
            @Override
            public void onSuccess(APIResult result) {
                if (result != null) {
                    CarDetail carDetailItem = result.getObj(CarDetail.class);
                    if (carDetailItem != null) {
                        if (carDetailItem.origin != null) {
                            Origin origin = carDetailItem.origin;
                            UILAgent.showCarImage(origin.cover_image, match_car_cover_img);
                            String model_name = "";
                            if (TextUtils.isEmpty(origin.model_name)) {
                                // Without a model name the header falls back to brand and series
                                // joined by a space, with either part blank when missing.
                                model_name = (TextUtils.isEmpty(origin.brand_name) ? "" : origin.brand_name) + " " + (TextUtils.isEmpty(origin.series_name) ? "" : origin.series_name);
                            } else {
                                model_name = origin.model_name;
                            }
                            match_tv_che_name.setText("" + model_name);
                            // The price is converted from yuan by yuan2wy and shown with the 万元
                            // suffix.
                            match_main_tv_price.setText(StringUtils.yuan2wy(origin.price) + "万元");
                            // The line has the form "<mileage>万公里/<year>上牌", with mileage
                            // converted by mi2gl and the year taken from regist_date by
                            // formatDate_Year.
                            match_tv_des.setText((TextUtils.isEmpty("" + origin.miles) ? "" : StringUtils.mi2gl(origin.miles) + "万公里") + "/" + (StringUtils.formatDate_Year(origin.regist_date)) + "上牌");
                        }
                    }
                }
            }

            @Override
            public void onGetDataFailed(String msg, int errorCode) {
            }
        });
        // The first page is requested right away, without waiting for the origin detail callback.
        initData(0);
    }


    public void initEmptyView() {
        emptyViewMgr = new EmptyViewMgr(this, findViewById(R.id.list_empty_view));
        String emptyStr = "暂无信息";
        emptyViewMgr.setView(R.drawable.no_qiugou_bg, emptyStr);
    }

    private void initData(final int pageIndex) {
        showProgressDialog("马上好了");
        // Page 0 resets the counter and empties the list before the request goes out, and the
        // adapter is told at once so old rows disappear while loading.
        if (pageIndex == 0) {
            page = 0;
            datas.clear();
            if (mAdapter != null) {
                mAdapter.notifyDataSetChanged();
            }
        }
        Log.e(TAG, "initData: url = "+APIURL.getMatchInfo(originId, pageIndex));
        APIRequest.get(APIURL.getMatchInfo(originId, pageIndex), new APIRequestListener(this) {
            @Override
            public void onSuccess(APIResult result) {
                closeProgressDialog();//关闭提示框
                if (result != null) {
                    TypeToken<ArrayList<OneQiuGou>> productsToken = new TypeToken<ArrayList<OneQiuGou>>() {
                    };
                    ArrayList<OneQiuGou> carplus = result.getArray(productsToken);
                    if (carplus != null) {
                        // A null array shows "异常返回" and leaves the list as it was, while an empty
                        // array still goes through setListData.
                        setListData(carplus);
                    } else {
                        showBaseToast("异常返回");
                    }

                    // Both indicators are stopped because the same callback serves refresh and
                    // load-more.
                    if (match_qiugou__lv != null) {
                        match_qiugou__lv.refreshComplete();
                        match_qiugou__lv.loadMoreComplete();
                    }
                }
            }

            @Override
            public void onGetDataFailed(String msg, int errorCode) {
                closeProgressDialog();
                Toast.makeText(MatchQiuGouAcitvity.this, getResources().getString(R.string.load_data_failure), Toast.LENGTH_SHORT).show();
                if (match_qiugou__lv != null) {
                    match_qiugou__lv.refreshComplete();
                    match_qiugou__lv.loadMoreComplete();
                }
            }
        });
    }

    private void setListData(List<OneQiuGou> main_datas) {
        if (main_datas.size() != 0) {
            // On page 0 a non-empty result replaces whatever the list holds instead of adding to
            // it.
            if (page == 0 && !datas.isEmpty()) {
                datas.clear();
            }
            datas.addAll(main_datas);

        } else if (page != 0) {
            // Past page 0 an empty result shows a no-more-data toast; on page 0 it shows nothing
            // and the empty list is bound.
            showBaseToast("没有更多数据了");
        }

        // The adapter is built on the first response with the shared datas list and this activity
        // as click listener and operation handler; later responses hand it the list again through
        // setData.
        if (mAdapter == null) {
            Log.e(TAG, "onSuccess: 大小1 = "+datas.size());
            mAdapter = new CarJiQiuAdapter2(this, datas, false, false,
                    this, this);
            match_qiugou__lv.setAdapter(mAdapter);

        } else {
            mAdapter.setData(datas);
        }
    }

    @Override
    protected void setListener() {

    }

    @Override
    protected void onResume() {
        super.onResume();
        // onPageStart here pairs with onPageEnd in onPause under the same page name.
        MobclickAgent.onPageStart("MatchQiuGouAcitvity");
        MobclickAgent.onResume(this);

    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("MatchQiuGouAcitvity");
        MobclickAgent.onPause(this);
    }

    /**
     * Created by the first setListData call; until then the page-0 notify in initData is skipped.
     */
    private CarJiQiuAdapter2 mAdapter;
    private MyDialog myDialog;

    @Override
    public void onItemClick(View view) {
        try {
            // Each clickable view is expected to carry its OneQiuGou as the tag; views with other
            // tags are ignored.
            Object object = view.getTag();
            if (object != null) {
                if (object instanceof OneQiuGou) {
                    OneQiuGou qiugou = (OneQiuGou) object;
                    // Demands with status 2 or 3 do not react to a click.
                    if (qiugou.demand.status == 2 || qiugou.demand.status == 3)
                        return;
                    // Allowed users go straight to QiuGouDetailActivity with the demand id; others
                    // get the tip dialog.
                    if (isCanSeeDetail(qiugou)) {
                        Log.e(TAG, "onItemClick: id = "+qiugou.demand.id);
                        Intent intent = new Intent(MatchQiuGouAcitvity.this,
                                QiuGouDetailActivity.class);
                        intent.putExtra("demandId", qiugou.demand.id);
                        startActivity(intent);
                    } else {
                        showTipDialog(qiugou);
                    }
                }
            }
        } catch (Exception e) {
            // Any exception, for example a NullPointerException from an item without a demand, is
            // logged by its message and the click is dropped.
            LogUtil.e(TAG, e.getMessage());
        }
    }

    private void showTipDialog(final OneQiuGou oneQiuGou) {
        // The dialog can be dismissed by touching outside it, and both buttons dismiss it before
        // starting the next screen.
        myDialog.setCanceledOnTouchOutside(true);
        myDialog.toShow();
        myDialog.setMessage("车行认证用户和保证金用户可免费查看");
        myDialog.showTwoBtn();
        myDialog.onEdit(new MyDialog.DialogEditListener() {
            @Override
            public void onEitdClick(View v) {
                myDialog.dismiss();
                // TO车行认证
                startActivity(new Intent(MatchQiuGouAcitvity.this, CertifitionManagerActivity.class));
            }
        });
        // The edit button is relabelled "去认证" on a gray background and leads to
        // CertifitionManagerActivity.
        myDialog.setCancelTextAndBg("去认证", Color.GRAY);
        myDialog.OnSure(new MyDialog.DialogSureListener() {
            @Override
            public void OnSureClick(View v) {
                myDialog.dismiss();// 跳转到支付页面
                Intent intent = new Intent(MatchQiuGouAcitvity.this, PayMiddleActivity.class);
                // The payment screen receives pay type 27, amount 1 and the demand id under
                // "demand_id".
                intent.putExtra("payType", 27);
                intent.putExtra("payAmount", 1);
                intent.putExtra("demand_id", oneQiuGou.demand.id);
                startActivity(intent);
            }
        });
        myDialog.setSureText("继续购买");
    }

    public boolean isCanSeeDetail(OneQiuGou oneQiuGou) {
        // Any one condition grants access: the chehang identification check, an identify_lever of
        // 2 on the signed-in user's info, or a prove_type of 1 on the demand itself. The checks
        // run in that order and stop at the first true one.
        if (CommonUtil.isChehangIdentify() || AuthManager.instance.getUserInfo().identify_lever == 2 || oneQiuGou.demand.prove_type == 1)
            return true;
        else
            return false;
    }

    @Override
    public void seeMatch(OneQiuGou oneQiuGou) {

    }

    @Override
    public void shareDemand(OneQiuGou oneQiuGou, boolean isSelf, UMShareListener umShareListener) {

    }

    @Override
    public void goTalk(User user) {

    }

    @Override
    public void goCall(String phoneNo) {

    }

    @Override
    public void showManagerLayout(OneQiuGou oneQiuGou) {

    }

    @Override
    public void editDemand(String demandId) {

    }

    @Override
    public void delDemand(String demandId) {

    }

    @Override
    public void finishDemand(String demandId) {

    }
}
