/*
 * Wires MineCardActivity's fields to its layout for ButterKnife. bind looks up each required view
 * in source through the Finder and stores it on target, using castView where the field type is
 * narrower than View. For the clickable rows it also attaches a listener that forwards to
 * target.onClick. Its last step loads a drawable from source's context into dianzhao_vip1. unbind
 * nulls the view fields bind set, so it belongs after bind, and it leaves the drawable field as it
 * is.
 */
package com.seltanix.activity.home;

import android.view.View;

import butterknife.ButterKnife;

import com.seltanix.R;

public class MineCardActivity$$ViewBinder<T extends com.seltanix.activity.home.MineCardActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * findRequiredView throws if the id is absent from source, with the quoted description in the
   * message. A layout missing any of these ids therefore fails here rather than later with a null
   * field. The local view is reused for every lookup, and each listener captures target, not view,
   * so reassigning view does not affect earlier listeners.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.mine_card_chehang_name, "field 'mine_card_chehang_name' and method 'onClick'");
    target.mine_card_chehang_name = view;
    // DebouncingOnClickListener drops a second click that arrives before it re-enables itself, so
    // a double tap starts one screen, not two. doClick hands the clicked view to the single
    // onClick, which tells rows apart by id.
    view.setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.onClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.mine_card_user_name, "field 'mine_card_user_name' and method 'onClick'");
    target.mine_card_user_name = view;
    view.setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.onClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.mine_card_user_tel, "field 'mine_card_user_tel' and method 'onClick'");
    target.mine_card_user_tel = view;
    view.setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.onClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.mine_card_user_weixin, "field 'mine_card_user_weixin' and method 'onClick'");
    target.mine_card_user_weixin = view;
    view.setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.onClick(p0);
        }
      });
    // The four template layouts get no click binding here; the activity wires the check boxes
    // inside them itself.
    view = finder.findRequiredView(source, R.id.mingpian_normal_1_layout, "field 'mingpian_normal_1_layout'");
    target.mingpian_normal_1_layout = view;
    view = finder.findRequiredView(source, R.id.mingpian_normal_2_layout, "field 'mingpian_normal_2_layout'");
    target.mingpian_normal_2_layout = view;
    view = finder.findRequiredView(source, R.id.mingpian_vip_1_layout, "field 'mingpian_vip_1_layout'");
    target.mingpian_vip_1_layout = view;
    view = finder.findRequiredView(source, R.id.mingpian_vip_2_layout, "field 'mingpian_vip_2_layout'");
    target.mingpian_vip_2_layout = view;
    view = finder.findRequiredView(source, R.id.mine_card_vip_power_tip, "field 'mine_card_vip_power_tip' and method 'onClick'");
    // castView checks the found view against the field's declared type, a TextView here, and fails
    // with the quoted description if it does not match.
    target.mine_card_vip_power_tip = finder.castView(view, R.id.mine_card_vip_power_tip, "field 'mine_card_vip_power_tip'");
    view.setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.onClick(p0);
        }
      });
    // The field is named sureBtn while the id is mine_card_sure_btn, so the description names the
    // field and the lookup uses the id.
    view = finder.findRequiredView(source, R.id.mine_card_sure_btn, "field 'sureBtn' and method 'onClick'");
    target.sureBtn = finder.castView(view, R.id.mine_card_sure_btn, "field 'sureBtn'");
    view.setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.onClick(p0);
        }
      });
    // The address edit boxes are bound only as fields; the icon views beside them carry the
    // clicks.
    view = finder.findRequiredView(source, R.id.mine_card_chehang_address_edit, "field 'mine_card_chehang_address_edit'");
    target.mine_card_chehang_address_edit = finder.castView(view, R.id.mine_card_chehang_address_edit, "field 'mine_card_chehang_address_edit'");
    view = finder.findRequiredView(source, R.id.mine_card_chehang_address_iv, "field 'mine_card_chehang_address_iv' and method 'onClick'");
    target.mine_card_chehang_address_iv = view;
    view.setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.onClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.mine_card_shoujian_address_edit, "field 'mine_card_shoujian_address_edit'");
    target.mine_card_shoujian_address_edit = finder.castView(view, R.id.mine_card_shoujian_address_edit, "field 'mine_card_shoujian_address_edit'");
    view = finder.findRequiredView(source, R.id.mine_card_shoujian_address_iv, "field 'mine_card_shoujian_address_iv' and method 'onClick'");
    target.mine_card_shoujian_address_iv = view;
    view.setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.onClick(p0);
        }
      });
    // The drawable is loaded during bind, so the activity's setup code that runs after bind
    // returns can use it.
    target.dianzhao_vip1 = finder.getContext(source).getResources().getDrawable(R.drawable.dianzhao_tip_3);
  }

  /**
   * Clears the fourteen view fields so the activity no longer holds its views; call it only on a
   * target that bind filled.
   */
  @Override public void unbind(T target) {
    target.mine_card_chehang_name = null;
    target.mine_card_user_name = null;
    target.mine_card_user_tel = null;
    target.mine_card_user_weixin = null;
    target.mingpian_normal_1_layout = null;
    target.mingpian_normal_2_layout = null;
    target.mingpian_vip_1_layout = null;
    target.mingpian_vip_2_layout = null;
    target.mine_card_vip_power_tip = null;
    target.sureBtn = null;
    target.mine_card_chehang_address_edit = null;
    target.mine_card_chehang_address_iv = null;
    target.mine_card_shoujian_address_edit = null;
    target.mine_card_shoujian_address_iv = null;
  }
}
