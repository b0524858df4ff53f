/*
 * Binds the update dialog's views to fields on the target activity, and sends clicks on the close
 * icon and the OK button to that activity's single onClick. For each view, bind looks it up by
 * resource id in the source, casts it to the field's type and stores it on the target. unbind
 * clears every field that bind filled, so after unbind the target's view fields are null until
 * bind runs again.
 */
package com.seltanix.update;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.seltanix.R;

public class CustomUpdateDialogActivity$$ViewBinder<T extends com.seltanix.update.CustomUpdateDialogActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView does not allow a missing id, and the description string names the field it
    // was looking for.
    view = finder.findRequiredView(source, R.id.update_wifi_indicator, "field 'mUpdateWifiIndicator'");
    target.mUpdateWifiIndicator = finder.castView(view, R.id.update_wifi_indicator, "field 'mUpdateWifiIndicator'");
    view = finder.findRequiredView(source, R.id.update_close_iv, "field 'mUpdateCloseIv' and method 'onClick'");
    target.mUpdateCloseIv = finder.castView(view, R.id.update_close_iv, "field 'mUpdateCloseIv'");
    // The debouncing listener drops rapid repeat clicks, so a fast double tap on the close icon
    // reaches onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.update_version_tv, "field 'mUpdateVersinoTv'");
    target.mUpdateVersinoTv = finder.castView(view, R.id.update_version_tv, "field 'mUpdateVersinoTv'");
    view = finder.findRequiredView(source, R.id.update_remarks, "field 'mUpdateRemarks'");
    target.mUpdateRemarks = finder.castView(view, R.id.update_remarks, "field 'mUpdateRemarks'");
    view = finder.findRequiredView(source, R.id.update_force_tv, "field 'mUpdateForceTv'");
    target.mUpdateForceTv = finder.castView(view, R.id.update_force_tv, "field 'mUpdateForceTv'");
    view = finder.findRequiredView(source, R.id.update_ok_btn, "field 'mUpdateOkBtn' and method 'onClick'");
    target.mUpdateOkBtn = finder.castView(view, R.id.update_ok_btn, "field 'mUpdateOkBtn'");
    // The OK button shares the same onClick as the close icon, which tells them apart by view id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.update_progress_bar, "field 'mUpdateProgressBar'");
    target.mUpdateProgressBar = finder.castView(view, R.id.update_progress_bar, "field 'mUpdateProgressBar'");
    view = finder.findRequiredView(source, R.id.update_progress_text, "field 'mUpdateProgressText'");
    target.mUpdateProgressText = finder.castView(view, R.id.update_progress_text, "field 'mUpdateProgressText'");
    view = finder.findRequiredView(source, R.id.update_progress_ll, "field 'mUpdateProgressLl'");
    target.mUpdateProgressLl = finder.castView(view, R.id.update_progress_ll, "field 'mUpdateProgressLl'");
  }

  /**
   * Nulls every field bind set, in the same set of nine, so the activity no longer holds its views
   * after it is destroyed.
   */
  @Override public void unbind(T target) {
    target.mUpdateWifiIndicator = null;
    target.mUpdateCloseIv = null;
    target.mUpdateVersinoTv = null;
    target.mUpdateRemarks = null;
    target.mUpdateForceTv = null;
    target.mUpdateOkBtn = null;
    target.mUpdateProgressBar = null;
    target.mUpdateProgressText = null;
    target.mUpdateProgressLl = null;
  }
}
