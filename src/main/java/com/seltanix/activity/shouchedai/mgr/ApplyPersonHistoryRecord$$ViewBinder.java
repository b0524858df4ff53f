/*
 * Binds the history-record screen's views into the fields of an ApplyPersonHistoryRecord and
 * clears them again. bind resolves each view by resource id, casts it to the field's type and
 * stores it; two of those views also get a click listener that forwards to the target's onClick.
 * unbind nulls the same fields that bind set, so it should run only after bind and once the views
 * are no longer used.
 */
package com.seltanix.activity.shouchedai.mgr;

import android.view.View;
import android.widget.GridView;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.seltanix.R;

public class ApplyPersonHistoryRecord$$ViewBinder<T extends ApplyPersonHistoryRecord> implements ButterKnife.ViewBinder<T> {
  /**
   * Uses findRequiredView for every id, so a layout missing any of these ids fails here at bind
   * time rather than leaving a null field. The quoted text names the field, and for the two
   * clickable views also the method, so such a failure says what was being bound.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.jiekuan_apply_txt, "field 'jiekuanApplyTxt'");
    target.jiekuanApplyTxt = (TextView) finder.castView(view, R.id.jiekuan_apply_txt, "field 'jiekuanApplyTxt'");
    // Looked up with a description naming both the field and onClick, because this view is stored
    // and also gets a listener below.
    view = finder.findRequiredView(source, R.id.jiekuan_apply_tel_icon, "field 'jiekuanApplyTelIcon' and method 'onClick'");
    target.jiekuanApplyTelIcon = (TextView) finder.castView(view, R.id.jiekuan_apply_tel_icon, "field 'jiekuanApplyTelIcon'");
    // DebouncingOnClickListener ignores a click that arrives right after another, so one quick
    // double tap reaches target.onClick only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.jiekuan_apply_tel_tv, "field 'jiekuanApplyTelTv'");
    target.jiekuanApplyTelTv = (TextView) finder.castView(view, R.id.jiekuan_apply_tel_tv, "field 'jiekuanApplyTelTv'");
    view = finder.findRequiredView(source, R.id.jiekuan_apply_tel_container, "field 'jiekuanApplyTelContainer'");
    target.jiekuanApplyTelContainer = (RelativeLayout) finder.castView(view, R.id.jiekuan_apply_tel_container, "field 'jiekuanApplyTelContainer'");
    view = finder.findRequiredView(source, R.id.jiekuan_apply_person_idcard, "field 'jiekuanApplyPersonIdcard'");
    target.jiekuanApplyPersonIdcard = (TextView) finder.castView(view, R.id.jiekuan_apply_person_idcard, "field 'jiekuanApplyPersonIdcard'");
    view = finder.findRequiredView(source, R.id.jiekuan_apply_idcard_container, "field 'jiekuanApplyIdcardContainer'");
    target.jiekuanApplyIdcardContainer = (LinearLayout) finder.castView(view, R.id.jiekuan_apply_idcard_container, "field 'jiekuanApplyIdcardContainer'");
    view = finder.findRequiredView(source, R.id.apply_person_alledu, "field 'applyPersonAlledu'");
    target.applyPersonAlledu = (TextView) finder.castView(view, R.id.apply_person_alledu, "field 'applyPersonAlledu'");
    view = finder.findRequiredView(source, R.id.jiekuan_apply_alledu_container, "field 'jiekuanApplyAlleduContainer'");
    target.jiekuanApplyAlleduContainer = (LinearLayout) finder.castView(view, R.id.jiekuan_apply_alledu_container, "field 'jiekuanApplyAlleduContainer'");
    view = finder.findRequiredView(source, R.id.apply_kejie_edu, "field 'applyKejieEdu'");
    target.applyKejieEdu = (TextView) finder.castView(view, R.id.apply_kejie_edu, "field 'applyKejieEdu'");
    view = finder.findRequiredView(source, R.id.jiekuan_kejie_edu_container, "field 'jiekuanKejieEduContainer'");
    target.jiekuanKejieEduContainer = (LinearLayout) finder.castView(view, R.id.jiekuan_kejie_edu_container, "field 'jiekuanKejieEduContainer'");
    view = finder.findRequiredView(source, R.id.daikuan_record_collection, "field 'daikuanRecordCollection'");
    target.daikuanRecordCollection = (LinearLayout) finder.castView(view, R.id.daikuan_record_collection, "field 'daikuanRecordCollection'");
    view = finder.findRequiredView(source, R.id.all_shouru_tv, "field 'allShouruTv'");
    target.allShouruTv = (TextView) finder.castView(view, R.id.all_shouru_tv, "field 'allShouruTv'");
    view = finder.findRequiredView(source, R.id.all_zhichu_tv, "field 'allZhichuTv'");
    target.allZhichuTv = (TextView) finder.castView(view, R.id.all_zhichu_tv, "field 'allZhichuTv'");
    // The layout id is spelled addjust_record_edu_tv while the field is adjustEduTv. This view
    // shares the same debounced route into target.onClick, where the view id decides the action.
    view = finder.findRequiredView(source, R.id.addjust_record_edu_tv, "field 'adjustEduTv' and method 'onClick'");
    target.adjustEduTv = (TextView) finder.castView(view, R.id.addjust_record_edu_tv, "field 'adjustEduTv'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.zijin_jiaoyi_collection, "field 'zijinJiaoyiCollection'");
    target.zijinJiaoyiCollection = (LinearLayout) finder.castView(view, R.id.zijin_jiaoyi_collection, "field 'zijinJiaoyiCollection'");
    view = finder.findRequiredView(source, R.id.daikuan_horistory_container, "field 'daikuanHoristoryContainer'");
    target.daikuanHoristoryContainer = (LinearLayout) finder.castView(view, R.id.daikuan_horistory_container, "field 'daikuanHoristoryContainer'");
    view = finder.findRequiredView(source, R.id.grid_view, "field 'gridView'");
    target.gridView = (GridView) finder.castView(view, R.id.grid_view, "field 'gridView'");
    view = finder.findRequiredView(source, R.id.horizontal_scroll, "field 'horizontalScrollView'");
    target.horizontalScrollView = (HorizontalScrollView) finder.castView(view, R.id.horizontal_scroll, "field 'horizontalScrollView'");
  }

  /**
   * Sets to null all 18 fields that bind assigned, so the target keeps no view references. Any
   * code that reads these fields afterwards must allow for null.
   */
  @Override public void unbind(T target) {
    target.jiekuanApplyTxt = null;
    target.jiekuanApplyTelIcon = null;
    target.jiekuanApplyTelTv = null;
    target.jiekuanApplyTelContainer = null;
    target.jiekuanApplyPersonIdcard = null;
    target.jiekuanApplyIdcardContainer = null;
    target.applyPersonAlledu = null;
    target.jiekuanApplyAlleduContainer = null;
    target.applyKejieEdu = null;
    target.jiekuanKejieEduContainer = null;
    target.daikuanRecordCollection = null;
    target.allShouruTv = null;
    target.allZhichuTv = null;
    target.adjustEduTv = null;
    target.zijinJiaoyiCollection = null;
    target.daikuanHoristoryContainer = null;
    target.gridView = null;
    target.horizontalScrollView = null;
  }
}
