/*
 * Binds the six profile display views of UserInfoActivity by resource id and routes clicks on
 * seven row views to its single onViewClicked method. bind looks up each view through the Finder,
 * where the quoted description names the field or method in the error raised when a required id is
 * absent, then casts it to the field's type. unbind nulls only the six view fields; the row views
 * were never stored, so their click listeners stay attached to the views.
 */
package com.seltanix.activity.mine;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.seltanix.R;
import com.seltanix.view.widget.CircleImageView;

public class UserInfoActivity$$ViewBinder<T extends UserInfoActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // The first lookup of each pair finds the view; the paired castView call converts it to the
    // field's declared type, such as CircleImageView or TextView.
    view = finder.findRequiredView(source, R.id.userinfo_head_iv, "field 'mUserinfoHeadIv'");
    target.mUserinfoHeadIv = finder.castView(view, R.id.userinfo_head_iv, "field 'mUserinfoHeadIv'");
    view = finder.findRequiredView(source, R.id.userinfo_name_tv, "field 'mUserinfoNameTv'");
    target.mUserinfoNameTv = finder.castView(view, R.id.userinfo_name_tv, "field 'mUserinfoNameTv'");
    view = finder.findRequiredView(source, R.id.userinfo_sex_tv, "field 'mUserinfoSexTv'");
    target.mUserinfoSexTv = finder.castView(view, R.id.userinfo_sex_tv, "field 'mUserinfoSexTv'");
    view = finder.findRequiredView(source, R.id.userinfo_qrcode_iv, "field 'mUserinfoQrcodeIv'");
    target.mUserinfoQrcodeIv = finder.castView(view, R.id.userinfo_qrcode_iv, "field 'mUserinfoQrcodeIv'");
    view = finder.findRequiredView(source, R.id.userinfo_email_tv, "field 'mUserinfoEmailTv'");
    target.mUserinfoEmailTv = finder.castView(view, R.id.userinfo_email_tv, "field 'mUserinfoEmailTv'");
    view = finder.findRequiredView(source, R.id.userinfo_tel_tv, "field 'mUserinfoTelTv'");
    target.mUserinfoTelTv = finder.castView(view, R.id.userinfo_tel_tv, "field 'mUserinfoTelTv'");
    // Row views are looked up only to attach a listener and are kept in no field, which is why
    // unbind has nothing to clear for them.
    view = finder.findRequiredView(source, R.id.userinfo_head_rl, "method 'onViewClicked'");
    // The debouncing listener ignores a further click that arrives before the previous click has
    // been handled, so a quick double tap triggers one call.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        // All seven rows call the same method, which tells them apart by the clicked view's id.
        target.onViewClicked(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.userinfo_renzheng_rl, "method 'onViewClicked'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.userinfo_name_rl, "method 'onViewClicked'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.userinfo_sex_rl, "method 'onViewClicked'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.userinfo_qrcode_rl, "method 'onViewClicked'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.userinfo_email_rl, "method 'onViewClicked'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.userinfo_phone_rl, "method 'onViewClicked'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  /**
   * Clears the bound fields so the activity no longer holds the views.
   */
  @Override public void unbind(T target) {
    target.mUserinfoHeadIv = null;
    target.mUserinfoNameTv = null;
    target.mUserinfoSexTv = null;
    target.mUserinfoQrcodeIv = null;
    target.mUserinfoEmailTv = null;
    target.mUserinfoTelTv = null;
  }
}
