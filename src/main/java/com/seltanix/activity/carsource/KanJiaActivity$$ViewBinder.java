/*
 * Wires KanJiaActivity's six views for ButterKnife. bind finds each view by id and casts it into
 * the matching field. For the confirm button and the close icon it also sets a debounced listener
 * that passes the clicked view to onClick, which branches on its id. unbind nulls all six fields.
 */
package com.seltanix.activity.carsource;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.seltanix.R;

public class KanJiaActivity$$ViewBinder<T extends com.seltanix.activity.carsource.KanJiaActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.kanjia_price_tv, "field 'mKanjiaPriceTv'");
    target.mKanjiaPriceTv = finder.castView(view, R.id.kanjia_price_tv, "field 'mKanjiaPriceTv'");
    view = finder.findRequiredView(source, R.id.kanjia_price_edit, "field 'mKanjiaPriceEdit'");
    target.mKanjiaPriceEdit = finder.castView(view, R.id.kanjia_price_edit, "field 'mKanjiaPriceEdit'");
    view = finder.findRequiredView(source, R.id.kanjia_tel_edit, "field 'mKanjiaTelEdit'");
    target.mKanjiaTelEdit = finder.castView(view, R.id.kanjia_tel_edit, "field 'mKanjiaTelEdit'");
    // The description names both the field and the method, so a missing view reports both uses.
    view = finder.findRequiredView(source, R.id.kanjia_sure_btn, "field 'mKanjiaSureBtn' and method 'onClick'");
    target.mKanjiaSureBtn = finder.castView(view, R.id.kanjia_sure_btn, "field 'mKanjiaSureBtn'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View p0
      ) {
        // The clicked view is passed on so the shared onClick can tell the two buttons apart by
        // getId().
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.kanjia_content_layout, "field 'mKanjiaContentLayout'");
    target.mKanjiaContentLayout = finder.castView(view, R.id.kanjia_content_layout, "field 'mKanjiaContentLayout'");
    view = finder.findRequiredView(source, R.id.kanjia_close_iv, "field 'mKanjiaCloseIv' and method 'onClick'");
    target.mKanjiaCloseIv = finder.castView(view, R.id.kanjia_close_iv, "field 'mKanjiaCloseIv'");
    // Same forwarding as for the confirm button; onClick's kanjia_close_iv branch finishes the
    // activity.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View p0
      ) {
        target.onClick(p0);
      }
    });
  }

  /**
   * Only fields are cleared; the listeners set in bind stay on the views.
   */
  @Override public void unbind(T target) {
    target.mKanjiaPriceTv = null;
    target.mKanjiaPriceEdit = null;
    target.mKanjiaTelEdit = null;
    target.mKanjiaSureBtn = null;
    target.mKanjiaContentLayout = null;
    target.mKanjiaCloseIv = null;
  }
}
