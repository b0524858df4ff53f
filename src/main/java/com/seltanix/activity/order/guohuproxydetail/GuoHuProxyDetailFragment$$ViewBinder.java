/*
 * Connects the fragment's view fields to its inflated layout through ButterKnife. bind finds each
 * required view by resource id in the source and casts it into the matching field of the target.
 * unbind sets the same ten fields back to null, so the fragment stops holding views once its view
 * is torn down.
 */
package com.seltanix.activity.order.guohuproxydetail;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.seltanix.R;

public class GuoHuProxyDetailFragment$$ViewBinder<T extends GuoHuProxyDetailFragment> implements ButterKnife.ViewBinder<T> {
    /**
     * Each pair of calls looks up one id and assigns it to a field. findRequiredView fails, naming
     * the quoted field, when the id is absent, so every listed id must exist in the inflated
     * layout. castView converts the found view to the field's declared type.
     */
    @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.tv_order_id, "field 'mTvOrderId'");
        target.mTvOrderId = finder.castView(view, R.id.tv_order_id, "field 'mTvOrderId'");
        view = finder.findRequiredView(source, R.id.tv_copy, "field 'mTvCopy'");
        target.mTvCopy = finder.castView(view, R.id.tv_copy, "field 'mTvCopy'");
        view = finder.findRequiredView(source, R.id.detail_top, "field 'mDetailTop'");
        target.mDetailTop = finder.castView(view, R.id.detail_top, "field 'mDetailTop'");
        view = finder.findRequiredView(source, R.id.listview_content, "field 'mListviewContent'");
        target.mListviewContent = finder.castView(view, R.id.listview_content, "field 'mListviewContent'");
        view = finder.findRequiredView(source, R.id.tv_Left, "field 'mTvLeft'");
        target.mTvLeft = finder.castView(view, R.id.tv_Left, "field 'mTvLeft'");
        view = finder.findRequiredView(source, R.id.tv_Right, "field 'mTvRight'");
        target.mTvRight = finder.castView(view, R.id.tv_Right, "field 'mTvRight'");
        view = finder.findRequiredView(source, R.id.commission_order_detail_root, "field 'mCommissionOrderDetailRoot'");
        target.mCommissionOrderDetailRoot = finder.castView(view, R.id.commission_order_detail_root, "field 'mCommissionOrderDetailRoot'");
        view = finder.findRequiredView(source, R.id.layout_two_btn, "field 'mLayoutTwoBtn'");
        target.mLayoutTwoBtn = finder.castView(view, R.id.layout_two_btn, "field 'mLayoutTwoBtn'");
        view = finder.findRequiredView(source, R.id.tv_amout_tip, "field 'mTvAmoutTip'");
        target.mTvAmoutTip = finder.castView(view, R.id.tv_amout_tip, "field 'mTvAmoutTip'");
        view = finder.findRequiredView(source, R.id.tv_pay_amount, "field 'mTvPayAmount'");
        target.mTvPayAmount = finder.castView(view, R.id.tv_pay_amount, "field 'mTvPayAmount'");
    }

    /**
     * Clears exactly the fields that bind set, in the same order, so the fragment keeps no
     * references into the discarded view hierarchy.
     */
    @Override public void unbind(T target) {
        target.mTvOrderId = null;
        target.mTvCopy = null;
        target.mDetailTop = null;
        target.mListviewContent = null;
        target.mTvLeft = null;
        target.mTvRight = null;
        target.mCommissionOrderDetailRoot = null;
        target.mLayoutTwoBtn = null;
        target.mTvAmoutTip = null;
        target.mTvPayAmount = null;
    }
}
