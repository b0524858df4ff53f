/*
 * Copies view references from an inflated fragment layout into the fields of a KeJieEduFragment,
 * and later clears them. bind looks up each required view by resource id, casts it to the field's
 * declared type and assigns it. Four of those views also get a debouncing click listener that
 * passes the clicked view to the fragment's onClick, which tells them apart by id. unbind sets the
 * same nineteen fields back to null, so code holding the fragment must null-check a field once the
 * view is gone.
 */
package com.seltanix.activity.shouchedai;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.seltanix.R;
import com.seltanix.view.widget.CircleProgressView;

/**
 * ButterKnife finds this class by the fragment's class name plus the $$ViewBinder suffix and calls
 * it from ButterKnife.bind and ButterKnife.unbind. The type bound lets subclasses of the fragment
 * be targets too.
 */
public class KeJieEduFragment$$ViewBinder<T extends KeJieEduFragment> implements ButterKnife.ViewBinder<T> {
  /**
   * source is the root view given to ButterKnife.bind, and finder decides how an id is looked up
   * in it. findRequiredView fails with the quoted description when an id is absent, so each of
   * these ids must exist in the inflated layout.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.shouchedai_hehuoren_iv, "field 'shouchedaiHehuorenIv'");
    target.shouchedaiHehuorenIv = finder.castView(view, R.id.shouchedai_hehuoren_iv, "field 'shouchedaiHehuorenIv'");
    // This label is both stored and made clickable, so the description names both uses and a
    // lookup failure says which binding needed it.
    view = finder.findRequiredView(source, R.id.shouchedai_ruzhu_tv, "field 'shouchedaiRuzhuTv' and method 'onClick'");
    target.shouchedaiRuzhuTv = finder.castView(view, R.id.shouchedai_ruzhu_tv, "field 'shouchedaiRuzhuTv'");
    // The debouncing listener ignores repeat clicks that arrive before the reset it posts after
    // the first click has run. One quick double tap therefore reaches onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View p0
      ) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.shouchedai_ruzhu_rl, "field 'shouchedaiRuzhuRl'");
    target.shouchedaiRuzhuRl = finder.castView(view, R.id.shouchedai_ruzhu_rl, "field 'shouchedaiRuzhuRl'");
    view = finder.findRequiredView(source, R.id.shouchedai_cpv, "field 'shouchedaiCpv'");
    target.shouchedaiCpv = finder.castView(view, R.id.shouchedai_cpv, "field 'shouchedaiCpv'");
    view = finder.findRequiredView(source, R.id.shouchedai_money_tv, "field 'shouchedaiMoneyTv'");
    target.shouchedaiMoneyTv = finder.castView(view, R.id.shouchedai_money_tv, "field 'shouchedaiMoneyTv'");
    view = finder.findRequiredView(source, R.id.shouchedai_total_money_tv, "field 'shouchedaiTotalMoneyTv'");
    target.shouchedaiTotalMoneyTv = finder.castView(view, R.id.shouchedai_total_money_tv, "field 'shouchedaiTotalMoneyTv'");
    // This uses the same field-plus-listener pattern as the join label; the fragment's onClick
    // opens the detail screen for this id.
    view = finder.findRequiredView(source, R.id.shouchedai_mingxi_btn, "field 'shouchedaiMingxiBtn' and method 'onClick'");
    target.shouchedaiMingxiBtn = finder.castView(view, R.id.shouchedai_mingxi_btn, "field 'shouchedaiMingxiBtn'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View p0
      ) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.shouchedai_content_top_text_rl, "field 'shouchedaiContentTopTextRl'");
    target.shouchedaiContentTopTextRl = finder.castView(view, R.id.shouchedai_content_top_text_rl, "field 'shouchedaiContentTopTextRl'");
    view = finder.findRequiredView(source, R.id.shouchedai_midcontent_rl, "field 'shouchedaiMidcontentRl'");
    target.shouchedaiMidcontentRl = finder.castView(view, R.id.shouchedai_midcontent_rl, "field 'shouchedaiMidcontentRl'");
    // The apply button also goes to onClick, where certification, bank-card and join-status checks
    // decide what opens next.
    view = finder.findRequiredView(source, R.id.shouchedai_shenqing_btn, "field 'shouchedaiShenqingBtn' and method 'onClick'");
    target.shouchedaiShenqingBtn = finder.castView(view, R.id.shouchedai_shenqing_btn, "field 'shouchedaiShenqingBtn'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View p0
      ) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.shouchedai_applying_btn_rl, "field 'shouchedaiApplyingBtnRl'");
    target.shouchedaiApplyingBtnRl = finder.castView(view, R.id.shouchedai_applying_btn_rl, "field 'shouchedaiApplyingBtnRl'");
    // The agreement text is the fourth and last clickable view; the views bound after it only get
    // field assignments.
    view = finder.findRequiredView(source, R.id.shouchedai_cb_text, "field 'shouchedaiCbText' and method 'onClick'");
    target.shouchedaiCbText = finder.castView(view, R.id.shouchedai_cb_text, "field 'shouchedaiCbText'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View p0
      ) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.shouchedai_xieyi_ll, "field 'shouchedaiXieyiLl'");
    target.shouchedaiXieyiLl = finder.castView(view, R.id.shouchedai_xieyi_ll, "field 'shouchedaiXieyiLl'");
    view = finder.findRequiredView(source, R.id.shouchedai_content_rl, "field 'shouchedaiContentRl'");
    target.shouchedaiContentRl = finder.castView(view, R.id.shouchedai_content_rl, "field 'shouchedaiContentRl'");
    view = finder.findRequiredView(source, R.id.all_platform_container, "field 'allPlatformContainer'");
    target.allPlatformContainer = finder.castView(view, R.id.all_platform_container, "field 'allPlatformContainer'");
    view = finder.findRequiredView(source, R.id.begin_show_platform, "field 'beginShowPlatform'");
    target.beginShowPlatform = finder.castView(view, R.id.begin_show_platform, "field 'beginShowPlatform'");
    view = finder.findRequiredView(source, R.id.shouchedai_root, "field 'shouchedaiRoot'");
    target.shouchedaiRoot = finder.castView(view, R.id.shouchedai_root, "field 'shouchedaiRoot'");
    view = finder.findRequiredView(source, R.id.fee_explain_txt, "field 'feeExplainTxt'");
    target.feeExplainTxt = finder.castView(view, R.id.fee_explain_txt, "field 'feeExplainTxt'");
    view = finder.findRequiredView(source, R.id.fee_explain_tv, "field 'feeExplainTv'");
    target.feeExplainTv = finder.castView(view, R.id.fee_explain_tv, "field 'feeExplainTv'");
  }

  /**
   * Clears every field that bind set, in the same order. This runs from the fragment's
   * onDestroyView, after which delayed tasks in the fragment find these fields null.
   */
  @Override public void unbind(T target) {
    target.shouchedaiHehuorenIv = null;
    target.shouchedaiRuzhuTv = null;
    target.shouchedaiRuzhuRl = null;
    target.shouchedaiCpv = null;
    target.shouchedaiMoneyTv = null;
    target.shouchedaiTotalMoneyTv = null;
    target.shouchedaiMingxiBtn = null;
    target.shouchedaiContentTopTextRl = null;
    target.shouchedaiMidcontentRl = null;
    target.shouchedaiShenqingBtn = null;
    target.shouchedaiApplyingBtnRl = null;
    target.shouchedaiCbText = null;
    target.shouchedaiXieyiLl = null;
    target.shouchedaiContentRl = null;
    target.allPlatformContainer = null;
    target.beginShowPlatform = null;
    target.shouchedaiRoot = null;
    target.feeExplainTxt = null;
    target.feeExplainTv = null;
  }
}
