/*
 * Wires the views of the refund-reason screen into its activity. bind looks up each view by id in
 * the source, casts it to the field's type and stores it on the target. It also attaches a click
 * listener to the five reason rows and the confirm button, and each listener forwards the tap to
 * the target's single onClick. unbind clears the same sixteen fields, so bind must run before the
 * fields are read, and nothing should read them after unbind.
 */
package com.seltanix.activity.order.wzproxydetial;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.seltanix.R;

/**
 * The type parameter lets this binder serve subclasses of the activity too. Because it assigns the
 * target's fields directly from the same package, those fields cannot be private.
 */
public class RefundReasonActivity$$ViewBinder<T extends RefundReasonActivity> implements ButterKnife.ViewBinder<T>{

    /**
     * Each required lookup throws if the id is absent from source, and the quoted text names the
     * field (and method) in that error. So the layout must already be in place when this runs, or
     * the first lookup fails.
     */
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.radio1, "field \'mRadio1\'");
        target.mRadio1 = finder.castView(view, R.id.radio1, "field \'mRadio1\'");
        view = finder.findRequiredView(source, R.id.rl_reason_1, "field \'mRlReason1\' and method \'onClick\'");
        target.mRlReason1 = finder.castView(view, R.id.rl_reason_1, "field \'mRlReason1\'");
        // ButterKnife's debouncing listener ignores repeat taps that arrive before the first one
        // has been dispatched, so a fast double tap on a row reaches onClick once. All six
        // listeners call the same onClick, which tells them apart by view id.
        view.setOnClickListener(new DebouncingOnClickListener() {
            public void doClick(View p) {
                target.onClick(p);
            }
        });
        view = finder.findRequiredView(source, R.id.radio2, "field \'mRadio2\'");
        target.mRadio2 = finder.castView(view, R.id.radio2, "field \'mRadio2\'");
        view = finder.findRequiredView(source, R.id.rl_reason_2, "field \'mRlReason2\' and method \'onClick\'");
        target.mRlReason2 = finder.castView(view, R.id.rl_reason_2, "field \'mRlReason2\'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            public void doClick(View p) {
                target.onClick(p);
            }
        });
        view = finder.findRequiredView(source, R.id.radio3, "field \'mRadio3\'");
        target.mRadio3 = finder.castView(view, R.id.radio3, "field \'mRadio3\'");
        view = finder.findRequiredView(source, R.id.rl_reason_3, "field \'mRlReason3\' and method \'onClick\'");
        target.mRlReason3 = finder.castView(view, R.id.rl_reason_3, "field \'mRlReason3\'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            public void doClick(View p) {
                target.onClick(p);
            }
        });
        view = finder.findRequiredView(source, R.id.radio4, "field \'mRadio4\'");
        target.mRadio4 = finder.castView(view, R.id.radio4, "field \'mRadio4\'");
        view = finder.findRequiredView(source, R.id.rl_reason_4, "field \'mRlReason4\' and method \'onClick\'");
        target.mRlReason4 = finder.castView(view, R.id.rl_reason_4, "field \'mRlReason4\'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            public void doClick(View p) {
                target.onClick(p);
            }
        });
        view = finder.findRequiredView(source, R.id.radio5, "field \'mRadio5\'");
        target.mRadio5 = finder.castView(view, R.id.radio5, "field \'mRadio5\'");
        view = finder.findRequiredView(source, R.id.rl_reason_5, "field \'mRlReason5\' and method \'onClick\'");
        target.mRlReason5 = finder.castView(view, R.id.rl_reason_5, "field \'mRlReason5\'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            public void doClick(View p) {
                target.onClick(p);
            }
        });
        // The confirm button is bound like the rows, so its taps also go through the shared
        // onClick rather than a handler of its own.
        view = finder.findRequiredView(source, R.id.btn_compelet, "field \'mBtnCompelet\' and method \'onClick\'");
        target.mBtnCompelet = finder.castView(view, R.id.btn_compelet, "field \'mBtnCompelet\'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            public void doClick(View p) {
                target.onClick(p);
            }
        });
        // The five labels get no listener; the activity fills their text later, from the buyer or
        // seller list.
        view = finder.findRequiredView(source, R.id.tv_reason1, "field \'mTvReason1\'");
        target.mTvReason1 = finder.castView(view, R.id.tv_reason1, "field \'mTvReason1\'");
        view = finder.findRequiredView(source, R.id.tv_reason2, "field \'mTvReason2\'");
        target.mTvReason2 = finder.castView(view, R.id.tv_reason2, "field \'mTvReason2\'");
        view = finder.findRequiredView(source, R.id.tv_reason3, "field \'mTvReason3\'");
        target.mTvReason3 = finder.castView(view, R.id.tv_reason3, "field \'mTvReason3\'");
        view = finder.findRequiredView(source, R.id.tv_reason4, "field \'mTvReason4\'");
        target.mTvReason4 = finder.castView(view, R.id.tv_reason4, "field \'mTvReason4\'");
        view = finder.findRequiredView(source, R.id.tv_reason5, "field \'mTvReason5\'");
        target.mTvReason5 = finder.castView(view, R.id.tv_reason5, "field \'mTvReason5\'");
    }

    /**
     * Only the field references are cleared; the listeners set in bind stay on the views, and any
     * field read after this call is null.
     */
    public void unbind(T target) {
        target.mRadio1 = null;
        target.mRlReason1 = null;
        target.mRadio2 = null;
        target.mRlReason2 = null;
        target.mRadio3 = null;
        target.mRlReason3 = null;
        target.mRadio4 = null;
        target.mRlReason4 = null;
        target.mRadio5 = null;
        target.mRlReason5 = null;
        target.mBtnCompelet = null;
        target.mTvReason1 = null;
        target.mTvReason2 = null;
        target.mTvReason3 = null;
        target.mTvReason4 = null;
        target.mTvReason5 = null;
    }
}
