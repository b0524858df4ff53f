/*
 * Connects MyAllCarLoanActivity's annotated fields to views in a layout. bind finds each view by
 * id in source, casts it to the field's type and stores it on the target, and it wires the three
 * radio buttons' clicks to the target's onClick. unbind clears the same eight fields, so it should
 * follow bind for a given target.
 */
package com.seltanix.activity.shouchedai;

import android.view.View;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.seltanix.R;
import com.seltanix.view.ui.PullToRefreshListView;

public class MyAllCarLoanActivity$$ViewBinder<T extends MyAllCarLoanActivity> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // The quoted text only describes the field in the error ButterKnife raises when the id is
        // missing or the view has another type; it plays no part in a successful bind.
        view = (View) finder.findRequiredView(source, R.id.my_all_chedai_listView, "field 'myAllCheDaiListView'");
        target.myAllCheDaiListView = (PullToRefreshListView) finder.castView(view, R.id.my_all_chedai_listView, "field 'myAllCheDaiListView'");
        view = (View) finder.findRequiredView(source, R.id.cdjk_empty_rl, "field 'wdcdEmptyView'");
        target.wdcdEmptyView = (RelativeLayout) finder.castView(view, R.id.cdjk_empty_rl, "field 'wdcdEmptyView'");
        view = (View) finder.findRequiredView(source, R.id.rb_2, "field 'mRb2' and method 'onClick'");
        target.mRb2 = (RadioButton) finder.castView(view, R.id.rb_2, "field 'mRb2'");
        // The debouncing listener ignores a click that arrives while an earlier debounced click is
        // still being posted, so a quick double tap on a tab starts one reload rather than two.
        // target is final so this inner class can capture it.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = (View) finder.findRequiredView(source, R.id.rb_3, "field 'mRb3' and method 'onClick'");
        target.mRb3 = (RadioButton) finder.castView(view, R.id.rb_3, "field 'mRb3'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = (View) finder.findRequiredView(source, R.id.rb_4, "field 'mRb4' and method 'onClick'");
        target.mRb4 = (RadioButton) finder.castView(view, R.id.rb_4, "field 'mRb4'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = (View) finder.findRequiredView(source, R.id.target_2, "field 'mTarget2'");
        target.mTarget2 = (TextView) finder.castView(view, R.id.target_2, "field 'mTarget2'");
        view = (View) finder.findRequiredView(source, R.id.target_3, "field 'mTarget3'");
        target.mTarget3 = (TextView) finder.castView(view, R.id.target_3, "field 'mTarget3'");
        view = (View) finder.findRequiredView(source, R.id.target_4, "field 'mTarget4'");
        target.mTarget4 = (TextView) finder.castView(view, R.id.target_4, "field 'mTarget4'");
    }

    @Override
    public void unbind(T target) {
        // Only the field references are dropped; the click listeners set in bind stay on the
        // views.
        target.myAllCheDaiListView = null;
        target.wdcdEmptyView = null;
        target.mRb2 = null;
        target.mRb3 = null;
        target.mRb4 = null;
        target.mTarget2 = null;
        target.mTarget3 = null;
        target.mTarget4 = null;
    }
}
