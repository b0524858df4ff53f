/*
 * Shows a pull-to-refresh list of commission orders fetched from the server, filtered by a keyword
 * search box and four tabs, together with an on/off switch for order-taking alerts. Every reload
 * goes through initData, which sends the current type and fuzzyName, replaces the shared
 * mCoEntities rows, refreshes the adapter and, for the unfiltered tab, updates the unread badge on
 * the second tab. Search, tab changes and pull-down each set those filters and then call initData.
 * EventBus events only set isNeedRefresh, and onResume performs the deferred reload. The alert
 * switch writes the global jiedan_flag only after the server accepts the change, and puts the
 * radios back if the request fails.
 */
package com.seltanix.activity.order.order_mgr;

import android.content.Intent;
import android.os.Handler;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.seltanix.R;
import com.seltanix.activity.base.BaseActivity;
import com.seltanix.activity.order.CommissionStatus;
import com.seltanix.activity.order.adapter.CommissionOrderMgrAdapter;
import com.seltanix.activity.order.event.OrderActionEvent;
import com.seltanix.activity.order.event.RefreshProxyOrderListEvent;
import com.seltanix.common.bean.AppServerConstant;
import com.seltanix.common.constants.APIURL;
import com.seltanix.common.entity.CommissionOrderEntity;
import com.seltanix.common.entity.CommissionOrderItemEntity;
import com.seltanix.common.utils.CommonUtil;
import com.seltanix.common.utils.StringUtils;
import com.seltanix.common.utils.UIUtils;
import com.seltanix.network.api.APIRequest;
import com.seltanix.network.api.APIRequestListener;
import com.seltanix.network.api.APIResult;
import com.seltanix.view.ui.PullToRefreshBase;
import com.seltanix.view.ui.PullToRefreshListView;
import com.seltanix.view.widget.cleareditext.ClearEditText;
import com.jauker.widget.BadgeView;

import de.greenrobot.event.EventBus;
import de.greenrobot.event.Subscribe;
import de.greenrobot.event.ThreadMode;

import java.util.ArrayList;
import java.util.List;

public class ProxyMgrActivity extends BaseActivity {

    /**
     * Created on the first non-empty load and reused afterwards; it stays null until then, so
     * callers check it.
     */
    private CommissionOrderMgrAdapter mCommissionOrderMgrAdapter ;
    //总的列表
    private PullToRefreshListView order_refreshlist;

    private View mDefualtView;
    private ImageView iv_default_pic;
    private TextView tv_default_two;
    private Button btn_query;

    //分类列表
    private RadioGroup mRg_order;
    private RadioButton mRb_1,mRb_2,mRb_3,mRb_4;
    //是否 打开接单提醒
    private RadioButton openRadio,closeRadio;
    private RadioGroup mRadiogroup;


    /**
     * Last parsed response; besides the rows it carries unreadproxytab2count, which drives the
     * second-tab badge.
     */
    private CommissionOrderEntity mOrderEntity;
    /**
     * Row list handed to the adapter; initData clears and refills it on each successful response,
     * so it holds the rows of one response at a time.
     */
    private List<CommissionOrderItemEntity> mCoEntities;
    //分页
    public int page ;

    /**
     * Status filter sent with each request; null stands for the first tab with no filter and is
     * the only case in which the badge is recomputed.
     */
    private Integer type = null;

    /**
     * Set by the EventBus handlers and consumed by onResume, so a change reported elsewhere
     * reloads the list once when this screen resumes.
     */
    private boolean isNeedRefresh = false;

    private Toast myToast = null;

    private ClearEditText editView;
    /**
     * Search keyword for the query; it starts null, is set on the IME search action and is reset
     * to empty when the box is cleared.
     */
    private String fuzzyName;
    private BadgeView redpoint1;
    /**
     * True while jdSwitchControl restores the radios after a failed request, so the group listener
     * ignores that programmatic change instead of sending another request.
     */
    private boolean isRevertingSwitch = false;


    @Override
    protected void findViewById() {
        mDefualtView = findViewById(R.id.default_list);
        iv_default_pic = (ImageView) findViewById(R.id.iv_default_pic);
        btn_query = (Button) findViewById(R.id.btn_query);
        tv_default_two = (TextView) findViewById(R.id.tv_default_two);
        iv_default_pic.setBackgroundResource(R.drawable.no_order);
        tv_default_two.setText("暂无订单信息");
        btn_query.setVisibility(View.GONE);

        order_refreshlist = (PullToRefreshListView) findViewById(R.id.order_refreshlist);
        mRg_order = (RadioGroup) findViewById(R.id.rg_order);
        mRb_1 = (RadioButton) findViewById(R.id.rb_1);
        mRb_2 = (RadioButton) findViewById(R.id.rb_2);
        mRb_3 = (RadioButton) findViewById(R.id.rb_3);
        mRb_4 = (RadioButton) findViewById(R.id.rb_4);
        mRadiogroup = (RadioGroup) findViewById(R.id.proxy_mgr_radiogroup);
    }

    @Override
    protected void loadViewLayout() {
        setContentView(R.layout.activity_commission_order_mgr);
        setTitleBarView();
        // Registered here and unregistered in onDestroy; the two calls must stay paired so the bus
        // does not keep a reference to a destroyed activity.
        EventBus.getDefault().register(this);
    }


    public void setTitleBarView() {

        findViewById(R.id.titlebar_back).setOnClickListener(this);
        editView = (ClearEditText) findViewById(R.id.tv_proxy_mgr_search);
        //关键字搜索
        editView.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                boolean isBackKye = false;

                // Only the IME search action reloads with the typed keyword and consumes the
                // event; any other action returns false, so default handling continues.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    fuzzyName = editView.getText().toString().trim();
                    //刷新
                    initData();
                    UIUtils.HideKeyboard(editView);
                    isBackKye = true;
                }
                return isBackKye;
            }
        });

        editView.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
               String des = s.toString();

                // Clearing the box drops both the keyword and the tab filter, selects the first
                // tab, then reloads the unfiltered list.
                if (TextUtils.isEmpty(des)) {
                    fuzzyName = "";
                    type = null;
                    // setChecked on a button that is already checked fires no change, so the first
                    // tab needs a direct initData. Otherwise checking it lets the tab listener do
                    // the reload.
                    if (mRb_1.isChecked()) {
                        initData();
                    } else {
                        mRb_1.setChecked(true);
                    }
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });

        openRadio = (RadioButton) findViewById(R.id.proxy_mgr_open);
        closeRadio = (RadioButton) findViewById(R.id.proxy_mgr_close);
    }

    @Override
    protected void processLogic() {

        mCoEntities = new ArrayList<CommissionOrderItemEntity>();

        // The radios start from the global jiedan_flag: 0 checks close, and any other value checks
        // open.
        int openStatus = AppServerConstant.getInstance().jiedan_flag;

        if (openStatus == 0) {
            closeRadio.setChecked(true);
            openRadio.setChecked(false);
        } else {
            closeRadio.setChecked(false);
            openRadio.setChecked(true);
        }
        initData();
    }

    @Override
    protected void setListener() {

        initRefreshList();

        setRadButtonChange();

        setOnitemClick();

        mRadiogroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // Skips changes made by the rollback in jdSwitchControl.
                if (isRevertingSwitch) {
                    return;
                }

                switch (group.getCheckedRadioButtonId()) {
                    case R.id.proxy_mgr_open://开启接单提醒

                        // Both radios stay disabled for 1000 ms after a toggle, which limits how
                        // fast switch requests can be sent.
                        openRadio.setEnabled(false);
                        closeRadio.setEnabled(false);
                        Toast.makeText(ProxyMgrActivity.this, "打开接单提醒", Toast.LENGTH_SHORT).show();
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                    openRadio.setEnabled(true);
                                    closeRadio.setEnabled(true);
                            }
                        }, 1000);

                        jdSwitchControl(1);
                        break;
                    case R.id.proxy_mgr_close://关闭接单提醒

                        openRadio.setEnabled(false);
                        closeRadio.setEnabled(false);
                        Toast.makeText(ProxyMgrActivity.this, "关闭接单提醒", Toast.LENGTH_SHORT).show();

                        jdSwitchControl(0);
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                openRadio.setEnabled(true);
                                closeRadio.setEnabled(true);
                            }
                        }, 1000);
                        break;
                }
            }
        });

    }

    /**
     * Sends the new state as the last part of the URL, for example GH_JIEDAN_SWITCH followed by 1
     * to open. On success the state is stored in jiedan_flag. On failure the server message is
     * shown and the radio matching the unchanged flag is checked again; with flag 0, a failed open
     * request checks close again.
     */
    public void jdSwitchControl(final int status) {

        String url = APIURL.GH_JIEDAN_SWITCH + status ;

        APIRequest.get(url, new APIRequestListener(this) {

            @Override
            public void onSuccess(APIResult result) {
                AppServerConstant.getInstance().jiedan_flag = status;
            }

            @Override
            public void onGetDataFailed(String msg, int errcode) {
                Toast.makeText(ProxyMgrActivity.this, msg, Toast.LENGTH_SHORT).show();
                // Raised around the re-check so the group listener returns early and no new
                // request goes out.
                isRevertingSwitch = true;
                if (AppServerConstant.getInstance().jiedan_flag == 0) {
                    closeRadio.setChecked(true);
                } else {
                    openRadio.setChecked(true);
                }
                isRevertingSwitch = false;
            }
        });
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {

        }
    }


    /**
     * Does nothing until a response has been parsed. The badge is created lazily on the target_2
     * view and shows the unread count; a count of zero or less hides it but keeps the object for
     * reuse.
     */
    public void initRedPoint() {

        if (mOrderEntity == null) {
            return;
        }

        if (mOrderEntity.unreadproxytab2count > 0) {
            if (redpoint1 == null) {
                redpoint1 = createRedPoint();
                TextView target2 = (TextView) findViewById(R.id.target_2);
                redpoint1.setTargetView(target2);
            }
            redpoint1.setBadgeCount(mOrderEntity.unreadproxytab2count);
            redpoint1.setVisibility(View.VISIBLE);
        } else {
            if (redpoint1 != null) {
                redpoint1.setVisibility(View.INVISIBLE);
            }
        }
    }

    /**
     * Builds a 16 dp square badge with 12 sp text, centred vertically at the right edge of its
     * target.
     */
    public BadgeView createRedPoint(){
        BadgeView redPoint = new BadgeView(this);
        redPoint.setWidth(CommonUtil.dip2px(this, 16));
        redPoint.setHeight(CommonUtil.dip2px(this, 16));
        redPoint.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12f);
        redPoint.setPadding(1,0,1,0);
        redPoint.setBadgeMargin(1, 0, 2, 0);
        redPoint.setBadgeGravity(Gravity.CENTER_VERTICAL | Gravity.RIGHT);
        return redPoint;
    }

    /**
     * isNeedRefresh is cleared before the request, so an event that arrives while the request is
     * running still marks a further reload.
     */
    public void initData(){
        isNeedRefresh = false;

        showProgressDialog("马上好了...");
        APIRequest.get(APIURL.getCommissionType2(type,fuzzyName), new APIRequestListener(ProxyMgrActivity.this) {
            @Override
            public void onSuccess(APIResult result) {

                closeProgressDialog();

                if (result == null) {
                    return;
                }

                // The previous rows are dropped before parsing, so each response replaces the list
                // rather than appending to it.
                if (mCoEntities != null) {
                    mCoEntities.clear();
                }

                mOrderEntity = result.getObj(CommissionOrderEntity.class);

                // With no body or no row list, the default empty view is attached and the existing
                // adapter redraws.
                if (mOrderEntity == null || mOrderEntity.res == null) {

                    order_refreshlist.getRefreshableView().setEmptyView(mDefualtView);

                    if (mCommissionOrderMgrAdapter != null) {
                        mCommissionOrderMgrAdapter.notifyDataSetChanged();
                    }

                } else {

                    if (mOrderEntity.res.size() > 0) {

                        // page counts non-empty loads since the last reset to 0 by a pull-down or
                        // a tab change.
                        page += 1;

                        mCoEntities.addAll(mOrderEntity.res);
                        if (mCommissionOrderMgrAdapter == null) {

                            // When the first load has fewer than 4 rows, the list's more-data
                            // state is turned off before the adapter is attached.
                            if (mCoEntities.size() < 4) {
                                order_refreshlist.setHasMoreData(false);
                            }
                            mCommissionOrderMgrAdapter = new CommissionOrderMgrAdapter(mCoEntities, ProxyMgrActivity.this);
                            order_refreshlist.getRefreshableView().setAdapter(mCommissionOrderMgrAdapter);

                        } else {
                            // Later loads pass the same list back to the adapter and redraw it.
                            mCommissionOrderMgrAdapter.initData(mCoEntities);
                            mCommissionOrderMgrAdapter.notifyDataSetChanged();
                        }

                    } else {

                        // For an empty row list the adapter redraws; with no rows held, it is
                        // given the cleared list and the default view is shown.
                        if (mCommissionOrderMgrAdapter != null) {
                            mCommissionOrderMgrAdapter.notifyDataSetChanged();
                        }

                        if (mCoEntities.size() > 0) {
                            showBaseToast("没有更多数据了");
                        } else {
                            if (mCommissionOrderMgrAdapter != null) {
                                mCommissionOrderMgrAdapter.initData(mCoEntities);
                            }
                            order_refreshlist.getRefreshableView().setEmptyView(mDefualtView);

                        }
                    }
                }

                // Both indicators are completed whichever direction started the load.
                order_refreshlist.onPullDownRefreshComplete();
                order_refreshlist.onPullUpRefreshComplete();
                // Only the unfiltered request refreshes the badge from the response count.
                if (type == null) {
                   initRedPoint();
                }

            }
            @Override
            public void onGetDataFailed(String msg, int errcode) {
                // On failure the previous rows stay on screen; only the dialog and the refresh
                // indicators are closed.
                closeProgressDialog();
                showBaseToast(msg);
                order_refreshlist.onPullDownRefreshComplete();
                order_refreshlist.onPullUpRefreshComplete();
            }
        });
    }

    private void initRefreshList(){
        // Pull-up loading and loading triggered by scrolling are turned off for this list.
        order_refreshlist.setPullLoadEnabled(false);
        order_refreshlist.setScrollLoadEnabled(false);
        order_refreshlist.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                StringUtils.showLastPullTime("commission_order",order_refreshlist);
                // Pull-down records the pull time and resets page to 0 before reloading with the
                // current filters.
                page = 0;
                initData();
            }
            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                // The indicators are completed right after the request starts rather than when its
                // response arrives.
                initData();
                order_refreshlist.onPullDownRefreshComplete();
                order_refreshlist.onPullUpRefreshComplete();
            }
        });
    }

    public void setRadButtonChange() {
        mRg_order.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // Each tab resets page and sets type before reloading: the first tab clears the
                // filter with null, and the others use a CommissionStatus code.
                if (checkedId == mRb_1.getId()) {
                    page = 0;
                    type = null;
                    initData();
                } else if (checkedId == mRb_2.getId()) {
                    page = 0;
                    type = CommissionStatus.HANDLEIND.getCode();
                    initData();
                    // Opening the second tab hides its badge and zeroes the stored count, so
                    // initRedPoint shows the badge again only when a later unfiltered response
                    // brings a new count.
                    if (redpoint1 != null) {
                        redpoint1.setVisibility(View.GONE);
                        if (mOrderEntity != null) {
                            mOrderEntity.unreadproxytab2count = 0;
                        }
                    }
                } else if (checkedId == mRb_3.getId()) {
                    page = 0;
                    type = CommissionStatus.CONFIRMED.getCode();
                    initData();

                } else if (checkedId == mRb_4.getId()) {
                    page = 0;
                    type = CommissionStatus.ASSESS.getCode();
                    initData();
                }
            }
        });
    }

    /**
     * Adjusts the stored unread count by number and redraws the badge, creating it if needed;
     * mOrderEntity must already be set. For example, a count of 2 with isAdd false and number 3
     * gives -1, which hides the badge.
     */
    public void changeRedPoint1Count(boolean isAdd, int number) {
        if (redpoint1 == null) {
            redpoint1 = createRedPoint();
            TextView target2 = (TextView) findViewById(R.id.target_2);
            redpoint1.setTargetView(target2);
        }

        if (isAdd) {
            mOrderEntity.unreadproxytab2count += number;
        } else {
            mOrderEntity.unreadproxytab2count -= number;
        }

        if (mOrderEntity.unreadproxytab2count > 0) {
            redpoint1.setBadgeCount(mOrderEntity.unreadproxytab2count);
            redpoint1.setVisibility(View.VISIBLE);
        } else {
            redpoint1.setVisibility(View.GONE);
        }
    }


    private void setOnitemClick() {
        order_refreshlist.getRefreshableView().setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The clicked row is read from the adapter by position, and its id is passed to
                // ProxyMgrDetailActivity under the extra key id.
                CommissionOrderItemEntity coEntity = (CommissionOrderItemEntity)mCommissionOrderMgrAdapter.getItem(position);
                Intent toIntent = new Intent(mContext, ProxyMgrDetailActivity.class);
                toIntent.putExtra("id", coEntity.id);
                startActivity(toIntent);
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Performs the reload deferred by the EventBus handlers, and clears the flag so it runs
        // once.
        if (isNeedRefresh) {
            isNeedRefresh = false;
            initData();
        }
    }

    @Override
    protected void onDestroy() {
        // myToast is cancelled if set, then the bus registration made in loadViewLayout is removed
        // before the base teardown.
        if (myToast != null) {
            myToast.cancel();
        }
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }
    /**
     * Both subscribers run on the main thread and only set isNeedRefresh, so the reload waits for
     * the next onResume.
     */
    @Subscribe(threadMode = ThreadMode.MainThread)
    public void RefreshOrderListEvent(RefreshProxyOrderListEvent event) {
        if (event != null) {
            isNeedRefresh = true;
        }
    }

    @Subscribe(threadMode = ThreadMode.MainThread)
    public void onOrderEvent(OrderActionEvent orderAction) {
        if (orderAction != null) {
            isNeedRefresh = true;

            orderAction.action.ordinal();
        }
    }


    @Override
    public void showProgressDialog(String message) {
        super.showProgressDialog(message);
    }

    @Override
    public void closeProgressDialog() {
        super.closeProgressDialog();
    }
}
