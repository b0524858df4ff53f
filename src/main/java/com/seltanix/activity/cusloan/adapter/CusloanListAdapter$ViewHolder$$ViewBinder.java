/*
 * Attaches the ten views of a customer loan order row to the matching ViewHolder fields by id, and
 * releases them on unbind. Every lookup uses findRequiredView, so a layout bound this way must
 * hold all ten ids. Each found view must also match its field's type: nine text views and one
 * image view for the brand logo.
 */
package com.seltanix.activity.cusloan.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.seltanix.R;

public class CusloanListAdapter$ViewHolder$$ViewBinder<T extends CusloanListAdapter.ViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(ButterKnife.Finder finder, T target, Object source) {
    View view;
    // Each field is looked up and then cast in two steps, so a missing view and a view of the
    // wrong type give separate errors naming the field.
    view = finder.findRequiredView(source, R.id.item_cusloan_time_tv, "field 'mItemCusloanTimeTv'");
    target.mItemCusloanTimeTv = finder.castView(view, R.id.item_cusloan_time_tv, "field 'mItemCusloanTimeTv'");
    view = finder.findRequiredView(source, R.id.item_cusloan_status_tv, "field 'mItemCusloanStatusTv'");
    target.mItemCusloanStatusTv = finder.castView(view, R.id.item_cusloan_status_tv, "field 'mItemCusloanStatusTv'");
    view = finder.findRequiredView(source, R.id.item_cusloan_brand_iv, "field 'mItemCusloanBrandIv'");
    target.mItemCusloanBrandIv = finder.castView(view, R.id.item_cusloan_brand_iv, "field 'mItemCusloanBrandIv'");
    view = finder.findRequiredView(source, R.id.item_cusloan_cusname_tv, "field 'mItemCusloanCusnameTv'");
    target.mItemCusloanCusnameTv = finder.castView(view, R.id.item_cusloan_cusname_tv, "field 'mItemCusloanCusnameTv'");
    view = finder.findRequiredView(source, R.id.item_cusloan_loanmoney_tv, "field 'mItemCusloanLoanmoneyTv'");
    target.mItemCusloanLoanmoneyTv = finder.castView(view, R.id.item_cusloan_loanmoney_tv, "field 'mItemCusloanLoanmoneyTv'");
    view = finder.findRequiredView(source, R.id.item_cusloan_carmodel_tv, "field 'mItemCusloanCarmodelTv'");
    target.mItemCusloanCarmodelTv = finder.castView(view, R.id.item_cusloan_carmodel_tv, "field 'mItemCusloanCarmodelTv'");
    // Field names and ids do not line up: mItemCusloanBtn takes item_cusloan_showreason_tv and
    // mItemCusloanShowReasonBtn takes item_cusloan_showreason_btn. The adapter's visibility rules
    // therefore apply to the views with those ids.
    view = finder.findRequiredView(source, R.id.item_cusloan_showreason_tv, "field 'mItemCusloanBtn'");
    target.mItemCusloanBtn = finder.castView(view, R.id.item_cusloan_showreason_tv, "field 'mItemCusloanBtn'");
    view = finder.findRequiredView(source, R.id.item_cusloan_showreason_btn, "field 'mItemCusloanShowReasonBtn'");
    target.mItemCusloanShowReasonBtn = finder.castView(view, R.id.item_cusloan_showreason_btn, "field 'mItemCusloanShowReasonBtn'");
    view = finder.findRequiredView(source, R.id.item_zhanghao_tv, "field 'item_zhanghao_tv'");
    target.item_zhanghao_tv = finder.castView(view, R.id.item_zhanghao_tv, "field 'item_zhanghao_tv'");
    view = finder.findRequiredView(source, R.id.item_cusloan_productname_tv, "field 'item_cusloan_productname_tv'");
    target.item_cusloan_productname_tv = finder.castView(view, R.id.item_cusloan_productname_tv, "field 'item_cusloan_productname_tv'");
  }

  @Override public void unbind(T target) {
    // Nulling all ten fields drops the holder's references to the row's views until bind runs
    // again.
    target.mItemCusloanTimeTv = null;
    target.mItemCusloanStatusTv = null;
    target.mItemCusloanBrandIv = null;
    target.mItemCusloanCusnameTv = null;
    target.mItemCusloanLoanmoneyTv = null;
    target.mItemCusloanCarmodelTv = null;
    target.mItemCusloanBtn = null;
    target.mItemCusloanShowReasonBtn = null;
    target.item_zhanghao_tv = null;
    target.item_cusloan_productname_tv = null;
  }
}
