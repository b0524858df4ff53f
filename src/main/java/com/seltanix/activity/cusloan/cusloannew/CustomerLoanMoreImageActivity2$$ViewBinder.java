/*
 * Binds the view with id cusloan_more_gridview to the activity's gridView field when bind runs,
 * failing if that view is missing or is not a GridView, and sets the field back to null on unbind.
 */
package com.seltanix.activity.cusloan.cusloannew;

import android.view.View;
import android.widget.GridView;

import butterknife.ButterKnife;

import com.seltanix.R;

public class CustomerLoanMoreImageActivity2$$ViewBinder<T extends com.seltanix.activity.cusloan.cusloannew.CustomerLoanMoreImageActivity2> implements butterknife.ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final butterknife.ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = (View) finder.findRequiredView(source, R.id.cusloan_more_gridview, "field 'gridView'");
        target.gridView = (GridView) finder.castView(view, R.id.cusloan_more_gridview, "field 'gridView'");
    }

    @Override
    public void unbind(T target) {
        target.gridView = null;
    }
}
