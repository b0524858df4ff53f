/*
 * Wires KeJieEduFragment2's view fields and its click handler to the inflated layout. bind looks
 * up each id in source through the Finder, casts the view to the field's declared type and stores
 * it on target; unbind nulls the same fields. ButterKnife.bind(this, view) in the fragment's
 * onCreateView reaches bind, and ButterKnife.unbind in onDestroyView reaches unbind, so the fields
 * are non-null only between those two calls. Eight of the views also get a debounced listener that
 * forwards to target.onClick, which then dispatches on the view id.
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
 * Generic over T, so one binder serves KeJieEduFragment2 and any subclass of it. Fields are
 * assigned directly as target.x, so the fragment must keep them non-private in this package.
 */
public class KeJieEduFragment2$$ViewBinder<T extends KeJieEduFragment2> implements ButterKnife.ViewBinder<T> {
    /**
     * source is the root view returned from onCreateView, and finder decides how ids are searched
     * inside it. Every lookup is required, so a layout that lacks any of these ids fails here with
     * an exception naming the field from the description string, rather than leaving a null field
     * behind.
     */
    @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        // One local is reused for every lookup, because each found view is needed only until it is
        // cast and, for clickable views, given a listener.
        View view;
        // The Ck group binds fourteen views, from the icon down to the outer mShouchedaiCkRl, in
        // the same order the fragment declares them.
        view = (View) finder.findRequiredView(source, R.id.shouchedai_ck_icon, "field 'mShouchedaiCkIcon'");
        // castView checks the type, so a layout that declares a different widget class for this id
        // fails during binding rather than at first use.
        target.mShouchedaiCkIcon = (ImageView) finder.castView(view, R.id.shouchedai_ck_icon, "field 'mShouchedaiCkIcon'");
        // The description names both the field and onClick because this view serves as both; the
        // string appears only in the error raised when the id is absent.
        view = (View) finder.findRequiredView(source, R.id.shouchedai_ck_ruzhu_tv, "field 'mShouchedaiCkRuzhuTv' and method 'onClick'");
        target.mShouchedaiCkRuzhuTv = (TextView) finder.castView(view, R.id.shouchedai_ck_ruzhu_tv, "field 'mShouchedaiCkRuzhuTv'");
        // The listener is set on the found view itself, not through the field.
        // DebouncingOnClickListener ignores further clicks until the main thread has finished with
        // the current one, so a quick double tap reaches onClick once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(View p0) {
                // The clicked view is passed through unchanged, and the fragment's onClick
                // switches on its id to choose the action.
                target.onClick(p0);
            }
        });
        view = (View) finder.findRequiredView(source, R.id.shouchedai_ck_hehuoren_iv, "field 'mShouchedaiCkHehuorenIv'");
        target.mShouchedaiCkHehuorenIv = (ImageView) finder.castView(view, R.id.shouchedai_ck_hehuoren_iv, "field 'mShouchedaiCkHehuorenIv'");
        view = (View) finder.findRequiredView(source, R.id.shouchedai_ck_ruzhu_rl, "field 'mShouchedaiCkRuzhuRl'");
        target.mShouchedaiCkRuzhuRl = (RelativeLayout) finder.castView(view, R.id.shouchedai_ck_ruzhu_rl, "field 'mShouchedaiCkRuzhuRl'");
        // The fragment sets this ring's value 500 ms after the amounts arrive, and it checks this
        // field for null first.
        view = (View) finder.findRequiredView(source, R.id.shouchedai_ck_cpv, "field 'mShouchedaiCkCpv'");
        target.mShouchedaiCkCpv = (CircleProgressView) finder.castView(view, R.id.shouchedai_ck_cpv, "field 'mShouchedaiCkCpv'");
        view = (View) finder.findRequiredView(source, R.id.shouchedai_ck_money_tv, "field 'mShouchedaiCkMoneyTv'");
        target.mShouchedaiCkMoneyTv = (TextView) finder.castView(view, R.id.shouchedai_ck_money_tv, "field 'mShouchedaiCkMoneyTv'");
        view = (View) finder.findRequiredView(source, R.id.shouchedai_ck_total_money_tv, "field 'mShouchedaiCkTotalMoneyTv'");
        target.mShouchedaiCkTotalMoneyTv = (TextView) finder.castView(view, R.id.shouchedai_ck_total_money_tv, "field 'mShouchedaiCkTotalMoneyTv'");
        // The cast is to LinearLayout even though the name ends in Rl. The cast follows the
        // field's declared type, and the layout element must match it.
        view = (View) finder.findRequiredView(source, R.id.shouchedai_ck_content_top_text_rl, "field 'mShouchedaiCkContentTopTextRl'");
        target.mShouchedaiCkContentTopTextRl = (LinearLayout) finder.castView(view, R.id.shouchedai_ck_content_top_text_rl, "field 'mShouchedaiCkContentTopTextRl'");
        view = (View) finder.findRequiredView(source, R.id.shouchedai_ck_midcontent_rl, "field 'mShouchedaiCkMidcontentRl'");
        target.mShouchedaiCkMidcontentRl = (RelativeLayout) finder.castView(view, R.id.shouchedai_ck_midcontent_rl, "field 'mShouchedaiCkMidcontentRl'");
        // Clicking the Ck apply button makes the fragment set applyIndex 0 before it runs the
        // shared apply checks.
        view = (View) finder.findRequiredView(source, R.id.shouchedai_ck_shenqing_btn, "field 'mShouchedaiCkShenqingBtn' and method 'onClick'");
        target.mShouchedaiCkShenqingBtn = (Button) finder.castView(view, R.id.shouchedai_ck_shenqing_btn, "field 'mShouchedaiCkShenqingBtn'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = (View) finder.findRequiredView(source, R.id.shouchedai_ck_applying_btn_rl, "field 'mShouchedaiCkApplyingBtnRl'");
        target.mShouchedaiCkApplyingBtnRl = (RelativeLayout) finder.castView(view, R.id.shouchedai_ck_applying_btn_rl, "field 'mShouchedaiCkApplyingBtnRl'");
        // The three cb_text views share one case in the fragment's onClick, and all three open the
        // same web page.
        view = (View) finder.findRequiredView(source, R.id.shouchedai_ck_cb_text, "field 'mShouchedaiCkCbText' and method 'onClick'");
        target.mShouchedaiCkCbText = (TextView) finder.castView(view, R.id.shouchedai_ck_cb_text, "field 'mShouchedaiCkCbText'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = (View) finder.findRequiredView(source, R.id.shouchedai_ck_xieyi_ll, "field 'mShouchedaiCkXieyiLl'");
        target.mShouchedaiCkXieyiLl = (LinearLayout) finder.castView(view, R.id.shouchedai_ck_xieyi_ll, "field 'mShouchedaiCkXieyiLl'");
        view = (View) finder.findRequiredView(source, R.id.shouchedai_ck_rl, "field 'mShouchedaiCkRl'");
        target.mShouchedaiCkRl = (RelativeLayout) finder.castView(view, R.id.shouchedai_ck_rl, "field 'mShouchedaiCkRl'");
        // The Gz group binds eleven views. It has no ruzhu text, partner badge or ruzhu row, and
        // the fragment declares no such fields for it.
        view = (View) finder.findRequiredView(source, R.id.shouchedai_gz_icon, "field 'mShouchedaiGzIcon'");
        target.mShouchedaiGzIcon = (ImageView) finder.castView(view, R.id.shouchedai_gz_icon, "field 'mShouchedaiGzIcon'");
        view = (View) finder.findRequiredView(source, R.id.shouchedai_gz_cpv, "field 'mShouchedaiGzCpv'");
        target.mShouchedaiGzCpv = (CircleProgressView) finder.castView(view, R.id.shouchedai_gz_cpv, "field 'mShouchedaiGzCpv'");
        view = (View) finder.findRequiredView(source, R.id.shouchedai_gz_money_tv, "field 'mShouchedaiGzMoneyTv'");
        target.mShouchedaiGzMoneyTv = (TextView) finder.castView(view, R.id.shouchedai_gz_money_tv, "field 'mShouchedaiGzMoneyTv'");
        view = (View) finder.findRequiredView(source, R.id.shouchedai_gz_total_money_tv, "field 'mShouchedaiGzTotalMoneyTv'");
        target.mShouchedaiGzTotalMoneyTv = (TextView) finder.castView(view, R.id.shouchedai_gz_total_money_tv, "field 'mShouchedaiGzTotalMoneyTv'");
        view = (View) finder.findRequiredView(source, R.id.shouchedai_gz_content_top_text_rl, "field 'mShouchedaiGzContentTopTextRl'");
        target.mShouchedaiGzContentTopTextRl = (LinearLayout) finder.castView(view, R.id.shouchedai_gz_content_top_text_rl, "field 'mShouchedaiGzContentTopTextRl'");
        view = (View) finder.findRequiredView(source, R.id.shouchedai_gz_midcontent_rl, "field 'mShouchedaiGzMidcontentRl'");
        target.mShouchedaiGzMidcontentRl = (RelativeLayout) finder.castView(view, R.id.shouchedai_gz_midcontent_rl, "field 'mShouchedaiGzMidcontentRl'");
        // Of the Gz views, only this apply button and the agreement text get listeners; the
        // fragment sets applyIndex 2 for this button.
        view = (View) finder.findRequiredView(source, R.id.shouchedai_gz_shenqing_btn, "field 'mShouchedaiGzShenqingBtn' and method 'onClick'");
        target.mShouchedaiGzShenqingBtn = (Button) finder.castView(view, R.id.shouchedai_gz_shenqing_btn, "field 'mShouchedaiGzShenqingBtn'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = (View) finder.findRequiredView(source, R.id.shouchedai_gz_applying_btn_rl, "field 'mShouchedaiGzApplyingBtnRl'");
        target.mShouchedaiGzApplyingBtnRl = (RelativeLayout) finder.castView(view, R.id.shouchedai_gz_applying_btn_rl, "field 'mShouchedaiGzApplyingBtnRl'");
        view = (View) finder.findRequiredView(source, R.id.shouchedai_gz_cb_text, "field 'mShouchedaiGzCbText' and method 'onClick'");
        target.mShouchedaiGzCbText = (TextView) finder.castView(view, R.id.shouchedai_gz_cb_text, "field 'mShouchedaiGzCbText'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = (View) finder.findRequiredView(source, R.id.shouchedai_gz_xieyi_ll, "field 'mShouchedaiGzXieyiLl'");
        target.mShouchedaiGzXieyiLl = (LinearLayout) finder.castView(view, R.id.shouchedai_gz_xieyi_ll, "field 'mShouchedaiGzXieyiLl'");
        view = (View) finder.findRequiredView(source, R.id.shouchedai_gz_rl, "field 'mShouchedaiGzRl'");
        target.mShouchedaiGzRl = (RelativeLayout) finder.castView(view, R.id.shouchedai_gz_rl, "field 'mShouchedaiGzRl'");
        view = (View) finder.findRequiredView(source, R.id.shouchedai_root, "field 'mShouchedaiRoot'");
        target.mShouchedaiRoot = (RelativeLayout) finder.castView(view, R.id.shouchedai_root, "field 'mShouchedaiRoot'");
        // The Mini group mirrors the fourteen views of the Ck group, including a ruzhu text that
        // has a listener.
        view = (View) finder.findRequiredView(source, R.id.shouchedai_mini_icon, "field 'mShouchedaiMiniIcon'");
        target.mShouchedaiMiniIcon = (ImageView) finder.castView(view, R.id.shouchedai_mini_icon, "field 'mShouchedaiMiniIcon'");
        // In the fragment, the click path for this Mini ruzhu text depends on mini_status, not on
        // hacker_space_status.
        view = (View) finder.findRequiredView(source, R.id.shouchedai_mini_ruzhu_tv, "field 'mShouchedaiMiniRuzhuTv' and method 'onClick'");
        target.mShouchedaiMiniRuzhuTv = (TextView) finder.castView(view, R.id.shouchedai_mini_ruzhu_tv, "field 'mShouchedaiMiniRuzhuTv'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = (View) finder.findRequiredView(source, R.id.shouchedai_mini_hehuoren_iv, "field 'mShouchedaiMiniHehuorenIv'");
        target.mShouchedaiMiniHehuorenIv = (ImageView) finder.castView(view, R.id.shouchedai_mini_hehuoren_iv, "field 'mShouchedaiMiniHehuorenIv'");
        view = (View) finder.findRequiredView(source, R.id.shouchedai_mini_ruzhu_rl, "field 'mShouchedaiMiniRuzhuRl'");
        target.mShouchedaiMiniRuzhuRl = (RelativeLayout) finder.castView(view, R.id.shouchedai_mini_ruzhu_rl, "field 'mShouchedaiMiniRuzhuRl'");
        view = (View) finder.findRequiredView(source, R.id.shouchedai_mini_cpv, "field 'mShouchedaiMiniCpv'");
        target.mShouchedaiMiniCpv = (CircleProgressView) finder.castView(view, R.id.shouchedai_mini_cpv, "field 'mShouchedaiMiniCpv'");
        view = (View) finder.findRequiredView(source, R.id.shouchedai_mini_money_tv, "field 'mShouchedaiMiniMoneyTv'");
        target.mShouchedaiMiniMoneyTv = (TextView) finder.castView(view, R.id.shouchedai_mini_money_tv, "field 'mShouchedaiMiniMoneyTv'");
        view = (View) finder.findRequiredView(source, R.id.shouchedai_mini_total_money_tv, "field 'mShouchedaiMiniTotalMoneyTv'");
        target.mShouchedaiMiniTotalMoneyTv = (TextView) finder.castView(view, R.id.shouchedai_mini_total_money_tv, "field 'mShouchedaiMiniTotalMoneyTv'");
        view = (View) finder.findRequiredView(source, R.id.shouchedai_mini_content_top_text_rl, "field 'mShouchedaiMiniContentTopTextRl'");
        target.mShouchedaiMiniContentTopTextRl = (LinearLayout) finder.castView(view, R.id.shouchedai_mini_content_top_text_rl, "field 'mShouchedaiMiniContentTopTextRl'");
        view = (View) finder.findRequiredView(source, R.id.shouchedai_mini_midcontent_rl, "field 'mShouchedaiMiniMidcontentRl'");
        target.mShouchedaiMiniMidcontentRl = (RelativeLayout) finder.castView(view, R.id.shouchedai_mini_midcontent_rl, "field 'mShouchedaiMiniMidcontentRl'");
        // For the Mini apply button, the fragment sets applyIndex 1 before the shared apply
        // checks.
        view = (View) finder.findRequiredView(source, R.id.shouchedai_mini_shenqing_btn, "field 'mShouchedaiMiniShenqingBtn' and method 'onClick'");
        target.mShouchedaiMiniShenqingBtn = (Button) finder.castView(view, R.id.shouchedai_mini_shenqing_btn, "field 'mShouchedaiMiniShenqingBtn'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = (View) finder.findRequiredView(source, R.id.shouchedai_mini_applying_btn_rl, "field 'mShouchedaiMiniApplyingBtnRl'");
        target.mShouchedaiMiniApplyingBtnRl = (RelativeLayout) finder.castView(view, R.id.shouchedai_mini_applying_btn_rl, "field 'mShouchedaiMiniApplyingBtnRl'");
        view = (View) finder.findRequiredView(source, R.id.shouchedai_mini_cb_text, "field 'mShouchedaiMiniCbText' and method 'onClick'");
        target.mShouchedaiMiniCbText = (TextView) finder.castView(view, R.id.shouchedai_mini_cb_text, "field 'mShouchedaiMiniCbText'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = (View) finder.findRequiredView(source, R.id.shouchedai_mini_xieyi_ll, "field 'mShouchedaiMiniXieyiLl'");
        target.mShouchedaiMiniXieyiLl = (LinearLayout) finder.castView(view, R.id.shouchedai_mini_xieyi_ll, "field 'mShouchedaiMiniXieyiLl'");
        view = (View) finder.findRequiredView(source, R.id.shouchedai_mini_rl, "field 'mShouchedaiMiniRl'");
        target.mShouchedaiMiniRl = (RelativeLayout) finder.castView(view, R.id.shouchedai_mini_rl, "field 'mShouchedaiMiniRl'");
        // contentTip is declared as a plain View, so no cast is needed and the found view is
        // stored as is. The fragment toggles its visibility against the Mini top text.
        view = (View) finder.findRequiredView(source, R.id.shouchedai_mini_content_tip_rl, "field 'contentTip'");
        target.contentTip = view;
    }

    /**
     * Nulls all forty-one fields that bind set, so the fragment keeps no view references after its
     * view is destroyed. The fragment's delayed ring updates test these fields for null before
     * they use them.
     */
    @Override public void unbind(T target) {
        target.mShouchedaiCkIcon = null;
        target.mShouchedaiCkRuzhuTv = null;
        target.mShouchedaiCkHehuorenIv = null;
        target.mShouchedaiCkRuzhuRl = null;
        target.mShouchedaiCkCpv = null;
        target.mShouchedaiCkMoneyTv = null;
        target.mShouchedaiCkTotalMoneyTv = null;
        target.mShouchedaiCkContentTopTextRl = null;
        target.mShouchedaiCkMidcontentRl = null;
        target.mShouchedaiCkShenqingBtn = null;
        target.mShouchedaiCkApplyingBtnRl = null;
        target.mShouchedaiCkCbText = null;
        target.mShouchedaiCkXieyiLl = null;
        target.mShouchedaiCkRl = null;
        target.mShouchedaiGzIcon = null;
        target.mShouchedaiGzCpv = null;
        target.mShouchedaiGzMoneyTv = null;
        target.mShouchedaiGzTotalMoneyTv = null;
        target.mShouchedaiGzContentTopTextRl = null;
        target.mShouchedaiGzMidcontentRl = null;
        target.mShouchedaiGzShenqingBtn = null;
        target.mShouchedaiGzApplyingBtnRl = null;
        target.mShouchedaiGzCbText = null;
        target.mShouchedaiGzXieyiLl = null;
        target.mShouchedaiGzRl = null;
        target.mShouchedaiRoot = null;
        target.mShouchedaiMiniIcon = null;
        target.mShouchedaiMiniRuzhuTv = null;
        target.mShouchedaiMiniHehuorenIv = null;
        target.mShouchedaiMiniRuzhuRl = null;
        target.mShouchedaiMiniCpv = null;
        target.mShouchedaiMiniMoneyTv = null;
        target.mShouchedaiMiniTotalMoneyTv = null;
        target.mShouchedaiMiniContentTopTextRl = null;
        target.mShouchedaiMiniMidcontentRl = null;
        target.mShouchedaiMiniShenqingBtn = null;
        target.mShouchedaiMiniApplyingBtnRl = null;
        target.mShouchedaiMiniCbText = null;
        target.mShouchedaiMiniXieyiLl = null;
        target.mShouchedaiMiniRl = null;
        target.contentTip = null;
    }
}
