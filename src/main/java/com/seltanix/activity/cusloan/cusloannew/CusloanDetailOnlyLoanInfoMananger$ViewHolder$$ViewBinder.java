/*
 * Copies views from an inflated loan-detail layout into the fields of
 * CusloanDetailOnlyLoanInfoMananger.ViewHolder, and later clears them again. ButterKnife.bind,
 * which the holder's constructor calls, finds this binder by the holder's class name plus the
 * $$ViewBinder suffix. It then calls bind with the holder as target and the root view as source.
 * bind looks up each id and casts the view to the field's declared type, and unbind sets those
 * same fields back to null. Every field assigned in bind needs a matching line in unbind and a
 * field of a castable type in the holder.
 */
package com.seltanix.activity.cusloan.cusloannew;

import android.view.View;

import butterknife.ButterKnife;

import com.seltanix.R;

/**
 * The type bound lets the field assignments compile against the holder. The holder and its fields
 * are package-private, so this class must stay in the holder's package, and its name must keep the
 * exact form ButterKnife looks up.
 */
public class CusloanDetailOnlyLoanInfoMananger$ViewHolder$$ViewBinder<T extends CusloanDetailOnlyLoanInfoMananger.ViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    // One local is reused for every lookup; it only carries the found view to the castView call
    // that follows.
    View view;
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
    view = finder.findRequiredView(source, R.id.item_cusloan_showreason_tv, "field 'mItemCusloanShowreasonTv'");
    target.mItemCusloanShowreasonTv = finder.castView(view, R.id.item_cusloan_showreason_tv, "field 'mItemCusloanShowreasonTv'");
    view = finder.findRequiredView(source, R.id.call_iv, "field 'mCallIv'");
    target.mCallIv = finder.castView(view, R.id.call_iv, "field 'mCallIv'");
    view = finder.findRequiredView(source, R.id.call_tv, "field 'mCallTv'");
    target.mCallTv = finder.castView(view, R.id.call_tv, "field 'mCallTv'");
    view = finder.findRequiredView(source, R.id.call_rl, "field 'mCallRl'");
    target.mCallRl = finder.castView(view, R.id.call_rl, "field 'mCallRl'");
    view = finder.findRequiredView(source, R.id.guwen_ll, "field 'mGuwenLl'");
    target.mGuwenLl = finder.castView(view, R.id.guwen_ll, "field 'mGuwenLl'");
    // The three radio buttons are bound one by one, and their group is bound on its own, so code
    // can check a single button directly without going through the group.
    view = finder.findRequiredView(source, R.id.cusloan_radioButton1, "field 'mCusloanRadioButton1'");
    target.mCusloanRadioButton1 = finder.castView(view, R.id.cusloan_radioButton1, "field 'mCusloanRadioButton1'");
    view = finder.findRequiredView(source, R.id.cusloan_radioButton2, "field 'mCusloanRadioButton2'");
    target.mCusloanRadioButton2 = finder.castView(view, R.id.cusloan_radioButton2, "field 'mCusloanRadioButton2'");
    view = finder.findRequiredView(source, R.id.cusloan_radioButton3, "field 'mCusloanRadioButton3'");
    target.mCusloanRadioButton3 = finder.castView(view, R.id.cusloan_radioButton3, "field 'mCusloanRadioButton3'");
    view = finder.findRequiredView(source, R.id.cusloan_radiogroup, "field 'mCusloanRadiogroup'");
    target.mCusloanRadiogroup = finder.castView(view, R.id.cusloan_radiogroup, "field 'mCusloanRadiogroup'");
    // castView takes its cast target from the field's declared type, so these money fields come
    // out as ClearEditText. Changing a field's type in the holder to something the layout view is
    // not makes the cast fail here at bind time.
    view = finder.findRequiredView(source, R.id.cusloan_checkdetail_pizhujine_edit, "field 'mCusloanCheckdetailPizhujineEdit'");
    target.mCusloanCheckdetailPizhujineEdit = finder.castView(view, R.id.cusloan_checkdetail_pizhujine_edit, "field 'mCusloanCheckdetailPizhujineEdit'");
    view = finder.findRequiredView(source, R.id.cusloan_checkdetail_pizhujine_Ll, "field 'mCusloanCheckdetailPizhujineLl'");
    target.mCusloanCheckdetailPizhujineLl = finder.castView(view, R.id.cusloan_checkdetail_pizhujine_Ll, "field 'mCusloanCheckdetailPizhujineLl'");
    view = finder.findRequiredView(source, R.id.cusloan_checkdetail_shouxufei_edit, "field 'mCusloanCheckdetailShouxufeiEdit'");
    target.mCusloanCheckdetailShouxufeiEdit = finder.castView(view, R.id.cusloan_checkdetail_shouxufei_edit, "field 'mCusloanCheckdetailShouxufeiEdit'");
    view = finder.findRequiredView(source, R.id.cusloan_checkdetail_shouxufei_Ll, "field 'mCusloanCheckdetailShouxufeiLl'");
    target.mCusloanCheckdetailShouxufeiLl = finder.castView(view, R.id.cusloan_checkdetail_shouxufei_Ll, "field 'mCusloanCheckdetailShouxufeiLl'");
    view = finder.findRequiredView(source, R.id.cusloan_checkdetail_baofei_edit, "field 'mCusloanCheckdetailBaofeiEdit'");
    target.mCusloanCheckdetailBaofeiEdit = finder.castView(view, R.id.cusloan_checkdetail_baofei_edit, "field 'mCusloanCheckdetailBaofeiEdit'");
    view = finder.findRequiredView(source, R.id.cusloan_checkdetail_baofei_Ll, "field 'mCusloanCheckdetailBaofeiLl'");
    target.mCusloanCheckdetailBaofeiLl = finder.castView(view, R.id.cusloan_checkdetail_baofei_Ll, "field 'mCusloanCheckdetailBaofeiLl'");
    view = finder.findRequiredView(source, R.id.cusloan_checkdetail_baofei_ticheng_edit, "field 'mCusloanCheckdetailBaofeiTichengEdit'");
    target.mCusloanCheckdetailBaofeiTichengEdit = finder.castView(view, R.id.cusloan_checkdetail_baofei_ticheng_edit, "field 'mCusloanCheckdetailBaofeiTichengEdit'");
    view = finder.findRequiredView(source, R.id.cusloan_checkdetail_baofei_ticheng_Ll, "field 'mCusloanCheckdetailBaofeiTichengLl'");
    target.mCusloanCheckdetailBaofeiTichengLl = finder.castView(view, R.id.cusloan_checkdetail_baofei_ticheng_Ll, "field 'mCusloanCheckdetailBaofeiTichengLl'");
    view = finder.findRequiredView(source, R.id.cusloan_checkdetail_payamount_tip, "field 'mCusloanCheckdetailPayamountTip'");
    target.mCusloanCheckdetailPayamountTip = finder.castView(view, R.id.cusloan_checkdetail_payamount_tip, "field 'mCusloanCheckdetailPayamountTip'");
    view = finder.findRequiredView(source, R.id.cusloan_checkdetail_payamount_edit, "field 'mCusloanCheckdetailPayamountEdit'");
    target.mCusloanCheckdetailPayamountEdit = finder.castView(view, R.id.cusloan_checkdetail_payamount_edit, "field 'mCusloanCheckdetailPayamountEdit'");
    view = finder.findRequiredView(source, R.id.cusloan_checkdetail_payamount_rl, "field 'mCusloanCheckdetailPayamountRl'");
    target.mCusloanCheckdetailPayamountRl = finder.castView(view, R.id.cusloan_checkdetail_payamount_rl, "field 'mCusloanCheckdetailPayamountRl'");
    view = finder.findRequiredView(source, R.id.loan_info_ll, "field 'mLoanInfoLl'");
    target.mLoanInfoLl = finder.castView(view, R.id.loan_info_ll, "field 'mLoanInfoLl'");
    view = finder.findRequiredView(source, R.id.btn_red_ll, "field 'mBtnRedLl'");
    target.mBtnRedLl = finder.castView(view, R.id.btn_red_ll, "field 'mBtnRedLl'");
    // The field name starts with "get" but it is a plain field, not a getter. The description
    // string repeats the name exactly so that error messages match the field.
    view = finder.findRequiredView(source, R.id.btn_red_stroke_ll, "field 'getmBtnRedStrokeLl'");
    target.getmBtnRedStrokeLl = finder.castView(view, R.id.btn_red_stroke_ll, "field 'getmBtnRedStrokeLl'");
    view = finder.findRequiredView(source, R.id.btn_red, "field 'mBtnRed'");
    target.mBtnRed = finder.castView(view, R.id.btn_red, "field 'mBtnRed'");
    view = finder.findRequiredView(source, R.id.btn_red_stroke, "field 'mBtnRedStroke'");
    target.mBtnRedStroke = finder.castView(view, R.id.btn_red_stroke, "field 'mBtnRedStroke'");
    // This field breaks the m-prefix naming used by the others. The binding still depends only on
    // the id and the field name matching the holder.
    view = finder.findRequiredView(source, R.id.item_cusloan_productname_tv, "field 'item_cusloan_productname_tv'");
    target.item_cusloan_productname_tv = finder.castView(view, R.id.item_cusloan_productname_tv, "field 'item_cusloan_productname_tv'");
    view = finder.findRequiredView(source, R.id.cusloan_fk_time_edit, "field 'mCusloanFkTimeEdit'");
    target.mCusloanFkTimeEdit = finder.castView(view, R.id.cusloan_fk_time_edit, "field 'mCusloanFkTimeEdit'");
    // This is the last lookup. A view added to the holder with @Bind also needs a pair of lines
    // here and a null assignment in unbind.
    view = finder.findRequiredView(source, R.id.cusloan_shenhe_time_edit, "field 'mCusloanShenheTimeEdit'");
    target.mCusloanShenheTimeEdit = finder.castView(view, R.id.cusloan_shenhe_time_edit, "field 'mCusloanShenheTimeEdit'");
  }

  /**
   * Drops the holder's references to the bound views so they no longer keep the inflated layout
   * reachable through these fields. The holder's own view field is set by its constructor, not by
   * bind, so it is left as is.
   */
  @Override
  public void unbind(T target) {
    target.mItemCusloanTimeTv = null;
    target.mItemCusloanStatusTv = null;
    target.mItemCusloanBrandIv = null;
    target.mItemCusloanCusnameTv = null;
    target.mItemCusloanLoanmoneyTv = null;
    target.mItemCusloanCarmodelTv = null;
    target.mItemCusloanShowreasonTv = null;
    target.mCallIv = null;
    target.mCallTv = null;
    target.mCallRl = null;
    target.mGuwenLl = null;
    target.mCusloanRadioButton1 = null;
    target.mCusloanRadioButton2 = null;
    target.mCusloanRadioButton3 = null;
    target.mCusloanRadiogroup = null;
    target.mCusloanCheckdetailPizhujineEdit = null;
    target.mCusloanCheckdetailPizhujineLl = null;
    target.mCusloanCheckdetailShouxufeiEdit = null;
    target.mCusloanCheckdetailShouxufeiLl = null;
    target.mCusloanCheckdetailBaofeiEdit = null;
    target.mCusloanCheckdetailBaofeiLl = null;
    target.mCusloanCheckdetailBaofeiTichengEdit = null;
    target.mCusloanCheckdetailBaofeiTichengLl = null;
    target.mCusloanCheckdetailPayamountTip = null;
    target.mCusloanCheckdetailPayamountEdit = null;
    target.mCusloanCheckdetailPayamountRl = null;
    target.mLoanInfoLl = null;
    target.mBtnRedLl = null;
    // The field name is kept exactly as the holder declares it; renaming it on one side only
    // breaks compilation here.
    target.getmBtnRedStrokeLl = null;
    target.mBtnRed = null;
    target.mBtnRedStroke = null;
    target.item_cusloan_productname_tv = null;
    target.mCusloanFkTimeEdit = null;
    target.mCusloanShenheTimeEdit = null;
  }
}
