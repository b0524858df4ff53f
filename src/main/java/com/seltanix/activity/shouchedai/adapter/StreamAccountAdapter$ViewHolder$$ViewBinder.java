/*
 * Copies five views from a row layout into StreamAccountAdapter.ViewHolder and clears them again.
 * bind finds each id in source with findRequiredView, which fails if the id is absent, and casts
 * the view to the field's type with castView. unbind sets the same five fields to null.
 */
package com.seltanix.activity.shouchedai.adapter;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.seltanix.R;

public class StreamAccountAdapter$ViewHolder$$ViewBinder<T extends StreamAccountAdapter.ViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // The quoted field name is only the label for the exception message when a view is missing or
    // has the wrong type.
    view = finder.findRequiredView(source, R.id.stream_type, "field 'streamType'");
    target.streamType = finder.castView(view, R.id.stream_type, "field 'streamType'");
    view = finder.findRequiredView(source, R.id.stream_name, "field 'streamName'");
    target.streamName = finder.castView(view, R.id.stream_name, "field 'streamName'");
    view = finder.findRequiredView(source, R.id.stream_time, "field 'streamTime'");
    target.streamTime = finder.castView(view, R.id.stream_time, "field 'streamTime'");
    view = finder.findRequiredView(source, R.id.stream_amount, "field 'streamAmount'");
    target.streamAmount = finder.castView(view, R.id.stream_amount, "field 'streamAmount'");
    view = finder.findRequiredView(source, R.id.stream_container, "field 'streamContainer'");
    target.streamContainer = finder.castView(view, R.id.stream_container, "field 'streamContainer'");
  }

  @Override public void unbind(T target) {
    target.streamType = null;
    target.streamName = null;
    target.streamTime = null;
    target.streamAmount = null;
    target.streamContainer = null;
  }
}
