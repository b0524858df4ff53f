/*
 * Connects MediaRecorderActivity2's view fields and click handling to its inflated layout. bind
 * finds each required view by id in source, casts it to the field's type and stores it in the
 * target's package-visible field. It wraps the cancel, flash and delete views in a debouncing
 * listener that forwards to target.onClick. unbind clears those same twelve fields. The activity's
 * own bind call in loadViewLayout has to come before any code that reads the fields.
 */
package com.seltanix.activity.videorecorder;

import android.view.SurfaceView;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CheckedTextView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.seltanix.R;

public class MediaRecorderActivity2$$ViewBinder<T extends MediaRecorderActivity2> implements ButterKnife.ViewBinder<T> {
  /**
   * Each lookup passes a description naming the field (and method, where one is wired). That text
   * shows up in the exception raised when a required id is missing from the layout, so every id
   * here must exist in activity_media_recorder.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.txt_media_recorder_cancel, "field 'mTxtMediaRecorderCancel' and method 'onClick'");
    target.mTxtMediaRecorderCancel = finder.castView(view, R.id.txt_media_recorder_cancel, "field 'mTxtMediaRecorderCancel'");
    // The debouncing wrapper drops clicks that arrive in quick succession, so the activity's
    // onClick does not run twice for one double tap.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.cb_media_flash_light, "field 'mCbMediaFlashLight' and method 'onClick'");
    target.mCbMediaFlashLight = finder.castView(view, R.id.cb_media_flash_light, "field 'mCbMediaFlashLight'");
    // The activity later calls setOnClickListener(this) on this checkbox when the device has a
    // flash, which replaces this wrapper with an undebounced listener.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.media_recorder_title_bar, "field 'mMediaRecorderTitleBar'");
    target.mMediaRecorderTitleBar = finder.castView(view, R.id.media_recorder_title_bar, "field 'mMediaRecorderTitleBar'");
    view = finder.findRequiredView(source, R.id.record_preview, "field 'mRecordPreview'");
    target.mRecordPreview = finder.castView(view, R.id.record_preview, "field 'mRecordPreview'");
    view = finder.findRequiredView(source, R.id.txt_surface_view_center_label, "field 'mTxtSurfaceViewCenterLabel'");
    target.mTxtSurfaceViewCenterLabel = finder.castView(view, R.id.txt_surface_view_center_label, "field 'mTxtSurfaceViewCenterLabel'");
    view = finder.findRequiredView(source, R.id.record_focusing, "field 'mRecordFocusing'");
    target.mRecordFocusing = finder.castView(view, R.id.record_focusing, "field 'mRecordFocusing'");
    view = finder.findRequiredView(source, R.id.camera_layout, "field 'mCameraLayout'");
    target.mCameraLayout = finder.castView(view, R.id.camera_layout, "field 'mCameraLayout'");
    view = finder.findRequiredView(source, R.id.record_progress, "field 'mRecordProgress'");
    target.mRecordProgress = finder.castView(view, R.id.record_progress, "field 'mRecordProgress'");
    view = finder.findRequiredView(source, R.id.record_delete, "field 'mRecordDelete' and method 'onClick'");
    target.mRecordDelete = finder.castView(view, R.id.record_delete, "field 'mRecordDelete'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // The record checkbox is bound without a click listener here; addListener in the activity
    // installs its own start/stop toggle on it.
    view = finder.findRequiredView(source, R.id.cb_record_controller, "field 'mCbRecordController'");
    target.mCbRecordController = finder.castView(view, R.id.cb_record_controller, "field 'mCbRecordController'");
    view = finder.findRequiredView(source, R.id.txt_recorder_label, "field 'mTxtRecorderLabel'");
    target.mTxtRecorderLabel = finder.castView(view, R.id.txt_recorder_label, "field 'mTxtRecorderLabel'");
    view = finder.findRequiredView(source, R.id.bottom_layout, "field 'mBottomLayout'");
    target.mBottomLayout = finder.castView(view, R.id.bottom_layout, "field 'mBottomLayout'");
  }

  /**
   * Nulling the fields drops the activity's references to views. Code that runs after this, such
   * as stopRecord from onDestroy, has to tolerate null view fields.
   */
  @Override public void unbind(T target) {
    target.mTxtMediaRecorderCancel = null;
    target.mCbMediaFlashLight = null;
    target.mMediaRecorderTitleBar = null;
    target.mRecordPreview = null;
    target.mTxtSurfaceViewCenterLabel = null;
    target.mRecordFocusing = null;
    target.mCameraLayout = null;
    target.mRecordProgress = null;
    target.mRecordDelete = null;
    target.mCbRecordController = null;
    target.mTxtRecorderLabel = null;
    target.mBottomLayout = null;
  }
}
