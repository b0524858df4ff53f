/*
 * Binds the fragment's fourteen annotated view fields to the views with matching ids in an
 * inflated layout, and clears them again. bind takes the inflated view as source and fails if any
 * id is absent, since every lookup is required. unbind sets every field back to null, so the
 * fragment no longer holds its views after teardown.
 */
package com.seltanix.activity.shouchedai.mgr;

import butterknife.ButterKnife;

import com.seltanix.R;

/**
 * The type bound lets the binder write the package-private fields of DingdanOperateFragment, or of
 * any subclass, directly.
 */
public class DingdanOperateFragment$$ViewBinder<T extends DingdanOperateFragment> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(ButterKnife.Finder finder, T target, Object source) {
        // findRequiredView fails with the quoted field description when the id is missing from
        // source. castView then casts the found view to the field's declared type, so a layout
        // view of the wrong class also fails here.
        target.rb1 = finder.castView(finder.findRequiredView(source, R.id.rb_1, "field 'rb1'"), R.id.rb_1, "field 'rb1'");
        target.rb2 = finder.castView(finder.findRequiredView(source, R.id.rb_2, "field 'rb2'"), R.id.rb_2, "field 'rb2'");
        target.rb3 = finder.castView(finder.findRequiredView(source, R.id.rb_3, "field 'rb3'"), R.id.rb_3, "field 'rb3'");
        target.rb4 = finder.castView(finder.findRequiredView(source, R.id.rb_4, "field 'rb4'"), R.id.rb_4, "field 'rb4'");
        target.rgOrder = finder.castView(finder.findRequiredView(source, R.id.rg_order, "field 'rgOrder'"), R.id.rg_order, "field 'rgOrder'");
        target.target1 = finder.castView(finder.findRequiredView(source, R.id.target_1, "field 'target1'"), R.id.target_1, "field 'target1'");
        target.target2 = finder.castView(finder.findRequiredView(source, R.id.target_2, "field 'target2'"), R.id.target_2, "field 'target2'");
        target.target3 = finder.castView(finder.findRequiredView(source, R.id.target_3, "field 'target3'"), R.id.target_3, "field 'target3'");
        target.target4 = finder.castView(finder.findRequiredView(source, R.id.target_4, "field 'target4'"), R.id.target_4, "field 'target4'");
        target.orderRefreshlist = finder.castView(finder.findRequiredView(source, R.id.order_refreshlist, "field 'orderRefreshlist'"), R.id.order_refreshlist, "field 'orderRefreshlist'");
        target.llyRootlayout = finder.castView(finder.findRequiredView(source, R.id.lly_rootlayout, "field 'llyRootlayout'"), R.id.lly_rootlayout, "field 'llyRootlayout'");
        target.cdhkEmptyRl = finder.castView(finder.findRequiredView(source, R.id.jiekuan_empty_rl, "field 'cdhkEmptyRl'"), R.id.jiekuan_empty_rl, "field 'cdhkEmptyRl'");
        target.serchTv = finder.castView(finder.findRequiredView(source, R.id.serch_edit_tv, "field 'serchTv'"), R.id.serch_edit_tv, "field 'serchTv'");
        target.daikuanSearchRl = finder.castView(finder.findRequiredView(source, R.id.daikuan_search_rl, "field 'daikuanSearchRl'"), R.id.daikuan_search_rl, "field 'daikuanSearchRl'");
    }

    @Override
    public void unbind(T target) {
        // After unbind, code that runs late, such as a network callback, sees null views; the
        // fragment's request callbacks test orderRefreshlist for exactly this.
        target.rb1 = null;
        target.rb2 = null;
        target.rb3 = null;
        target.rb4 = null;
        target.rgOrder = null;
        target.target1 = null;
        target.target2 = null;
        target.target3 = null;
        target.target4 = null;
        target.orderRefreshlist = null;
        target.llyRootlayout = null;
        target.cdhkEmptyRl = null;
        target.serchTv = null;
        target.daikuanSearchRl = null;
    }
}
