/*
 * Generated ButterKnife binder for MustLayoutMgr.ViewHolder. bind looks up each @Bind view id in
 * the given source and assigns the cast view to the matching holder field, and unbind clears those
 * same fields. Only the thirteen annotated fields are handled here, because the holder finds its
 * description row and field by hand after binding.
 */
package com.seltanix.activity.carsource.publishcar;

import android.view.View;

import butterknife.ButterKnife;

import com.seltanix.R;

/**
 * Used when ButterKnife.bind runs on a ViewHolder. The generic bound T lets this one binder serve
 * ViewHolder and any subclass of it.
 */
public class MustLayoutMgr$ViewHolder$$ViewBinder<T extends MustLayoutMgr.ViewHolder> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        // The single view variable is reused for every lookup. Each pair of lines first finds a
        // required view, where a missing id fails with the quoted field description in the
        // message. It then casts the view to the declared field type through castView, so a layout
        // view of the wrong class fails here rather than later.
        View view;
        view = finder.findRequiredView(source, R.id.addcar_model_tv, "field 'mAddcarModelTv'");
        target.mAddcarModelTv = finder.castView(view, R.id.addcar_model_tv, "field 'mAddcarModelTv'");
        view = finder.findRequiredView(source, R.id.add_car_model_rl, "field 'mAddCarModelRl'");
        target.mAddCarModelRl = finder.castView(view, R.id.add_car_model_rl, "field 'mAddCarModelRl'");
        view = finder.findRequiredView(source, R.id.addcar_city_tv, "field 'mAddcarCityTv'");
        target.mAddcarCityTv = finder.castView(view, R.id.addcar_city_tv, "field 'mAddcarCityTv'");
        view = finder.findRequiredView(source, R.id.addcar_miles_edit, "field 'mAddcarMilesEdit'");
        target.mAddcarMilesEdit = finder.castView(view, R.id.addcar_miles_edit, "field 'mAddcarMilesEdit'");
        view = finder.findRequiredView(source, R.id.addcar_register_time_rl, "field 'mAddcarRegisterTimeRl'");
        target.mAddcarRegisterTimeRl = finder.castView(view, R.id.addcar_register_time_rl, "field 'mAddcarRegisterTimeRl'");
        view = finder.findRequiredView(source, R.id.addcar_register_time_tv, "field 'mAddcarRegisterTimeTv'");
        target.mAddcarRegisterTimeTv = finder.castView(view, R.id.addcar_register_time_tv, "field 'mAddcarRegisterTimeTv'");
        view = finder.findRequiredView(source, R.id.addcar_biansu_rl, "field 'mAddcarBiansuRl'");
        target.mAddcarBiansuRl = finder.castView(view, R.id.addcar_biansu_rl, "field 'mAddcarBiansuRl'");
        view = finder.findRequiredView(source, R.id.addcar_biansu_tv, "field 'mAddcarBiansuTv'");
        target.mAddcarBiansuTv = finder.castView(view, R.id.addcar_biansu_tv, "field 'mAddcarBiansuTv'");
        view = finder.findRequiredView(source, R.id.addcar_guobiao_tv, "field 'mAddcarGuobiaoTv'");
        target.mAddcarGuobiaoTv = finder.castView(view, R.id.addcar_guobiao_tv, "field 'mAddcarGuobiaoTv'");
        view = finder.findRequiredView(source, R.id.addcar_guobiao_rl, "field 'mAddcarGuobiaoRl'");
        target.mAddcarGuobiaoRl = finder.castView(view, R.id.addcar_guobiao_rl, "field 'mAddcarGuobiaoRl'");
        view = finder.findRequiredView(source, R.id.addcar_color_rl, "field 'mAddcarColorRl'");
        target.mAddcarColorRl = finder.castView(view, R.id.addcar_color_rl, "field 'mAddcarColorRl'");
        view = finder.findRequiredView(source, R.id.addcar_color_tv, "field 'mAddcarColorTv'");
        target.mAddcarColorTv = finder.castView(view, R.id.addcar_color_tv, "field 'mAddcarColorTv'");
        view = finder.findRequiredView(source, R.id.addcar_price_edit, "field 'mAddcarPriceEdit'");
        target.mAddcarPriceEdit = finder.castView(view, R.id.addcar_price_edit, "field 'mAddcarPriceEdit'");
    }

    /**
     * Sets every field that bind assigned back to null, so the holder no longer keeps those views.
     * The description views that the holder looked up itself are left as they are.
     */
    @Override
    public void unbind(T target) {
        target.mAddcarModelTv = null;
        target.mAddCarModelRl = null;
        target.mAddcarCityTv = null;
        target.mAddcarMilesEdit = null;
        target.mAddcarRegisterTimeRl = null;
        target.mAddcarRegisterTimeTv = null;
        target.mAddcarBiansuRl = null;
        target.mAddcarBiansuTv = null;
        target.mAddcarGuobiaoTv = null;
        target.mAddcarGuobiaoRl = null;
        target.mAddcarColorRl = null;
        target.mAddcarColorTv = null;
        target.mAddcarPriceEdit = null;
    }
}
