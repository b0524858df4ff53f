/*
 * Connects UploadInvoiceActivity's four view fields to views found in the given source, and routes
 * clicks on the invoice image and the upload button to onViewClicked; unbind clears the same four
 * fields.
 */
package com.seltanix.activity.wallet;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.seltanix.R;

public class UploadInvoiceActivity$$ViewBinder<T extends com.seltanix.activity.wallet.UploadInvoiceActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails when the id is absent, so the layout must contain all four ids.
    view = finder.findRequiredView(source, R.id.invoice_iv, "field 'mInvoiceIv' and method 'onViewClicked'");
    target.mInvoiceIv = (ImageView) finder.castView(view, R.id.invoice_iv, "field 'mInvoiceIv'");
    // DebouncingOnClickListener drops a repeat click that arrives before it re-enables, so a quick
    // double tap calls onViewClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.tv_notify, "field 'mTvNotify'");
    target.mTvNotify = (TextView) finder.castView(view, R.id.tv_notify, "field 'mTvNotify'");
    view = finder.findRequiredView(source, R.id.invoice_statu_tv, "field 'mInvoiceStatuTv'");
    target.mInvoiceStatuTv = (TextView) finder.castView(view, R.id.invoice_statu_tv, "field 'mInvoiceStatuTv'");
    view = finder.findRequiredView(source, R.id.btn_upload, "field 'mBtnUpload' and method 'onViewClicked'");
    target.mBtnUpload = (Button) finder.castView(view, R.id.btn_upload, "field 'mBtnUpload'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  public void unbind(T target) {
    // Dropping these references lets the views be released once the target no longer needs them.
    target.mInvoiceIv = null;
    target.mTvNotify = null;
    target.mInvoiceStatuTv = null;
    target.mBtnUpload = null;
  }
}
