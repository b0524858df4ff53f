/*
 * Shows three tappable rows, each of which logs an analytics event and opens a different activity,
 * above three bound count views. Every time the screen resumes, it requests the order summary. A
 * non-null reply is parsed into OrderListEntity and handed to setData, unless the activity is
 * already finishing. A failed request only shows its message as a toast.
 */
package com.seltanix.activity.order;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.seltanix.R;
import com.seltanix.activity.base.BaseMVPActivity;
import com.seltanix.activity.customer.BanLiGuoHuActivity;
import com.seltanix.activity.customer.BanLiQianChuActivity;
import com.seltanix.activity.customer.BanLiYearCheckActivity;
import com.seltanix.common.constants.APIURL;
import com.seltanix.common.entity.OrderListEntity;
import com.seltanix.network.api.APIRequest;
import com.seltanix.network.api.APIRequestListener;
import com.seltanix.network.api.APIResult;
import com.umeng.analytics.MobclickAgent;

public class DaibanActivity extends BaseMVPActivity {

    /**
     * Filled by the generated view binder during ButterKnife.bind in loadViewLayout.
     */
    @Bind(R.id.order_guohudaiban_count_tv)
    TextView mOrderGuohudaibanCountTv;
    @Bind(R.id.order_nianshendaiban_count_tv)
    TextView mOrderNianshendaibanCountTv;
    @Bind(R.id.order_qianchudaiban_count_tv)
    TextView mOrderQianchudaibanCountTv;

    /**
     * Overwritten by every non-null reply, and set to null when parsing yields nothing; the UI is
     * only updated when it is non-null.
     */
    OrderListEntity mEntity;

    @Override
    protected void loadViewLayout() {
        setContentView(R.layout.activity_daiban);
        setTitleBarView(false, "代办业务", null, null);
        // Binding must come after setContentView, because the binder's required lookups throw if
        // the rows and count views are not yet in the layout.
        ButterKnife.bind(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloading here rather than once at creation refreshes the data whenever the screen
        // returns to the foreground, for example after one of the launched activities closes.
        initData();
    }

    public void initData() {
        APIRequest.get(APIURL.ORDERSUM, new APIRequestListener(this) {
            @Override
            public void onSuccess(APIResult result) {
                if (result != null) {
                    mEntity = result.getObj(OrderListEntity.class);
                    // Skips the UI update when the reply arrives after the activity has begun
                    // closing.
                    if (mEntity != null && !isFinishing()) {
                        setData();
                    }
                }
            }

            @Override
            public void onGetDataFailed(final String msg, int code) {
                // The toast is posted through runOnUiThread, so it is shown on the main thread
                // whichever thread delivers the failure.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        showBaseToast(msg);
                    }
                });
            }
        });
    }
    private void setData() {
    }

    /**
     * One handler serves all three rows: the clicked view's id picks the analytics event name and
     * the activity class, which is started from mContext.
     */
    @OnClick({R.id.order_guohudaiban_rl, R.id.order_nianshendaiban_rl, R.id.order_qianchudaiban_rl})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.order_guohudaiban_rl:
                MobclickAgent.onEvent(mContext, "tool_transfer");
                Intent guohuIntent = new Intent(mContext,BanLiGuoHuActivity.class);
                // Only the first row's target receives the boolean extra "first", set to true.
                guohuIntent.putExtra("first",true);
                mContext.startActivity(guohuIntent);
                break;
            case R.id.order_nianshendaiban_rl:
                MobclickAgent.onEvent(mContext, "tool_yearCheck");
                Intent yearcheckIntent = new Intent(mContext,BanLiYearCheckActivity.class);
                mContext.startActivity(yearcheckIntent);
                break;
            case R.id.order_qianchudaiban_rl:
                MobclickAgent.onEvent(mContext, "tool_moveOut");
                Intent qianchuIntent = new Intent(mContext,BanLiQianChuActivity.class);
                mContext.startActivity(qianchuIntent);
                break;
        }
    }
}
