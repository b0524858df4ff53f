/*
 * Binds a DaibanActivity to its layout by looking up three count text views and storing them in
 * the activity's fields. It also gives three row views a click listener that forwards each click
 * to the activity's onViewClicked. Every lookup is required, so bind can only succeed once the
 * layout holding all six ids is set. unbind clears the three text view fields and leaves the row
 * listeners in place.
 */
package com.seltanix.activity.order;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.seltanix.R;

public class DaibanActivity$$ViewBinder<T extends DaibanActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * The description string passed with each lookup names the field or method it serves, and it
   * goes into the error Butter Knife raises when the id is missing.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.order_guohudaiban_count_tv, "field 'mOrderGuohudaibanCountTv'");
    target.mOrderGuohudaibanCountTv = finder.castView(view, R.id.order_guohudaiban_count_tv, "field 'mOrderGuohudaibanCountTv'");
    view = finder.findRequiredView(source, R.id.order_nianshendaiban_count_tv, "field 'mOrderNianshendaibanCountTv'");
    target.mOrderNianshendaibanCountTv = finder.castView(view, R.id.order_nianshendaiban_count_tv, "field 'mOrderNianshendaibanCountTv'");
    view = finder.findRequiredView(source, R.id.order_qianchudaiban_count_tv, "field 'mOrderQianchudaibanCountTv'");
    target.mOrderQianchudaibanCountTv = finder.castView(view, R.id.order_qianchudaiban_count_tv, "field 'mOrderQianchudaibanCountTv'");
    view = finder.findRequiredView(source, R.id.order_guohudaiban_rl, "method 'onViewClicked'");
    // The debouncing listener ignores further clicks in quick succession, so a fast double tap
    // starts the target screen once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.order_nianshendaiban_rl, "method 'onViewClicked'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.order_qianchudaiban_rl, "method 'onViewClicked'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  /**
   * Only the stored views are released here, so any use of the count fields after unbind sees
   * null.
   */
  @Override public void unbind(T target) {
    target.mOrderGuohudaibanCountTv = null;
    target.mOrderNianshendaibanCountTv = null;
    target.mOrderQianchudaibanCountTv = null;
  }
}
