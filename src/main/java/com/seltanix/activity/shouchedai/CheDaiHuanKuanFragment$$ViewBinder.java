/*
 * Fills the fragment's three annotated view fields from the inflated layout in bind and sets them
 * back to null in unbind. The fragment calls unbind when its view is destroyed, which drops these
 * references.
 */
package com.seltanix.activity.shouchedai;

import android.view.View;

import com.seltanix.R;

public class CheDaiHuanKuanFragment$$ViewBinder<T extends com.seltanix.activity.shouchedai.CheDaiHuanKuanFragment>
        implements butterknife.ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final butterknife.ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // findRequiredView fails if the id is absent from the layout. The field-name string only
        // labels that error.
        view = (View) finder.findRequiredView(source, R.id.cdjk_pull_listview, "field 'mCdjkPullListview'");

        target.mCdjkPullListview = finder.castView(view, R.id.cdjk_pull_listview, "field 'mCdjkPullListview'");
        view = (View) finder.findRequiredView(source, R.id.shouchedai_content_rl, "field 'mShouchedaiContentRl'");

        target.mShouchedaiContentRl = finder.castView(view, R.id.shouchedai_content_rl, "field 'mShouchedaiContentRl'");
        view = (View) finder.findRequiredView(source, R.id.shouchedai_root, "field 'mShouchedaiRoot'");

        target.mShouchedaiRoot = finder.castView(view, R.id.shouchedai_root, "field 'mShouchedaiRoot'");
    }

    @Override
    public void unbind(T target) {
        target.mCdjkPullListview = null;
        target.mShouchedaiContentRl = null;
        target.mShouchedaiRoot = null;
    }
}
