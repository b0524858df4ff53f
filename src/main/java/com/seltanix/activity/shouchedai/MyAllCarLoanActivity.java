/*
 * Shows the user's car loan orders in a pull-to-refresh list filtered by a status code, with three
 * radio tabs that pick the status and badges that show counts per tab. loadViewLayout binds the
 * views and attaches the adapter and listeners. Each onResume, tab click or pull calls initData,
 * whose response replaces lcoeList, refreshes the adapter, updates the badges and ends the refresh
 * animation.
 */
package com.seltanix.activity.shouchedai;

import android.content.Intent;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.seltanix.R;
import com.seltanix.activity.base.BaseMVPActivity;
import com.seltanix.activity.shouchedai.adapter.MyAllCheDaiAdapter;
import com.seltanix.common.constants.APIURL;
import com.seltanix.common.entity.LoanCarOrderEntity;
import com.seltanix.common.entity.MyLoanCarOrderBean;
import com.seltanix.common.utils.CommonUtil;
import com.seltanix.common.utils.LogUtil;
import com.seltanix.common.utils.StringUtils;
import com.seltanix.network.api.APIRequest;
import com.seltanix.network.api.APIRequestListener;
import com.seltanix.network.api.APIResult;
import com.seltanix.view.ui.PullToRefreshBase;
import com.seltanix.view.ui.PullToRefreshListView;
import com.jauker.widget.BadgeView;

import java.util.ArrayList;
import java.util.List;

public class MyAllCarLoanActivity extends BaseMVPActivity {
    private static final String TAG = MyAllCarLoanActivity.class.getSimpleName();
    @Bind(R.id.my_all_chedai_listView)
    PullToRefreshListView myAllCheDaiListView;
    @Bind(R.id.cdjk_empty_rl)
    RelativeLayout wdcdEmptyView;

    /**
     * Backing list handed to the adapter by reference and filled in place rather than reassigned,
     * so the adapter, the fetch callback and the item click handler all see the same rows.
     */
    private List<LoanCarOrderEntity> lcoeList;
    private MyAllCheDaiAdapter adapter;
    private ListView listView;
    /**
     * Status code sent with the request. 2 is the default and matches the first tab, rb_2; onClick
     * switches it to 1 or 3.
     */
    private int status = 2;
    @Bind(R.id.rb_2)
    RadioButton mRb2;
    @Bind(R.id.rb_3)
    RadioButton mRb3;
    @Bind(R.id.rb_4)
    RadioButton mRb4;

    @Override
    protected void loadViewLayout() {
        setContentView(R.layout.activity_my_all_chedai);
        setTitleBarView(false, "我的车贷", null, null);
        // Views must be bound before setPullListener, which reads myAllCheDaiListView to get its
        // inner ListView and attach the adapter.
        ButterKnife.bind(this);
        lcoeList = new ArrayList<>();
        adapter = new MyAllCheDaiAdapter(lcoeList, this);
        setPullListener();
    }

    @Override
    protected void onResume() {
        super.onResume();
        initData();
    }

    private BadgeView redpoint1;
    private BadgeView redpoint2;
    private BadgeView redpoint3;
    @Bind(R.id.target_2)
    TextView mTarget2;
    @Bind(R.id.target_3)
    TextView mTarget3;
    @Bind(R.id.target_4)
    TextView mTarget4;

    /**
     * Each of the three tabs has its own badge, created lazily on the first positive count and
     * then reused. For example, LOAN_TAB2_COUNT 3 creates redpoint1 on mTarget2 showing 3, and a
     * later response with 0 makes it INVISIBLE rather than removing it. A null bean changes
     * nothing.
     */
    public void initRedPoint(MyLoanCarOrderBean myLoanCarOrderBean) {
        if (myLoanCarOrderBean != null) {
            if (myLoanCarOrderBean.LOAN_TAB2_COUNT > 0) {
                if (this.redpoint1 == null) {
                    this.redpoint1 = createRedPoint();
                    this.redpoint1.setTargetView(mTarget2);
                }
                this.redpoint1.setBadgeCount(myLoanCarOrderBean.LOAN_TAB2_COUNT);
                this.redpoint1.setVisibility(View.VISIBLE);
            } else if (redpoint1 != null) {
                this.redpoint1.setVisibility(View.INVISIBLE);
            }

            if (myLoanCarOrderBean.LOAN_TAB3_COUNT_UNREAD > 0) {
                if (this.redpoint2 == null) {
                    this.redpoint2 = createRedPoint();
                    this.redpoint2.setTargetView(mTarget3);
                }
                this.redpoint2.setBadgeCount(myLoanCarOrderBean.LOAN_TAB3_COUNT_UNREAD);
                this.redpoint2.setVisibility(View.VISIBLE);
            } else if (redpoint2 != null) {
                this.redpoint2.setVisibility(View.INVISIBLE);
            }

            if (myLoanCarOrderBean.LOAN_TAB4_COUNT_UNREAD > 0) {
                if (this.redpoint3 == null) {
                    this.redpoint3 = createRedPoint();
                    this.redpoint3.setTargetView(mTarget4);
                }
                this.redpoint3.setBadgeCount(myLoanCarOrderBean.LOAN_TAB4_COUNT_UNREAD);
                this.redpoint3.setVisibility(View.VISIBLE);
            } else if (redpoint3 != null) {
                this.redpoint3.setVisibility(View.INVISIBLE);
            }
        }
    }

    /**
     * Builds a 16dp square badge with 12sp text, centred vertically at the right of whatever view
     * it is later attached to. CommonUtil converts the dp values to pixels, so the size scales
     * with screen density.
     */
    public BadgeView createRedPoint() {
        BadgeView redpoint = new BadgeView(this);
        redpoint.setWidth(CommonUtil.dip2px(this, 16));
        redpoint.setHeight(CommonUtil.dip2px(this, 16));
        redpoint.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
        redpoint.setPadding(1, 0, 1, 0);
        redpoint.setBadgeMargin(1, 0, 2, 0);
        redpoint.setBadgeGravity(Gravity.CENTER | Gravity.RIGHT);
        return redpoint;
    }

    private void initData() {
        showProgressDialog("马上好了...");
        // Status is appended as a query parameter, so with status 1 the request goes to
        // MYALLHUANKUANlIST followed by &status=1.
        APIRequest.get(APIURL.MYALLHUANKUANlIST + "&status=" + status, new APIRequestListener(this) {
            @Override
            public void onSuccess(APIResult result) {
                closeProgressDialog();
                // Clearing before parsing makes each response replace the rows rather than append
                // to them, whichever branch runs below.
                lcoeList.clear();
                try {
                    if (result == null) {
                        listView.setEmptyView(wdcdEmptyView);
                        adapter.notifyDataSetChanged();
                    } else {
                        MyLoanCarOrderBean myLoanCarOrderBean = result.getObj(MyLoanCarOrderBean.class);
                        // A bean with a null lcoe throws here and is handled by the catch block,
                        // which shows the empty view in the same way as an empty list.
                        if (myLoanCarOrderBean == null || myLoanCarOrderBean.lcoe.size() == 0) {
                            listView.setEmptyView(wdcdEmptyView);
                            adapter.notifyDataSetChanged();
                        } else {
                            lcoeList.addAll(myLoanCarOrderBean.lcoe);
                            adapter.notifyDataSetChanged();
                        }
                        // Runs for empty results too, so the tab counts refresh even when the
                        // current tab has no rows.
                        initRedPoint(myLoanCarOrderBean);
                        // The null check covers a response that arrives after onDestroy has
                        // unbound the views.
                        if (myAllCheDaiListView != null) {
                            myAllCheDaiListView.onPullDownRefreshComplete();
                            myAllCheDaiListView.onPullUpRefreshComplete();
                        }
                    }
                } catch (Exception e) {
                    LogUtil.e(TAG, e.getMessage());
                    listView.setEmptyView(wdcdEmptyView);
                    adapter.notifyDataSetChanged();
                    if (myAllCheDaiListView != null) {
                        myAllCheDaiListView.onPullDownRefreshComplete();
                        myAllCheDaiListView.onPullUpRefreshComplete();
                    }
                }
            }

            @Override
            public void onGetDataFailed(String content, int responseCode) {
                closeProgressDialog();
                Toast.makeText(MyAllCarLoanActivity.this, "请检查网络连接", Toast.LENGTH_SHORT).show();
                if (myAllCheDaiListView != null) {
                    myAllCheDaiListView.onPullDownRefreshComplete();
                    myAllCheDaiListView.onPullUpRefreshComplete();
                }
            }
        });
    }

    private void setPullListener() {
        // listView is assigned only here, and the fetch callbacks use it for setEmptyView, so this
        // must run before initData's response arrives.
        listView = myAllCheDaiListView.getRefreshableView();
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(MyAllCarLoanActivity.this, CheDaiDetailActivity.class);
                // The clicked row is looked up by position in lcoeList and passed to
                // CheDaiDetailActivity as a Serializable extra under the key object.
                LoanCarOrderEntity loanCarOrderEntity = lcoeList.get(position);
                Bundle bunder = new Bundle();
                bunder.putSerializable("object", loanCarOrderEntity);
                intent.putExtras(bunder);
                startActivity(intent);
            }
        });
        myAllCheDaiListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                StringUtils.showLastPullTime("wodechedai", myAllCheDaiListView);
                // Pull down empties the list at once, so the old rows vanish while loading. Pull
                // up skips that step and reloads the same status, which also replaces the rows
                // once the response is in.
                lcoeList.clear();
                adapter.notifyDataSetChanged();
                initData();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                initData();
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        ButterKnife.unbind(this);
    }

    @OnClick({R.id.rb_2, R.id.rb_3, R.id.rb_4})
    @Override
    public void onClick(View v) {
        // Base-class handling runs before the tab switch. The tabs map to status codes 2, 1 and 3
        // in that order, and any other id changes nothing and starts no reload.
        super.onClick(v);
        switch (v.getId()) {
            case R.id.rb_2:
                status = 2;
                initData();
                break;
            case R.id.rb_3:
                status = 1;
                initData();
                break;
            case R.id.rb_4:
                status = 3;
                initData();
                break;
        }
    }
}
