/*
 * Fills the pop_hongbao_show layout with an amount, an order number and a model name taken from
 * the launching Intent's string extras, and finishes when the close icon is tapped. Views are
 * bound through ButterKnife both in findViewById and after super.onCreate.
 */
package com.seltanix.activity.wallet;

import android.os.Bundle;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.seltanix.R;
import com.seltanix.activity.base.BaseActivity;

public class GetHongBaoActivity extends BaseActivity {
  @Bind(R.id.tv_money)
  TextView mTvMoney;
  @Bind(R.id.tv_order_num)
  TextView mTvOrderNum;
  @Bind(R.id.tv_brand_name)
  TextView mTvBrandName;

  @Override protected void findViewById() {
    ButterKnife.bind(this);
  }

  @Override protected void loadViewLayout() {
    setContentView(R.layout.pop_hongbao_show);
  }

  @Override protected void processLogic() {
    String amount = getIntent().getStringExtra("amount");
    String modelName=getIntent().getStringExtra("modelName");
    String orderNo=getIntent().getStringExtra("orderNo");
    // A missing extra gives null, and the string concatenation then shows the text "null" instead
    // of throwing, which also applies to the prefixed lines below.
    mTvMoney.setText(""+amount);
    mTvBrandName.setText("车辆："+modelName);
    mTvOrderNum.setText("订单号："+orderNo);
  }

  @Override protected void setListener() {

  }

  @Override protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);

    ButterKnife.bind(this);
  }

  @OnClick(R.id.iv_close) public void onViewClicked() {
    finish();
  }
}
