/*
 * Shows an order summary screen with eight rows, each with a count and a red-point indicator, and
 * opens a per-type list when a row is tapped. loadViewLayout inflates the layout and binds the
 * views. Every onResume calls initData, which fetches the summary list from ORDERSUM and stores it
 * in mEntity; setData then copies it into the views. setData reads the list by position, so the
 * server's order of entries decides which row each entry fills. Taps go to onViewClicked, which
 * starts the matching activity and adds an extra for some rows.
 */
package com.seltanix.activity.order;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.seltanix.R;
import com.seltanix.activity.base.BaseMVPActivity;
import com.seltanix.activity.cusloan.CustomerLoanListActivity;
import com.seltanix.activity.home.BaoYangListActivity;
import com.seltanix.activity.shouchedai.MyAllCarLoanActivity;
import com.seltanix.common.constants.APIURL;
import com.seltanix.common.entity.MyOrderStatu;
import com.seltanix.network.api.APIRequest;
import com.seltanix.network.api.APIRequestListener;
import com.seltanix.network.api.APIResult;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;

public class OrderListManagerActivity2 extends BaseMVPActivity {

    @Bind(R.id.order_shouchedai_count_tv)
    TextView mOrderShouchedaiCountTv;   // 售车贷 数量
    @Bind(R.id.order_gouchefenqi_count_tv)
    TextView mOrderGouchefenqiCountTv; // 购车分期 数量
    @Bind(R.id.order_salecar_count_tv)
    TextView mOrderSalecarCountTv; // 卖车订单 数量
    @Bind(R.id.order_buycar_count_tv)
    TextView mOrderBuycarCountTv;  // 买车订单 数量
    @Bind(R.id.order_guohudaiban_count_tv)
    TextView mOrderGuohudaibanCountTv;  // 过户代办 数量
    @Bind(R.id.order_nianshendaiban_count_tv)
    TextView mOrderNianshendaibanCountTv;  // 年审代办 数量
    @Bind(R.id.order_qianchudaiban_count_tv)
    TextView mOrderQianchudaibanCountTv;  // 迁出代办 数量
    @Bind(R.id.order_4sbaoyang_count_tv)
    TextView mOrder4sbaoyangCountTv;  //  4S保养 数量


    @Bind(R.id.order_shouchedai_redpoint_iv)
    ImageView mOrderShouchedaiRedpointIv;   // 售车贷 是否显示红点
    @Bind(R.id.order_gouchefenqi_redpoint_iv)
    ImageView mOrderGouchefenqiRedpointIv; // 购车分期 是否显示红点
    @Bind(R.id.order_salecar_redpoint_iv)
    ImageView mOrderSalecarRedpointIv; // 卖车订单 是否显示红点
    @Bind(R.id.order_buycar_redpoint_iv)
    ImageView mOrderBuycarRedpointIv;  // 买车订单 是否显示红点
    @Bind(R.id.order_guhudaiban_redpoint_iv)
    ImageView mOrderGuhudaibanRedpointIv;  // 过户代办 是否显示红点
    @Bind(R.id.order_nianshendaiban_redpoint_iv)
    ImageView mOrderNianshendaibanRedpointIv;  // 年审代办 是否显示红点
    @Bind(R.id.order_qianchudaiban_redpoint_iv)
    ImageView mOrderQianchudaibanRedpointIv;  // 迁出代办 是否显示红点
    @Bind(R.id.order_4sbaoyang_redpoint_iv)
    ImageView mOrder4sbaoyangRedpointIv;  //  4S保养 是否显示红点
    /**
     * Holds the summary entries from the last successful fetch, in server order. It is null until
     * then and is replaced on each fetch, never changed in place.
     */
    private List<MyOrderStatu> mEntity;



    @Override
    protected void loadViewLayout() {
        // setContentView must come before ButterKnife.bind, because bind looks up every required
        // view in this layout and would fail on an empty window.
        setContentView(R.layout.activity_order2);
        setTitleBarView(false, "我的订单", null, null);
        ButterKnife.bind(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Fetching here instead of in onCreate refreshes the counts and red points each time the
        // user comes back from one of the list screens opened below.
        initData();
    }

    public void initData() {
        // The request answers through these listener callbacks. The views keep their previous
        // values until a success with a non-empty list arrives.
        APIRequest.get(APIURL.ORDERSUM, new APIRequestListener(this) {
            @Override
            public void onSuccess(APIResult result) {
                if (result != null) {
                    // The anonymous TypeToken subclass keeps the generic type
                    // ArrayList<MyOrderStatu> at runtime, which a plain class literal would lose
                    // through erasure, so the array can be read as MyOrderStatu elements.
                    TypeToken<ArrayList<MyOrderStatu>> myOrderStatu = new TypeToken<ArrayList<MyOrderStatu>>() {
                    };
                    mEntity = result.getArray(myOrderStatu);
                    // An empty list leaves the views as they are, showing whatever the layout or
                    // an earlier fetch put there.
                    if (mEntity.size() > 0 ) {
                        setData();
                    }
                }
            }

            @Override
            public void onGetDataFailed(final String msg, final int code) {
                // runOnUiThread makes the toast run on the main thread, whichever thread calls
                // this method.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        showBaseToast(msg);
                    }
                });
            }
        });
    }

    /**
     * Entries map to rows by index: 0 shouchedai, 1 gouchefenqi, 2 salecar, 3 buycar, 4
     * guohudaiban, 5 nianshendaiban, 6 qianchudaiban, 7 4sbaoyang. Reordering the server list or
     * these lines puts data in the wrong row.
     */
    private void setData() {
        // Appending "" turns the count into a String, so the text overload of setText is used.
        mOrderShouchedaiCountTv.setText(mEntity.get(0).count + "");
        // Only a hongdian of exactly 1 shows the point. Any other value, for example 0 or 2, hides
        // it with GONE, which also frees its layout space.
        mOrderShouchedaiRedpointIv.setVisibility( mEntity.get(0).hongdian==1?View.VISIBLE:View.GONE);

        mOrderGouchefenqiCountTv.setText(mEntity.get(1).count + "");
        mOrderGouchefenqiRedpointIv.setVisibility( mEntity.get(1).hongdian==1?View.VISIBLE:View.GONE);

        mOrderSalecarCountTv.setText(mEntity.get(2).count + "");
        mOrderSalecarRedpointIv.setVisibility( mEntity.get(2).hongdian==1?View.VISIBLE:View.GONE);

        mOrderBuycarCountTv.setText(mEntity.get(3).count + "");
        mOrderBuycarRedpointIv.setVisibility( mEntity.get(3).hongdian==1?View.VISIBLE:View.GONE);

        mOrderGuohudaibanCountTv.setText(mEntity.get(4).count + "");
        mOrderGuhudaibanRedpointIv.setVisibility( mEntity.get(4).hongdian==1?View.VISIBLE:View.GONE);

        mOrderNianshendaibanCountTv.setText(mEntity.get(5).count + "");
        mOrderNianshendaibanRedpointIv.setVisibility( mEntity.get(5).hongdian==1?View.VISIBLE:View.GONE);

        mOrderQianchudaibanCountTv.setText(mEntity.get(6).count + "");
        mOrderQianchudaibanRedpointIv.setVisibility( mEntity.get(6).hongdian==1?View.VISIBLE:View.GONE);

        mOrder4sbaoyangCountTv.setText(mEntity.get(7).count + "");
        mOrder4sbaoyangRedpointIv.setVisibility( mEntity.get(7).hongdian==1?View.VISIBLE:View.GONE);

    }


    /**
     * These eight ids share one handler. Adding a row means adding its id to this list and a case
     * to the switch below.
     */
    @OnClick({R.id.order_guohudaiban_rl, R.id.order_nianshendaiban_rl, R.id.order_qianchudaiban_rl, R.id.order_shouchedai_rl, R.id.order_gouchefenqi_rl, R.id.order_salecar_rl, R.id.order_buycar_rl, R.id.order_4sbaoyang_rl})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.order_shouchedai_rl:
                IntentTo(MyAllCarLoanActivity.class);
                break;
            case R.id.order_gouchefenqi_rl:
                // Unlike the IntentTo rows, this case and the three agency cases build their
                // Intent by hand so they can attach an extra.
                Intent intent_gouchefenqi = new Intent(mContext, CustomerLoanListActivity.class);
                intent_gouchefenqi.putExtra("isAdmin", 1);
                startActivity(intent_gouchefenqi);
                break;
            case R.id.order_salecar_rl:
                IntentTo(SellerOrderActivity2.class);
                break;
            case R.id.order_buycar_rl:
                IntentTo(BuyCarOrderActivity2.class);
                break;
            case R.id.order_guohudaiban_rl:
                // The three agency rows open the same CommissionOrderActivity and differ only in
                // proxyType: 3 here, 1 for nianshendaiban and 5 for qianchudaiban.
                Intent intent_guohudaiban = new Intent(this, CommissionOrderActivity.class);
                intent_guohudaiban.putExtra("proxyType", 3);
                startActivity(intent_guohudaiban);
                break;
            case R.id.order_nianshendaiban_rl:
                Intent intent_nianshendaiban = new Intent(this, CommissionOrderActivity.class);
                intent_nianshendaiban.putExtra("proxyType", 1);
                startActivity(intent_nianshendaiban);
                break;
            case R.id.order_qianchudaiban_rl:
                Intent intent_qianchudaiban = new Intent(this, CommissionOrderActivity.class);
                intent_qianchudaiban.putExtra("proxyType", 5);
                startActivity(intent_qianchudaiban);
                break;
            case R.id.order_4sbaoyang_rl:
                IntentTo(BaoYangListActivity.class);
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        ButterKnife.bind(this);
    }
}
