/*
 * Binds the views of MiniDaiShouXinActivity's layout to its fields through ButterKnife's
 * ViewBinder contract. bind looks up each required view in source by resource id, casts it into
 * the matching field on target, and gives eight of them a DebouncingOnClickListener that forwards
 * to target.onClick: the submit button, the six image views and the phone icon. unbind sets the
 * same fourteen fields back to null, so it belongs after bind, once the target no longer reads
 * those views.
 */
package com.seltanix.activity.shouchedai;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.seltanix.R;
import com.seltanix.view.widget.cleareditext.ClearEditText;

/**
 * Generic over T so that the activity or any subclass of it can be bound; it writes the activity's
 * package-private fields directly, which works because it sits in the same package.
 */
public class MiniDaiShouXinActivity$$ViewBinder<T extends MiniDaiShouXinActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    // Reused for every lookup. Each listener is attached before the variable is reassigned, and
    // each one forwards to target rather than to this variable.
    View view;
    // ButterKnife's findRequiredView throws when the id is not found in source, and the message
    // names the field from this string. A layout that lacks any of these ids therefore fails
    // during binding instead of leaving a field null.
    view = finder.findRequiredView(source, R.id.shouxin_fail_reason_ll, "field 'mShouxinFailreasonLl'");
    target.mShouxinFailreasonLl = finder.castView(view, R.id.shouxin_fail_reason_ll, "field 'mShouxinFailreasonLl'");
    view = finder.findRequiredView(source, R.id.shouxin_fail_reason_tv, "field 'mShouxinFailReasonTv'");
    target.mShouxinFailReasonTv = finder.castView(view, R.id.shouxin_fail_reason_tv, "field 'mShouxinFailReasonTv'");
    // The description names both the field and onClick because this view also gets a click handler
    // just below.
    view = finder.findRequiredView(source, R.id.shouxin_submit_btn, "field 'mShouxinSubmitBtn' and method 'onClick'");
    target.mShouxinSubmitBtn = finder.castView(view, R.id.shouxin_submit_btn, "field 'mShouxinSubmitBtn'");
    // Attached to the view found just above, before the next lookup replaces view.
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        // DebouncingOnClickListener ignores further clicks on any debounced view until the main
        // thread re-enables them. A fast double tap therefore reaches onClick only once.
        @Override
        public void doClick(
          View p0
        ) {
          // Every wired view routes to the same target.onClick, which decides what to do from the
          // view's id.
          target.onClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.shouxin_name_edit, "field 'mShouxinNameEdit'");
    target.mShouxinNameEdit = finder.castView(view, R.id.shouxin_name_edit, "field 'mShouxinNameEdit'");
    view = finder.findRequiredView(source, R.id.shouxin_tel_edit, "field 'mShouxinTelEdit'");
    target.mShouxinTelEdit = finder.castView(view, R.id.shouxin_tel_edit, "field 'mShouxinTelEdit'");
    // Six image views follow with the same bind-and-listen pattern, each reporting its own view to
    // onClick.
    view = finder.findRequiredView(source, R.id.shouxin_img1, "field 'mShouxinImg1' and method 'onClick'");
    target.mShouxinImg1 = finder.castView(view, R.id.shouxin_img1, "field 'mShouxinImg1'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(
          View p0
        ) {
          target.onClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.shouxin_img2, "field 'mShouxinImg2' and method 'onClick'");
    target.mShouxinImg2 = finder.castView(view, R.id.shouxin_img2, "field 'mShouxinImg2'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(
          View p0
        ) {
          target.onClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.shouxin_img3, "field 'mShouxinImg3' and method 'onClick'");
    target.mShouxinImg3 = finder.castView(view, R.id.shouxin_img3, "field 'mShouxinImg3'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(
          View p0
        ) {
          target.onClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.shouxin_img4, "field 'mShouxinImg4' and method 'onClick'");
    target.mShouxinImg4 = finder.castView(view, R.id.shouxin_img4, "field 'mShouxinImg4'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(
          View p0
        ) {
          target.onClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.shouxin_img5, "field 'mShouxinImg5' and method 'onClick'");
    target.mShouxinImg5 = finder.castView(view, R.id.shouxin_img5, "field 'mShouxinImg5'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(
          View p0
        ) {
          target.onClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.shouxin_img6, "field 'mShouxinImg6' and method 'onClick'");
    target.mShouxinImg6 = finder.castView(view, R.id.shouxin_img6, "field 'mShouxinImg6'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(
          View p0
        ) {
          target.onClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.shouxin_zixun_tel_tv, "field 'mShouxinZixunTelTv'");
    target.mShouxinZixunTelTv = finder.castView(view, R.id.shouxin_zixun_tel_tv, "field 'mShouxinZixunTelTv'");
    // Only the phone icon gets a click listener; the number text view above it is bound as a plain
    // field.
    view = finder.findRequiredView(source, R.id.shouxin_zixun_tel_iv, "field 'mShouxinZixunTelIv' and method 'onClick'");
    target.mShouxinZixunTelIv = finder.castView(view, R.id.shouxin_zixun_tel_iv, "field 'mShouxinZixunTelIv'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(
          View p0
        ) {
          target.onClick(p0);
        }
      });
    // The recycler view is bound without a listener here, because its item clicks are wired
    // through its adapter in the activity.
    view = finder.findRequiredView(source, R.id.changdi_recyclerview, "field 'mChangdiRecyclerview'");
    target.mChangdiRecyclerview = finder.castView(view, R.id.changdi_recyclerview, "field 'mChangdiRecyclerview'");
  }

  /**
   * Clears each field that bind assigned. It does not remove the click listeners on the views.
   */
  @Override
  public void unbind(T target) {
    target.mShouxinFailreasonLl = null;
    target.mShouxinFailReasonTv = null;
    target.mShouxinSubmitBtn = null;
    target.mShouxinNameEdit = null;
    target.mShouxinTelEdit = null;
    target.mShouxinImg1 = null;
    target.mShouxinImg2 = null;
    target.mShouxinImg3 = null;
    target.mShouxinImg4 = null;
    target.mShouxinImg5 = null;
    target.mShouxinImg6 = null;
    target.mShouxinZixunTelTv = null;
    target.mShouxinZixunTelIv = null;
    target.mChangdiRecyclerview = null;
  }
}
