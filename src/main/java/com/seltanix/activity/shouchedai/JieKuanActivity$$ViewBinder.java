/*
 * Connects each widget in the loan screen's layout to its field on a JieKuanActivity, and routes
 * taps on seven of those widgets to that activity's single onClick(View) handler. bind looks up
 * every view by resource id through the ButterKnife Finder, casts it to the field's declared type
 * and stores it on the target; unbind sets the same fields back to null. bind must run after the
 * content view is set, because every lookup here is required. The field list in both methods has
 * to stay in step with the fields and types declared on the activity.
 */
package com.seltanix.activity.shouchedai;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.seltanix.R;

/**
 * Typed on T so any JieKuanActivity subclass can be bound. It touches only fields and the onClick
 * method that the activity declares, so renaming or retyping any of them there needs the matching
 * edit here.
 */
public class JieKuanActivity$$ViewBinder<T extends JieKuanActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * Runs the lookups in a fixed order and reuses one local view for each. findRequiredView fails
   * with an error naming the field when an id is absent from source. castView fails the same way
   * when the widget is not of the field's type. A layout change that drops or retypes a view
   * therefore breaks here at bind time, not as a null later.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // The quoted description only feeds the failure message, so it names the field without
    // affecting behaviour.
    view = finder.findRequiredView(source, R.id.jiekuan_fee_top_tip, "field 'jiekuanFeeTopTip'");
    target.jiekuanFeeTopTip = finder.castView(view, R.id.jiekuan_fee_top_tip, "field 'jiekuanFeeTopTip'");
    view = finder.findRequiredView(source, R.id.jikuean_jiekuan_jine_edit, "field 'mJikueanJiekuanJineEdit'");
    target.mJikueanJiekuanJineEdit = finder.castView(view, R.id.jikuean_jiekuan_jine_edit, "field 'mJikueanJiekuanJineEdit'");
    view = finder.findRequiredView(source, R.id.jikuean_kejie_edu_tv, "field 'mJikueanKejieEduTv'");
    target.mJikueanKejieEduTv = finder.castView(view, R.id.jikuean_kejie_edu_tv, "field 'mJikueanKejieEduTv'");
    // This description names both the field and the method because the same view also gets a click
    // listener just below.
    view = finder.findRequiredView(source, R.id.jikuean_jiekuan_qixian_tv, "field 'mJikueanJiekuanQixianTv' and method 'onClick'");
    target.mJikueanJiekuanQixianTv = finder.castView(view, R.id.jikuean_jiekuan_qixian_tv, "field 'mJikueanJiekuanQixianTv'");
    // Tap on the loan period text. The debouncing listener drops repeat taps that arrive in quick
    // succession, then doClick hands the view to target.onClick, which tells the sources apart by
    // id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View p0
      ) {
        target.onClick(p0);
      }
    });
    // The select-car icon shares onClick with the car info panel bound further down; in the
    // activity both open the car list.
    view = finder.findRequiredView(source, R.id.jiekuan_sel_car_iv, "field 'mJiekuanSelCarIv' and method 'onClick'");
    target.mJiekuanSelCarIv = finder.castView(view, R.id.jiekuan_sel_car_iv, "field 'mJiekuanSelCarIv'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View p0
      ) {
        target.onClick(p0);
      }
    });
    // Placeholder panel shown before a car is chosen; the activity swaps it with the car info
    // panel.
    view = finder.findRequiredView(source, R.id.jiekuan_sel_car_rl, "field 'mJiekuanSelCarRl'");
    target.mJiekuanSelCarRl = finder.castView(view, R.id.jiekuan_sel_car_rl, "field 'mJiekuanSelCarRl'");
    view = finder.findRequiredView(source, R.id.car_cover_img, "field 'mCarCoverImg'");
    target.mCarCoverImg = finder.castView(view, R.id.car_cover_img, "field 'mCarCoverImg'");
    view = finder.findRequiredView(source, R.id.car_cover_yishou, "field 'mCarCoverYishou'");
    target.mCarCoverYishou = finder.castView(view, R.id.car_cover_yishou, "field 'mCarCoverYishou'");
    view = finder.findRequiredView(source, R.id.rll_carbg, "field 'mRllCarbg'");
    target.mRllCarbg = finder.castView(view, R.id.rll_carbg, "field 'mRllCarbg'");
    view = finder.findRequiredView(source, R.id.tv_newseach_brandname, "field 'mTvNewseachBrandname'");
    target.mTvNewseachBrandname = finder.castView(view, R.id.tv_newseach_brandname, "field 'mTvNewseachBrandname'");
    view = finder.findRequiredView(source, R.id.tv_newseach_miles, "field 'mTvNewseachMiles'");
    target.mTvNewseachMiles = finder.castView(view, R.id.tv_newseach_miles, "field 'mTvNewseachMiles'");
    view = finder.findRequiredView(source, R.id.tv_newseach_registime, "field 'mTvNewseachRegistime'");
    target.mTvNewseachRegistime = finder.castView(view, R.id.tv_newseach_registime, "field 'mTvNewseachRegistime'");
    view = finder.findRequiredView(source, R.id.tv_newseach_city, "field 'mTvNewseachCity'");
    target.mTvNewseachCity = finder.castView(view, R.id.tv_newseach_city, "field 'mTvNewseachCity'");
    view = finder.findRequiredView(source, R.id.layout_miles_registime, "field 'mLayoutMilesRegistime'");
    target.mLayoutMilesRegistime = finder.castView(view, R.id.layout_miles_registime, "field 'mLayoutMilesRegistime'");
    view = finder.findRequiredView(source, R.id.chehang_tv, "field 'mChehangTv'");
    target.mChehangTv = finder.castView(view, R.id.chehang_tv, "field 'mChehangTv'");
    view = finder.findRequiredView(source, R.id.danbao_tv, "field 'mDanbaoTv'");
    target.mDanbaoTv = finder.castView(view, R.id.danbao_tv, "field 'mDanbaoTv'");
    view = finder.findRequiredView(source, R.id.shiming_tv, "field 'mShimingTv'");
    target.mShimingTv = finder.castView(view, R.id.shiming_tv, "field 'mShimingTv'");
    view = finder.findRequiredView(source, R.id.tv_newseach_price, "field 'mTvNewseachPrice'");
    target.mTvNewseachPrice = finder.castView(view, R.id.tv_newseach_price, "field 'mTvNewseachPrice'");
    // The car info panel is both a field and a click target, so the captured target handles it
    // through the same onClick as the icon.
    view = finder.findRequiredView(source, R.id.jiekuan_car_info_rl, "field 'mJiekuanCarInfoRl' and method 'onClick'");
    target.mJiekuanCarInfoRl = finder.castView(view, R.id.jiekuan_car_info_rl, "field 'mJiekuanCarInfoRl'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View p0
      ) {
        target.onClick(p0);
      }
    });
    // The two single-image slots. Taps reach onClick, which checks the activity's
    // upload-in-progress flag before choosing a slot.
    view = finder.findRequiredView(source, R.id.jiekuan_image1_iv, "field 'mJiekuanImage1Iv' and method 'onClick'");
    target.mJiekuanImage1Iv = finder.castView(view, R.id.jiekuan_image1_iv, "field 'mJiekuanImage1Iv'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View p0
      ) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.jiekuan_image1_tv, "field 'mJiekuanImage1Tv'");
    target.mJiekuanImage1Tv = finder.castView(view, R.id.jiekuan_image1_tv, "field 'mJiekuanImage1Tv'");
    view = finder.findRequiredView(source, R.id.jiekuan_image2_iv, "field 'mJiekuanImage2Iv' and method 'onClick'");
    target.mJiekuanImage2Iv = finder.castView(view, R.id.jiekuan_image2_iv, "field 'mJiekuanImage2Iv'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View p0
      ) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.jiekuan_image2_tv, "field 'mJiekuanImage2Tv'");
    target.mJiekuanImage2Tv = finder.castView(view, R.id.jiekuan_image2_tv, "field 'mJiekuanImage2Tv'");
    // Three horizontal photo galleries; the activity hides the third one for one partner type.
    view = finder.findRequiredView(source, R.id.jiekuan_recyclerview1, "field 'mJiekuanRecyclerview1'");
    target.mJiekuanRecyclerview1 = finder.castView(view, R.id.jiekuan_recyclerview1, "field 'mJiekuanRecyclerview1'");
    view = finder.findRequiredView(source, R.id.jiekuan_recyclerview2, "field 'mJiekuanRecyclerview2'");
    target.mJiekuanRecyclerview2 = finder.castView(view, R.id.jiekuan_recyclerview2, "field 'mJiekuanRecyclerview2'");
    view = finder.findRequiredView(source, R.id.jiekuan_recyclerview3, "field 'mJiekuanRecyclerview3'");
    target.mJiekuanRecyclerview3 = finder.castView(view, R.id.jiekuan_recyclerview3, "field 'mJiekuanRecyclerview3'");
    view = finder.findRequiredView(source, R.id.jiekuan_bottom_layout_1, "field 'mJiekuanBottomLayout1'");
    target.mJiekuanBottomLayout1 = finder.castView(view, R.id.jiekuan_bottom_layout_1, "field 'mJiekuanBottomLayout1'");
    view = finder.findRequiredView(source, R.id.jiekuan_service_tip, "field 'mJiekuanServiceTip'");
    target.mJiekuanServiceTip = finder.castView(view, R.id.jiekuan_service_tip, "field 'mJiekuanServiceTip'");
    view = finder.findRequiredView(source, R.id.jiekuan_server_fee_tv, "field 'mJiekuanServerFeeTv'");
    target.mJiekuanServerFeeTv = finder.castView(view, R.id.jiekuan_server_fee_tv, "field 'mJiekuanServerFeeTv'");
    // The confirm button and the small-loan apply button bound at the end both lead to the same
    // apply step in onClick.
    view = finder.findRequiredView(source, R.id.jiekuan_btn_sure, "field 'mJiekuanBtnSure' and method 'onClick'");
    target.mJiekuanBtnSure = finder.castView(view, R.id.jiekuan_btn_sure, "field 'mJiekuanBtnSure'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View p0
      ) {
        target.onClick(p0);
      }
    });
    // Bottom bar container. The activity sets its visibility along with the two alternative panels
    // bound after it.
    view = finder.findRequiredView(source, R.id.jiekuan_bottom_root, "field 'mJiekuanBottomRoot'");
    target.mJiekuanBottomRoot = finder.castView(view, R.id.jiekuan_bottom_root, "field 'mJiekuanBottomRoot'");
    view = finder.findRequiredView(source, R.id.jiekuan_upload_carinfo, "field 'mJiekuanUploadCarInfo'");
    target.mJiekuanUploadCarInfo = finder.castView(view, R.id.jiekuan_upload_carinfo, "field 'mJiekuanUploadCarInfo'");
    view = finder.findRequiredView(source, R.id.jiekuan_bottom_gzAndck_rl, "field 'mJiekuanBottomGzAndckRl'");
    target.mJiekuanBottomGzAndckRl = finder.castView(view, R.id.jiekuan_bottom_gzAndck_rl, "field 'mJiekuanBottomGzAndckRl'");
    view = finder.findRequiredView(source, R.id.jiekuan_bottom_minidai_rl, "field 'mJiekuanBottomMinidaiRl'");
    target.mJiekuanBottomMinidaiRl = finder.castView(view, R.id.jiekuan_bottom_minidai_rl, "field 'mJiekuanBottomMinidaiRl'");
    view = finder.findRequiredView(source, R.id.jiekuan_bottom_minidai_apply_btn, "field 'mJiekuanBottomMinidaiApplyBtn' and method 'onClick'");
    target.mJiekuanBottomMinidaiApplyBtn = finder.castView(view, R.id.jiekuan_bottom_minidai_apply_btn, "field 'mJiekuanBottomMinidaiApplyBtn'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View p0
      ) {
        target.onClick(p0);
      }
    });
  }

  /**
   * Clears, in the same order, every field that bind assigned, so the activity holds no view
   * references after teardown. The click listeners set in bind are not removed here; only the
   * fields are reset.
   */
  @Override public void unbind(T target) {
    target.jiekuanFeeTopTip = null;
    target.mJikueanJiekuanJineEdit = null;
    target.mJikueanKejieEduTv = null;
    target.mJikueanJiekuanQixianTv = null;
    target.mJiekuanSelCarIv = null;
    target.mJiekuanSelCarRl = null;
    target.mCarCoverImg = null;
    target.mCarCoverYishou = null;
    target.mRllCarbg = null;
    target.mTvNewseachBrandname = null;
    target.mTvNewseachMiles = null;
    target.mTvNewseachRegistime = null;
    target.mTvNewseachCity = null;
    target.mLayoutMilesRegistime = null;
    target.mChehangTv = null;
    target.mDanbaoTv = null;
    target.mShimingTv = null;
    target.mTvNewseachPrice = null;
    target.mJiekuanCarInfoRl = null;
    target.mJiekuanImage1Iv = null;
    target.mJiekuanImage1Tv = null;
    target.mJiekuanImage2Iv = null;
    target.mJiekuanImage2Tv = null;
    target.mJiekuanRecyclerview1 = null;
    target.mJiekuanRecyclerview2 = null;
    target.mJiekuanRecyclerview3 = null;
    target.mJiekuanBottomLayout1 = null;
    target.mJiekuanServiceTip = null;
    target.mJiekuanServerFeeTv = null;
    target.mJiekuanBtnSure = null;
    target.mJiekuanBottomRoot = null;
    target.mJiekuanUploadCarInfo = null;
    target.mJiekuanBottomGzAndckRl = null;
    target.mJiekuanBottomMinidaiRl = null;
    target.mJiekuanBottomMinidaiApplyBtn = null;
  }
}
