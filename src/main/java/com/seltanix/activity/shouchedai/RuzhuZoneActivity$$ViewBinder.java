/*
 * Looks up each view of the activity's layout by id through the ButterKnife finder, casts it and
 * stores it in the matching field of the target activity, and connects two of those views to the
 * activity's onClick. unbind clears the same fields to null again. bind must run after the layout
 * has been set on the activity, because findRequiredView fails when an id is absent; the quoted
 * text passed with each lookup only names the field or method in that failure.
 */
package com.seltanix.activity.shouchedai;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Spinner;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.seltanix.R;

public class RuzhuZoneActivity$$ViewBinder<T extends RuzhuZoneActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * Each view is found and then cast to the field's declared type, so a layout view of another
   * type fails at the cast rather than at first use.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.ruzhuzone_name_tv, "field 'mRuzhuzoneNameTv'");
    target.mRuzhuzoneNameTv = finder.castView(view, R.id.ruzhuzone_name_tv, "field 'mRuzhuzoneNameTv'");
    view = finder.findRequiredView(source, R.id.ruzhuzone_tel_tv, "field 'mRuzhuzoneTelTv'");
    target.mRuzhuzoneTelTv = finder.castView(view, R.id.ruzhuzone_tel_tv, "field 'mRuzhuzoneTelTv'");
    view = finder.findRequiredView(source, R.id.ruzhuzone_idcard_tv, "field 'mRuzhuzoneIdcardTv'");
    target.mRuzhuzoneIdcardTv = finder.castView(view, R.id.ruzhuzone_idcard_tv, "field 'mRuzhuzoneIdcardTv'");
    view = finder.findRequiredView(source, R.id.ruzhuzone_male_radio, "field 'mRuzhuzoneMaleRadio'");
    target.mRuzhuzoneMaleRadio = finder.castView(view, R.id.ruzhuzone_male_radio, "field 'mRuzhuzoneMaleRadio'");
    view = finder.findRequiredView(source, R.id.ruzhuzone_female_radio, "field 'mRuzhuzoneFemaleRadio'");
    target.mRuzhuzoneFemaleRadio = finder.castView(view, R.id.ruzhuzone_female_radio, "field 'mRuzhuzoneFemaleRadio'");
    view = finder.findRequiredView(source, R.id.ruzhuzone_sex_radiogroup, "field 'mRuzhuzoneSexRadiogroup'");
    target.mRuzhuzoneSexRadiogroup = finder.castView(view, R.id.ruzhuzone_sex_radiogroup, "field 'mRuzhuzoneSexRadiogroup'");
    view = finder.findRequiredView(source, R.id.ruzhuzone_marryed_radio, "field 'mRuzhuzoneMarryedRadio'");
    target.mRuzhuzoneMarryedRadio = finder.castView(view, R.id.ruzhuzone_marryed_radio, "field 'mRuzhuzoneMarryedRadio'");
    view = finder.findRequiredView(source, R.id.ruzhuzone_unmarryed_radio, "field 'mRuzhuzoneUnmarryedRadio'");
    target.mRuzhuzoneUnmarryedRadio = finder.castView(view, R.id.ruzhuzone_unmarryed_radio, "field 'mRuzhuzoneUnmarryedRadio'");
    view = finder.findRequiredView(source, R.id.ruzhuzone_marry_radiogroup, "field 'mRuzhuzoneMarryRadiogroup'");
    target.mRuzhuzoneMarryRadiogroup = finder.castView(view, R.id.ruzhuzone_marry_radiogroup, "field 'mRuzhuzoneMarryRadiogroup'");
    view = finder.findRequiredView(source, R.id.ruzhuzone_invitecode_tv, "field 'mRuzhuzoneInvitecodeTv'");
    target.mRuzhuzoneInvitecodeTv = finder.castView(view, R.id.ruzhuzone_invitecode_tv, "field 'mRuzhuzoneInvitecodeTv'");
    // The description names both the field and method 'onClick', so a missing view reports the
    // click binding as well as the field.
    view = finder.findRequiredView(source, R.id.ruzhuzone_shuoming_tv, "field 'mRuzhuzoneShuomingTv' and method 'onClick'");
    target.mRuzhuzoneShuomingTv = finder.castView(view, R.id.ruzhuzone_shuoming_tv, "field 'mRuzhuzoneShuomingTv'");
    // DebouncingOnClickListener filters rapid repeat taps before forwarding to target.onClick,
    // where the activity's switch on the view id picks the action.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // The submit button shares the same target method as the text view above; only the view id
    // tells the two apart.
    view = finder.findRequiredView(source, R.id.ruzhuzone_sq_btn, "field 'mRuzhuzoneSqBtn' and method 'onClick'");
    target.mRuzhuzoneSqBtn = finder.castView(view, R.id.ruzhuzone_sq_btn, "field 'mRuzhuzoneSqBtn'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // The spinner is bound as a field only; no listener is attached here.
    view = finder.findRequiredView(source, R.id.ruzhuzone_minzu_spinner, "field 'mRuzhuzoneMinzuSpinner'");
    target.mRuzhuzoneMinzuSpinner = finder.castView(view, R.id.ruzhuzone_minzu_spinner, "field 'mRuzhuzoneMinzuSpinner'");
  }

  /**
   * Nulls every field that bind assigned so the activity holds no view references after being
   * unbound; the click listeners set in bind stay on the views themselves.
   */
  @Override public void unbind(T target) {
    target.mRuzhuzoneNameTv = null;
    target.mRuzhuzoneTelTv = null;
    target.mRuzhuzoneIdcardTv = null;
    target.mRuzhuzoneMaleRadio = null;
    target.mRuzhuzoneFemaleRadio = null;
    target.mRuzhuzoneSexRadiogroup = null;
    target.mRuzhuzoneMarryedRadio = null;
    target.mRuzhuzoneUnmarryedRadio = null;
    target.mRuzhuzoneMarryRadiogroup = null;
    target.mRuzhuzoneInvitecodeTv = null;
    target.mRuzhuzoneShuomingTv = null;
    target.mRuzhuzoneSqBtn = null;
    target.mRuzhuzoneMinzuSpinner = null;
  }
}
