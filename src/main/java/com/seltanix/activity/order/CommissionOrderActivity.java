package com.seltanix.activity.order;

import android.content.Intent;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.seltanix.R;
import com.seltanix.activity.base.BaseActivity;
import com.seltanix.activity.order.adapter.CommissionOrderAdapter;
import com.seltanix.activity.order.event.OrderActionEvent;
import com.seltanix.activity.order.event.RefreshProxyOrderListEvent;
import com.seltanix.activity.order.guohuproxydetail.GuoHuProxyDetailActivity;
import com.seltanix.activity.order.wzproxydetial.WZProxyDetailActivity;
import com.seltanix.common.constants.APIURL;
import com.seltanix.common.entity.CommissionOrderEntity;
import com.seltanix.common.entity.CommissionOrderItemEntity;
import com.seltanix.common.utils.CommonUtil;
import com.seltanix.common.utils.StringUtils;
import com.seltanix.network.api.APIRequest;
import com.seltanix.network.api.APIRequestListener;
import com.seltanix.network.api.APIResult;
import com.seltanix.view.ui.PullToRefreshBase;
import com.seltanix.view.ui.PullToRefreshListView;
import com.jauker.widget.BadgeView;

import de.greenrobot.event.EventBus;
import de.greenrobot.event.Subscribe;
import de.greenrobot.event.ThreadMode;

import java.util.ArrayList;
import java.util.List;

/**
 * Lists proxy orders in four tabs and keeps unread badges on tabs 2 to 4 in step with order events
 * posted from other screens.
 */
public class CommissionOrderActivity extends BaseActivity {

    public int sell_page;
    private PullToRefreshListView order_refreshlist;
    private CommissionOrderAdapter mCommissionOrderAdapter;
    private List<CommissionOrderItemEntity> mCoEntities;
    private View mDefualtView;
    private Button btn_query;
    private TextView tv_default_two;
    private ImageView iv_default_pic;
    private int mProxyType;

    private RadioGroup mRg_order;
    private RadioButton mRb_1, mRb_2, mRb_3, mRb_4;
    /**
     * Null selects the first, unfiltered tab; otherwise it holds a CommissionStatus code sent as
     * the filter. Only unfiltered responses carry the badge counts.
     */
    private Integer type = null;
    private CommissionOrderEntity mOrderEntity; // 代办订单返回是，含有小红点数目
    private CommissionOrderEntity mOtherEntity; // 除了第一个页面返回的，根据type刷新数据之后返回的对象，不带小红点数目
    /**
     * Set by bus events and consumed in onResume, so the list reloads once when this screen comes
     * back to the front.
     */
    private boolean isNeedRefresh = false;

    // 代办订单现在分类有依次4个，第2、3、4个需要有小红点提醒
    private BadgeView redpoint1, redpoint2, redpoint3;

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
    }

    @Override
    protected void loadViewLayout() {
        setContentView(R.layout.activity_commission_order);
        setTitleBarView(false, "代办订单", null, null);
        EventBus.getDefault().register(this);
    }

    @Override
    protected void processLogic() {
        mCoEntities = new ArrayList<CommissionOrderItemEntity>();
        // A missing extra yields 0, which initData treats as no orders and never sends a request
        // for.
        mProxyType = getIntent().getIntExtra("proxyType", 0);
        initData();
    }

    @Override
    protected void setListener() {
        initRefreshList();
        setRadButtonChange();
        setOnitemClick();
    }

    /**
     * Does nothing until an unfiltered response has set mOrderEntity. Each badge is created the
     * first time its count is positive and is afterwards only shown or hidden, so the same view is
     * reused.
     */
    public void initRedPoint() {
        if (mOrderEntity != null) {
            //第2个Tab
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

            //第3个Tab
            if (mOrderEntity.proxytab3count > 0) {
                if (redpoint2 == null) {
                    redpoint2 = createRedPoint();
                    TextView target3 = (TextView) findViewById(R.id.target_3);
                    redpoint2.setTargetView(target3);
                }
                redpoint2.setBadgeCount(mOrderEntity.proxytab3count);
                redpoint2.setVisibility(View.VISIBLE);

            } else {
                if (redpoint2 != null) {
                    redpoint2.setVisibility(View.INVISIBLE);
                }
            }

            //第4个Tab
            if (mOrderEntity.proxytab4count > 0) {
                if (redpoint3 == null) {
                    redpoint3 = createRedPoint();
                    TextView target4 = (TextView) findViewById(R.id.target_4);
                    redpoint3.setTargetView(target4);
                }
                redpoint3.setBadgeCount(mOrderEntity.proxytab4count);
                redpoint3.setVisibility(View.VISIBLE);
            } else {
                if (redpoint3 != null) {
                    redpoint3.setVisibility(View.INVISIBLE);
                }
            }

        }
    }

    /**
     * A 16dp square badge with 12sp text, placed at the right of its target and centered
     * vertically.
     */
    public BadgeView createRedPoint() {
        BadgeView redPoint = new BadgeView(this);
        redPoint.setWidth(CommonUtil.dip2px(this, 16));
        redPoint.setHeight(CommonUtil.dip2px(this, 16));
        redPoint.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
        redPoint.setPadding(1, 0, 1, 0);
        redPoint.setBadgeMargin(1, 0, 2, 0);
        redPoint.setBadgeGravity(Gravity.CENTER | Gravity.RIGHT);
        return redPoint;
    }

    /**
     * Reloads the current tab from scratch. The list is cleared on every success, so each response
     * replaces the rows rather than appending to them.
     */
    public void initData() {
        if (mProxyType == 0) {
            showBaseToast("没有订单哦");
            return;
        }
        // Cleared here so that onResume does not repeat a reload already under way.
        isNeedRefresh = false;
        showProgressDialog("马上好了...");
        APIRequest.get(APIURL.getCommissionType(mProxyType, type), new APIRequestListener(this) {
            @Override
            public void onSuccess(APIResult result) {
                closeProgressDialog();
                if (result != null) {
                    if (mCoEntities != null) {
                        mCoEntities.clear();
                    }
                    ArrayList<CommissionOrderItemEntity> main_datas = null;
                    // Only the unfiltered response is stored in mOrderEntity, which keeps the
                    // badge counts intact while filtered tabs are being viewed.
                    if (type == null) {
                        mOrderEntity = result.getObj(CommissionOrderEntity.class);
                        if (mOrderEntity != null) {
                            main_datas = (ArrayList<CommissionOrderItemEntity>) mOrderEntity.res;
                        }
                    } else {
                        mOtherEntity = result.getObj(CommissionOrderEntity.class);
                        if (mOtherEntity != null) {
                            main_datas = (ArrayList<CommissionOrderItemEntity>) mOtherEntity.res;
                        }
                    }
                    if (main_datas != null) {
                        if (main_datas.size() > 0) {
                            // sell_page counts non-empty responses; pull-down and every tab switch
                            // reset it to 0.
                            sell_page++;
                            mCoEntities.addAll(main_datas);
                            if (mCommissionOrderAdapter == null) {
                                // Checked only when the adapter is first created: with fewer than
                                // 4 rows on that load, the list reports that no more data exists.
                                if(mCoEntities.size() < 4) {
                                    order_refreshlist.setHasMoreData(false);
                                }
                                mCommissionOrderAdapter = new CommissionOrderAdapter(mCoEntities, CommissionOrderActivity.this);
                                order_refreshlist.getRefreshableView().setAdapter(mCommissionOrderAdapter);
                            } else {
                                mCommissionOrderAdapter.initData(mCoEntities);
                                mCommissionOrderAdapter.notifyDataSetChanged();
                            }
                        } else {
                            if(mCommissionOrderAdapter != null) {
                                mCommissionOrderAdapter.notifyDataSetChanged();
                            }

                            if (mCoEntities.size() > 0) {
                                showBaseToast("没有更多数据了");
                            } else {
                                if (mCommissionOrderAdapter != null) {
                                    mCommissionOrderAdapter.initData(mCoEntities);
                                }
                                order_refreshlist.getRefreshableView().setEmptyView(mDefualtView);
                            }
                        }
                    } else {
                        order_refreshlist.getRefreshableView().setEmptyView(mDefualtView);
                        if (mCommissionOrderAdapter != null) {
                            mCommissionOrderAdapter.notifyDataSetChanged();
                        }
                    }

                    order_refreshlist.onPullDownRefreshComplete();
                    order_refreshlist.onPullUpRefreshComplete();
                    // Badges are refreshed only from unfiltered responses, because filtered ones
                    // carry no counts.
                    if (type == null) {
                        initRedPoint();
                    }
                }
            }

            @Override
            public void onGetDataFailed(String msg, int code) {
                closeProgressDialog();
                showBaseToast(msg);
                order_refreshlist.onPullDownRefreshComplete();
                order_refreshlist.onPullUpRefreshComplete();
            }
        });
    }

    private void initRefreshList() {
        // Loading more by pull-up or scrolling is switched off; only pull-down refresh is active.
        order_refreshlist.setPullLoadEnabled(false);
        order_refreshlist.setScrollLoadEnabled(false);
        // 设置操作监听
        order_refreshlist.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                // 显示最后更新时间
                StringUtils.showLastPullTime("commission_order", order_refreshlist);
                sell_page = 0;
                initData();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                initData();
                // The refresh indicators are closed at once, before the response arrives.
                order_refreshlist.onPullDownRefreshComplete();
                order_refreshlist.onPullUpRefreshComplete();
            }
        });
    }

    public void setRadButtonChange() {
        mRg_order.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                if (checkedId == mRb_1.getId()) {
                    sell_page = 0;
                    type = null;
                    initData();
                } else if (checkedId == mRb_2.getId()) {
                    sell_page = 0;
                    type = CommissionStatus.HANDLEIND.getCode();
                    initData();
                    if (redpoint1 != null) {
                        // Opening tab 2 marks its unread orders as seen locally. The zeroed count
                        // lasts until the next unfiltered load replaces mOrderEntity.
                        redpoint1.setVisibility(View.GONE);
                        if (mOrderEntity != null) {
                            mOrderEntity.unreadproxytab2count = 0;
                        }
                    }
                } else if (checkedId == mRb_3.getId()) {
                    sell_page = 0;
                    type = CommissionStatus.CONFIRMED.getCode();
                    initData();
                } else if (checkedId == mRb_4.getId()) {
                    sell_page = 0;
                    type = CommissionStatus.ASSESS.getCode();
                    initData();
                }
            }
        });
    }

    /**
     * Adjusts the tab 2 unread badge by number. mOrderEntity must already be set by an unfiltered
     * load, because it is dereferenced unchecked. A count that reaches 0 or below hides the badge,
     * e.g. 1 - 1 = 0.
     */
    public void changeRedPoint1Count(boolean isAdd, int number) {
        if (redpoint1 == null) {
            redpoint1 = createRedPoint();
            TextView target2 = (TextView) findViewById(R.id.target_2);
            redpoint1.setTargetView(target2);
        }
        if (isAdd) {
            mOrderEntity.unreadproxytab2count = mOrderEntity.unreadproxytab2count + number;
        } else {
            mOrderEntity.unreadproxytab2count = mOrderEntity.unreadproxytab2count - number;
        }
        if (mOrderEntity.unreadproxytab2count > 0) {
            redpoint1.setBadgeCount(mOrderEntity.unreadproxytab2count);
            redpoint1.setVisibility(View.VISIBLE);
        } else {
            redpoint1.setVisibility(View.GONE);
        }
    }

    /**
     * Same as changeRedPoint1Count, for the tab 3 count proxytab3count.
     */
    public void changeRedPoint2Count(boolean isAdd, int number) {
        if (redpoint2 == null) {
            redpoint2 = createRedPoint();
            TextView target3 = (TextView) findViewById(R.id.target_3);
            redpoint2.setTargetView(target3);
        }
        if (isAdd) {
            mOrderEntity.proxytab3count = mOrderEntity.proxytab3count + number;
        } else {
            mOrderEntity.proxytab3count = mOrderEntity.proxytab3count - number;
        }
        if (mOrderEntity.proxytab3count > 0) {
            redpoint2.setBadgeCount(mOrderEntity.proxytab3count);
            redpoint2.setVisibility(View.VISIBLE);
        } else {
            redpoint2.setVisibility(View.GONE);
        }
    }

    /**
     * Same as changeRedPoint1Count, for the tab 4 count proxytab4count.
     */
    public void changeRedPoint3Count(boolean isAdd, int number) {
        if (redpoint3 == null) {
            redpoint3 = createRedPoint();
            TextView target4 = (TextView) findViewById(R.id.target_4);
            redpoint3.setTargetView(target4);
        }
        if (isAdd) {
            mOrderEntity.proxytab4count = mOrderEntity.proxytab4count + number;
        } else {
            mOrderEntity.proxytab4count = mOrderEntity.proxytab4count - number;
        }
        if (mOrderEntity.proxytab4count > 0) {
            redpoint3.setBadgeCount(mOrderEntity.proxytab4count);
            redpoint3.setVisibility(View.VISIBLE);
        } else {
            redpoint3.setVisibility(View.GONE);
        }
    }

    private void setOnitemClick() {
        order_refreshlist.getRefreshableView().setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // coEntity.type picks the detail screen. Any type other than 1, 2, 3 or 5 leaves
                // toIntent null and only shows a toast.
                CommissionOrderItemEntity coEntity = (CommissionOrderItemEntity) mCommissionOrderAdapter.getItem(position);
                Intent toIntent = null;
                if (coEntity.type == 1) { // 年审
                    toIntent = new Intent(mContext, GuoHuProxyDetailActivity.class);
                    toIntent.putExtra("isfirstEnter", false);
                } else if (coEntity.type == 2) { // 违章
                    toIntent = new Intent(mContext, WZProxyDetailActivity.class);
                } else if (coEntity.type == 3 || coEntity.type == 5) { // 过户（type 5 不按过户处理）
                    toIntent = new Intent(mContext, GuoHuProxyDetailActivity.class);
                    toIntent.putExtra("isfirstEnter", false);
                    if (coEntity.type == 5) {
                        // isguohu is true only for type 3; type 5 opens the same detail screen
                        // with it false.
                        toIntent.putExtra("isguohu", false);
                    } else {
                        toIntent.putExtra("isguohu", true);
                    }
                }
                if (toIntent == null) {
                    showBaseToast("订单类型错误");
                } else {
                    toIntent.putExtra("id", coEntity.id);
                    startActivity(toIntent);
                }
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The flag is cleared before reloading, so one event triggers one reload.
        if (isNeedRefresh) {
            isNeedRefresh = false;
            initData();
        }
    }

    @Override
    protected void onDestroy() {
        // Pairs with the registration in loadViewLayout; without it the bus would keep a reference
        // to the destroyed activity and keep delivering to it.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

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
            switch (orderAction.action) {
                case WZ_PAY:
                    changeRedPoint2Count(false, 1);
                    changeRedPoint1Count(true, 1);
                    break;
                case CANCEL_IN_PAY:
                    changeRedPoint2Count(false, 1);
                    break;
                case CANCEL_IN_BUFEI:
                case GUOHU_BUFEI:
                    changeRedPoint2Count(false, 1); // 修改红点
                    break;
                case YEARCHECK_BUFEI:
                    changeRedPoint2Count(false, 1);
                    break;
                case WZ_BUFEI:
                    changeRedPoint2Count(false, 1);
                    changeRedPoint1Count(true, 1);
                    break;
                case MAKESURE:
                    changeRedPoint2Count(false, 1);
                    changeRedPoint3Count(true, 1);
                    break;
                case APPRAISE:
                    changeRedPoint3Count(false, 1);
                    break;
                case DELETE_NOT_APPRAISE:
                    changeRedPoint3Count(false, 1);
                    break;
            }
        }
    }

    @Override
    public void showProgressDialog(String msg) {
        super.showProgressDialog(msg);
    }

    @Override
    public void closeProgressDialog() {
        super.closeProgressDialog();
    }
}
