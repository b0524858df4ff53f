/*
 * Shows the user's own quota listings as a paged, pull-to-refresh list filtered by type and
 * status, and hands row actions off to other screens. initData is the single loader: it requests
 * one page for the current type, status and page, then either replaces allData (page 0) or appends
 * to it before notifying the adapter, which reads the same list object. Pull-down, onResume, tab
 * and filter clicks, and a successful delete all reset page to 0 and reload. Pull-up increments
 * page, and a failed request steps it back. The adapter calls back through MineQuotaOperation for
 * edit, delete, order management and the match list.
 */
package com.seltanix.activity.zhibiaobank;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.seltanix.R;
import com.seltanix.activity.base.BaseMVPActivity;
import com.seltanix.common.constants.APIURL;
import com.seltanix.common.utils.LogUtil;
import com.seltanix.common.utils.StringUtils;
import com.seltanix.network.api.APIRequest;
import com.seltanix.network.api.APIRequestListener;
import com.seltanix.network.api.APIResult;
import com.seltanix.view.ui.PullToRefreshBase;
import com.seltanix.view.ui.PullToRefreshListView;
import com.seltanix.view.widget.MyDialog;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;

public class QuotaMineActivity extends BaseMVPActivity implements MineQuotaOperation {

    public static final String TAG = QuotaMineActivity.class.getSimpleName();

    QuotaMineListAdapter quotaMineListAdapter;

    /**
     * Expected server page size: a page returning fewer rows than this marks the list as having no
     * more data.
     */
    private final int PAGE_COUNT = 20;

    private int type = 0; // 0-出租  1-求租
    private int status = -1; // 不限
    /**
     * Zero-based page index sent with each request; it must be reset to 0 before any reload that
     * should replace the list rather than append to it.
     */
    private int page = 0;
    /**
     * Backing list shared by reference with the adapter, so it is changed in place and never
     * reassigned here.
     */
    private List<QuotaPublishEntity> allData = new ArrayList<>();

    @Bind(R.id.quota_mine_listview)
    PullToRefreshListView mQuotaListview;
    @Bind(R.id.quota_list_empty_rl)
    RelativeLayout mQuotaListEmptyRl;
    @Bind(R.id.quota_mine_all_tv)
    TextView mQuotaMineAllTv;
    @Bind(R.id.quota_mine_waitrent_tv)
    TextView mQuotaMineWaitrentTv;
    @Bind(R.id.quota_mine_rented_tv)
    TextView mQuotaMineRentedTv;

    @Override
    protected void loadViewLayout() {
        setContentView(R.layout.activity_quota_mine);
        ButterKnife.bind(this);

        // The adapter receives allData itself, the initial status filter and this activity as its
        // operation callback.
        quotaMineListAdapter = new QuotaMineListAdapter(this, allData, status, this);
        mQuotaListview.getRefreshableView().setAdapter(quotaMineListAdapter);

        mQuotaListview.setPullLoadEnabled(true);
        // Both pull directions go through initData and differ only in page, and initData decides
        // from page whether to clear or append.
        mQuotaListview.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                //下拉  加载最新的数据
                StringUtils.showLastPullTime(
                        type == 0 ? "quota_mine_publish" : "quota_mine_rent", mQuotaListview);
                page = 0;
                initData();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                // Advancing before the request means a failure must undo it, which onGetDataFailed
                // does.
                page++;
                initData();
            }
        });

        mQuotaListview.getRefreshableView().setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                try {
                    // Position indexes allData directly; an out-of-range position is caught and
                    // logged instead of opening the detail screen.
                    final QuotaPublishEntity item = allData.get(position);

                    Intent intent = new Intent(mContext, QuotaMgrActivity.class);
                    intent.putExtra("id", item.id);
                    intent.putExtra("readOnly", true);
                    intent.putExtra("type", type);
                    startActivity(intent);
                } catch (Exception e) {
                    LogUtil.e(TAG, e.getMessage());
                }
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Reloading from page 0 on every resume refreshes the list after returning from the edit,
        // publish or management screens, and also gives the first load, since loadViewLayout
        // requests no data.
        page = 0;
        initData();
    }

    public void initData() {
        showProgressDialog(null);
        // The URL is built from type, status and page at call time, so callers set those fields
        // before calling initData.
        APIRequest.get(APIURL.getMineQuotaList(type, status, page),
                new APIRequestListener(QuotaMineActivity.this) {
                    @Override
                    public void onSuccess(APIResult result) {
                        closeProgressDialog();
                        // A null result or a finishing activity skips all list updates, including
                        // the refresh-complete calls at the end.
                        if (result == null || isFinishing())
                            return;

                        try {
                            //列表第一页  不是加载更多操作 清空列表数据 重新加载
                            if (page == 0) {
                                allData.clear();
                                mQuotaListview.setHasMoreData(true);
                            }


                            TypeToken<ArrayList<QuotaPublishEntity>> token = new TypeToken<ArrayList<QuotaPublishEntity>>() {
                            };
                            // The raw array is parsed into QuotaPublishEntity rows through the
                            // TypeToken's generic type.
                            List tempList = (List) result.getArray(token);

                            if (tempList != null && tempList.size() > 0) {
                                allData.addAll(tempList);
                                quotaMineListAdapter.notifyDataSetChanged();

                                // Example: page 0 returns 20 rows, so more data stays enabled;
                                // page 1 returns 7, and 7 < 20 disables further pull-up loading.
                                if (tempList.size() < PAGE_COUNT) {
                                    // 没有更多数据了
                                    mQuotaListview.setHasMoreData(false);
                                }
                            } else if (allData.size() > 0) {
                                showBaseToast("没有更多数据了");
                                quotaMineListAdapter.notifyDataSetChanged();
                            }
                            else {
                                // With no rows at all, the empty-state layout becomes the list's
                                // empty view, which ListView shows while the adapter count is 0.
                                mQuotaListview.getRefreshableView().setEmptyView(mQuotaListEmptyRl);
                                quotaMineListAdapter.notifyDataSetChanged();

                            }
                        } catch (Exception e) {
                            LogUtil.e(TAG, e.getMessage());
                        }


                        // Both completion calls run whichever pull started the request, so either
                        // indicator stops.
                        mQuotaListview.onPullDownRefreshComplete();
                        mQuotaListview.onPullUpRefreshComplete();
                    }

                    @Override
                    public void onGetDataFailed(String msg, int callbackCode) {
                        closeProgressDialog();
                        showBaseToast(msg);
                        // Stepping back makes the next pull-up ask for the same page again; a
                        // failed load of page 3 leaves page at 2, and page 0 is never decremented.
                        if (page > 0) {
                            page--;
                        }

                        mQuotaListview.onPullDownRefreshComplete();
                        mQuotaListview.onPullUpRefreshComplete();
                    }
                }
        );
    }

    @Override
    @OnClick({R.id.titlebar_back, R.id.quota_publish_tv, R.id.quota_rent_tv, R.id.quota_publish_radio, R.id.quota_rent_radio, R.id.quota_mine_all_tv, R.id.quota_mine_waitrent_tv, R.id.quota_mine_rented_tv
    })
    public void onClick(View v) {
        // The base class handles the click first; the switch then covers only the ids bound here.
        super.onClick(v);

        switch (v.getId()) {
            case R.id.titlebar_back:
                finish();
                break;
            case R.id.quota_publish_tv:
                // 出租 发布
                QuotaBankUtils.toPublishQuotaActivity(mContext, 0);
                break;
            case R.id.quota_rent_tv:
                // 求租 发布
                QuotaBankUtils.toPublishQuotaActivity(mContext, 1);
                break;
            case R.id.quota_publish_radio:
                // 选中了  我的出租
                type = 0;
                page = 0;
                mQuotaMineWaitrentTv.setText("待租中");
                mQuotaMineRentedTv.setText("已出租");
                initData();
                break;
            case R.id.quota_rent_radio:
                // 我的求租
                type = 1;
                page = 0;
                mQuotaMineWaitrentTv.setText("求租中");
                mQuotaMineRentedTv.setText("已租到");
                initData();
                break;
            case R.id.quota_mine_all_tv:
                // Status filter sent to the server: -1 for all, 1 and 2 for the two tabs. The
                // adapter is told too, because it shows status badges only under -1.
                status = -1;
                quotaMineListAdapter.updateStatus(status);
                page = 0;

                // The selected tab is drawn in com_red and the other two in txt_gray; each filter
                // case sets all three, so exactly one is highlighted.
                mQuotaMineAllTv.setTextColor(getResources().getColor(R.color.com_red));
                mQuotaMineWaitrentTv.setTextColor(getResources().getColor(R.color.txt_gray));
                mQuotaMineRentedTv.setTextColor(getResources().getColor(R.color.txt_gray));
                initData();
                break;
            case R.id.quota_mine_waitrent_tv:
                status = 1;
                quotaMineListAdapter.updateStatus(status);
                page = 0;

                mQuotaMineAllTv.setTextColor(getResources().getColor(R.color.txt_gray));
                mQuotaMineWaitrentTv.setTextColor(getResources().getColor(R.color.com_red));
                mQuotaMineRentedTv.setTextColor(getResources().getColor(R.color.txt_gray));
                initData();
                break;
            case R.id.quota_mine_rented_tv:
                status = 2;
                quotaMineListAdapter.updateStatus(status);
                page = 0;

                mQuotaMineAllTv.setTextColor(getResources().getColor(R.color.txt_gray));
                mQuotaMineWaitrentTv.setTextColor(getResources().getColor(R.color.txt_gray));
                mQuotaMineRentedTv.setTextColor(getResources().getColor(R.color.com_red));
                initData();
                break;
            default:
                break;
        }
    }

    /**
     * Opens the edit screen for the row's id, carrying the currently selected type.
     */
    @Override
    public void editQuota(QuotaPublishEntity data) {
        Intent intent = new Intent(mContext, QuotaMgrEditActivity.class);
        intent.putExtra("id", data.id);
        intent.putExtra("type", type);
        startActivity(intent);
    }

    @Override
    public void delQuota(final QuotaPublishEntity data) {
        // 删除标 弹窗
        final MyDialog myDialog = new MyDialog(mContext);
        myDialog.toShow();
        myDialog.setMessage("确认删除指标吗？");
        myDialog.setButtonName("取消", "确认");
        myDialog.showTwoBtn();
        myDialog.OnSure(new MyDialog.DialogSureListener() {
            @Override
            public void OnSureClick(View v) {
                myDialog.dismiss();
                sendDelRequest(data.id);
            }
        });
    }

    /**
     * Deletes by id and, on success, reloads the first page so the removed row disappears; on
     * failure the list is left as is and the message is shown.
     */
    public void sendDelRequest(long id) {
        showProgressDialog(null);
        APIRequest.get(APIURL.getQuotaDel(id),
                new APIRequestListener(QuotaMineActivity.this) {
                    @Override
                    public void onSuccess(APIResult result) {
                        closeProgressDialog();
                        if (result == null)
                            return;

                        // 删除成功  重新刷新一下列表
                        page = 0;
                        initData();
                    }

                    @Override
                    public void onGetDataFailed(String msg, int callbackCode) {
                        closeProgressDialog();
                        showBaseToast(msg);
                    }
                }
        );
    }

    @Override
    public void quotaMgr(QuotaPublishEntity data) {
        Intent intent = new Intent(mContext, QuotaMgrActivity.class);
        intent.putExtra("id", data.id);
        intent.putExtra("readOnly", false);
        intent.putExtra("type", type);
        startActivity(intent);
    }

    @Override
    public void goMatchList(QuotaPublishEntity data) {
        Intent intent = new Intent(mContext, QuotaMatchActivity.class);
        intent.putExtra("rentPrice", data.rentPrice);
        intent.putExtra("tenancy", data.tenancy);
        intent.putExtra("type", Integer.parseInt(data.type));
        startActivity(intent);
    }

}
