/*
 * Lets the user build a car-condition description in an EditText, either by typing or by ticking
 * preset tag CheckBoxes whose labels are appended to or removed from the text as comma-terminated
 * entries. The field des is the shared working copy. It is seeded from the "car_des" intent extra
 * and kept in step with typing by a TextWatcher. Each tag click rewrites des and then pushes it
 * back into the EditText. The title bar's right-hand button requires at least 10 characters,
 * strips one trailing comma and returns the text under the "car_des" extra; the back button closes
 * without a result. The view lookups need the content view set by loadViewLayout, and the
 * listeners in setListener need those bound fields.
 */
package com.seltanix.activity.home;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.text.Editable;
import android.text.Selection;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.seltanix.R;
import com.seltanix.activity.base.BaseActivity;
import com.seltanix.common.utils.FontsManager;

import java.util.ArrayList;
import java.util.List;

public class CarDesActivity extends BaseActivity {
    private LinearLayout rootLayout;
    /**
     * Single field holding the whole description; tag clicks replace its content with des via
     * setText, so typed text must already be mirrored into des before a click or it is lost.
     */
    private EditText addcar_des;
    private CheckBox tab01;
    private CheckBox tab02;
    private CheckBox tab03;
    private CheckBox tab04;
    private CheckBox tab05;
    private CheckBox tab06;
    private CheckBox tab07;
    private CheckBox tab08;
    private CheckBox tab09;
    private CheckBox tab10;
    private CheckBox tab11;
    private CheckBox tab12;
    private CheckBox tab13;
    private CheckBox tab14;
    private CheckBox tab15;
    private int checkCount;
    /**
     * Working copy of the description, ending with a comma right after seeding or ticking a tag so
     * the next label can be appended directly. It is set to an empty string rather than left null
     * when no extra arrives, so concatenation in onClick never produces the text "null".
     */
    private String des;
    /**
     * Labels of the tag CheckBoxes in tab01 to tab28 field order, filled by initListData.
     */
    private List<String> list;
	private CheckBox tab17;
	private CheckBox tab18;
	private CheckBox tab19;
	private CheckBox tab20;
	private CheckBox tab21;
	private CheckBox tab22;
	private CheckBox tab23;
	private CheckBox tab24;
	private CheckBox tab25;
	private CheckBox tab26;
	private CheckBox tab27;
	private CheckBox tab28;

    /**
     * Binds every view, applies the app fonts to the tree under rootLayout, then seeds des from
     * the incoming extra. It depends on setContentView having run first; otherwise every lookup
     * returns null.
     */
    @Override
    protected void findViewById() {
        rootLayout = (LinearLayout) findViewById(R.id.rootLayout);
        addcar_des = (EditText) findViewById(R.id.addcar_des);
        tab01 = (CheckBox) findViewById(R.id.tab01);
        tab02 = (CheckBox) findViewById(R.id.tab02);
        tab03 = (CheckBox) findViewById(R.id.tab03);
        tab04 = (CheckBox) findViewById(R.id.tab04);
        tab05 = (CheckBox) findViewById(R.id.tab05);
        tab06 = (CheckBox) findViewById(R.id.tab06);
        tab07 = (CheckBox) findViewById(R.id.tab07);
        tab08 = (CheckBox) findViewById(R.id.tab08);
        tab09 = (CheckBox) findViewById(R.id.tab09);
        tab10 = (CheckBox) findViewById(R.id.tab10);
        tab11 = (CheckBox) findViewById(R.id.tab11);
        tab12 = (CheckBox) findViewById(R.id.tab12);
        tab13 = (CheckBox) findViewById(R.id.tab13);
        tab14 = (CheckBox) findViewById(R.id.tab14);
        tab15 = (CheckBox) findViewById(R.id.tab15);
        tab17 = (CheckBox) findViewById(R.id.tab17);
        tab18 = (CheckBox) findViewById(R.id.tab18);
        tab19 = (CheckBox) findViewById(R.id.tab19);
        tab20 = (CheckBox) findViewById(R.id.tab20);
        tab21 = (CheckBox) findViewById(R.id.tab21);
        tab22 = (CheckBox) findViewById(R.id.tab22);
        tab23 = (CheckBox) findViewById(R.id.tab23);
        tab24 = (CheckBox) findViewById(R.id.tab24);
        tab25 = (CheckBox) findViewById(R.id.tab25);
        tab26 = (CheckBox) findViewById(R.id.tab26);
        tab27 = (CheckBox) findViewById(R.id.tab27);
        tab28 = (CheckBox) findViewById(R.id.tab28);

        FontsManager.changeFonts(rootLayout, mContext);
        // getStringExtra returns null when the caller passed no "car_des" extra, and the else
        // branch turns that into an empty string.
        des = getIntent().getStringExtra("car_des");
        if (!TextUtils.isEmpty(des)) {
            // A trailing comma is added so the first ticked tag starts a new entry: an extra of
            // "Good engine" becomes "Good engine,", and ticking a tag labelled "A" then yields
            // "Good engine,A,".
            des += ",";
            addcar_des.setText(des);
            Editable etext = addcar_des.getText();
            // Places the caret after the seeded text so the user's typing continues at the end
            // instead of before it.
            Selection.setSelection(etext, etext.length());
        } else {
            des = "";
        }
        // Runs only after all CheckBoxes are bound, because it reads their labels.
        initListData();
    }

    /**
     * Collects the label text of the 27 tag CheckBoxes into a fresh list in field order. It
     * dereferences each CheckBox, so calling it before findViewById has bound them throws
     * NullPointerException.
     */
    public void initListData() {
        list = new ArrayList<>();
        list.add(tab01.getText().toString());
        list.add(tab02.getText().toString());
        list.add(tab03.getText().toString());
        list.add(tab04.getText().toString());
        list.add(tab05.getText().toString());
        list.add(tab06.getText().toString());
        list.add(tab07.getText().toString());
        list.add(tab08.getText().toString());
        list.add(tab09.getText().toString());
        list.add(tab10.getText().toString());
        list.add(tab11.getText().toString());
        list.add(tab12.getText().toString());
        list.add(tab13.getText().toString());
        list.add(tab14.getText().toString());
        list.add(tab15.getText().toString());
        list.add(tab17.getText().toString());
        list.add(tab18.getText().toString());
        list.add(tab19.getText().toString());
        list.add(tab20.getText().toString());
        list.add(tab21.getText().toString());
        list.add(tab22.getText().toString());
        list.add(tab23.getText().toString());
        list.add(tab24.getText().toString());
        list.add(tab25.getText().toString());
        list.add(tab26.getText().toString());
        list.add(tab27.getText().toString());
        list.add(tab28.getText().toString());

    }

    /**
     * Inflates the layout that findViewById searches, so it must run before the view lookups.
     */
    @Override
    protected void loadViewLayout() {
        setContentView(R.layout.activity_car_description);
        setTitleBarView(true, "车况描述", getString(R.string.makesure), null);
    }

    @Override
    protected void processLogic() {


    }

    /**
     * Routes every tag CheckBox click to this activity's onClick and mirrors the EditText into
     * des. Both depend on the fields bound by findViewById.
     */
    @Override
    protected void setListener() {
        tab01.setOnClickListener(this);
        tab02.setOnClickListener(this);
        tab03.setOnClickListener(this);
        tab04.setOnClickListener(this);
        tab05.setOnClickListener(this);
        tab06.setOnClickListener(this);
        tab07.setOnClickListener(this);
        tab08.setOnClickListener(this);
        tab09.setOnClickListener(this);
        tab10.setOnClickListener(this);
        tab11.setOnClickListener(this);
        tab12.setOnClickListener(this);
        tab13.setOnClickListener(this);
        tab14.setOnClickListener(this);
        tab15.setOnClickListener(this);

        tab17.setOnClickListener(this);
        tab18.setOnClickListener(this);
        tab19.setOnClickListener(this);
        tab20.setOnClickListener(this);
        tab21.setOnClickListener(this);
        tab22.setOnClickListener(this);
        tab23.setOnClickListener(this);
        tab24.setOnClickListener(this);
        tab25.setOnClickListener(this);
        tab26.setOnClickListener(this);
        tab27.setOnClickListener(this);
        tab28.setOnClickListener(this);

        addcar_des.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            // Copies every edit back into des, whether typed or caused by setText in onClick, so
            // the next tag toggle appends to or removes from exactly what is on screen.
            @Override
            public void afterTextChanged(Editable s) {
                des = addcar_des.getText().toString();
            }
        });
    }

    /**
     * Handles the title bar buttons and all tag clicks. By the time a CheckBox's click listener
     * runs, isChecked already reports the new state. A ticked box therefore appends "label," to
     * des, and an unticked one deletes it, before the EditText is overwritten with des.
     */
    @SuppressLint("ResourceAsColor")
	@Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            // Back hides the soft keyboard and closes without calling setResult, so the caller
            // receives RESULT_CANCELED with no data.
            case R.id.titlebar_back:
                InputMethodManager im = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                im.hideSoftInputFromWindow(v.getWindowToken(), 0);
                finish();
                break;
            case R.id.titlebar_right:
                // Rereads the field instead of relying on des, so the submitted text matches what
                // is on screen.
                des = addcar_des.getText().toString();
                // The length check runs before the trailing comma is stripped, so it counts that
                // comma: "123456789," passes with 10 characters and is returned as "123456789".
                if (!TextUtils.isEmpty(des) && des.length() >= 10) {
                    InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
                    // Removes one trailing comma only; the inner commas stay as separators, so
                    // "A,B," becomes "A,B".
                    if (des.endsWith(",")) {
                        des = des.substring(0, des.length() - 1);
                    }
                    Intent data = new Intent();
                    data.putExtra("car_des", des);
                    // The caller must read the "car_des" extra rather than test for RESULT_OK.
                    setResult(RESULT_CANCELED, data); // 设置结果，并进行传送
                    finish();
                } else {
                    // Rejection keeps the screen open; the message says the description needs at
                    // least 10 characters.
                    Toast.makeText(this, "车况描述最少10个字!", Toast.LENGTH_SHORT).show();
                }
                break;
            // Every tag case below repeats this logic with its own CheckBox. Only the view id
            // selects the case, so the order of cases in the switch does not matter.
            case R.id.tab01:
                if (tab01.isChecked()) {
                    // Appends the label plus a comma. A box that is unticked and then ticked again
                    // goes back in at the end, so entries follow click order rather than layout
                    // order.
                    des = des + tab01.getText() + ",";
                } else {
                    if (!TextUtils.isEmpty(des)) {
                        // Removes every occurrence of "label," from des, including one the user
                        // typed by hand. The isEmpty guard skips the call when there is nothing to
                        // remove.
                        des = des.replaceAll(tab01.getText().toString() + ",", "");
                    }
                }
                // setText fires the TextWatcher, which copies the same value back into des, and
                // resets the caret to the start. The selection step after the switch moves it
                // back.
                addcar_des.setText(des);
                break;
            case R.id.tab02:
                if (tab02.isChecked()) {
                    des = des + tab02.getText() + ",";
                } else {
                    if (!TextUtils.isEmpty(des)) {
                        des = des.replaceAll(tab02.getText().toString() + ",", "");
                    }
                }
                addcar_des.setText(des);
                break;
            case R.id.tab03:
                if (tab03.isChecked()) {
                    des = des + tab03.getText() + ",";
                } else {
                    if (!TextUtils.isEmpty(des)) {
                        des = des.replaceAll(tab03.getText().toString() + ",", "");
                    }
                }
                addcar_des.setText(des);
                break;
            case R.id.tab04:
                if (tab04.isChecked()) {
                    des = des + tab04.getText() + ",";
                } else {
                    if (!TextUtils.isEmpty(des)) {
                        des = des.replaceAll(tab04.getText().toString() + ",", "");
                    }
                }
                addcar_des.setText(des);
                break;
            case R.id.tab05:
                if (tab05.isChecked()) {
                    des = des + tab05.getText() + ",";
                } else {
                    if (!TextUtils.isEmpty(des)) {
                        des = des.replaceAll(tab05.getText().toString() + ",", "");
                    }
                }
                addcar_des.setText(des);
                break;
            case R.id.tab06:
                if (tab06.isChecked()) {
                    des = des + tab06.getText() + ",";
                } else {
                    if (!TextUtils.isEmpty(des)) {
                        des = des.replaceAll(tab06.getText().toString() + ",", "");
                    }
                }
                addcar_des.setText(des);
                break;
            case R.id.tab07:
                if (tab07.isChecked()) {
                    des = des + tab07.getText() + ",";
                } else {
                    if (!TextUtils.isEmpty(des)) {
                        des = des.replaceAll(tab07.getText().toString() + ",", "");
                    }
                }
                addcar_des.setText(des);
                break;
            case R.id.tab08:
                if (tab08.isChecked()) {
                    des = des + tab08.getText() + ",";
                } else {
                    if (!TextUtils.isEmpty(des)) {
                        des = des.replaceAll(tab08.getText().toString() + ",", "");
                    }
                }
                addcar_des.setText(des);
                break;
            case R.id.tab09:
                if (tab09.isChecked()) {
                    des = des + tab09.getText() + ",";
                } else {
                    if (!TextUtils.isEmpty(des)) {
                        des = des.replaceAll(tab09.getText().toString() + ",", "");
                    }
                }
                addcar_des.setText(des);
                break;
            case R.id.tab10:
                if (tab10.isChecked()) {
                    des = des + tab10.getText() + ",";
                } else {
                    if (!TextUtils.isEmpty(des)) {
                        des = des.replaceAll(tab10.getText().toString() + ",", "");
                    }
                }
                addcar_des.setText(des);
                break;
            case R.id.tab11:
                if (tab11.isChecked()) {
                    des = des + tab11.getText() + ",";
                } else {
                    if (!TextUtils.isEmpty(des)) {
                        des = des.replaceAll(tab11.getText().toString() + ",", "");
                    }
                }
                addcar_des.setText(des);
                break;
            case R.id.tab12:
                if (tab12.isChecked()) {
                    des = des + tab12.getText() + ",";
                } else {
                    if (!TextUtils.isEmpty(des)) {
                        des = des.replaceAll(tab12.getText().toString() + ",", "");
                    }
                }
                addcar_des.setText(des);
                break;
            case R.id.tab13:
                if (tab13.isChecked()) {
                    des = des + tab13.getText() + ",";
                } else {
                    if (!TextUtils.isEmpty(des)) {
                        des = des.replaceAll(tab13.getText().toString() + ",", "");
                    }
                }
                addcar_des.setText(des);
                break;
            case R.id.tab14:
                if (tab14.isChecked()) {
                    des = des + tab14.getText() + ",";
                } else {
                    if (!TextUtils.isEmpty(des)) {
                        des = des.replaceAll(tab14.getText().toString() + ",", "");
                    }
                }
                addcar_des.setText(des);
                break;
            case R.id.tab15:
                if (tab15.isChecked()) {
                    des = des + tab15.getText() + ",";
                } else {
                    if (!TextUtils.isEmpty(des)) {
                        des = des.replaceAll(tab15.getText().toString() + ",", "");
                    }
                }
                addcar_des.setText(des);
                break;
            case R.id.tab22:
                if (tab22.isChecked()) {
                    des = des + tab22.getText() + ",";
                } else {
                    if (!TextUtils.isEmpty(des)) {
                        des = des.replaceAll(tab22.getText().toString() + ",", "");
                    }
                }
                addcar_des.setText(des);
                break;
            case R.id.tab17:
                if (tab17.isChecked()) {
                    des = des + tab17.getText() + ",";
                } else {
                    if (!TextUtils.isEmpty(des)) {
                        des = des.replaceAll(tab17.getText().toString() + ",", "");
                    }
                }
                addcar_des.setText(des);
                break;
            case R.id.tab18:
                if (tab18.isChecked()) {
                    des = des + tab18.getText() + ",";
                } else {
                    if (!TextUtils.isEmpty(des)) {
                        des = des.replaceAll(tab18.getText().toString() + ",", "");
                    }
                }
                addcar_des.setText(des);
                break;
            case R.id.tab25:
                if (tab25.isChecked()) {
                    des = des + tab25.getText() + ",";
                } else {
                    if (!TextUtils.isEmpty(des)) {
                        des = des.replaceAll(tab25.getText().toString() + ",", "");
                    }
                }
                addcar_des.setText(des);
                break;
            case R.id.tab19:
                if (tab19.isChecked()) {
                    des = des + tab19.getText() + ",";
                } else {
                    if (!TextUtils.isEmpty(des)) {
                        des = des.replaceAll(tab19.getText().toString() + ",", "");
                    }
                }
                addcar_des.setText(des);
                break;
            case R.id.tab20:
                if (tab20.isChecked()) {
                    des = des + tab20.getText() + ",";
                } else {
                    if (!TextUtils.isEmpty(des)) {
                        des = des.replaceAll(tab20.getText().toString() + ",", "");
                    }
                }
                addcar_des.setText(des);
                break;
            case R.id.tab21:
                if (tab21.isChecked()) {
                    des = des + tab21.getText() + ",";
                } else {
                    if (!TextUtils.isEmpty(des)) {
                        des = des.replaceAll(tab21.getText().toString() + ",", "");
                    }
                }
                addcar_des.setText(des);
                break;
            case R.id.tab23:
                if (tab23.isChecked()) {
                    des = des + tab23.getText() + ",";
                } else {
                    if (!TextUtils.isEmpty(des)) {
                        des = des.replaceAll(tab23.getText().toString() + ",", "");
                    }
                }
                addcar_des.setText(des);
                break;
            case R.id.tab24:
                if (tab24.isChecked()) {
                    des = des + tab24.getText() + ",";
                } else {
                    if (!TextUtils.isEmpty(des)) {
                        des = des.replaceAll(tab24.getText().toString() + ",", "");
                    }
                }
                addcar_des.setText(des);
                break;
            case R.id.tab26:
                if (tab26.isChecked()) {
                    des = des + tab26.getText() + ",";
                } else {
                    if (!TextUtils.isEmpty(des)) {
                        des = des.replaceAll(tab26.getText().toString() + ",", "");
                    }
                }
                addcar_des.setText(des);
                break;
            case R.id.tab27:
                if (tab27.isChecked()) {
                    des = des + tab27.getText() + ",";
                } else {
                    if (!TextUtils.isEmpty(des)) {
                        des = des.replaceAll(tab27.getText().toString() + ",", "");
                    }
                }
                addcar_des.setText(des);
                break;
            case R.id.tab28:
                if (tab28.isChecked()) {
                    des = des + tab28.getText() + ",";
                } else {
                    if (!TextUtils.isEmpty(des)) {
                        des = des.replaceAll(tab28.getText().toString() + ",", "");
                    }
                }
                addcar_des.setText(des);
                break;
            default:
                break;
        }
        // Only tag clicks arrive here as CheckBoxes. After setText has reset the caret, this puts
        // it after the last entry so typing continues behind the tags.
        if (v instanceof CheckBox) {
            addcar_des.setSelection(addcar_des.getText().length());
        }
    }

    private void showToast() {
        Toast.makeText(this, "最多可选择四个标签项", Toast.LENGTH_SHORT).show();
    }
}
