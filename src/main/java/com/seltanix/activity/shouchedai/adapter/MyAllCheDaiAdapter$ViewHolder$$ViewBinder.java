/*
 * Copies views from a row layout into the fields of MyAllCheDaiAdapter.ViewHolder and clears them
 * again. bind looks up each of the fourteen ids in source with findRequiredView and casts the
 * result to the field's type with castView, so the row layout must contain every id with a view of
 * a matching type. unbind sets the same fourteen fields to null. ButterKnife reaches this class
 * from the holder's ButterKnife.bind(this, view) call through its Target$$ViewBinder name.
 */
package com.seltanix.activity.shouchedai.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.seltanix.R;

public class MyAllCheDaiAdapter$ViewHolder$$ViewBinder<T extends MyAllCheDaiAdapter.ViewHolder> implements ButterKnife.ViewBinder<T> {
  /**
   * Each field takes two steps, find and then cast. The quoted text, such as "field
   * 'mHuankuanItemCarIv'", is only the label used in the exception message when the id is absent
   * or the view has another type. Binding stops at the first failure, so the fields after it stay
   * unset.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    // One local is reused for every lookup, and each found view is stored in its field before the
    // next lookup overwrites it.
    View view;
    view = finder.findRequiredView(source, R.id.huankuan_item_car_iv, "field 'mHuankuanItemCarIv'");
    target.mHuankuanItemCarIv = finder.castView(view, R.id.huankuan_item_car_iv, "field 'mHuankuanItemCarIv'");
    view = finder.findRequiredView(source, R.id.huankuan_brandname_tv, "field 'mHuankuanBrandnameTv'");
    target.mHuankuanBrandnameTv = finder.castView(view, R.id.huankuan_brandname_tv, "field 'mHuankuanBrandnameTv'");
    view = finder.findRequiredView(source, R.id.huankuan_car_price_tv, "field 'mHuankuanCarPriceTv'");
    target.mHuankuanCarPriceTv = finder.castView(view, R.id.huankuan_car_price_tv, "field 'mHuankuanCarPriceTv'");
    view = finder.findRequiredView(source, R.id.huankuan_order_status_tv, "field 'mHuankuanOrderStatusTv'");
    target.mHuankuanOrderStatusTv = finder.castView(view, R.id.huankuan_order_status_tv, "field 'mHuankuanOrderStatusTv'");
    view = finder.findRequiredView(source, R.id.huankuan_order_status_iv, "field 'mHuankuanOrderStatusIv'");
    target.mHuankuanOrderStatusIv = finder.castView(view, R.id.huankuan_order_status_iv, "field 'mHuankuanOrderStatusIv'");
    view = finder.findRequiredView(source, R.id.huankuan_jiekuan_money_tv, "field 'mHuankuanJiekuanMoneyTv'");
    target.mHuankuanJiekuanMoneyTv = finder.castView(view, R.id.huankuan_jiekuan_money_tv, "field 'mHuankuanJiekuanMoneyTv'");
    view = finder.findRequiredView(source, R.id.huankuan_service_money_tv, "field 'mHuankuanServiceMoneyTv'");
    target.mHuankuanServiceMoneyTv = finder.castView(view, R.id.huankuan_service_money_tv, "field 'mHuankuanServiceMoneyTv'");
    view = finder.findRequiredView(source, R.id.huankuan_money_rl, "field 'mHuankuanMoneyRl'");
    target.mHuankuanMoneyRl = finder.castView(view, R.id.huankuan_money_rl, "field 'mHuankuanMoneyRl'");
    view = finder.findRequiredView(source, R.id.huankuan_time_daozhuang_tv, "field 'mHuankuanTimeDaozhuangTv'");
    target.mHuankuanTimeDaozhuangTv = finder.castView(view, R.id.huankuan_time_daozhuang_tv, "field 'mHuankuanTimeDaozhuangTv'");
    view = finder.findRequiredView(source, R.id.huankuan_time_huankuan_tv, "field 'mHuankuanTimeHuankuanTv'");
    target.mHuankuanTimeHuankuanTv = finder.castView(view, R.id.huankuan_time_huankuan_tv, "field 'mHuankuanTimeHuankuanTv'");
    // This container and mHuankuanYuqiRl are bound as RelativeLayout because the adapter switches
    // their visibility for each row.
    view = finder.findRequiredView(source, R.id.huankuan_time_rl, "field 'mHuankuanTimeRl'");
    target.mHuankuanTimeRl = finder.castView(view, R.id.huankuan_time_rl, "field 'mHuankuanTimeRl'");
    view = finder.findRequiredView(source, R.id.huankuan_yuqi_days_tv, "field 'mHuankuanYuqiDaysTv'");
    target.mHuankuanYuqiDaysTv = finder.castView(view, R.id.huankuan_yuqi_days_tv, "field 'mHuankuanYuqiDaysTv'");
    view = finder.findRequiredView(source, R.id.huankuan_zhinajin_tv, "field 'mHuankuanZhinajinTv'");
    target.mHuankuanZhinajinTv = finder.castView(view, R.id.huankuan_zhinajin_tv, "field 'mHuankuanZhinajinTv'");
    view = finder.findRequiredView(source, R.id.huankuan_yuqi_rl, "field 'mHuankuanYuqiRl'");
    target.mHuankuanYuqiRl = finder.castView(view, R.id.huankuan_yuqi_rl, "field 'mHuankuanYuqiRl'");
  }

  /**
   * Nulls every field set in bind, in the same order, so the holder no longer refers to the row's
   * views after unbinding.
   */
  @Override public void unbind(T target) {
    target.mHuankuanItemCarIv = null;
    target.mHuankuanBrandnameTv = null;
    target.mHuankuanCarPriceTv = null;
    target.mHuankuanOrderStatusTv = null;
    target.mHuankuanOrderStatusIv = null;
    target.mHuankuanJiekuanMoneyTv = null;
    target.mHuankuanServiceMoneyTv = null;
    target.mHuankuanMoneyRl = null;
    target.mHuankuanTimeDaozhuangTv = null;
    target.mHuankuanTimeHuankuanTv = null;
    target.mHuankuanTimeRl = null;
    target.mHuankuanYuqiDaysTv = null;
    target.mHuankuanZhinajinTv = null;
    target.mHuankuanYuqiRl = null;
  }
}
