/*
 * Connects each field of the loan-info view holder to its widget inside an inflated layout, and
 * later drops those links. bind looks up every id under the source view, casts the found view to
 * the field's declared type and stores it on the target. unbind sets the same eighteen fields back
 * to null. bind must run before any field is read, and after unbind the fields cannot be used
 * until they are bound again. Both methods cover the same fields in the same order.
 */
package com.seltanix.activity.cusloan.cusloannew;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.seltanix.R;
import com.seltanix.view.widget.cleareditext.ClearEditText;

/**
 * The type parameter lets one binder serve the view holder or any subclass of it, so the fields
 * are written directly through the target.
 */
public class CusloanLoanInfoMananger$ViewHolder$$ViewBinder<T extends CusloanLoanInfoMananger.ViewHolder> implements ButterKnife.ViewBinder<T> {
  /**
   * finder decides how source is searched for ids. The third argument of each lookup is the text
   * placed in the error raised when a view is missing or has the wrong type, so it must name the
   * field being bound.
   */
  @Override public void bind(ButterKnife.Finder finder, final T target, Object source) {
    // One local is reused for every lookup. Each result is consumed by the cast on the next line
    // before it is overwritten.
    View view;
    // This is a required lookup: if the layout has no view with this id, binding stops with an
    // error instead of leaving the field null.
    view = finder.findRequiredView(source, R.id.cusloan_checkdetail_saleprice_edit, "field 'cusloanCheckdetailSalepriceEdit'");
    // castView converts the found view to the field's type, here the clearable edit text. If the
    // layout holds a view of another class under this id, this step fails and the message
    // describes the field.
    target.cusloanCheckdetailSalepriceEdit = finder.castView(view, R.id.cusloan_checkdetail_saleprice_edit, "field 'cusloanCheckdetailSalepriceEdit'");
    view = finder.findRequiredView(source, R.id.cusloan_checkdetail_applyprice_edit, "field 'cusloanCheckdetailApplypriceEdit'");
    target.cusloanCheckdetailApplypriceEdit = finder.castView(view, R.id.cusloan_checkdetail_applyprice_edit, "field 'cusloanCheckdetailApplypriceEdit'");
    view = finder.findRequiredView(source, R.id.cusloan_radioButton1, "field 'cusloanRadioButton1'");
    target.cusloanRadioButton1 = finder.castView(view, R.id.cusloan_radioButton1, "field 'cusloanRadioButton1'");
    view = finder.findRequiredView(source, R.id.cusloan_radioButton2, "field 'cusloanRadioButton2'");
    target.cusloanRadioButton2 = finder.castView(view, R.id.cusloan_radioButton2, "field 'cusloanRadioButton2'");
    view = finder.findRequiredView(source, R.id.cusloan_radioButton3, "field 'cusloanRadioButton3'");
    target.cusloanRadioButton3 = finder.castView(view, R.id.cusloan_radioButton3, "field 'cusloanRadioButton3'");
    // The group is bound apart from its three buttons because the checked id is read from the
    // group, while the buttons are checked and enabled one by one.
    view = finder.findRequiredView(source, R.id.cusloan_radiogroup, "field 'cusloanRadiogroup'");
    target.cusloanRadiogroup = finder.castView(view, R.id.cusloan_radiogroup, "field 'cusloanRadiogroup'");
    view = finder.findRequiredView(source, R.id.cusloan_checkdetail_pizhujine_edit, "field 'cusloanCheckdetailPizhujineEdit'");
    target.cusloanCheckdetailPizhujineEdit = finder.castView(view, R.id.cusloan_checkdetail_pizhujine_edit, "field 'cusloanCheckdetailPizhujineEdit'");
    view = finder.findRequiredView(source, R.id.cusloan_checkdetail_pizhujine_Ll, "field 'cusloanCheckdetailPizhujineLl'");
    target.cusloanCheckdetailPizhujineLl = finder.castView(view, R.id.cusloan_checkdetail_pizhujine_Ll, "field 'cusloanCheckdetailPizhujineLl'");
    view = finder.findRequiredView(source, R.id.cusloan_checkdetail_shouxufei_edit, "field 'cusloanCheckdetailShouxufeiEdit'");
    target.cusloanCheckdetailShouxufeiEdit = finder.castView(view, R.id.cusloan_checkdetail_shouxufei_edit, "field 'cusloanCheckdetailShouxufeiEdit'");
    view = finder.findRequiredView(source, R.id.cusloan_checkdetail_shouxufei_Ll, "field 'cusloanCheckdetailShouxufeiLl'");
    target.cusloanCheckdetailShouxufeiLl = finder.castView(view, R.id.cusloan_checkdetail_shouxufei_Ll, "field 'cusloanCheckdetailShouxufeiLl'");
    view = finder.findRequiredView(source, R.id.cusloan_checkdetail_baofei_edit, "field 'cusloanCheckdetailBaofeiEdit'");
    target.cusloanCheckdetailBaofeiEdit = finder.castView(view, R.id.cusloan_checkdetail_baofei_edit, "field 'cusloanCheckdetailBaofeiEdit'");
    view = finder.findRequiredView(source, R.id.cusloan_checkdetail_baofei_Ll, "field 'cusloanCheckdetailBaofeiLl'");
    target.cusloanCheckdetailBaofeiLl = finder.castView(view, R.id.cusloan_checkdetail_baofei_Ll, "field 'cusloanCheckdetailBaofeiLl'");
    view = finder.findRequiredView(source, R.id.cusloan_checkdetail_baofei_ticheng_edit, "field 'cusloanCheckdetailBaofeiTichengEdit'");
    target.cusloanCheckdetailBaofeiTichengEdit = finder.castView(view, R.id.cusloan_checkdetail_baofei_ticheng_edit, "field 'cusloanCheckdetailBaofeiTichengEdit'");
    view = finder.findRequiredView(source, R.id.cusloan_checkdetail_baofei_ticheng_Ll, "field 'cusloanCheckdetailBaofeiTichengLl'");
    target.cusloanCheckdetailBaofeiTichengLl = finder.castView(view, R.id.cusloan_checkdetail_baofei_ticheng_Ll, "field 'cusloanCheckdetailBaofeiTichengLl'");
    // The tip is the only plain text view among the bound widgets. Every other field is a
    // clearable edit text, a radio control or a linear layout.
    view = finder.findRequiredView(source, R.id.cusloan_checkdetail_payamount_tip, "field 'cusloanCheckdetailPayamountTip'");
    target.cusloanCheckdetailPayamountTip = finder.castView(view, R.id.cusloan_checkdetail_payamount_tip, "field 'cusloanCheckdetailPayamountTip'");
    view = finder.findRequiredView(source, R.id.cusloan_checkdetail_payamount_edit, "field 'cusloanCheckdetailPayamountEdit'");
    target.cusloanCheckdetailPayamountEdit = finder.castView(view, R.id.cusloan_checkdetail_payamount_edit, "field 'cusloanCheckdetailPayamountEdit'");
    view = finder.findRequiredView(source, R.id.cusloan_checkdetail_payamount_rl, "field 'cusloanCheckdetailPayamountRl'");
    target.cusloanCheckdetailPayamountRl = finder.castView(view, R.id.cusloan_checkdetail_payamount_rl, "field 'cusloanCheckdetailPayamountRl'");
    view = finder.findRequiredView(source, R.id.cusloan_checkdetail_boardAddress_edit, "field 'cusloanCheckdetailBoardAddressEdit'");
    target.cusloanCheckdetailBoardAddressEdit = finder.castView(view, R.id.cusloan_checkdetail_boardAddress_edit, "field 'cusloanCheckdetailBoardAddressEdit'");
  }

  /**
   * Clears every field set by bind, so the holder no longer keeps the widgets, and through them
   * the layout, reachable. The views themselves are not changed.
   */
  @Override public void unbind(T target) {
    target.cusloanCheckdetailSalepriceEdit = null;
    target.cusloanCheckdetailApplypriceEdit = null;
    target.cusloanRadioButton1 = null;
    target.cusloanRadioButton2 = null;
    target.cusloanRadioButton3 = null;
    target.cusloanRadiogroup = null;
    target.cusloanCheckdetailPizhujineEdit = null;
    target.cusloanCheckdetailPizhujineLl = null;
    target.cusloanCheckdetailShouxufeiEdit = null;
    target.cusloanCheckdetailShouxufeiLl = null;
    target.cusloanCheckdetailBaofeiEdit = null;
    target.cusloanCheckdetailBaofeiLl = null;
    target.cusloanCheckdetailBaofeiTichengEdit = null;
    target.cusloanCheckdetailBaofeiTichengLl = null;
    target.cusloanCheckdetailPayamountTip = null;
    target.cusloanCheckdetailPayamountEdit = null;
    target.cusloanCheckdetailPayamountRl = null;
    target.cusloanCheckdetailBoardAddressEdit = null;
  }
}
