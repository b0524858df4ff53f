/*
 * Looks up each of the nine views that OtherLayoutMgr.ViewHolder marks with @Bind inside the
 * inflated layout, casts it to that field's type and stores it on the holder. ButterKnife.bind,
 * called from the holder's constructor with the root view as source, runs bind, so every listed id
 * must exist in that layout. unbind sets the same nine fields back to null.
 */
package com.seltanix.activity.carsource.publishcar;

import android.view.View;

import butterknife.ButterKnife;

import com.seltanix.R;

public class OtherLayoutMgr$ViewHolder$$ViewBinder<T extends OtherLayoutMgr.ViewHolder> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        // One local is reused for every lookup. findRequiredView fails instead of returning null
        // when an id is absent, and the quoted field name is used in that failure's message.
        View view;
        view = finder.findRequiredView(source, R.id.addcar_batchprice_edit, "field 'mAddcarBatchpriceEdit'");
        // castView converts the found view to the type of the target field, and fails with the id
        // and field name if the view is of another class.
        target.mAddcarBatchpriceEdit = finder.castView(view, R.id.addcar_batchprice_edit, "field 'mAddcarBatchpriceEdit'");

        view = finder.findRequiredView(source, R.id.addcar_yearcheck_tv, "field 'mAddcarYearcheckTv'");
        target.mAddcarYearcheckTv = finder.castView(view, R.id.addcar_yearcheck_tv, "field 'mAddcarYearcheckTv'");

        view = finder.findRequiredView(source, R.id.addcar_yearcheck_rl, "field 'mAddcarYearcheckRl'");
        target.mAddcarYearcheckRl = finder.castView(view, R.id.addcar_yearcheck_rl, "field 'mAddcarYearcheckRl'");

        view = finder.findRequiredView(source, R.id.addcar_baoxian_tv, "field 'mAddcarBaoxianTv'");
        target.mAddcarBaoxianTv = finder.castView(view, R.id.addcar_baoxian_tv, "field 'mAddcarBaoxianTv'");

        view = finder.findRequiredView(source, R.id.addcar_baoxian_rl, "field 'mAddcarBaoxianRl'");
        target.mAddcarBaoxianRl = finder.castView(view, R.id.addcar_baoxian_rl, "field 'mAddcarBaoxianRl'");

        view = finder.findRequiredView(source, R.id.add_carsource_publishto_phone_edit, "field 'mAddCarsourcePublishtoPhoneEdit'");
        target.mAddCarsourcePublishtoPhoneEdit = finder.castView(view, R.id.add_carsource_publishto_phone_edit, "field 'mAddCarsourcePublishtoPhoneEdit'");

        view = finder.findRequiredView(source, R.id.addcar_publishto_ll, "field 'mAddcarPublishtoLl'");
        target.mAddcarPublishtoLl = finder.castView(view, R.id.addcar_publishto_ll, "field 'mAddcarPublishtoLl'");

        view = finder.findRequiredView(source, R.id.addcar_customer_parent_ll, "field 'mAddcarCustomerParentLl'");
        target.mAddcarCustomerParentLl = finder.castView(view, R.id.addcar_customer_parent_ll, "field 'mAddcarCustomerParentLl'");

        // The label repeats the holder's field name exactly as it is declared.
        view = finder.findRequiredView(source, R.id.addcar_customer_tip2, "field 'mAddcarCsutomerTip2'");
        target.mAddcarCsutomerTip2 = finder.castView(view, R.id.addcar_customer_tip2, "field 'mAddcarCsutomerTip2'");
    }

    @Override
    public void unbind(T target) {
        target.mAddcarBatchpriceEdit = null;
        target.mAddcarYearcheckTv = null;
        target.mAddcarYearcheckRl = null;
        target.mAddcarBaoxianTv = null;
        target.mAddcarBaoxianRl = null;
        target.mAddCarsourcePublishtoPhoneEdit = null;
        target.mAddcarPublishtoLl = null;
        target.mAddcarCustomerParentLl = null;
        target.mAddcarCsutomerTip2 = null;
    }
}
