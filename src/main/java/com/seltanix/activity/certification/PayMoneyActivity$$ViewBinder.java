/*
 * Wires the activity's view fields to its inflated layout. bind finds each id in the source, casts
 * it to the field's declared type and stores it on the target, and also attaches the pay button's
 * click handler. unbind clears the same fields. The two methods must stay in step, so any field
 * bound here needs a matching null assignment in unbind.
 */
package com.seltanix.activity.certification;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.seltanix.R;

/**
 * The generic bound lets one binder serve the activity or any subclass of it; Butter Knife finds
 * this class by adding $$ViewBinder to the target's class name.
 */
public class PayMoneyActivity$$ViewBinder<T extends com.seltanix.activity.certification.PayMoneyActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * Every lookup uses findRequiredView, so a layout without one of these ids fails here with the
   * quoted field description in the error instead of leaving a null field. The target's content
   * view must already be set.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.tv_1, "field 'mTv1'");
    target.mTv1 = finder.castView(view, R.id.tv_1, "field 'mTv1'");
    view = finder.findRequiredView(source, R.id.tv_2, "field 'mTv2'");
    target.mTv2 = finder.castView(view, R.id.tv_2, "field 'mTv2'");
    view = finder.findRequiredView(source, R.id.tv_3, "field 'mTv3'");
    target.mTv3 = finder.castView(view, R.id.tv_3, "field 'mTv3'");
    // The description names both the field and the method because this one view serves both, and
    // the same view reference is reused for the listener below.
    view = finder.findRequiredView(source, R.id.btn_pay, "field 'mBtnPay' and method 'onClick'");
    target.mBtnPay = finder.castView(view, R.id.btn_pay, "field 'mBtnPay'");
    // The debouncing listener ignores clicks that follow an accepted one too closely, so a double
    // tap does not run onClick twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        // The clicked view is dropped because the target's handler takes no parameters.
        target.onClick();
      }
    });
    view = finder.findRequiredView(source, R.id.edt_paymoney, "field 'mEdtPaymoney'");
    target.mEdtPaymoney = finder.castView(view, R.id.edt_paymoney, "field 'mEdtPaymoney'");
    view = finder.findRequiredView(source, R.id.tv_newseach_city, "field 'mTvNewseachCity'");
    target.mTvNewseachCity = finder.castView(view, R.id.tv_newseach_city, "field 'mTvNewseachCity'");
    view = finder.findRequiredView(source, R.id.tv_newseach_miles, "field 'mTvNewseachMiles'");
    target.mTvNewseachMiles = finder.castView(view, R.id.tv_newseach_miles, "field 'mTvNewseachMiles'");
    view = finder.findRequiredView(source, R.id.tv_newseach_registime, "field 'mTvNewseachRegistime'");
    target.mTvNewseachRegistime = finder.castView(view, R.id.tv_newseach_registime, "field 'mTvNewseachRegistime'");
    view = finder.findRequiredView(source, R.id.tv_newseach_price, "field 'mTvNewseachPrice'");
    target.mTvNewseachPrice = finder.castView(view, R.id.tv_newseach_price, "field 'mTvNewseachPrice'");
    view = finder.findRequiredView(source, R.id.tv_newseach_batch_price, "field 'mTvNewseachBatchPrice'");
    target.mTvNewseachBatchPrice = finder.castView(view, R.id.tv_newseach_batch_price, "field 'mTvNewseachBatchPrice'");
    view = finder.findRequiredView(source, R.id.tv_newseach_brandname, "field 'mTvNewseachBrandname'");
    target.mTvNewseachBrandname = finder.castView(view, R.id.tv_newseach_brandname, "field 'mTvNewseachBrandname'");
    // From here on the casts are to ImageView for the two cover images and to TextView for the
    // rest, so a type mismatch in the layout fails at this point.
    view = finder.findRequiredView(source, R.id.car_cover_img, "field 'mCarCoverImg'");
    target.mCarCoverImg = finder.castView(view, R.id.car_cover_img, "field 'mCarCoverImg'");
    view = finder.findRequiredView(source, R.id.car_cover_yishou, "field 'mCarCoverYishou'");
    target.mCarCoverYishou = finder.castView(view, R.id.car_cover_yishou, "field 'mCarCoverYishou'");
    view = finder.findRequiredView(source, R.id.tv_ownname, "field 'mTvOwnname'");
    target.mTvOwnname = finder.castView(view, R.id.tv_ownname, "field 'mTvOwnname'");
    view = finder.findRequiredView(source, R.id.chehang_tv, "field 'mChehangTv'");
    target.mChehangTv = finder.castView(view, R.id.chehang_tv, "field 'mChehangTv'");
    view = finder.findRequiredView(source, R.id.danbao_tv, "field 'mDanbaoTv'");
    target.mDanbaoTv = finder.castView(view, R.id.danbao_tv, "field 'mDanbaoTv'");
    view = finder.findRequiredView(source, R.id.shiming_tv, "field 'mShimingTv'");
    target.mShimingTv = finder.castView(view, R.id.shiming_tv, "field 'mShimingTv'");
  }

  /**
   * Only the field references are cleared; the click listener set in bind stays on the button.
   */
  @Override public void unbind(T target) {
    target.mTv1 = null;
    target.mTv2 = null;
    target.mTv3 = null;
    target.mBtnPay = null;
    target.mEdtPaymoney = null;
    target.mTvNewseachCity = null;
    target.mTvNewseachMiles = null;
    target.mTvNewseachRegistime = null;
    target.mTvNewseachPrice = null;
    target.mTvNewseachBatchPrice = null;
    target.mTvNewseachBrandname = null;
    target.mCarCoverImg = null;
    target.mCarCoverYishou = null;
    target.mTvOwnname = null;
    target.mChehangTv = null;
    target.mDanbaoTv = null;
    target.mShimingTv = null;
  }
}
